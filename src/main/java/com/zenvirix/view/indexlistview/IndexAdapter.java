/*
 * A list adapter over IndexItem rows that also records where each index letter first appears. The
 * constructor builds indexMap from the list it was given, and HHIndexListView calls
 * getPositionForIndex with a touched letter to find the row to scroll to; getView shows each
 * item's letter and name.
 */
package com.zenvirix.view.indexlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;

import java.util.HashMap;
import java.util.List;

public class IndexAdapter extends sdk.kit.base.adapter.BaseListAdapter<IndexItem> {
    /**
     * Maps an index string to the position of its first row; a letter seen again later does not
     * move it.
     */
    private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

    public IndexAdapter(Context context, List<IndexItem> list) {
        super(context, list);
        buildIndexMap();
    }

    private void buildIndexMap() {
        for (int i = 0; i < getList().size(); i++) {
            IndexItem entity = getList().get(i);
            if (!indexMap.containsKey(entity.getIndex())) {
                indexMap.put(entity.getIndex(), i);
            }
        }
    }

    /**
     * Returns -1 for a letter with no row or a stored position outside 0 to list size.
     */
    public int getPositionForIndex(String index) {
        if (indexMap.containsKey(index)) {
            int position = indexMap.get(index);
            if (position >= 0 && position <= getList().size()) {
                return position;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.item_index, null);
        mHolder.nameView = (TextView) getViewByID(view, R.id.tv_index_name);
        mHolder.letterView = (TextView) getViewByID(view, R.id.tv_index_letter);
        mHolder.lineView = (TextView) getViewByID(view, R.id.tv_index_line);
        mHolder.otherView = (TextView) getViewByID(view, R.id.tv_index_other);
        view.setTag(mHolder);
        mHolder.letterView.setText(getList().get(position).getIndex());
        mHolder.nameView.setText(getList().get(position).getIndexName());
        return view;
    }

    private class ViewHolder {
        TextView nameView;
        TextView letterView;
        TextView lineView;
        TextView otherView;
    }
}
