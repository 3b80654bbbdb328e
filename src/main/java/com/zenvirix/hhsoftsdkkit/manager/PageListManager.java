/*
 * Drives a paged list in a pull-to-refresh ListView. attach places a new list view in the
 * container and resets state. Pulling to refresh goes back to page 1, and reaching the end moves
 * to the next page; both reload through the subclass's onPageLoad. load asks the subclass for one
 * page, and onPageResult merges it: page 1 replaces the data, later pages are appended, and a
 * failed or empty later page moves the index back one. The subclass supplies the adapter, page
 * size, data source and load-status manager.
 */
package com.zenvirix.hhsoftsdkkit.manager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zenroto.yunlianjiahui.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的管理类（列表页面和列表Fragment共用）：下拉刷新第一页，滑动到底部且上一页数据满一页时加载下一页
 */
public abstract class PageListManager<T> {
    //列表数据
    private List<T> pageListData = new ArrayList<>();
    //当前页码，从1开始
    private int pageIndex = 1;
    //最后加载的一页的数据条数
    private int lastPageSize = 0;
    //是否正在加载数据
    private boolean isLoading = false;
    private HHSoftRefreshListView pageListView;
    private BaseAdapter adapter;
    private Context context;

    /**
     * 把列表放进内容容器，并从第一页开始
     */
    public void attach(Context context, FrameLayout container) {
        this.context = context;
        pageListView = new HHSoftRefreshListView(context);
        adapter = null;
        pageIndex = 1;
        lastPageSize = 0;
        pageListData.clear();
        container.addView(pageListView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted so the index matches pageListData; taps on headers or
                // footers fall outside the range and are ignored.
                int dataPosition = position - pageListView.getHeaderViewsCount();
                if (dataPosition >= 0 && dataPosition < pageListData.size()) {
                    onListItemClick(dataPosition);
                }
            }
        });
        pageListView.setOnRefreshListener(new HHSoftRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setPageIndex(1);
                onPageLoad();
            }
        });
        pageListView.setOnLoadMoreListener(new HHSoftRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上一页数据满一页才有下一页
                if (!isLoading && lastPageSize == getPageSize() && !pageListData.isEmpty()) {
                    // Example: with a page size of 10, a last page of 10 items allows page 2. A
                    // last page of 7 means the end was reached, so nothing loads.
                    setPageIndex(getPageIndex() + 1);
                    onPageLoad();
                }
            }
        });
    }

    public List<T> getPageListData() {
        return pageListData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public HHSoftRefreshListView getPageListView() {
        return pageListView;
    }

    /**
     * 加载第 getPageIndex() 页的数据
     */
    public void load() {
        isLoading = true;
        // The index is captured now so the result is handled for the page that was requested, even
        // if the field changes before the callback.
        final int loadPageIndex = getPageIndex();
        getListData(new LoadDataCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(Object list) {
                // The callback passes an untyped object, which is cast to the list type without a
                // check; null means the load failed.
                onPageResult(loadPageIndex, (List<T>) list);
            }
        });
    }

    private void onPageResult(int loadPageIndex, List<T> list) {
        isLoading = false;
        // 页面已销毁时不再处理
        if (isDestroyed()) {
            return;
        }
        // Ends the refresh or load-more indicator whatever the outcome.
        pageListView.onRefreshComplete();
        if (null == list) {
            if (1 == loadPageIndex) {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            } else {
                //加载下一页失败，页码退回
                setPageIndex(loadPageIndex - 1);
                TipUtils.getInstance().showToast(context, R.string.zenvirix_load_more_failed);
            }
            return;
        }
        if (1 == loadPageIndex) {
            // Data is cleared only after a page-1 result arrives, so a failed refresh leaves the
            // old rows on screen.
            pageListData.clear();
        }
        // Stored before the empty check, so an empty page sets it to 0 and blocks load-more until
        // a refresh.
        lastPageSize = list.size();
        if (list.isEmpty()) {
            if (1 == loadPageIndex) {
                // With no adapter yet there are no rows to clear; otherwise the empty data is
                // pushed so the old rows disappear.
                if (null != adapter) {
                    notifyAdapter();
                }
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                setPageIndex(loadPageIndex - 1);
                TipUtils.getInstance().showToast(context, R.string.zenvirix_load_more_no_data);
            }
            return;
        }
        pageListData.addAll(list);
        notifyAdapter();
        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
    }

    /**
     * 刷新列表：第一次有数据时创建适配器；子类另外设置过适配器时换回本页的适配器
     */
    private void notifyAdapter() {
        if (null == adapter) {
            // The adapter receives the pageListData list object, so later clear and addAll calls
            // show up through notifyDataSetChanged.
            adapter = instanceAdapter(pageListData);
        }
        ListAdapter current = pageListView.getAdapter();
        // A ListView with header or footer views wraps its adapter, so the wrapped adapter is the
        // one compared.
        if (current instanceof HeaderViewListAdapter) {
            current = ((HeaderViewListAdapter) current).getWrappedAdapter();
        }
        if (current != adapter) {
            pageListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 页面是否已销毁，销毁后返回的数据不再处理
     */
    protected boolean isDestroyed() {
        // By default the page is never reported as destroyed; subclasses override this so results
        // that arrive after the page is gone are dropped.
        return false;
    }

    protected abstract HHSoftLoadViewManager loadViewManager();

    /**
     * 重新加载当前页（页面的 onPageLoad）
     */
    protected abstract void onPageLoad();

    protected abstract int getPageSize();

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    protected abstract void getListData(LoadDataCallback callback);

    protected abstract void onListItemClick(int position);
}
