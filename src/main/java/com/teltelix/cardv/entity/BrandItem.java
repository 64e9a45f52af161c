/*
 * Describes one row of a list, with a title, an int array and a row index, plus a row type. The
 * setter does not check that the type matches one of the six constants below.
 */
package com.teltelix.cardv.entity;

import java.io.Serializable;

public class BrandItem implements Serializable{
	public static final int titleRowType = 1;
	public static final int bigBrandType = 2;
	public static final int separateType = 3;
	public static final int letterType = 4;
	public static final int smallType = 5;
	public static final int smallAndSeparateType = 6;
	private int rowType;
	public String titleString;
	public int[] strIds;
	public int rowIndex;
	
	public int getRowType() {
		return rowType;
	}
	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

}
