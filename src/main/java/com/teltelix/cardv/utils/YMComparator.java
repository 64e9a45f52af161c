package com.teltelix.cardv.utils;

import com.teltelix.cardv.entity.Item;

import java.util.Comparator;

/**
 * Orders dashcam files by their time ("yyyy/MM/dd HH:mm:ss"), oldest first.
 */
public class YMComparator implements Comparator<Item> {
	@Override
	public int compare(Item lhs, Item rhs) {
		String left = lhs.getTime() == null ? "" : lhs.getTime();
		String right = rhs.getTime() == null ? "" : rhs.getTime();
		return left.compareTo(right);
	}
}
