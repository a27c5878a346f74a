/*
 * Click handler for a clear button that empties the EditText given at construction.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * 修改密码ChangePwdFragment：清除文本按钮点击事件监听器
 */
class ClearTextClickListener implements View.OnClickListener {

    final ChangePwdFragment changePwdFragment;
    private final EditText editText;

    /**
     * 构造方法
     *
     * @param editText 要清除文本的文本
     */
    ClearTextClickListener(ChangePwdFragment changePwdFragment, EditText editText) {
        this.changePwdFragment = changePwdFragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Setting an empty string also fires any TextWatcher attached to the field.
        editText.setText("");
    }

}
