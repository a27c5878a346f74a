/*
 * Detects a shake from three-axis sensor readings. Each event is compared with the last stored
 * reading at most once every 100 ms, and the per-axis changes are added to a running total. Once
 * the total reaches 300, the device vibrates, a bundled sound plays and the subclass's onShake
 * runs. The first event after construction or a reset only stores a baseline. Subclasses supply
 * onShake and register the instance with a sensor manager themselves.
 */
package com.fenrevan.finaassistant.common.senson;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Vibrator;

public abstract class ShakeListener implements SensorEventListener{

    private float lastX;

    private float lastY;

    private float lastZ;

    private long lastUpdateTime;

    private float accumulatedDelta;

    private long shakeInterval = 100;

    /**
     * Total that triggers a shake. For example, changes of 12, 5 and 0.5 on the three axes add 17
     * per sample (the 0.5 is dropped), so 18 such samples reach 306 and fire.
     */
    private float shakeThreshold = 300;

    private Vibrator vibrator;

    private Context context;

    /**
     * 上下文相关
     * @param context 上下文
     */
    public ShakeListener(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 重写父类
     * @param event
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(lastUpdateTime == 0){
            lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];
            lastUpdateTime = System.currentTimeMillis();
        }
        else{
            long current = System.currentTimeMillis();
            if(current - lastUpdateTime >= shakeInterval){

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                float deltaX = Math.abs(x - lastX);
                float deltaY = Math.abs(y - lastY);
                float deltaZ = Math.abs(z - lastZ);

                // Axis changes under 1 are treated as noise and zeroed before summing.
                if(deltaX < 1)
                    deltaX = 0;
                if(deltaY < 1)
                    deltaY = 0;
                if(deltaZ < 1)
                    deltaZ = 0;

                float delta = deltaX + deltaY + deltaZ;

                // A still sample clears the total and the baseline; the else branch below then
                // stores this reading as the new baseline, so slow drift never builds up.
                if(delta == 0)
                    reset();

                accumulatedDelta += delta;
                if (accumulatedDelta >= shakeThreshold) {
                    //震动时间
                    vibrator.vibrate(500);
                    //播放声音
                    playShakeSound();
                    onShake();
                    //重置
                    reset();
                }
                else{
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                    lastUpdateTime = System.currentTimeMillis();

                }
            }
        }
    }

    /**
     * 播放声音
     */
    private void playShakeSound() {
        try {
            // Each call opens shake.mp3 from the assets and builds a new player that releases
            // itself on completion. Any failure only prints a stack trace, so onShake still runs.
            AssetFileDescriptor afd = context.getAssets().openFd("shake.mp3");
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置定义
     */
    private void reset(){
        lastX = 0;
        lastY = 0;
        lastZ = 0;
        lastUpdateTime = 0;
        accumulatedDelta = 0.0f;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public abstract void onShake();
}
