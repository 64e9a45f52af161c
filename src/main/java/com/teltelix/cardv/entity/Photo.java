/*
 * An Item used as a photo, whose identity is its file path alone.
 */
package com.teltelix.cardv.entity;

import java.io.Serializable;

public class Photo extends Item implements Serializable{
	private static final long serialVersionUID = 7328493133206853070L;

	/**
	 * Copies name, path, date, time and section from the given item.
	 */
	public Photo(Item item) {
		setName(item.getName());
		setFpath(item.getFpath());;
		setDate(item.getDate());
		setTime(item.getTime());
		setSection(item.getSection());
	}
	public Photo() {
	}

	/**
	 * Uses only the path, so it stays consistent with equals. Photos with equal paths land in the
	 * same hash bucket, and a null path gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((getFpath() == null) ? 0 : getFpath().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Photo other = (Photo) obj;
		if (getFpath() == null) {
			if (other.getFpath() != null)
				return false;
		} else if (!getFpath().equals(other.getFpath()))
			return false;
		return true;
	}

}
