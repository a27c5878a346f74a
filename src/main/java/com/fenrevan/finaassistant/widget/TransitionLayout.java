package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 内容的过渡布局：在布局中写入的内容之上切换“加载中”、“空数据”和“加载失败”三种状态。
 * 加载失败时点击“点击重新加载”通知 OnReloadListener。开始时处于加载中。
 */
public class TransitionLayout extends FrameLayout {

	/**
	 * 重新加载的监听
	 */
	public interface OnReloadListener {
		void onReload();
	}

	private LinearLayout loadingView;
	private TextView emptyView;
	private TextView errorView;
	private OnReloadListener reloadListener;

	public TransitionLayout(Context context) {
		this(context, null);
	}

	public TransitionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new LinearLayout(context);
		loadingView.setOrientation(LinearLayout.VERTICAL);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setBackgroundColor(Color.WHITE);
		loadingView.addView(new ProgressBar(context));
		TextView loadingText = new TextView(context);
		loadingText.setText("加载中...");
		loadingView.addView(loadingText);

		emptyView = createTextView(context);
		errorView = createTextView(context);
		errorView.setText("数据请求失败，当前网络状态不给力，点击重新加载");
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			}
		});
	}

	private TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.WHITE);
		textView.setVisibility(GONE);
		return textView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 状态视图加在布局内容之后，盖在内容之上
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(loadingView, params);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnReloadListener(OnReloadListener listener) {
		this.reloadListener = listener;
	}

	public void showLoading() {
		show(loadingView);
	}

	public void showContent() {
		show(null);
	}

	public void showEmpty(String message) {
		emptyView.setText(message);
		show(emptyView);
	}

	public void showError() {
		show(errorView);
	}

	private void show(View stateView) {
		loadingView.setVisibility(stateView == loadingView ? VISIBLE : GONE);
		emptyView.setVisibility(stateView == emptyView ? VISIBLE : GONE);
		errorView.setVisibility(stateView == errorView ? VISIBLE : GONE);
	}
}
