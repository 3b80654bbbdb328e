/*
 * Feeds an index list of cities, where each row shows a region name under an initial-letter
 * header. The header appears only at the start of a letter group. Items come in as IndexItem
 * values and are cast to RegionInfo, so the list given must hold RegionInfo objects. isNewSection
 * compares the first character of each item's index with the previous item's, so a letter gets a
 * single header only when its items sit together in the list.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.view.indexlistview.IndexAdapter;
import com.zenvirix.view.indexlistview.IndexItem;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.RegionInfo;

import java.util.List;

public class CityIndexAdapter extends IndexAdapter {

    public CityIndexAdapter(Context context, List<IndexItem> list) {
        super(context, list);
    }

    // A section starts where the first index letter differs from the previous item's
    protected boolean isNewSection(int position) {
        if (position == 0) {
            return true;
        } else {
            // substring(0, 1) needs a non-empty index on both items. For example, "B..." after
            // "A..." starts a section, while "B..." after "B..." does not.
            return !(getList().get(position)).getIndex().substring(0, 1).equals(getList().get(position - 1).getIndex().substring(0, 1));
        }
    }

    private class CityIndexViewHolder {
        TextView indexText;
        TextView nameText;
        View lineView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityIndexViewHolder holder;
        if (convertView == null) {
            holder = new CityIndexViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_city_research_list, null);
            holder.nameText = getViewByID(convertView, R.id.tv_city_list_name);
            holder.indexText = getViewByID(convertView, R.id.tv_add_member_index);
            holder.lineView = getViewByID(convertView, R.id.view_line1);
            convertView.setTag(holder);
        } else {
            holder = (CityIndexViewHolder) convertView.getTag();
        }
        RegionInfo info = (RegionInfo) getList().get(position);
        holder.indexText.setText(info.getInitialLetter());
        holder.nameText.setText(info.getRegionName());
        if (this.isNewSection(position)) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.indexText.setVisibility(View.GONE);
        }
        // The first row counts as a new section but still hides its divider, so no line sits above
        // the top header.
        if (position == 0) {
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
