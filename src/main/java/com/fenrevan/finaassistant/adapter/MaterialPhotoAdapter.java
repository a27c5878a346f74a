/*
 * Lists upload materials, one row per Material, showing its name, icon, colour tag and a file
 * count. Each Material carries ready-made visibility values and resource ids that getView applies
 * directly, so the caller decides which rows show a colour tag or a trailing space. The count text
 * compares the files already uploaded with those not yet uploaded.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.Material;

import java.util.List;

public class MaterialPhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Material> materials;
    private int selectedPosition;

    public MaterialPhotoAdapter(Context context, List<Material> materials) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.materials = materials;
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialPhotoHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_material_photo, null);
            holder = new MaterialPhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MaterialPhotoHolder) convertView.getTag();
        }
        Material material = materials.get(position);
        // showColorTag and showSpace go straight to setVisibility, so they must hold View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        holder.colorTagView.setVisibility(material.showColorTag);
        holder.lastDivider.setVisibility(material.showSpace);
        // icon_tag and colorTag are drawable resource ids, not image data.
        holder.iconTagImage.setImageResource(material.icon_tag);
        holder.displayNameText.setText(material.DisplayName);
        holder.colorTagView.setBackgroundResource(material.colorTag);

        // With no uploaded and no pending files the row shows a placeholder text in saffron.
        // Otherwise, with nothing pending it shows just the uploaded count, e.g. 3; with pending
        // files it shows uploaded over total, so FileCount 3 and noUploadFileCount 2 give "3 / 5".
        if (material.FileCount + material.noUploadFileCount == 0) {
            holder.numText.setText("暂无材料");
            holder.numText.setTextColor(context.getResources().getColor(R.color.saffron));
        } else {
            if (material.noUploadFileCount == 0) {
                holder.numText.setText(material.FileCount + "");
            } else {
                holder.numText.setText(material.FileCount + " / " + (material.FileCount + material.noUploadFileCount));
            }
            // Resetting to black on every bind keeps a recycled row from showing the placeholder's
            // saffron colour.
            holder.numText.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    private class MaterialPhotoHolder {
        TextView extraText;
        View rootView, dividerLine, lastDivider;
        ImageView iconTagImage;
        TextView displayNameText;
        View colorTagView;
        TextView numText;

        /**
         * Looks up the views that getView binds, plus the two divider views.
         */
        MaterialPhotoHolder(View view) {
            this.colorTagView = view.findViewById(R.id.view_material_color_tag);
            this.iconTagImage = (ImageView) view.findViewById(R.id.iv_material_icon_tag);
            this.displayNameText = (TextView) view.findViewById(R.id.tv_material_display_name);
            this.numText = (TextView) view.findViewById(R.id.tv_material_num);
            this.dividerLine = view.findViewById(R.id.view_material_spilit_line);
            this.lastDivider = view.findViewById(R.id.view_material_last_spilit);
        }
    }
}
