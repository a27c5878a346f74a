/*
 * Orders SearchBack entries by their sortLetters string. Equal strings tie, "@" sorts before
 * everything, "#" sorts after everything, and all other strings fall back to String.compareTo.
 * compare casts both arguments, so any other type throws ClassCastException.
 */
package com.fenrevan.finaassistant.utils;

import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;

import java.util.Comparator;

public class SearchBackComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		SearchBack lhs = (SearchBack) o1;
		SearchBack rhs = (SearchBack) o2;
		return compareBySortLetters(lhs, rhs);
	}

	/**
	 * 根据首字母排序
	 */
	public int compareBySortLetters(SearchBack lhs, SearchBack rhs) {
		if(lhs.sortLetters.equals(rhs.sortLetters)){
			return 0;
		}
		// The checks run in this order, so "@" vs "#" returns -1, "A" vs "#" returns -1 and "#" vs
		// "Z" returns 1.
		if(lhs.sortLetters.equals("@")||rhs.sortLetters.equals("#")){
			return -1;
		}else if(lhs.sortLetters.equals("#")||rhs.sortLetters.equals("@")){
			return 1;
		}
		// This is case-sensitive UTF-16 order: "B" vs "A" is positive, and lowercase letters sort
		// after every uppercase one.
		return lhs.sortLetters.compareTo(rhs.sortLetters);
	}
}
