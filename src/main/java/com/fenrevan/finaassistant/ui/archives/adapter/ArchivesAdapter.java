/*
 * Feeds a list widget one row per archive cell, showing only each cell's attachment name in a
 * single text view. Rows are inflated once and then recycled: the holder built on first inflation
 * is stored in the view's tag, so later binds skip the view lookup.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.Archives;

import java.util.List;

public class ArchivesAdapter extends BaseAdapter {
	/**
	 * Held by reference rather than copied, so changes to the caller's list appear once the list
	 * widget is told the data changed.
	 */
	private List<Archives.ArchivesCell> cells;
	private LayoutInflater inflater;

	public ArchivesAdapter(Context context, List<Archives.ArchivesCell> cells) {
		inflater = LayoutInflater.from(context);
		this.cells = cells;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ArchivesViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so layout params on the row's root element are not applied.
			convertView = inflater.inflate(R.layout.item_lv_archivesgallery, null);
			holder = new ArchivesViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ArchivesViewHolder) convertView.getTag();
		}

		Archives.ArchivesCell cell = cells.get(position);
		holder.titleText.setText(cell.getAttachmentName());
		return convertView;
	}

	private static class ArchivesViewHolder {
		TextView titleText;

		ArchivesViewHolder(View convertView) {
			titleText = (TextView) convertView.findViewById(R.id.iv_item_archives_title);
		}
	}

}
