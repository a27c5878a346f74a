/*
 * Backs a grid of previously used avatars. Each cell loads the avatar image from a fixed host plus
 * the avatar's relative path. When the owning HistoryHeadActivity is in edit mode, the cell also
 * shows a checkbox that reflects isSelect. Both listeners are attached again on every bind, so a
 * recycled cell always acts on the avatar it now shows, and because selection lives on the avatar
 * objects it survives redraws.
 */
package com.fenrevan.finaassistant.ui.userimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.userimage.HistoryHeadActivity;
import com.fenrevan.finaassistant.ui.userimage.bean.GetAvatar;

import java.util.ArrayList;
import java.util.List;

public class HistoryHeadAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * setAvatars keeps the caller's list itself, so later changes to that list appear on the next
     * redraw.
     */
    public List<GetAvatar.Avatar> avatars = new ArrayList<>();
    Context context;
    public HistoryHeadAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
	
	public void setAvatars(List<GetAvatar.Avatar> avatars) {
		this.avatars = avatars;
	}

	@Override
	public int getCount() {
		return avatars.size();
	}

	@Override
	public Object getItem(int arg0) {
		return avatars.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_gv_hisotry_head, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GetAvatar.Avatar avatar = avatars.get(arg0);
        // AvatarUrl is treated as a path relative to the host, so a value of "a.png" loads from
        // the host root plus "a.png".
        String imgUri = "http://www.avatarhost.example/" + avatar.AvatarUrl;
        ImageLoader.getInstance().displayImage(imgUri, holder.image);

        // The context is cast to HistoryHeadActivity here as well, so the adapter works only
        // inside that activity.
        if (((HistoryHeadActivity)context).editMode) {
            holder.choice.setVisibility(View.VISIBLE);
            if (avatar.isSelect) {
                holder.choice.setImageResource(R.drawable.ic_checkbox_blue_select);
            } else {
                holder.choice.setImageResource(R.drawable.ic_checkbox_blue_normal);
            }
        } else {
            holder.choice.setVisibility(View.GONE);
        }
        /**
         * 选择/取消选择头像
         */
        holder.choice.setOnClickListener(new AvatarCheckListener(this, avatar, holder));

        /**
         * 编辑模式下切换选择，否则打开头像的预览界面
         */
        holder.image.setOnClickListener(new AvatarClickListener(this,avatar, holder));
        return convertView;
	}

    static class ViewHolder {
        private ImageView image;
        ImageView choice;
        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.history_head_iv_image);
            choice = (ImageView) view.findViewById(R.id.history_head_iv_choice);
        }
    }
}
