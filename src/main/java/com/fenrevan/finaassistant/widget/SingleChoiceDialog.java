package com.fenrevan.finaassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * 底部弹出的单选列表对话框：标题“请选择”、选项列表和“取消”按钮。
 * 点击选项时先关闭对话框，再把选项的位置交给监听器。
 */
public class SingleChoiceDialog extends Dialog {

	/**
	 * 选项点击监听：位置与选项文字
	 */
	public interface OnItemClickListener {
		void onClick(int which, String itemText);
	}

	private final Context context;
	private String[] items = new String[0];
	private DialogInterface.OnClickListener clickListener;
	private OnItemClickListener itemClickListener;
	private boolean titleVisible = true;
	private boolean cancelEnabled = true;

	public SingleChoiceDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
	}

	/**
	 * 设置选项，点击后回调 listener.onClick(dialog, 位置)
	 */
	public void setItems(String[] items, DialogInterface.OnClickListener listener) {
		this.items = items;
		this.clickListener = listener;
	}

	/**
	 * 设置选项，点击后回调 listener.onClick(位置, 选项文字)
	 */
	public void setItems(String[] items, OnItemClickListener listener) {
		this.items = items;
		this.itemClickListener = listener;
	}

	/**
	 * 是否显示标题
	 */
	public void setTitleVisible(boolean visible) {
		this.titleVisible = visible;
	}

	/**
	 * 是否显示底部的取消按钮
	 */
	public void setCancelEnabled(boolean enabled) {
		this.cancelEnabled = enabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		if (titleVisible) {
			TextView title = createRow("请选择");
			title.setTextColor(Color.GRAY);
			root.addView(title);
		}
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.length; i++) {
			TextView row = createRow(items[i]);
			row.setOnClickListener(new ItemClick(i));
			list.addView(row);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		root.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (cancelEnabled) {
			TextView cancel = createRow("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			root.addView(cancel);
		}
		setContentView(root);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attrs.gravity = Gravity.BOTTOM;
		window.setAttributes(attrs);
	}

	private TextView createRow(String text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(16);
		row.setTextColor(Color.BLACK);
		row.setMinHeight(DensityUtils.dpToPx(context, 48));
		row.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private class ItemClick implements View.OnClickListener {
		private final int which;

		ItemClick(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			dismiss();
			if (clickListener != null) {
				clickListener.onClick(SingleChoiceDialog.this, which);
			}
			if (itemClickListener != null) {
				itemClickListener.onClick(which, items[which]);
			}
		}
	}
}
