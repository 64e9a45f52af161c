/*
 * Holds a movie size entry as three strings: name, size, index.
 */
package com.teltelix.cardv.entity;

public class MovieSizeItem {
	public String name;
	public String size;
	public String index;
}
