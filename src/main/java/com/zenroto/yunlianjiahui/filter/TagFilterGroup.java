/*
 * Holds a list of items of type T and a set of selected keys of type S, while subclasses supply
 * how each item becomes a view and a key. The constructor stores a default key and seeds the
 * selection from the varargs. The default is kept apart and is not put into the selected set, so
 * it only counts as selected when it is also passed in or added. isSelected and hasSelected both
 * test membership in the same set.
 */
package com.zenroto.yunlianjiahui.filter;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * description: 过滤器组
 */
public abstract class TagFilterGroup<T, S> {
    /**
     * 组中的项目
     */
    private List<T> items;
    /**
     * 选中的项目
     */
    private HashSet<S> selectedSet;
    /**
     * 默认数据
     */
    private S selectedItems;

    public TagFilterGroup(List<T> items, S defaultItem, S... selects) {
        this.selectedSet = new HashSet<>();
        this.items = items;
        //设置默认选中的
        setDefaultItem(defaultItem);
        //添加选中项
        addSelected(selects);
    }

    /**
     * 创建view
     */
    public abstract View createView(CheckableTagLayout parent, T item, int position);

    /**
     * 生成key映射
     *
     * @param item     item
     * @param position position
     * @return S
     */
    public abstract S getItemKey(T item, int position);

    void setListener(FilterListener listener) {

    }

    interface FilterListener {

    }

    /**
     * 添加选中项目的key
     */
    public void addSelected(S... items) {
        for (S item : items) {
            selectedSet.add(item);
        }
    }

    /**
     * 判断对应key是否选中
     *
     * @param key key
     * @return true选中
     */
    public boolean isSelected(S key) {
        return selectedSet.contains(key);
    }


    /**
     * 获取选中的项的key
     */
    public HashSet getSelectedItems() {
        // Returns the live set rather than a copy, so changes made through it show up in
        // isSelected and hasSelected.
        return selectedSet;
    }

    public int getCount() {
        // A null item list is reported as zero items.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public S getDefaultItem() {
        return selectedItems;
    }

    public boolean hasSelected(S item) {
        return selectedSet.contains(item);
    }

    /**
     * 清空选中的项目
     */
    public void clearSelected() {
        selectedSet.clear();
    }

    /**
     * 移除选中项目key
     */
    public boolean removeSelected(S key) {
        return selectedSet.remove(key);
    }

    /**
     * 移除默认选中key
     */
    public void removeDefaultItem() {
        // Only the selected set changes here; the stored default key stays, so getDefaultItem
        // still returns it afterwards.
        if (selectedItems != null && isSelected(selectedItems)) {
            selectedSet.remove(selectedItems);
        }
    }

    /**
     * 设置默认选中的key
     */
    public void setDefaultItem(S selectItem) {
        selectedItems = selectItem;
    }

}
