/*
 * Describes one image or video the browse page can show: three addresses, type, GIF flag, video
 * path and size.
 */
package com.zenvirix.imp;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述: 可在图片浏览页显示的图片信息
 */
public interface IImageBrower extends Serializable {

	String bigImage();

	String sourceImage();

	String thumbImage();

	/**
	 * 图片类型，没有时为null
	 */
	String imageType();

	boolean isGif();

	/**
	 * 视频地址，不是视频时为null
	 */
	String videoPath();

	/**
	 * 图片的宽和高，键为 "width" 和 "height"，未知时为null
	 */
	Map<String, Integer> widthAndHeight();
}
