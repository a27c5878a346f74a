/*
 * Shows the photo list of SigningPhotosActivity, which must be the context given, since each bind
 * casts it to read preview, currentTab, selectMode and previewInfo. Each row gets fresh listeners
 * built with this adapter, its photo and its holder. toggleSelection flips a photo's isPressLong
 * flag and reports to the activity through checkAllSelected. clearPhotos then drops every flagged
 * photo.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.PreviewPhotoActivity;
import com.fenrevan.finaassistant.activity.SigningPhotosActivity;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Random;

public class MaterialListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	int type;

	public ArrayList<Photo> photos = new ArrayList<Photo>();

	public MaterialListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the new photos appear
	 * only after a later refresh; clearPhotos edits this same list object.
	 */
	public void setPhotos(ArrayList<Photo> photos, int type) {
		this.photos = photos;
		this.type = type;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return photos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		MaterialItemHolder holder;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.item_material_list_photo, null);
			holder = new MaterialItemHolder(arg1);
			arg1.setTag(holder);
		} else {
			holder = (MaterialItemHolder) arg1.getTag();

		}
		final Photo bean = photos.get(arg0);
		
		// INVISIBLE hides the checkbox but keeps its space in the row layout.
		if(((SigningPhotosActivity)context).preview){
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		
		// Only the last row can show the bottom spacer: always on tab 1, and on other tabs only in
		// select mode. Every other row hides it.
		if (arg0 == photos.size() - 1) {
			if (((SigningPhotosActivity)context).currentTab==1) {
				
				holder.bottomView.setVisibility(View.VISIBLE);
			} else {
				if (((SigningPhotosActivity)context).selectMode) {
					holder.bottomView.setVisibility(View.VISIBLE);
				} else {
					holder.bottomView.setVisibility(View.GONE);
				}
			}
		} else {
			holder.bottomView.setVisibility(View.GONE);
		}
		// Outside select mode the photo load is posted through a Handler on the current thread's
		// looper with a random 0 to 9 ms delay, so it runs after getView returns.
		if (!((SigningPhotosActivity) context).selectMode) {
			new Handler().postDelayed(new PhotoLoadRunnable(this, bean, holder),
					new Random().nextInt(10));
		}
		holder.nameView.setText(bean.photoName);

		// Non-empty PhotoBytes must parse as a long, because Long.parseLong throws on non-numeric
		// text. Text is set only for positive sizes; visibility is decided further down.
		if (bean.PhotoBytes != null && !StringUtils.isEmpty(bean.PhotoBytes)
				&& Long.parseLong(bean.PhotoBytes) > 0) {
			holder.sizeView.setText(FormatUtils.formatSize(Long
					.parseLong(bean.PhotoBytes)));
		}

		if (bean.phtotoTime != null
				&& !StringUtils.isEmpty(bean.phtotoTime)) {
			holder.timeView.setText(bean.phtotoTime);
		} else {
			holder.timeView.setText("");
		}
		if (bean.PhotoAddress != null
				&& !StringUtils.isEmpty(bean.PhotoAddress)) {
			holder.addressView.setText(bean.PhotoAddress);
		} else {
			holder.addressView.setText("");
		}
		// 如果是长按状态
		if (bean.isPressLong) {
			holder.checkView.setImageResource(R.drawable.ic_checkbox_blue_select);
		} else {
			holder.checkView.setImageResource(R.drawable.ic_checkbox_blue_normal);
		}
		// The size row is shown unless PhotoBytes is null, empty or exactly the text 0.
		if (bean.PhotoBytes != null
				&& !StringUtils.isEmpty(bean.PhotoBytes)
				&& !bean.PhotoBytes.equals("0")) {
			holder.sizeView.setVisibility(View.VISIBLE);
		} else {
			holder.sizeView.setVisibility(View.GONE);
		}
		// Listeners are replaced on each bind so a recycled row acts on the photo now at its
		// position.
		holder.checkView
		.setOnClickListener(new PhotoClickListener(this,bean, holder));
		holder.contentView.setOnClickListener(new PhotoItemClickListener(this,arg0, bean, holder));
		if (!((SigningPhotosActivity)context).preview) {
			holder.contentView.setOnLongClickListener(new PhotoLongClickListener(this,bean, holder));
		}
		return arg1;
	}


	/**
	 * Hands PreviewPhotoActivity the whole photo list with the tapped position, plus the
	 * activity's preview flag and preview info.
	 */
	final void openPreview(int arg0){
		Intent pictures = new Intent(context,
				PreviewPhotoActivity.class);
		pictures.putExtra("Data", photos);
		pictures.putExtra("Preview", ((SigningPhotosActivity)context).preview);
		pictures.putExtra("position", arg0);
		pictures.putExtra("PreviewInfo", ((SigningPhotosActivity)context).previewInfo);
		context.startActivity(pictures);

	}

	// Toggles the selection of a photo and enters select mode when one gets selected
	void toggleSelection(Photo photo, MaterialItemHolder holder) {
		// Unselecting never clears selectMode here; only checkAllSelected reports the new state to
		// the activity.
		photo.isPressLong = !photo.isPressLong;
		if (photo.isPressLong) {
			((SigningPhotosActivity)context).selectMode = true;
			holder.checkView.setImageResource(R.drawable.ic_checkbox_blue_select);
		} else {
			holder.checkView.setImageResource(R.drawable.ic_checkbox_blue_normal);
		}
		checkAllSelected();
	}

	private void checkAllSelected() {
		int selected = 0;
		for (int i = 0; i < photos.size(); i++) {
			if (photos.get(i).isPressLong) {
				selected++;
			}
		}
		// With three photos, three selected passes false and two pass true; an empty list counts
		// as all selected, since 0 equals 0, and passes false.
		if (selected == photos.size()) {
			((SigningPhotosActivity)context).updateSelectModeUi(false);
		} else {
			((SigningPhotosActivity)context).updateSelectModeUi(true);
		}
	}
	
	public void clearPhotos(){
		if(photos != null && photos.size() > 0){
			// Unselected photos are copied out in order, then the same list is cleared and
			// refilled, so any code holding this list reference sees the removal.
			ArrayList<Photo> remaining = new ArrayList<Photo>();
			for(int i = 0;i < photos.size();i++){
				if(!photos.get(i).isPressLong){
					remaining.add(photos.get(i));
				}
			}
			photos.clear();
			photos.addAll(remaining);
		}
		// Called even when nothing was removed.
		notifyDataSetChanged();
	}

	public class MaterialItemHolder {

		private View contentView;
		private TextView nameView;

		private TextView addressView;

		private TextView timeView;

		private TextView sizeView;

		ImageView previewView;

		private ImageView checkView;

		private View bottomView;

		public MaterialItemHolder(View v) {

			contentView = v.findViewById(R.id.meterial_list_item_ll_content);
			nameView = (TextView) v.findViewById(R.id.meterial_list_item_tv_name);

			addressView = (TextView) v
					.findViewById(R.id.meterial_list_item_tv_address);
			timeView = (TextView) v.findViewById(R.id.meterial_list_item_tv_time);

			sizeView = (TextView) v.findViewById(R.id.meterial_list_item_tv_size);

			previewView = (ImageView) v
					.findViewById(R.id.meterial_list_item_iv_preview);

			checkView = (ImageView) v.findViewById(R.id.meterial_list_item_iv_check);
			bottomView = v.findViewById(R.id.meterial_list_item_v_bottom);

		}
	}
}
