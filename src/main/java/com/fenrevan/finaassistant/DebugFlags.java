package com.fenrevan.finaassistant;

/**
 * 调试标记
 */
public final class DebugFlags {
	/**
	 * 是否开启调试模式
	 */
	public static final boolean DEBUG_ENABLED = false;
}
