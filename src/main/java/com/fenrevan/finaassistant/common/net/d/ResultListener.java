package com.fenrevan.finaassistant.common.net.d;

/**
 * 运行状态监听
 *
 */
public interface ResultListener {

    /**
     * 运行状态的监听
     * @param Body body
     */
    void onSuccess(String Body);

    /**
     * 运行状态的监听
     * @param Info info
     */
    void onFailure(String Info);
}
