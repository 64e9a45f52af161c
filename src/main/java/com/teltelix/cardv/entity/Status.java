package com.teltelix.cardv.entity;

/**
 * The settings the dashcam reported in its status (3014).
 */
public class Status {
	public int capture_size;
	public int movie_size;
	public int cyclic_time;
	public int movie_audio;
	public int movie_gsensor;
}
