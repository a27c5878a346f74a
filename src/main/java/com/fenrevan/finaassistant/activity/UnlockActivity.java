/*
 * Lock screen that asks for the saved gesture pattern and shows the user's picture and name from
 * preferences. Attempts are handled by a pattern listener and a reset runnable, both built with
 * this activity. failCount is loaded from "FAILUNLOCK", and input is disabled with a red prompt
 * when it equals 5. A local receiver for the head-image action lives from create to destroy. Back
 * must be pressed twice: the first press sets exitPending and posts message 100 to exitHandler
 * after 2 s, and a press while exitPending is true exits the app.
 */
package com.fenrevan.finaassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.CircleImageView;
import com.fenrevan.finaassistant.widget.LockPatternView;

public class UnlockActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView headImage;

    private TextView nameText;

    LockPatternView lockPatternView;

    /**
     * Used by the forgot link to clear the saved pattern.
     */
    LockPatternUtils lockPatternUtils;

    TextView promptText;

    // 摇晃动画
    Animation shakeAnimation;

    // 忘记手势密码和其他方式登录

    private TextView forgetPwdText;

    private TextView otherLoginText;

    //重试失败的次数
    int failCount = 0;

    //配置文件
    SharedPrefs prefs;

    //再次按返回是否需要退出
    boolean exitPending = false;

    /**
     * Registered for the head-image action in registerUnlockReceiver and removed in onDestroy.
     */
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);

    /**
     * Receives the delayed message 100 posted by onBackPressed.
     */
    private Handler exitHandler = new UnlockHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unlock);
        initViews();
        initLockState();
        loadHeadImage();
        registerUnlockReceiver();
    }

    final void loadHeadImage() {
        // The picture path comes from "UserInfo" under "USERPICTURE", defaulting to empty, and is
        // appended to a fixed base address.
        String imagePath = PreferenceUtils.getString(this,
                "UserInfo",
                "USERPICTURE", "");
        //设置图片
        String uri = "http://www.image-host.example/" + imagePath;
        // The default head drawable is passed to the display options.
        ImageLoader.getInstance().displayImage(uri, headImage, ImageDisplayOptions.create(R.drawable.ic_default_head));
    }

    private void registerUnlockReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrevan.finaassit.setheadimage");
        // Local registration, so only broadcasts sent inside this process arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(unlockReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerUnlockReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }


    /**
     * 初始化 界面组件
     */
    private void initViews() {
        promptText = (TextView) findViewById(R.id.tv_unlock_prompt);
        lockPatternView = (LockPatternView) findViewById(R.id.lp_unlock_lock);
        forgetPwdText = (TextView) findViewById(R.id.tv_unlock_forget_psw);
        otherLoginText = (TextView) findViewById(R.id.tv_unlock_other_login);
        headImage = (CircleImageView) findViewById(R.id.civ_unlock_head);
        nameText = (TextView) findViewById(R.id.tv_unlock_name);
        lockPatternUtils = new LockPatternUtils(this);
        forgetPwdText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
        lockPatternView
                .setOnPatternListener(patternListener);
        // Loaded once here and kept for later attempts.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    private void initLockState() {
        prefs = new SharedPrefs(this, "rongyu");
        //设置显示的用户的 名字
        nameText.setText(prefs.getString("customName", ""));
        // 获取当前设置的重试的次数
        failCount = prefs.getInt("FAILUNLOCK", 0);
        // Only a count of exactly 5 locks the view here.
        if (failCount == 5) {
            lockPatternView.disableInput();
            promptText.setTextColor(Color.RED);
            promptText.setText("账户已锁定,请通过密码登录");
        }
    }

    /**
     * Field initializers run at construction, so this field is already set when initViews hands it
     * to the view in onCreate.
     */
    private LockPatternView.LockPatternListener patternListener = new UnlockPatternListener(this);

    @Override
    public void onBackPressed() {
        // Second press while the flag is still set.
        if (exitPending) {
            AppManager.getInstance().exitApp();
        } else {
            exitPending = true;
            Toast.makeText(this, "再按一次退出金融助手", Toast.LENGTH_SHORT).show();
            // 2000 ms window; the message carries what = 100.
            exitHandler.sendEmptyMessageDelayed(100, 2000);
        }
    }

    /**
     * Built with this activity.
     */
    Runnable resetRunnable = new UnlockClearPatternRunnable(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unlock_forget_psw:
                // The forgot path clears the saved pattern and all "UserInfo" preferences, opens
                // login with forget = 1, then closes every activity and this one.
                lockPatternUtils.clearLock();
                PreferenceUtils.clear(this, "UserInfo");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("forget", 1);
                startActivity(intent);
                AppManager.getInstance().finishAllActivities();
                finish();
                break;
            case R.id.tv_unlock_other_login:
                // 更改登录状态
                PreferenceUtils.putBoolean(this, "UserInfo",
                        "LOGINSTATUS", false);
                Intent it = new Intent(this, LoginActivity.class);
                it.putExtra("forget", 1);
                startActivity(it);
                AppManager.getInstance().finishAllActivities();
                break;
            default:
                break;
        }
    }

}
