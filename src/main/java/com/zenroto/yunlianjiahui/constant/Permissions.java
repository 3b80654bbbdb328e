package com.zenroto.yunlianjiahui.constant;

import android.Manifest;

/**
 * 权限数组
 *
 */
public class Permissions
{
	/**
	 * 所有需要用的权限
	 */
	public static String[] allPermissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * 地图所需的权限
	 */
	public static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION };
}
