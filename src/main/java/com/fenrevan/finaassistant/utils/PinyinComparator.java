package com.fenrevan.finaassistant.utils;

import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;

import java.util.Comparator;

/**
 * 按拼音首字母排序，首字母为 "#" 的排在最后。
 */
public class PinyinComparator implements Comparator<SearchBack> {

	@Override
	public int compare(SearchBack o1, SearchBack o2) {
		if ("#".equals(o1.sortLetters) && !"#".equals(o2.sortLetters)) {
			return 1;
		} else if (!"#".equals(o1.sortLetters) && "#".equals(o2.sortLetters)) {
			return -1;
		}
		return o1.sortLetters.compareTo(o2.sortLetters);
	}
}
