/*
 * Lets the user type an email address and hands the content argument to another app as a
 * plain-text send intent. The send button belongs to the host activity's top bar, so onCreateView
 * makes it visible, labels it and routes its clicks here. onClick then validates the address
 * before the intent is built.
 */
package com.fenrevan.finaassistant.ui.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 发送材料到邮箱界面。
 *
 */
public class SentEmailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * 需要发送邮件的内容。
     */
    private String content;
    /**
     * 输入邮箱地址
     */
    private EditText et_email;
    /**
     * Top标题右侧的“发送”按钮
     */
    private TextView tv_top_right;

    private CommonActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView uses it for the top bar. The host must be a
        // CommonActivity, or the cast throws ClassCastException.
        act = (CommonActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_product_sentemail, container, false);

        et_email = (EditText) rootView.findViewById(R.id.et_product_email);
        act.setTopTitle("发送材料到邮箱");
        // Looked up in the activity's layout rather than rootView, because the button belongs to
        // the shared top bar.
        tv_top_right = (TextView) act.findViewById(R.id.tv_top_right);
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setText("发送");
        tv_top_right.setOnClickListener(this);

        // content is read once per view creation and sent unchanged. getString returns null if the
        // argument is absent.
        readContent();
        return rootView;
    }

    /**
     * 读取需要被发送的邮件内容
     */
    private void readContent() {
        Bundle bundle = getArguments();
        content = bundle.getString("content");
    }

    /**
     * 发送邮件到邮箱
     */
    private void sentEmail() {
        String email = et_email.getText().toString();
        // An empty field shows a dialog and nothing is sent. Whitespace-only input is not empty
        // and goes on to the pattern check.
        if (StringUtils.isEmpty(email)) {
            DialogUtils.showSingleButtonDialog(getActivity(), "邮箱不能为空", "知道了");
            return;
        }
        // A valid address needs a local part ending in a letter or digit, an @, one or more domain
        // labels each followed by a dot, and a final label of at least two letters. Any other
        // input shows the invalid-address dialog.
        Pattern email_pattern = Pattern.compile("^([a-z0-9A-Z_+]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        if (email_pattern.matcher(email).matches()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
            // one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(intent);
        } else {
            DialogUtils.showSingleButtonDialog(getActivity(), "邮箱地址不正确", "知道了");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top-bar button is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.tv_top_right:
                sentEmail();
                break;

            default:
                break;
        }
    }
}
