package kit.frame.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.RequestCallMap;
import com.zenvirix.hhsoftsdkkit.manager.TitleBar;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 所有Fragment的基类：标题栏 + 内容容器，加载状态管理，网络请求管理，权限申请
 */
public class BaseFragment extends Fragment {
    private static final int REQUEST_CODE_PERMISSION = 1000;

    //标题栏和内容容器所在的布局
    private LinearLayout bottomLayout;
    //页面内容的容器
    private FrameLayout containerView;
    private TitleBar topViewManager;
    private HHSoftLoadViewManager loadViewManager;
    //页面发出的网络请求，页面销毁时取消
    private final RequestCallMap requestCallMap = new RequestCallMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bottomLayout = new LinearLayout(getActivity());
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        topViewManager = new TitleBar(getActivity(), false);
        bottomLayout.addView(topViewManager.getRootLayout(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(getActivity());
        bottomLayout.addView(containerView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        loadViewManager = null;
        initListPage();
        return bottomLayout;
    }

    /**
     * 标题栏和内容容器建好后调用，子类在这里初始化页面
     */
    protected void initListPage() {

    }

    public Context getPageContext() {
        return getActivity();
    }

    public TitleBar getTopViewManager() {
        return topViewManager;
    }

    public FrameLayout containerView() {
        return containerView;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * 加载状态管理类，第一次使用时创建；切换到加载状态时调用 onPageLoad()
     */
    public HHSoftLoadViewManager loadViewManager() {
        if (null == loadViewManager) {
            loadViewManager = new HHSoftLoadViewManager(HHSoftLoadViewManager.LoadMode.DRAWABLE, containerView(),
                    new HHSoftLoadViewManager.LoadStartListener() {
                        @Override
                        public void onLoadStart() {
                            onPageLoad();
                        }
                    });
        }
        return loadViewManager;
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
        return (V) parent.findViewById(id);
    }

    public boolean hasPermissions(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(getPageContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，已全部授权时直接回调 onPermissionGranted()
     *
     * @param tip   申请时提示的信息
     * @param perms 要申请的权限
     */
    public void requestPermissions(String tip, String[] perms) {
        if (hasPermissions(perms)) {
            onPermissionGranted();
            return;
        }
        if (null != tip && tip.length() > 0) {
            TipUtils.getInstance().showToast(getPageContext(), tip);
        }
        requestPermissions(perms, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSION != requestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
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
        requestCallMap.cancelAll();
        super.onDestroy();
    }
}
