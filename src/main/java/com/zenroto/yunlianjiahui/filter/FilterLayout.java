/*
 * Scrollable filter panel that builds one inflated row per FilterGroup inside a vertical
 * LinearLayout. Each row has a title, a TagFlowLayout of option tags and a button that expands the
 * tags. Each check change stores that row's checked beans in selectedFilters under the group's key
 * and sends the whole map to the listener. setFilterData must run before the reset or getter
 * methods, which reach rows by child index.
 */
package com.zenroto.yunlianjiahui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.zenroto.yunlianjiahui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterLayout extends NestedScrollView {
    
    public FilterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container is built here and added as the scroll view's single direct child; all rows go
     * into it, not into the scroll view.
     */
    public FilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
    }

    private final LinearLayout container;
    OnFilterChangeListener listener;

    /**
     * Maps each group key to its checked FilterBeans; the listener is handed this same map object
     * each time, not a copy.
     */
    private Map<String, List<FilterBean>> selectedFilters = new HashMap<>();
    /**
     * 重置
     */
    public void resetFilters() {
        // Unchecks the tags in every row, including rows whose group was null.
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            TagFlowLayout filterFlow = view.findViewById(R.id.filter_flow);
            filterFlow.resetChecked();
        }
        // Clearing the map and notifying happen together inside this check, so the map is emptied
        // only when a listener is set.
        if (listener != null) {
            selectedFilters.clear();
            listener.onFilterChanged(selectedFilters);
        }
    }

    /**
     * 获取第一栏的选中数据
     */
    public ArrayList getFirstCheckedItems(){
        final int childCount = container.getChildCount();
        // The loop body runs once, for row 0, and returns that row's checked items copied into a
        // new ArrayList.
        for (int i = 0; i<1;i++){
            View view = container.getChildAt(i);
            TagFlowLayout filterFlow = view.findViewById(R.id.filter_flow);
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.addAll(filterFlow.getCheckedItems());
            return stringArrayList;
        }
        return new ArrayList();
    }
    /**
     * 获取第二栏的选中数据
     */
    public ArrayList getSecondCheckedItems(){
        final int childCount = container.getChildCount();
        // Same pattern as the first getter, reading row 1.
        for (int i = 1; i<2;i++){
            View view = container.getChildAt(i);
            TagFlowLayout filterFlow = view.findViewById(R.id.filter_flow);
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.addAll(filterFlow.getCheckedItems());
            return stringArrayList;
        }
        return new ArrayList();
    }
    /**
     * 获取第三栏的选中数据
     */
    public ArrayList getThirdCheckedItems(){
        final int childCount = container.getChildCount();
        // Same pattern again, reading row 2.
        for (int i = 2; i<3;i++){
            View view = container.getChildAt(i);
            TagFlowLayout filterFlow = view.findViewById(R.id.filter_flow);
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.addAll(filterFlow.getCheckedItems());
            return stringArrayList;
        }
        return new ArrayList();
    }
    
   public void setFilterData(List<FilterGroup> groups) {
        // Old rows and old selections are dropped, so each call replaces the panel's content.
        container.removeAllViews();
        selectedFilters.clear();
        for (int i = 0; i < groups.size(); i++) {
            //组
            View filterLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_filter_view, null);
            TextView filterName = filterLayout.findViewById(R.id.filter_name);
            final TagFlowLayout filterFlow = filterLayout.findViewById(R.id.filter_flow);
            ImageView iv_more = filterLayout.findViewById(R.id.filter_more);

            final FilterGroup filterGroup = groups.get(i);
            // A null group still gets an inflated row with no title, tags or listeners, so child i
            // keeps matching groups.get(i).
            if (filterGroup != null) {
                filterName.setText(filterGroup.groupName);
                filterFlow.setTagMode(filterGroup.isMultiSelect);
                // The default is written back into the caller's FilterGroup, and the same "-1" is
                // passed as the adapter's second argument.
                if (filterGroup.selectedValues == null) {
                    filterGroup.selectedValues = new String[]{"-1"};
                }
                filterFlow.setTagAdapter(new TagFilterGroup<FilterBean, String>(filterGroup.data, "-1", filterGroup.selectedValues) {
                    @Override
                    public View createView(CheckableTagLayout parent, FilterBean item, int position) {
                        TextView tagView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_tag, parent, false);
                        // Concatenating with an empty string turns a null filterName into the text
                        // "null" instead of passing null to setText.
                        tagView.setText(((FilterBean) getItem(position)).filterName + "");
                        tagView.setGravity(Gravity.CENTER);
                        return tagView;
                    }

                    @Override
                    public String getItemKey(FilterBean item, int position) {
                        return item.filterId;
                    }
                });

                //更多
                iv_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterFlow.toggleExpand();
                    }
                });

                filterFlow.setOnCheckChangeListener(new TagFlowLayout.OnCheckChangeListener() {
                    @Override
                    public void onCheckChanged(boolean overLimited, int changedPosition) {
                        // The group's entry is replaced with the currently checked beans; groups
                        // that share a key, or all have a null key, overwrite one entry, so two
                        // such rows report only the last one changed.
                        selectedFilters.put(filterGroup.key, filterFlow.getCheckedItemsFilter());
                        if (FilterLayout.this.listener != null) {
                            FilterLayout.this.listener.onFilterChanged(selectedFilters);
                        }
                    }
                });
            }
            // Rows are added in list order, which is what the first, second and third getters rely
            // on.
            container.addView(filterLayout);
        }
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        // Replaces any earlier listener; null is allowed because every call site checks for it.
        this.listener = listener;
    }


    public interface OnFilterChangeListener {
        void onFilterChanged(Map<String, List<FilterBean>> filterBeans);
    }
}
