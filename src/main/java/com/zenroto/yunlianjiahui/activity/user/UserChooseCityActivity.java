/*
 * Lets the user drill down a region hierarchy one level per screen and returns the chosen
 * province, city and district to the caller. Each screen loads the regions under the "pid" extra
 * at the "layerId" level. Tapping a region either finishes with result extras or opens another
 * instance of this activity one level deeper, with request code 11. When a deeper screen returns
 * RESULT_OK, each screen on the way back adds its own level's ID and name to the same Intent, so
 * the first caller receives every level in one result.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.RegionTextAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.RegionInfo;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 选择地区
 */
public class UserChooseCityActivity extends BaseListActivity<RegionInfo> {
    /**
     * regionId and regionName are kept from the last tap because onActivityResult needs them when
     * the deeper screen returns.
     */
    private String parentId, layerId, regionId, regionName;//上一级ID，本页层级，选中的ID和名称

    @Override
    protected void getListData(final LoadDataCallback callback) {
        parentId = getIntent().getStringExtra("pid");
        layerId = getIntent().getStringExtra("layerId");
        // Code 100 hands the region list to the list base, 101 hands an empty list, and any other
        // code or a network failure hands null.
        addRequestCallToMap("regionList", HttpApi.getRegionList(parentId, layerId, (call, response) -> {
            int code = response.code;
            if (100 == code) {
                callback.onResult(response.object);
            } else if (101 == code) {
                callback.onResult(new ArrayList<>());
            } else {
                callback.onResult(null);
            }
        }, (call, throwable) -> callback.onResult(null)));
    }

    /**
     * 点击列表的某一行
     */
    @Override
    protected void onListItemClick(int position) {
        regionId = getPageListData().get(position).getRegionID();
        regionName = getPageListData().get(position).getRegionName();

        // For a childless region the selection ends here, and levels below the current one are
        // filled with ID "0" and an empty name. For example, a province without children on layer
        // "1" returns provinceID, cityID "0" and districtID "0".
        if ("0".equals(getPageListData().get(position).getChildCount())) {
            Intent data = new Intent();
            if ("3".equals(layerId)) {//没有子列表，是3级，选择了就结束本页面
                data.putExtra("districtID", regionId);
                data.putExtra("districtName", regionName);
                setResult(RESULT_OK, data);
                finish();
            } else if ("2".equals(layerId)) {
                data.putExtra("cityID", regionId);
                data.putExtra("cityName", regionName);
                data.putExtra("districtID", "0");
                data.putExtra("districtName", "");
                setResult(RESULT_OK, data);
                finish();
            } else if ("1".equals(layerId)) {
                data.putExtra("provinceID", regionId);
                data.putExtra("provinceName", regionName);
                data.putExtra("cityID", "0");
                data.putExtra("cityName", "");
                data.putExtra("districtID", "0");
                data.putExtra("districtName", "");
                setResult(RESULT_OK, data);
                finish();
            }
        } else {//有子列表的话，进入下一页

            // Selection never goes below layer 2 from here: a city with children is returned as it
            // is, with districtID "0".
            if ("2".equals(layerId)) {//有子列表，但是是2级，不能进入了，点击了就结束本页面
                Intent data = new Intent();
                data.putExtra("cityID", regionId);
                data.putExtra("cityName", regionName);
                data.putExtra("districtID", "0");
                data.putExtra("districtName", "");
                setResult(RESULT_OK, data);
                finish();
            } else {
                Intent intent = new Intent(getPageContext(), UserChooseCityActivity.class);
                intent.putExtra("pid", regionId);//上一级ID
                // The next layer comes from the tapped item's own LayerID, not from this page's
                // layerId, so LayerID "1" opens layer "2". A non-numeric LayerID throws
                // NumberFormatException.
                intent.putExtra("layerId", Integer.parseInt(getPageListData().get(position).getLayerID()) + 1 + "");//下一页的层级
                startActivityForResult(intent, 11);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // requestCode is not checked. A cancelled child leaves this screen open for another
        // choice.
        if (RESULT_OK == resultCode) {//成功从下一层回来才会执行的这里

            // The child Intent already holds the city or district extras, so only this level's
            // pair is added before finishing.
            if ("2".equals(layerId)) {//还能到达3级
                intent.putExtra("cityID", regionId);
                intent.putExtra("cityName", regionName);
                setResult(RESULT_OK, intent);
                finish();
            } else if ("1".equals(layerId)) {//上面还有一层还能达到2
                intent.putExtra("provinceID", regionId);
                intent.putExtra("provinceName", regionName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_address_choose_region);
        // Tapping the no-data view puts the list back into the loading status.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getPageListView().setBackgroundColor(getResources().getColor(R.color.white));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected RegionTextAdapter instanceAdapter(List<RegionInfo> list) {
        return new RegionTextAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Rows per page reported to the list base; the region request itself takes no page
        // argument.
        return 15;
    }
}
