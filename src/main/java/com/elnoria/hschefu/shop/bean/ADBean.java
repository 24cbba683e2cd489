/*
 * Mutable bean for one advertisement entry: id, image, display, content, sort, forward and title.
 * Its getters and setters store and return values unchanged, with no validation.
 */
package com.elnoria.hschefu.shop.bean;

public class ADBean {
	private String ad_id;
	private String ad_img;
	private String ad_display;
	private String ad_content;
	/**
	 * The only numeric field: it is 0 when never set, while the String fields are null.
	 */
	private int ad_sort;

	private String ad_forward;
	private String ad_title;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_img() {
		return ad_img;
	}

	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}

	public String getAd_display() {
		return ad_display;
	}

	public void setAd_display(String ad_display) {
		this.ad_display = ad_display;
	}

	public String getAd_content() {
		return ad_content;
	}

	public void setAd_content(String ad_content) {
		this.ad_content = ad_content;
	}

	public int getAd_sort() {
		return ad_sort;
	}

	public void setAd_sort(int ad_sort) {
		this.ad_sort = ad_sort;
	}

	public String getAd_forward() {
		return ad_forward;
	}

	public void setAd_forward(String ad_forward) {
		this.ad_forward = ad_forward;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}
}
