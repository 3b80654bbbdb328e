/*
 * Flow layout of checkable tags built from a TagFilterGroup, which holds the items, each item's
 * key, the selected keys and an optional default key. setTagAdapter wraps each item's view in a
 * CheckableTagLayout, and every click goes through toggleChecked. toggleChecked changes the
 * selection in the group under single or multi mode and the default-key rules, then refreshChecked
 * syncs every tag's checked state from the group. onMeasure and onLayout wrap tags into rows the
 * same way, and while collapsed any tag past the second row is skipped in measuring and laid out
 * at zero size.
 */
package com.zenroto.yunlianjiahui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 可选中的标签流式布局
 * Each item of the TagFilterGroup is shown in a CheckableTagLayout; the tags wrap into rows. While
 * collapsed only the first COLLAPSED_LINES rows are shown, toggleExpand shows all of them.
 */
public class TagFlowLayout extends ViewGroup {
    /**
     * 单选
     */
    public static final int TAG_MODE_SINGLE = 1;
    /**
     * 多选
     */
    public static final int TAG_MODE_MULTI = 2;
    /**
     * 收起时显示的行数
     */
    private static final int COLLAPSED_LINES = 2;

    private TagFilterGroup tagAdapter;
    private int tagMode = TAG_MODE_MULTI;
    private boolean expanded = false;
    private int horizontalSpace;
    private int verticalSpace;
    private OnCheckChangeListener listener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Both gaps are 10dp converted to pixels; at density 3.0 they are 30px each.
        horizontalSpace = (int) (10 * density);
        verticalSpace = (int) (10 * density);
    }

    /**
     * 设置选择模式
     *
     * @param tagMode TAG_MODE_SINGLE 单选，TAG_MODE_MULTI 多选
     */
    public void setTagMode(int tagMode) {
        this.tagMode = tagMode;
    }

    /**
     * 设置标签数据，按数据重新创建标签
     */
    @SuppressWarnings("unchecked")
    public void setTagAdapter(TagFilterGroup adapter) {
        this.tagAdapter = adapter;
        removeAllViews();
        // Any old tags are removed first, so calling this again rebuilds the whole set from the
        // new adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CheckableTagLayout tagLayout = new CheckableTagLayout(getContext());
            View tagView = adapter.createView(tagLayout, adapter.getItem(i), i);
            tagLayout.addView(tagView);
            // The initial check state comes from the group's current selection, keyed by each
            // item's key.
            tagLayout.setChecked(adapter.isSelected(adapter.getItemKey(adapter.getItem(i), i)));
            // Each listener captures its own final index, so the click reports the tag's position
            // in the adapter.
            tagLayout.setOnClickListener(v -> toggleChecked(position));
            addView(tagLayout);
        }
    }

    @SuppressWarnings("unchecked")
    private void toggleChecked(int position) {
        // Selection is tracked by key in the group, not by the views, so every change is followed
        // by refreshChecked.
        Object key = tagAdapter.getItemKey(tagAdapter.getItem(position), position);
        Object defaultKey = tagAdapter.getDefaultItem();
        // Unchecking the last selected tag puts the default back, so the default stays selected
        // when nothing else is; for example with only the default key selected, a tap on it
        // removes it and adds it again at once.
        if (tagAdapter.isSelected(key)) {
            tagAdapter.removeSelected(key);
            // 没有选中项时恢复默认项
            if (tagAdapter.getSelectedItems().isEmpty() && defaultKey != null) {
                tagAdapter.addSelected(defaultKey);
            }
        } else {
            // Single mode clears every other key before adding this one, so at most one key stays
            // selected.
            if (tagMode == TAG_MODE_SINGLE) {
                tagAdapter.clearSelected();
            } else if (!key.equals(defaultKey)) {
                // 选中其他项时去掉默认项
                tagAdapter.removeDefaultItem();
            } else {
                tagAdapter.clearSelected();
            }
            // In every branch the new key is added after the clearing step, so it cannot be lost
            // to the clear.
            tagAdapter.addSelected(key);
        }
        refreshChecked();
        if (listener != null) {
            // 不限制选中的个数
            listener.onCheckChanged(false, position);
        }
    }

    @SuppressWarnings("unchecked")
    private void refreshChecked() {
        // The loop stops at the smaller of the child count and the item count, so views and data
        // of different sizes cannot index out of range.
        for (int i = 0; i < getChildCount() && i < tagAdapter.getCount(); i++) {
            CheckableTagLayout tagLayout = (CheckableTagLayout) getChildAt(i);
            tagLayout.setChecked(tagAdapter.isSelected(tagAdapter.getItemKey(tagAdapter.getItem(i), i)));
        }
    }

    /**
     * 清空选中的标签，只保留默认项
     */
    @SuppressWarnings("unchecked")
    public void resetChecked() {
        if (tagAdapter == null) {
            return;
        }
        // After a reset only the default key is selected, or nothing if there is no default.
        tagAdapter.clearSelected();
        if (tagAdapter.getDefaultItem() != null) {
            tagAdapter.addSelected(tagAdapter.getDefaultItem());
        }
        refreshChecked();
    }

    /**
     * 获取选中标签的key，按标签的顺序
     */
    @SuppressWarnings("unchecked")
    public <S> List<S> getCheckedItems() {
        List<S> checkedList = new ArrayList<>();
        if (tagAdapter == null) {
            return checkedList;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            Object key = tagAdapter.getItemKey(tagAdapter.getItem(i), i);
            if (tagAdapter.isSelected(key)) {
                // The result holds keys in tag order, cast to the caller's type without a check.
                checkedList.add((S) key);
            }
        }
        return checkedList;
    }

    /**
     * 获取选中的标签数据，按标签的顺序
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getCheckedItemsFilter() {
        List<T> checkedList = new ArrayList<>();
        if (tagAdapter == null) {
            return checkedList;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            Object item = tagAdapter.getItem(i);
            if (tagAdapter.isSelected(tagAdapter.getItemKey(item, i))) {
                // Unlike getCheckedItems, this returns the items themselves rather than their
                // keys, again in tag order.
                checkedList.add((T) item);
            }
        }
        return checkedList;
    }

    /**
     * 展开或收起
     */
    public void toggleExpand() {
        expanded = !expanded;
        // Only the measured height and the placement change, so a new layout pass is enough and no
        // tags are recreated.
        requestLayout();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, so every tag stays on the first row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A tag starts a new row only when the row already has a tag and it would not fit; a
            // tag wider than the row still gets a row to itself.
            if (lineWidth > 0 && lineWidth + horizontalSpace + childWidth > maxWidth) {
                // 换行
                lines++;
                height += lineHeight + verticalSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Once a third row would start while collapsed, the loop stops, so the rest of the
            // tags add no height or width.
            if (!expanded && lines >= COLLAPSED_LINES) {
                break;
            }
            // The gap is added only between tags, so a row of two 100px tags with a 30px gap is
            // 230px wide.
            lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // When the loop stopped on a collapse, the wrap step had already added the last row plus a
        // gap, so the gap is taken off; two 30px rows with a 10px gap measure 30 + 10 + 30 = 70.
        if (lineHeight > 0) {
            height += lineHeight;
        } else if (height > 0) {
            // 最后一行被收起，去掉多加的间距
            height -= verticalSpace;
        }
        // EXACTLY uses the given width; otherwise the widest row plus padding is used.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        // AT_MOST caps that width at the parent's limit; UNSPECIFIED leaves it uncapped.
        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        // resolveSize reconciles the content height plus padding with the parent's height spec.
        setMeasuredDimension(measuredWidth,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is taken relative to this view, since child positions are relative to it.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This wraps by the same rule as onMeasure, because left already includes the gap
            // after the previous tag.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                lines++;
                left = getPaddingLeft();
                top += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            if (!expanded && lines >= COLLAPSED_LINES) {
                // 收起的标签不占位置，也收不到点击
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            // The gap is added after every tag, and the next tag's wrap check accounts for it.
            left += childWidth + horizontalSpace;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface OnCheckChangeListener {
        /**
         * @param overLimited     选中的个数是否超出限制
         * @param changedPosition 改变的标签位置
         */
        void onCheckChanged(boolean overLimited, int changedPosition);
    }
}
