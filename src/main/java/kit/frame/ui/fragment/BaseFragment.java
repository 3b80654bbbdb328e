/*
 * Fragment counterpart of the base activity. onCreateView builds the page frame, lets subclasses
 * set up the page through initListPage, and returns the frame's root layout. The frame calls back
 * onPageLoad to load data, and keyed network calls are cancelled in onDestroy. Permission requests
 * use one fixed code and end in either onPermissionGranted or onPermissionDenied.
 */
package kit.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.PageFrame;
import com.zenvirix.hhsoftsdkkit.manager.RequestCallMap;
import com.zenvirix.hhsoftsdkkit.manager.TitleBar;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 所有Fragment的基类：标题栏 + 内容容器，加载状态管理，网络请求管理，权限申请
 */
public class BaseFragment extends Fragment {
    /**
     * Only results with this code are handled here; all others go only to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSION = 1000;

    //标题栏 + 内容容器，加载状态管理
    private PageFrame page;
    //页面发出的网络请求，页面销毁时取消
    private final RequestCallMap requestCallMap = new RequestCallMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each onCreateView makes a new frame, so a recreated view gets fresh parts; the accessors
        // below need onCreateView to have run.
        page = new PageFrame(getActivity(), this::onPageLoad);
        // Runs before the view is returned, so subclasses can already use the title bar and
        // container here.
        initListPage();
        return page.getBottomLayout();
    }

    /**
     * 标题栏和内容容器建好后调用，子类在这里初始化页面
     */
    protected void initListPage() {

    }

    public Context getPageContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    public TitleBar getTopViewManager() {
        return page.getTopViewManager();
    }

    public FrameLayout containerView() {
        return page.containerView();
    }

    public LinearLayout getBottomLayout() {
        return page.getBottomLayout();
    }

    /**
     * 加载状态管理类，第一次使用时创建；切换到加载状态时调用 onPageLoad()
     */
    public HHSoftLoadViewManager loadViewManager() {
        return page.loadViewManager();
    }

    /**
     * 页面加载数据，子类重写
     */
    protected void onPageLoad() {

    }

    /**
     * 保存网络请求：同一个key的新请求取代旧请求，页面销毁时取消
     */
    public void addRequestCallToMap(String key, Call<String> call) {
        requestCallMap.put(key, call);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(View parent, int id) {
        // Unchecked cast: a wrong target type fails where the caller assigns the result.
        return (V) parent.findViewById(id);
    }

    public boolean hasPermissions(String[] perms) {
        return PageFrame.hasPermissions(getPageContext(), perms);
    }

    /**
     * 申请权限，已全部授权时直接回调 onPermissionGranted()
     *
     * @param tip   申请时提示的信息
     * @param perms 要申请的权限
     */
    public void requestPermissions(String tip, String[] perms) {
        // When everything is already granted there is no system dialog, and the granted callback
        // runs at once.
        if (hasPermissions(perms)) {
            onPermissionGranted();
            return;
        }
        if (null != tip && tip.length() > 0) {
            TipUtils.getInstance().showToast(getPageContext(), tip);
        }
        // The two-argument form resolves to Fragment.requestPermissions(String[], int), not to
        // this method, so the answer comes back to onRequestPermissionsResult below.
        requestPermissions(perms, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSION != requestCode) {
            return;
        }
        // If even one permission is denied, the result goes to onPermissionDenied.
        List<String> denied = PageFrame.deniedPermissions(permissions, grantResults);
        if (denied.isEmpty()) {
            onPermissionGranted();
        } else {
            onPermissionDenied(denied);
        }
    }

    /**
     * 申请的权限全部通过
     */
    protected void onPermissionGranted() {

    }

    /**
     * 申请的权限有被拒绝的
     */
    protected void onPermissionDenied(List<String> denied) {

    }

    @Override
    public void onDestroy() {
        // Pending calls are cancelled along with the fragment; handleFailure shows no error toast
        // for a cancelled call.
        requestCallMap.cancelAll();
        super.onDestroy();
    }
}
