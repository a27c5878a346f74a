/*
 * Single-method contract for anything that can reload its content on demand.
 */
package com.fenrevan.finaassistant.ui.archives;

/**
 * 刷新接口
 */
public interface Refreshable {

    public void refresh();
}
