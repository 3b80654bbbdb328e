/*
 * Wraps a list adapter so that a ListView shows its items as rows of a fixed number of equal-width
 * columns. Each row is a horizontal LinearLayout built afresh. It is filled with the wrapped
 * adapter's views for that row's slice of positions and padded out with invisible placeholders.
 * Changes in the wrapped adapter are re-announced to this wrapper's own observers, and item clicks
 * reach the listener with the wrapped adapter's position and id.
 */
package common.library.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把普通列表适配器包装成网格：每一行显示 numColumns 个条目，条目之间留 spacing 像素的间距。
 * 点击条目时回调的 position 是条目在原适配器中的位置。
 */
public class GridListAdapter extends BaseAdapter {
    private Context context;
    private BaseAdapter adapter;
    private int numColumns;
    private int spacing;
    private AdapterView.OnItemClickListener itemClickListener;

    public GridListAdapter(Context context, BaseAdapter adapter, int numColumns, int spacing,
                           AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.adapter = adapter;
        // A column count below 1 is raised to 1, which also keeps the row-count division from
        // dividing by zero.
        this.numColumns = numColumns < 1 ? 1 : numColumns;
        this.spacing = spacing;
        this.itemClickListener = itemClickListener;
        //原适配器数据变化时，网格也刷新
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, and the last row holds one
        // item.
        return (count + numColumns - 1) / numColumns;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no data object of their own, so the row index is returned as both item and id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // convertView is not reused: each call builds a new row and asks the wrapped adapter for
        // fresh item views.
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Only top and side padding, so stacked rows are separated by exactly one spacing each.
        rowLayout.setPadding(spacing, spacing, spacing, 0);
        int count = adapter.getCount();
        for (int i = 0; i < numColumns; i++) {
            // With 3 columns, row 2, column 1 maps to item 2*3+1 = 7.
            final int itemPosition = position * numColumns + i;
            // Zero width with weight 1 splits the row evenly, whatever the item views measure.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            if (i > 0) {
                params.leftMargin = spacing;
            }
            if (itemPosition < count) {
                final View itemView = adapter.getView(itemPosition, null, rowLayout);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            // The listener receives null as its AdapterView when the row's parent
                            // is not an AdapterView.
                            itemClickListener.onItemClick(parent instanceof AdapterView ? (AdapterView<?>) parent : null,
                                    itemView, itemPosition, adapter.getItemId(itemPosition));
                        }
                    }
                });
                rowLayout.addView(itemView, params);
            } else {
                //最后一行不满时用空白占位
                View emptyView = new View(context);
                // INVISIBLE keeps the placeholder's share of the width, so items in a short last
                // row line up with the rows above.
                emptyView.setVisibility(View.INVISIBLE);
                rowLayout.addView(emptyView, params);
            }
        }
        return rowLayout;
    }
}
