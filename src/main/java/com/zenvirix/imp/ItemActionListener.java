/*
 * Callback through which a list row reports an action code or a selection, with its position.
 */
package com.zenvirix.imp;

import android.view.View;

/**
 * 描述: 列表子项动作回调
 */
public interface ItemActionListener {

	public void onChildAction(int position, int action, View childView);

	public void onChildSelected(int position, View childView);
}
