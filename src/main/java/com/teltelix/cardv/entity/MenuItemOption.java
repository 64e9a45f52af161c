/*
 * One menu option, held as an index string and an item id.
 */
package com.teltelix.cardv.entity;

public class MenuItemOption {
	public String index;
	public String itemId;
}
