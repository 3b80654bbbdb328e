/*
 * A ListView that grows a header as the user drags down from the top, then shows a loading footer
 * for paging. A touch down records whether the list is at the top. Each move sets the header
 * height to half the drag and switches its text between "pull" and "release" at refreshHeight. On
 * touch up, the header either starts a refresh or collapses. The header stays open in the
 * refreshing state until the caller calls onRefreshComplete. Separately, stopping a scroll at the
 * last row asks the load-more listener for the next page.
 */
package com.zenvirix.hhsoftsdkkit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;

/**
 * 描述：下拉刷新、滑动到底部加载更多的ListView
 */
public class HHSoftRefreshListView extends TouchListView {
	//头部状态：完成、下拉中、松开可刷新、刷新中
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	//下拉距离与头部高度的比例
	private static final int PULL_RATIO = 2;

	private LinearLayout headerLayout;
	private TextView headerTextView;
	//松开即可刷新的头部高度
	private int refreshHeight;
	/**
	 * Moves DONE to PULL to RELEASE to REFRESHING, and back to DONE only through resetHeaderState.
	 */
	private int headerState = STATE_DONE;
	//按下时第一条可见的是否为顶部
	private boolean pullEnable;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	//加载更多的底部视图
	private TextView footerTextView;

	public HHSoftRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public HHSoftRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// 50dp in pixels, e.g. density 3 gives 150 px.
		refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LinearLayout(context);
		headerLayout.setGravity(Gravity.CENTER);
		headerTextView = new TextView(context);
		headerTextView.setGravity(Gravity.CENTER);
		headerLayout.addView(headerTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the header row not selectable.
		addHeaderView(headerLayout, null, false);
		setHeaderDividersEnabled(false);
		resetHeaderState();
	}

	@Override
	public void onTouchDown(MotionEvent ev) {
		// Position 0 is the header row itself, so pulling starts only when the top of the list is
		// on screen.
		pullEnable = firstVisibleItem == 0;
	}

	@Override
	public void onTouchMove(MotionEvent ev) {
		// Without a refresh listener the header never grows, and moves during a refresh are
		// ignored so the header stays at refreshHeight.
		if (!pullEnable || null == refreshListener || null == downPoint || null == movePoint
				|| STATE_REFRESHING == headerState) {
			return;
		}
		// A 240 px drag gives 120, which stays PULL when refreshHeight is 150; a 300 px drag gives
		// 150 and becomes RELEASE.
		int distance = (movePoint.y - downPoint.y) / PULL_RATIO;
		// Dragging back above the start collapses the header without ending the gesture.
		if (distance <= 0) {
			setHeaderHeight(0);
			headerState = STATE_PULL;
			return;
		}
		setHeaderHeight(distance);
		if (distance >= refreshHeight) {
			headerState = STATE_RELEASE;
			headerTextView.setText(R.string.zenvirix_refresh_release);
		} else {
			headerState = STATE_PULL;
			headerTextView.setText(R.string.zenvirix_refresh_pull);
		}
	}

	@Override
	public void onTouchUp(MotionEvent ev) {
		if (!pullEnable) {
			return;
		}
		// Cleared so the next gesture needs a fresh touch down at the top.
		pullEnable = false;
		if (STATE_RELEASE == headerState) {
			refresh();
		} else if (STATE_REFRESHING != headerState) {
			resetHeaderState();
		}
	}

	/**
	 * 显示刷新中的头部，并通知刷新
	 */
	public void refresh() {
		// Also usable from code to show the header and notify the listener without any drag.
		headerState = STATE_REFRESHING;
		setHeaderHeight(refreshHeight);
		headerTextView.setText(R.string.zenvirix_refresh_refreshing);
		if (null != refreshListener) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		resetHeaderState();
	}

	/**
	 * 头部恢复到隐藏的初始状态
	 */
	public void resetHeaderState() {
		headerState = STATE_DONE;
		headerTextView.setText(R.string.zenvirix_refresh_pull);
		setHeaderHeight(0);
	}

	public boolean isRefreshing() {
		return STATE_REFRESHING == headerState;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerLayout.getLayoutParams();
		// ListView 把高度 0 当作自适应，收起时用 1 像素
		params.height = Math.max(height, 1);
		headerLayout.setLayoutParams(params);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// 停止滑动时最后一条可见的为最后一条数据，则加载更多
		if (SCROLL_STATE_IDLE == scrollState && null != loadMoreListener
				&& getCount() > 0 && view.getLastVisiblePosition() >= getCount() - 1) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 添加“加载中”的底部视图，表示还有下一页
	 */
	public void addFooter() {
		if (null == footerTextView) {
			footerTextView = new TextView(getContext());
			footerTextView.setGravity(Gravity.CENTER);
			footerTextView.setText(R.string.zenvirix_load_state_loading);
			footerTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, refreshHeight));
		}
		addFooterView(footerTextView, null, false);
	}

	/**
	 * 移除底部视图
	 */
	public void removeFooter() {
		if (null != footerTextView) {
			// Removing a footer that is not attached simply returns false.
			removeFooterView(footerTextView);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
