/*
 * Resolves a storage root once, when the class loads, and builds the log and saved-image folders
 * from it. Each path ends with a slash, so a file name can be appended directly.
 */
package com.zenroto.yunlianjiahui.constant;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;

public class FilePaths
{

	public static final String rootPath = buildRootPath();

	/**
	 * 日志的路径
	 */
	public static final String logPath=rootPath+"log/";
	/**
	 * 保存图片的路径
	 */
	public static final String saveImagePath = rootPath+"saveImage/";

	@SuppressLint("SdCardPath")
	private static String buildRootPath(){
		if (HHSoftFileUtils.isExternalStorageAvailable()){
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/yunlianjiahui/";
		}else{
			return "/data/data/com.zenroto.yunlianjiahui/Pictures/";
		}
	}
}
