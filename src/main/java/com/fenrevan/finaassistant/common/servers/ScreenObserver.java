/*
 * Reports screen on/off changes to one ScreenListener. startObserving stores the listener,
 * registers a receiver for the two screen actions and at once reports the current state;
 * stopObserving unregisters the receiver. The current state is read through
 * PowerManager.isScreenOn, which is looked up by reflection. stopObserving must follow
 * startObserving, because the receiver is registered only there.
 */
package com.fenrevan.finaassistant.common.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

/**
 * 屏幕锁屏或解锁监听器
 *
 */
public class ScreenObserver {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 屏幕接收
     */
    private ScreenReceiver screenReceiver;

    /**
     * 屏幕状态监听
     */
    private ScreenListener listener;

    /**
     * PowerManager.isScreenOn 方法
     */
    private static Method isScreenOnMethod;

    /**
     * 观察
     * @param context 上下文
     */
    public ScreenObserver(Context context) {
        this.context = context;
        screenReceiver = new ScreenReceiver();

        try {
            // The Method is kept in a static field, so all instances share the lookup. If it is
            // not found, the field keeps its previous value, which is null on first use.
            isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
        }
    }

    /**
     * 开始观察并设置监听
     * @param listener  监听器
     */
    public void startObserving(ScreenListener listener) {
        this.listener = listener;

        registerScreenReceiver();
        // Runs after registration, so the listener learns the state at start without waiting for
        // the next broadcast.
        notifyScreenState();
    }

    /**
     * 通报当前屏幕状态
     */
     private void notifyScreenState() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (isScreenOn(pm)) {
            if (listener != null)
                listener.onScreenOn();
        } else {
            if (listener != null)
                listener.onScreenOff();
        }
    }

    /**
     * 停止观察
     */
    public void stopObserving() {
        context.unregisterReceiver(screenReceiver);
    }

    /**
     * 注册屏幕广播接收器
     */
    private void registerScreenReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * 判断屏幕状态是否亮屏
     * @param pm PowerManager
     * @return 是否亮屏
     */
    private static boolean isScreenOn(PowerManager pm) {
        boolean screenOn = false;
        try {
            // Any failure, including a null method, leaves the result false, so the listener is
            // then told the screen is off.
            screenOn = (Boolean) isScreenOnMethod.invoke(pm);
        } catch (Exception e) {

        }
        return screenOn;
    }

    /**
     * 屏幕监听接口
     */
    public interface ScreenListener {
        /**
         * 亮屏
         */
        void onScreenOn();

        /**
         * 锁屏
         */
        void onScreenOff();
    }

    //屏幕广播接收器
    private class ScreenReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast is matched against the two registered actions; any other action is
            // ignored.
            action = intent.getAction();
            // 亮屏  
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            }
            // 锁屏
            else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            }
        }

    }

}
