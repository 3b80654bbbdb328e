/*
 * Builds the home course tab: a top search bar, a list header with paged course-category grids and
 * a sign-up button, and a paged course list underneath. initListPage inflates the header views and
 * wires clicks. getListData then fetches categories once, splits them into pages of eight with a
 * dot indicator, and fetches each page of courses. Course details and sign-up are gated on the
 * login check from UserSessionUtils, and search opens SearchActivity. Category pages and
 * indicators depend on classList, which stays null until the first category request succeeds.
 */
package com.zenroto.yunlianjiahui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseSignUpActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.course.adapter.CourseAdapter;
import com.zenroto.yunlianjiahui.course.video.ClassGridFragment;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CourseClassInfo;
import com.zenroto.yunlianjiahui.model.CourseInfo;

import base.kit.ui.fragment.BaseListFragment;
import common.base.adapter.ClassPagerAdapter;
import common.library.adapter.GridListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-课程页面
 */
public class HomeCourseFragment extends BaseListFragment<CourseInfo> implements View.OnClickListener {


    /**
     * Null until the category request returns code 100; getListData uses null to decide whether
     * categories still have to be fetched.
     */
    private List<CourseClassInfo> classList;
    private List<Fragment> fragments;

    private TextView searchView;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView signUpButton;

    private void initClassPages() {
        fragments = new ArrayList<>();
        //顶部课程分类，每页8个
        int count = classList.size() % 8 > 0 ? classList.size() / 8 + 1 : classList.size() / 8;
        for (int i = 0; i < count; i++) {
            // subList is a view into classList, so each page copies its range into its own list
            // before handing it to the grid fragment.
            List<CourseClassInfo> classInfoList = new ArrayList<>();
            // The last page may be short: with 19 categories, page 2 gives (2 + 1) * 8 = 24 > 19,
            // so it takes subList(16, 19), three items.
            if ((i + 1) * 8 > classList.size()) {
                classInfoList.addAll(classList.subList(i * 8, classList.size()));
            } else {
                classInfoList.addAll(classList.subList(i * 8, (i + 1) * 8));
            }
            fragments.add(ClassGridFragment.newInstance(classInfoList));
        }
        ClassPagerAdapter adapter = new ClassPagerAdapter(this.getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void setSignUpListener() {
        signUpButton.setOnClickListener(this);
    }

    private void findCourseViews(View v) {
        viewPager = v.findViewById(R.id.vp_imch_course_class);
        indicatorLayout = v.findViewById(R.id.ll_imch_indicator);
        signUpButton = v.findViewById(R.id.iv_imch_sign_up);
    }

    private void addIndicators() {
        indicatorLayout.removeAllViews();
        //计算页数
        int pageCount = classList.size() % 8 > 0 ? classList.size() / 8 + 1 : classList.size() / 8;

        int padding = DensityUtils.dip2px(getPageContext(), 3.0F);
        //如果只有一页，则不显示指示器
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                //动态添加指示器
                ImageView imageView = new ImageView(getPageContext());

                // Bottom padding is three times the 3dp value used on the other sides.
                imageView.setPadding(padding, padding, padding, padding * 3);

                // The first dot starts selected, matching the page the ViewPager shows first.
                if (i == 0) {
                    imageView.setImageResource(R.drawable.banner_indicator_selected);
                } else {
                    imageView.setImageResource(R.drawable.banner_indicator_normal);
                }
                indicatorLayout.addView(imageView);
            }
        }
    }

    private void setSearchListener() {
        searchView.setOnClickListener(this);
    }

    private void findSearchView(View v) {
        searchView = v.findViewById(R.id.tv_its_search);
    }

    /**
     * 重写复写适配器方法
     *
     * @param list 数据源
     * @return BaseAdapter
     */
    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
        CourseAdapter adapter = new CourseAdapter(getPageContext(), list);
        // Each tap checks login first, and only a logged-in user is sent to the video details
        // screen for the tapped course.
        return new GridListAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F), (parent, view, position, id) -> {
            if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
            } else {
                Intent intent = new Intent(getPageContext(), CourseVideoDetailsActivity.class);
                // Position indexes the full data list from getPageListData(), so it must match the adapter's
                // ordering.
                intent.putExtra("courseID", getPageListData().get(position).getCourseID());
                intent.putExtra("chapterID", "0");
                intent.putExtra("isSource", "0");
                startActivity(intent);
            }

        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_imch_sign_up) {
            if (UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), CourseSignUpActivity.class));
            } else {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
            }
        } else if (id == R.id.tv_its_search) {
            Intent courseIntent = new Intent(getPageContext(), SearchActivity.class);
            //传入课程的类型
            courseIntent.putExtra("searchType", "3");
            startActivity(courseIntent);
        }
    }

    @Override
    protected void initListPage() {
        super.initListPage();
        getTopViewManager().getRootLayout().removeAllViews();
        //顶部左侧搜索文本
        View view = View.inflate(getPageContext(), R.layout.include_top_search, null);
        getTopViewManager().getRootLayout().addView(view);
        //绑定视图
        findSearchView(view);
        //设置点击监听
        setSearchListener();

        //添加头部视图
        View coursHeadView = View.inflate(getPageContext(), R.layout.include_main_course_head, null);
        getPageListView().addHeaderView(coursHeadView);
        // Header views must be found before setSignUpListener, which uses signUpButton.
        findCourseViews(coursHeadView);
        setSignUpListener();
        //设置加载页面状态
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        //设置重试事件
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        // Categories are fetched only while classList is null. A failed or non-100 category
        // response leaves it null, so the next load tries again. The course list is requested only
        // after categories succeed.
        if (null == classList) {
            ServiceRequests.getCourseClassList((call, response) -> {
                if (response.code == 100) {
                    classList = (List<CourseClassInfo>) response.object;
                    initClassPages();
                    addIndicators();
                    ServiceRequests.getCourseList("0", "", getPageIndex(), getPageSize(), (call1, response1) -> {
                        // Code 100 passes the page data through, 101 reports an empty list, and
                        // any other code or a request error reports null.
                        if (response1.code == 100) {
                            loadCallback.onResult(response1.object);
                        } else if (response1.code == 101) {
                            loadCallback.onResult(new ArrayList<>());
                        } else {
                            loadCallback.onResult(null);
                        }
                    }, (call1, error) -> {
                        loadCallback.onResult(null);
                    });
                } else {
                    loadCallback.onResult(null);
                }
            }, (call, error) -> {
                loadCallback.onResult(null);
            });
        } else {
            // Once categories are known, paging and refreshing reload only the course list with
            // the current page index and size.
            ServiceRequests.getCourseList("0", "", getPageIndex(), getPageSize(), (call, response) -> {
                if (response.code == 100) {
                    loadCallback.onResult(response.object);
                } else if (response.code == 101) {
                    loadCallback.onResult(new ArrayList<>());
                } else {
                    loadCallback.onResult(null);
                }
            }, (call, error) -> {
                loadCallback.onResult(null);
            });
        }

    }

    @Override
    protected void onListItemClick(int page) {

    }

    @Override
    protected int getPageSize() {
        // Each course request asks for 15 items per page.
        return 15;
    }


}
