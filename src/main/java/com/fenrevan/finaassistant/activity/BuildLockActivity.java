/*
 * Lets the user draw a gesture pattern twice and saves it once both drawings match.
 * PatternStageListener receives each finished drawing and, based on the current stage, calls
 * updateStage. updateStage shows prompts, marks the first drawing on a 3x3 preview grid, and on a
 * confirmed match saves through LockPatternUtils and resets FAILUNLOCK. A "reset" extra of 0 means
 * an existing pattern is being changed: the title bar is shown, no main screen is opened
 * afterwards and back simply closes. Otherwise customer info is requested, and back needs two
 * presses within two seconds to exit. The listener, the clearing runnable and the handler each
 * hold only a weak reference to the activity.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.entity.CurrentAccountInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.widget.LockPatternView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 手势密码绘制页面
 * 
 */
public class BuildLockActivity extends BaseActivity implements View.OnClickListener {

	private TextView resetView;

	/**
	 * Default for the "reset" extra when the intent has none; any value other than 0 is treated as
	 * first-time setup.
	 */
	private static final int NO_RESET = -1;

	private static final String RESET_TAG = "BuildLockActivity.Get_NAME";

	TextView promptText;
	SharedPrefs prefs;// 获取存储在键值

	private ImageView backButton;
	private TextView titleText;
	private Animation shakeAnimation;
	LockPatternView lockPatternView;
	/**
	 * Starts at FirstChoiceValid, which the listener treats as waiting for a first drawing; only
	 * NeedToConfirm makes the next drawing count as a confirmation.
	 */
	Stage stage = Stage.FirstChoiceValid;

	private LockPatternUtils lockPatternUtils;

	/**
	 * Holds the first valid drawing; the confirmation drawing is compared with it, and it is what
	 * gets saved.
	 */
	protected List<LockPatternView.LockPatternCell> pattern = null;

	/**
	 * Preview grid indexed [row][column], matching the cell coordinates reported by
	 * LockPatternView.
	 */
	private View[][] patternDots = new View[3][3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_build_lock);

