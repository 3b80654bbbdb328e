/*
 * Abstract ListView that records where a touch went down and last moved, passes each down, move,
 * up and cancel event to a subclass hook, and then still lets the list handle the event. It
 * registers itself as its own scroll listener so that firstVisibleItem follows scrolling.
 * Subclasses read downPoint, movePoint and firstVisibleItem from inside their hooks.
 */
package com.zenvirix.hhsoftsdkkit.view.pulltorefresh;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 
 * 描述：记录触摸位置，并把按下、滑动、抬起事件交给子类处理的抽象ListView
 * 
 */

public abstract class TouchListView extends ListView implements
		AbsListView.OnScrollListener {

	/*
	 * for scroll
	 */
	protected int firstVisibleItem;

	/*
	 * for the touch
	 */
	protected Point downPoint;
	protected Point movePoint;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public TouchListView(Context context) {

		super(context);
		init(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public TouchListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 *            : 应用场景环境用来加载控件
	 */
	private void init(Context context) {

		LayoutInflater.from(context);

		// ListView keeps a single scroll listener, so a later setOnScrollListener call replaces
		// this one, and firstVisibleItem then changes only through setFirstVisibleItem.
		this.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		if (view.getFirstVisiblePosition() != 1) {
			view.getLastVisiblePosition();
			view.getCount();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressWarnings("unused")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		// 按下动作
		case MotionEvent.ACTION_DOWN:
			int downX = (int) ev.getX();
			int downY = (int) ev.getY();
			// downPoint is stored before onTouchDown runs, so the hook sees the new press
			// position.
			downPoint = new Point(downX, downY);
			onTouchDown(ev);
			break;
		// 滑动动作
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// movePoint is updated before onTouchMove, so the hook compares the current position
			// with downPoint.
			movePoint = new Point(moveX, moveY);
			onTouchMove(ev);
			// Move returns the list's own result here; the down, up and cancel branches break and
			// reach the same call below.
			return super.onTouchEvent(ev);
		// 取消动作：与抬起同样处理
		case MotionEvent.ACTION_CANCEL:
		// 滑动结束动作
		case MotionEvent.ACTION_UP:
			int upX = (int) ev.getX();
			int upY = (int) ev.getY();
			Point upPoint = new Point(upX, upY);
			onTouchUp(ev);
			break;
		}
		// The normal ListView handling still runs after each hook, so scrolling and item clicks
		// keep working.
		return super.onTouchEvent(ev);
	}

	public abstract void onTouchDown(final MotionEvent ev);

	public abstract void onTouchMove(final MotionEvent ev);

	public abstract void onTouchUp(final MotionEvent ev);

	/**
	 * 设置第一个可以访问的条数
	 * 
	 * @param firstVisibleItem
	 */
	public void setFirstVisibleItem(int firstVisibleItem) {

		this.firstVisibleItem = firstVisibleItem;
	}
}
