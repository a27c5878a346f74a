package com.fenrevan.finaassistant.ui.product;

/**
 * 打开问卷后延时恢复问卷按钮，防止重复点击
 */
class QuestionnaireDelayTask implements Runnable {

	final ProductDetailsActivity activity;

	QuestionnaireDelayTask(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.questionnaireButton.setEnabled(true);
	}
}
