package com.fenrevan.finaassistant.utils;

import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;

import java.util.Comparator;

/**
 * Raw Comparator: any element that is not a SearchBack throws ClassCastException.
 */
public class SearchBackComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		SearchBack i1 = (SearchBack) o1;
		SearchBack i2 = (SearchBack) o2;
		return compareBySortLetters(i1, i2);
	}

	/**
	 * 根据首字母排序
	 */
	public int compareBySortLetters(SearchBack i1, SearchBack i2) {
		// "@" always sorts first and "#" always last. Other letters use String order, and a null
		// sortLetters throws.
		if(i1.sortLetters.equals(i2.sortLetters)){
			return 0;
		}
		if(i1.sortLetters.equals("@")||i2.sortLetters.equals("#")){
			return -1;
		}else if(i1.sortLetters.equals("#")||i2.sortLetters.equals("@")){
			return 1;
		}
		return i1.sortLetters.compareTo(i2.sortLetters);
	}
}
