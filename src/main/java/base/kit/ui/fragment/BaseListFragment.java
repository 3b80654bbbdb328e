/*
 * Gives a fragment a paged, pull-to-refresh list by handing the work to one PageListManager. The
 * manager calls back into this fragment for its load view, page size, adapter, data request and
 * item clicks, and these map one-to-one onto the abstract methods that subclasses implement.
 * initListPage attaches the manager's list to the content container, and onPageLoad asks the
 * manager to load the current page.
 */
package base.kit.ui.fragment;

import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.PageListManager;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

import kit.frame.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 分页列表Fragment的基类：下拉刷新第一页，滑动到底部且上一页数据满一页时加载下一页
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    /**
     * The anonymous manager only forwards each hook to the matching fragment method, so all
     * behaviour comes from the subclass.
     */
    private final PageListManager<T> pageList = new PageListManager<T>() {
        @Override
        protected HHSoftLoadViewManager loadViewManager() {
            return BaseListFragment.this.loadViewManager();
        }

        @Override
        protected void onPageLoad() {
            BaseListFragment.this.onPageLoad();
        }

        @Override
        protected int getPageSize() {
            return BaseListFragment.this.getPageSize();
        }

        @Override
        protected BaseAdapter instanceAdapter(List<T> list) {
            return BaseListFragment.this.instanceAdapter(list);
        }

        @Override
        protected void getListData(LoadDataCallback callback) {
            BaseListFragment.this.getListData(callback);
        }

        @Override
        protected void onListItemClick(int position) {
            BaseListFragment.this.onListItemClick(position);
        }

        @Override
        protected boolean isDestroyed() {
            // The manager treats the page as gone once the fragment no longer has an activity, so
            // it can drop results that arrive after the fragment is detached.
            return null == getActivity();
        }
    };

    /**
     * 把列表放进内容容器，子类重写时先调用 super.initListPage()；视图重建时从第一页重新开始
     */
    @Override
    protected void initListPage() {
        // The manager needs the page context and the container view, so this has to run after the
        // base fragment has built its layout.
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
        pageList.load();
    }

    protected abstract int getPageSize();

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * The implementation must call callback.onResult once per request with the loaded page.
     */
    protected abstract void getListData(LoadDataCallback callback);

    /**
     * @param position 已去掉头部视图的数据位置
     */
    protected abstract void onListItemClick(int position);
}