		initToolbar();
		initLockViews();
		initPreviewDots();

	}

	// 初始化标题,并设置返回按钮
	private void initToolbar() {
		prefs = new SharedPrefs(this, "rongyu"); // 存储文件的名字
		int reset = getIntent().getIntExtra("reset", NO_RESET);// 判断是否是修改，0表示修改手势密码

		if (reset == 0) {
			findViewById(R.id.titlebar_lock).setVisibility(View.VISIBLE);
			backButton = (ImageView) findViewById(R.id.top_back);
			backButton.setImageResource(R.drawable.arrow_topback);
			backButton
					.setPadding(DensityUtils.dpToPx(this, 10),
							DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
							DensityUtils.dpToPx(this, 11));
			backButton.setOnClickListener(this);
			titleText = (TextView) findViewById(R.id.top_title);
			titleText.setText("设置手势密码");
		} else
			requestCustomerInfo();

	}

	private void initLockViews() {
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		lockPatternUtils = new LockPatternUtils(this);
		lockPatternView = (LockPatternView) findViewById(R.id.lp_lock);
		promptText = (TextView) findViewById(R.id.tv_lock_prompt);
		resetView = (TextView) findViewById(R.id.tv_lock_reset);
		// 设置手势制定后的响应行为.
		lockPatternView.setOnPatternListener(patternListener);
		resetView.setOnClickListener(this);
	}

	private void initPreviewDots() {
		patternDots = new View[3][3];
		// 初始化锁的对应点.
		patternDots[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
		patternDots[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
		patternDots[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
		patternDots[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
		patternDots[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
		patternDots[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
		patternDots[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
		patternDots[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
		patternDots[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
	}
	// 请求客户信息接口
		private void requestCustomerInfo() {
			// The request is tagged with RESET_TAG so onDestroy can cancel it if the page closes
			// before the reply arrives.
			requestManager.get("https://www.lending-app.example/api_v2/Customer/Self/CustomerPersonInfo", RESET_TAG,
					new AccountInfoCallback(this, this, CurrentAccountInfo.class));

		}
	@Override
	protected void onDestroy() {
		requestManager.cancel(RESET_TAG);
		super.onDestroy();
	}
	// The stages of the setup process.
	protected enum Stage {
		Introduction(R.string.lockpattern_recording_intro_header, -1, true), 
		HelpScreen(R.string.lockpattern_settings_help_how_to_record, -1, false), 
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, -1, true), 
		FirstChoiceValid(R.string.lockpattern_pattern_entered_header, -1, false), 
		NeedToConfirm(R.string.lockpattern_need_to_confirm, -1, true), 
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, -1, true), 
		ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, -1, false);

		/**
		 * @param headerMessage 提示文字
		 * @param patternEnabled 是否可以重新输入密码.
		 */
		Stage(int headerMessage, int leftMode, boolean patternEnabled) {
			this.headerMessage = headerMessage;
			this.leftMode = leftMode;
			this.acceptsInput = patternEnabled;
		}

		final int headerMessage;
		final int leftMode;
		final boolean acceptsInput;
	}

	/**
	 * 该方法控制第一次设置密保界面和第二次确认密保界面的切换和流程.
	 */
	private void updateStage(Stage stage) {
		// Stored first, but several cases below overwrite it, so the kept stage describes how the
		// next drawing will be judged rather than what just happened.
		this.stage = stage;

		// Reset to Correct on every call; only ChoiceTooShort switches it to Wrong afterwards.
		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
		switch (this.stage) {

		case Introduction:
			lockPatternView.clearPattern();
			break;
		case ChoiceTooShort: // 绘制的点数太少.
			promptText.setText(R.string.lockpattern_recording_incorrect_too_short);
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// The rejected drawing stays visible for one second before it is wiped.
			scheduleClearPattern();
			this.stage = Stage.FirstChoiceValid;// 等待重新绘制.
			break;
		case FirstChoiceValid: // 第一次输入有效,转到NeedToConfirm状态
			promptText.setText(R.string.lockpattern_need_to_confirm);
			lockPatternView.clearPattern();
			this.stage = Stage.NeedToConfirm;
			markPatternDots(); // 把第一次输入的密保结果的对应锁的位置标志出来(变检).
			break;
		case NeedToConfirm:  //第二次输入和第一次输入一致后,进入
			// 保存手势密码
			lockPatternUtils.saveLockPattern(pattern);
			prefs.putInt("FAILUNLOCK", 0);// 重置解锁次数
			// 跳转到APP主界面.
			int reset = getIntent().getIntExtra("reset", -1);
			// When changing an existing pattern (reset 0) the page just closes back to its caller;
			// otherwise the main screen is opened first.
			if (reset != 0){
			startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			break;
		case ConfirmWrong:  //两次绘制不一致

			// The reset link fades in on the first mismatch only; later mismatches leave it as it
			// is.
			if(resetView.getVisibility()==View.INVISIBLE){
				resetView.setVisibility(View.VISIBLE);
				resetView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha));
			}
			promptText.startAnimation(shakeAnimation);
			promptText.setText("两次绘制不一致,请重新绘制");
			scheduleClearPattern(); // 将输入的密保结果清空.
			this.stage = Stage.NeedToConfirm; // 再次等待用户输入密保.
			break;
			
		default:

			break;
		}
	}

	/**
	 * Colours the preview dot of each cell in the first drawing; for example, a cell at row 1,
	 * column 2 lights patternDots[1][2], which is the view gesturepwd_setting_preview_5.
	 */
	private void markPatternDots() {
		if (this.pattern != null) {
			// 把第一次输入的密保结果的对应锁的位置标志出来(变检).
			for (LockPatternView.LockPatternCell patternCell : this.pattern) {
				patternDots[patternCell.getRow()][patternCell.getColumn()]
						.setBackgroundResource(R.drawable.indicator_code_lock_point_area_green_holo);
			}
		}
	}

	/**
	 * 安排它的模式清除
	 */
	private void scheduleClearPattern() {
		// onPatternStart removes this callback, so a new drawing begun within the one second is
		// not wiped halfway.
		lockPatternView.postDelayed(clearPatternRunnable, 1000);

	}

	Runnable clearPatternRunnable = new ClearPatternRunnable(this);

	/**
	 * Static and weakly referenced so a pending posted callback does not keep a closed activity
	 * alive; if the activity is gone, run does nothing.
	 */
	private static class ClearPatternRunnable implements Runnable {
		WeakReference<BuildLockActivity> ref;

		ClearPatternRunnable(BuildLockActivity activity) {
			ref = new WeakReference<BuildLockActivity>(activity);
		}

		@Override
		public void run() {
			BuildLockActivity activity = ref.get();
			if (activity != null) {
				activity.lockPatternView.clearPattern();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lock_reset:
			// Discards the marks of the first drawing and waits for a new first drawing; pattern
			// is replaced by the next valid drawing.
			resetView.setVisibility(View.INVISIBLE);
			// 重置标识,显示原始的码锁.
			for (LockPatternView.LockPatternCell patternCell: pattern) {
				patternDots[patternCell.getRow()][patternCell.getColumn()]
						.setBackgroundResource(R.drawable.indicator_code_lock_point_area_default_holo);
			}
			promptText.setText("请绘制手势锁");
			lockPatternView.clearPattern();
			stage = Stage.FirstChoiceValid;
			break;

		// The only other view with this listener is the title bar back button, so any other click
		// closes the page.
		default:
			finish();
			break;
		}

	}

	private LockPatternView.LockPatternListener patternListener = new PatternStageListener(
			this);

	private static class PatternStageListener implements LockPatternView.LockPatternListener {
		WeakReference<BuildLockActivity> ref;

		PatternStageListener(BuildLockActivity activity) {
			ref = new WeakReference<BuildLockActivity>(activity);
		}

		@Override
		public void onPatternStart() {
			BuildLockActivity activity = ref.get();
			if (activity != null) {
				activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable); // 当绘制板上有任何的绘制时
				// 删除清空绘制痕迹的动作.
			}

		}

		@Override
		public void onPatternDetected(List<LockPatternView.LockPatternCell> pattern) {
			BuildLockActivity activity = ref.get();
			if (activity != null) {
				if (pattern == null) { // 什么也没有输入,则直接返回即可.
					return;
				}

				// In NeedToConfirm the drawing is compared in order with the first one through
				// List.equals; in any other stage it is a new first drawing, checked by
				// LockPatternUtils.isPatternValid.
				if (activity.stage == Stage.NeedToConfirm) {
					// 第二次绘制,与第一次的结果比较
					if (pattern.equals(activity.pattern)) {
						// Passing NeedToConfirm again is what triggers the save branch in
						// updateStage.
						activity.updateStage(Stage.NeedToConfirm);
					} else {
						activity.updateStage(Stage.ConfirmWrong);
					}
				} else if (LockPatternUtils.isPatternValid(pattern)) {
					// 开始验证输入的密保符合条件否?
					activity.pattern = pattern;
					activity.updateStage(Stage.FirstChoiceValid);
				} else {
					activity.updateStage(Stage.ChoiceTooShort);
				}
			}

		}
	};

	/**
	 * Message sent two seconds after a first back press to clear exitPending.
	 */
	private static final int EXIT = 100;
	private Handler exitHandler = new ResetFlagHandler(this);
	/**
	 * True from a first back press until the EXIT message arrives.
	 */
	boolean exitPending = false;

	private static class ResetFlagHandler extends Handler {

		WeakReference<BuildLockActivity> ref;

		ResetFlagHandler(BuildLockActivity activity) {
			ref = new WeakReference<BuildLockActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BuildLockActivity activity = ref.get();
			if (activity != null) {
				switch (msg.what) {
				case EXIT:
					activity.exitPending = false;
					break;
				}
			}
		}

	};

	@Override
	public void onBackPressed() {
		int reset = getIntent().getIntExtra("reset", -1);
		if (reset==0) {
			finish();
		} else {
			// For example, a press at 0 s sets the flag, a press at 1.5 s exits the process, but a
			// press at 2.5 s only shows the toast again.
			if (exitPending) {
				super.onBackPressed();
				// kill自己进程.
				System.exit(0);
			} else {
				exitPending = true;
				Toast.makeText(this, "再按一次退出金融助手", Toast.LENGTH_SHORT).show();
				exitHandler.sendEmptyMessageDelayed(EXIT, 2000);
			}
		}

	}

}
