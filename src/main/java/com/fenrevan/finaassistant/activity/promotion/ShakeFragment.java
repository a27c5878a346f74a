/*
 * Drives the shake-to-draw screen. The view shows an animated hand, and while shakeEnabled is true
 * an accelerometer listener is registered between onStart and onStop. A shake turns shaking off
 * and posts a join request. ShakeRequestCallback parses the reply, and 500 ms later on the
 * fragment's handler ShakeResultRunnable plays a sound and either hands the result to the activity
 * or opens a fail dialog whose dismissal goes back. The shakeEnabled flag is shared with the
 * listener and the callback, so a shake while a request is pending is ignored.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.senson.ShakeListener;
import com.fenrevan.finaassistant.entity.ShakeResult;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;


/**
 * 摇一摇界面
 */
public class ShakeFragment extends BaseFragment {

    private View rootView;
    /**
     * Package-private so ShakeSensorListener can swap its animation.
     */
    ImageView handImage;

    /**
     * Package-private so ShakeRequestCallback can unregister the listener once a successful reply
     * arrives.
     */
    SensorManager sensorManager;
    ShakeListener shakeListener;

    PromotionActivity activity;

    /**
     * Starts true. A shake or a successful reply clears it; a failed request or enableShake sets
     * it again. onStart registers the sensor only while it is true.
     */
    boolean shakeEnabled = true;

    private static final int requestCodeJoin = 10;

    private static final int requestCodeShake = 101;

    /**
     * Bound to the looper of the thread that constructs the fragment, so runnables posted here run
     * on that thread.
     */
    private Handler handler = new ShakeHandler(this);

    void showResultDelayed(final ShakeResult result) {
        // Skips posting when the fragment is detached or its activity is finishing, because the
        // runnable would open UI on that activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Runs ShakeResultRunnable 500 ms later; onDestroy removes it if it is still pending.
        handler.postDelayed(new ShakeResultRunnable(this, result), 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof PromotionActivity) {
            activity = (PromotionActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_promotion_shake, container, false);
        bindViews();
        initSensor();
        return rootView;
    }

    @Override
    public void onStart() {
        if (shakeEnabled) {
            // SENSOR_DELAY_FASTEST asks for the most frequent readings. Once a successful reply
            // has cleared shakeEnabled, a later onStart does not register again.
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregisters on every stop so readings do not arrive while the fragment is stopped.
        sensorManager.unregisterListener(shakeListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable and message, so a delayed result never runs
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void bindViews() {
        handImage = (ImageView) rootView.findViewById(R.id.iv_promotion_shake_hand);
        // Starts the idle hand animation; ShakeSensorListener replaces it when a shake is
        // detected.
        handImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.promotion_shake_translate));
    }

    private void initSensor() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The listener reads handImage and shakeEnabled on the fragment, so bindViews must run
        // first.
        shakeListener = new ShakeSensorListener(this, getActivity());
    }

    final void requestJoin() {
        // With no promotion loaded nothing is sent. shakeEnabled stays false, because the listener
        // cleared it, so further shakes are ignored until enableShake.
        if (activity.promotion == null) {
            return;
        }
        // Posts with the promotion id appended to the path, no body and request code 10, with
        // callback handling the reply.
        requestManager.post("http://www.lender.example/api_v2/SalesPromotion/JoinIn/PingAn/"
                + activity.promotion.getSalesPromotionId(), null, requestCodeJoin, callback);
    }

    /**
     * The fragment itself is passed as the ResultListener; the field is set at construction,
     * before any lifecycle method runs.
     */
    private ResponseCallback callback = new ShakeRequestCallback(this, this);

    public Dialog dialog;

    /**
     * 参与摇一摇失败时显示的对话框
     */
    void showFailDialog(String message) {
        // A message containing 尚未申请 (not yet applied) gets an extra apply-now button. message must
        // be non-null because contains is called on it.
        if (message.contains("尚未申请")) {
            FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(activity);
            builder.setTitle("抱歉！");
            builder.setMessage(message);
            builder.setNegativeButton("立即申请", new ApplyNowClickListener(this));
            builder.setPositiveButton("知道了", new AcknowledgeClickListener(this));
            // Both branches build a titled dialog in the same mode, and every button only cancels
            // it.
            dialog = builder.createWithMode(1);
            dialog.show();
        } else {
            FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(activity);
            builder.setTitle("抱歉！");
            builder.setMessage(message);
            builder.setPositiveButton("知道了", new AcknowledgeOnlyClickListener(this));
            dialog = builder.createWithMode(1);
            dialog.show();
        }

        // Attached after show and shared by both branches, so closing the dialog by any path
        // triggers the activity's back handling.
        dialog.setOnDismissListener(new BackOnDismissListener(this));
    }

    /**
     * 再次允许摇一摇
     */
    public void enableShake() {
        // Only sets the flag. If a successful reply already unregistered the sensor, shakes are
        // detected again only after the next onStart.
        shakeEnabled = true;
    }

    /**
     * 播放摇奖成功后的音效
     */
    final void playSuccessSound() {
        MediaPlayer mediaPlayer = null;
        try {
            AssetManager assetManager = getActivity().getAssets();
            // The asset is opened as a descriptor with a start offset and length, because it sits
            // inside the packaged app rather than as its own file.
            AssetFileDescriptor fileDesc = assetManager.openFd("shakesuccess.mp3");
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(fileDesc.getFileDescriptor(), fileDesc.getStartOffset(), fileDesc.getLength());
            } finally {
                // Closed right after setDataSource, in finally so it is closed even when the
                // player fails to take it.
                fileDesc.close();
            }
            // Nothing keeps a reference to the player, so it releases itself when playback ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous. Any failure from here or earlier, including a detached
            // fragment whose getActivity is null, lands in the catch, which releases a player if
            // one was created.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            e.printStackTrace();
        }
    }
}
