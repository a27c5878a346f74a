package com.fenrevan.finaassistant.ui.archives.bean;

/**
 * 标记接口，不包含任何成员
 */
interface ArchiveMarker {
}
