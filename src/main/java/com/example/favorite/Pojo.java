/*
 * Holds one favourite's seven text fields, fixed at construction and read back through the
 * getters.
 */
package com.example.favorite;

/**
 * One favourite track, as DatabaseHandler stores it.
 */
public class Pojo {

	private String mp3Id;
	private String mp3Name;
	private String image;
	private String categoryName;
	private String mp3Url;
	private String duration;
	private String description;

	/**
	 * The arguments follow DatabaseHandler's COLUMNS order, id first. addFavorite and getAllData
	 * both rely on it, so swapping two of these String parameters would silently swap columns.
	 */
	public Pojo(String mp3Id, String mp3Name, String image, String categoryName, String mp3Url,
			String duration, String description) {
		this.mp3Id = mp3Id;
		this.mp3Name = mp3Name;
		this.image = image;
		this.categoryName = categoryName;
		this.mp3Url = mp3Url;
		this.duration = duration;
		this.description = description;
	}

	public String getMp3Id() { return mp3Id; }
	public String getMp3Name() { return mp3Name; }
	public String getImage() { return image; }
	public String getCategoryName() { return categoryName; }
	public String getMp3Url() { return mp3Url; }
	public String getDuration() { return duration; }
	public String getDescription() { return description; }
}
