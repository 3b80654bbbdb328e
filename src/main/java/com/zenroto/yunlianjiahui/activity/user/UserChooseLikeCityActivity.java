/*
 * Shows a bottom-anchored, full-width dialog-style list in which the user toggles any number of
 * regions on and off. Each tap flips a RegionInfo's selected flag in place. The confirm button
 * sends the whole list back under "cityList" with RESULT_OK, so the caller must filter by
 * isSelected, while cancel finishes without setting a result.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.LikeCityAdapter;
import com.zenroto.yunlianjiahui.model.RegionInfo;

import frame.base.ui.activity.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：选择喜欢的城市dialog，可以选择多次
 */
public class UserChooseLikeCityActivity extends BaseActivity {
    private List<RegionInfo> regionList;
    private LikeCityAdapter cityAdapter;

    private ListView cityListView;
    private TextView cancelButton, sureButton;//取消，确定按钮

    /**
     * 设置适配器
     */
    private void initAdapter() {
        cityAdapter = new LikeCityAdapter(getPageContext(), regionList);
        cityListView.setAdapter(cityAdapter);
    }

    /**
     * 设置点击事件
     */
    private void bindListeners() {

        cityListView.setOnItemClickListener((parent, view, position, id) -> {
            // Changes the RegionInfo objects directly; notifyDataSetChanged redraws the rows to
            // show the new flag.
            regionList.get(position).setSelected(!regionList.get(position).isSelected());
            cityAdapter.notifyDataSetChanged();
        });
        sureButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The list arrived through getSerializableExtra, so its runtime type is Serializable
            // and the cast holds.
            intent.putExtra("cityList", (Serializable) regionList);
            setResult(RESULT_OK, intent);
            finish();
        });
        cancelButton.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 获取inflate视图
     */
    private View inflateContentView() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_choose_like_city, null);
        cancelButton = (TextView) getViewByID(inflate, R.id.tv_like_city_cancel);
        sureButton = (TextView) getViewByID(inflate, R.id.tv_like_city_sure);
        cityListView = (ListView) getViewByID(inflate, R.id.hl_like_city);
        return inflate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base title bar so only the inflated panel shows.
        getTopViewManager().getRootLayout().removeAllViews();
        regionList = (List<RegionInfo>) getIntent().getSerializableExtra("regionList");
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Taps outside the panel do not close it; only the two buttons end the screen.
        setFinishOnTouchOutside(false);
        // Views must be inflated before bindListeners and initAdapter, which both use
        // cityListView, and regionList must be read before initAdapter.
        containerView().addView(inflateContentView());
        bindListeners();
        initAdapter();
    }
}
