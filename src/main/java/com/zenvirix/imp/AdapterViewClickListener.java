package com.zenvirix.imp;

import android.view.View;

/**
 * 描述: 列表中子视图的点击回调
 */
public interface AdapterViewClickListener {

	/**
	 * @param position 点击的条目位置
	 * @param v        被点击的视图
	 */
	void onAdapterViewClick(int position, View v);

	/**
	 * 二级列表中子视图的点击
	 */
	default void onAdapterChildViewClick(int groupPosition, int childPosition, View v) {
	}
}
