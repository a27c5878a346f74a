package com.fenrevan.finaassistant.common.net.d;

/**
 * 进度报告监听
 *
 */
public interface ProgressListener {

    /**
     * 进度监听
     * @param Sum byte大小传递
     * @param Count byte数量传输
     */
    void onProgress(long Sum, long Count);
}
