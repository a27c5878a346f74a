/*
 * Inflates one archive row holding a flag image, a key label, an editable value, a unit label and
 * an arrow image. The constructor looks up all five views once, and getters expose them so callers
 * can fill or style the row.
 */
package com.fenrevan.finaassistant.common.archives;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

public class ItemViewHolder {
    private View itemView;
    private TextView keyText;
    private EditText valueEdit;
    private TextView unitText;
    private ImageView flagImage, arrowImage;

    public ItemViewHolder(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters are not resolved against any container
        // until the caller adds getItemView() to one.
        itemView = inflater.inflate(R.layout.item_lv_archives, null);
        bindViews();
    }

    private void bindViews() {
        flagImage = (ImageView) itemView.findViewById(R.id.iv_item_base_rechives_flag);
        keyText = (TextView) itemView.findViewById(R.id.tv_item_base_archives_key);
        valueEdit = (EditText) itemView.findViewById(R.id.tv_item_base_archives_value);

        unitText = (TextView) itemView.findViewById(R.id.tv_item_base_archives_unit);
        arrowImage = (ImageView) itemView.findViewById(R.id.iv_item_base_archives_arrow);
    }

    public View getItemView() {
        return itemView;
    }

    public ImageView getFlagImage() {
        return flagImage;
    }

    public TextView getKeyText() {
        return keyText;
    }

    public EditText getValueEdit() {
        return valueEdit;
    }

    public TextView getUnitText() {
        return unitText;
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public void setKey(String key) {
        keyText.setText(key);
    }

    /**
     * Android saves and restores EditText state by id, so giving each row's value a distinct id
     * keeps restored text from landing in the wrong row and lets findViewById tell rows apart.
     */
    public void setValueId(int id) {
        valueEdit.setId(id);
    }
}
