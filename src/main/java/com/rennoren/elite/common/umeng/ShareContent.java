package com.rennoren.elite.common.umeng;

import com.umeng.socialize.media.UMImage;

/**
 * 分享内容
 */
public class ShareContent {
	private String title;
	private String text;
	private UMImage image;
	private String url;

	public ShareContent(String title, String text, UMImage image, String url) {
		this.title = title;
		this.text = text;
		this.image = image;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
