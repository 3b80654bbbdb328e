/*
 * Base list adapter over a caller-owned list. The list is held by reference, so changes the caller
 * makes appear after notifyDataSetChanged.
 */
package sdk.kit.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类只需实现 getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
