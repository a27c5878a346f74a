/*
 * Stores a yes/no pick as "true" or "false" in its element and shows the label, then adjusts a
 * dependent row for two keys. For DoHaveCreditCard, the next row is checked: if it is
 * MaxQuataCreditCard, yes shows it and no hides it and clears its text and value. For
 * HousingIsAnyOtherOwner, the tv_houseinfo text in the field's own row is shown on yes and hidden
 * on no.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * 是/否选项对话框的点击监听
 */
class HouseOwnerDialogListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalAssetsHouseFragment fragment;
    private final String[] options;
    private final EditText text;
    private final Element element;

    HouseOwnerDialogListener(ArchivesPersonalAssetsHouseFragment fragment, Element element, EditText text, String[] options) {
        this.fragment = fragment;
        this.element = element;
        this.text = text;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface counteryDialog, int which) {
        element.setValue(which == 0 ? "true" : "false");
        text.setText(options[which]);
        //添加是否有信用卡
        if ("DoHaveCreditCard".equals(element.getKey()) && text.getId() + 1 < fragment.elements.size()) {
            if ("MaxQuataCreditCard".equals(fragment.elements.get(text.getId() + 1).getKey())) {
                if (which == 0)
                    fragment.container.getChildAt(text.getId() + 1).setVisibility(View.VISIBLE);
                else {
                    View reasonLayout = fragment.container.getChildAt(text.getId() + 1);
                    reasonLayout.setVisibility(View.GONE);
                    ((EditText) reasonLayout.findViewById(text.getId() + 1)).setText("");
                    fragment.elements.get(text.getId() + 1).setValue("");
                }
            }
        } else if ("HousingIsAnyOtherOwner".equals(element.getKey())) {
            ((TextView) fragment.container.getChildAt(text.getId()).findViewById(R.id.tv_houseinfo)).setVisibility(which == 0 ? View.VISIBLE : View.GONE);
        }
    }

}
