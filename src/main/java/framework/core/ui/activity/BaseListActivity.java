/*
 * Base for paged list screens. An inner PageListManager does the list work and forwards each of
 * its hooks back to the activity, so a subclass only supplies page size, adapter, data fetch and
 * item click. The manager is attached to the content container after BaseActivity.onCreate has
 * built the page frame. Each load request from the frame reaches pageList.load() through the
 * onPageLoad override.
 */
package framework.core.ui.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.PageListManager;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

import frame.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * 分页列表页面的基类：下拉刷新第一页，滑动到底部且上一页数据满一页时加载下一页
 */
public abstract class BaseListActivity<T> extends BaseActivity {
    /**
     * Created together with the activity, but it has no views to work on until attach runs in
     * onCreate.
     */
    private final PageListManager<T> pageList = new PageListManager<T>() {
        @Override
        protected HHSoftLoadViewManager loadViewManager() {
            return BaseListActivity.this.loadViewManager();
        }

        @Override
        protected void onPageLoad() {
            BaseListActivity.this.onPageLoad();
        }

        @Override
        protected int getPageSize() {
            return BaseListActivity.this.getPageSize();
        }

        @Override
        protected BaseAdapter instanceAdapter(List<T> list) {
            return BaseListActivity.this.instanceAdapter(list);
        }

        @Override
        protected void getListData(LoadDataCallback callback) {
            BaseListActivity.this.getListData(callback);
        }

        @Override
        protected void onListItemClick(int position) {
            BaseListActivity.this.onListItemClick(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because containerView() reads the frame that call
        // builds.
        pageList.attach(getPageContext(), containerView());
    }

    public List<T> getPageListData() {
        return pageList.getPageListData();
    }

    public int getPageIndex() {
        return pageList.getPageIndex();
    }

    public void setPageIndex(int pageIndex) {
        pageList.setPageIndex(pageIndex);
    }

    public HHSoftRefreshListView getPageListView() {
        return pageList.getPageListView();
    }

    /**
     * 加载第 getPageIndex() 页的数据
     */
    @Override
    protected void onPageLoad() {
        // The frame's callback is a reference to onPageLoad, so it lands here rather than in the
        // empty base method.
        pageList.load();
    }

    protected abstract int getPageSize();

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    protected abstract void getListData(LoadDataCallback callback);

    /**
     * @param position 已去掉头部视图的数据位置
     */
    protected abstract void onListItemClick(int position);
}
