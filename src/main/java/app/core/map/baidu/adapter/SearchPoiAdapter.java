/*
 * Shows POI search results as rows of name and address, with no selection state. getView reuses
 * recycled rows through a tagged ViewHolder and fills them from the base adapter's list by
 * position.
 */
package app.core.map.baidu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zenroto.yunlianjiahui.R;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

/**
 * 地点搜索结果列表的适配器：显示地点的名称和地址
 */
public class SearchPoiAdapter extends BaseListAdapter<PoiInfo> {

    public SearchPoiAdapter(Context context, List<PoiInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its text views are looked up once; the holder is stored in the
        // view tag so later reuse skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.bmap_item_search_poi, null);
            holder.nameTextView = getViewByID(convertView, R.id.tv_poi_name);
            holder.addressTextView = getViewByID(convertView, R.id.tv_poi_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position must be within the base list; the base adapter is expected to report its
        // size as the row count.
        PoiInfo info = getList().get(position);
        holder.nameTextView.setText(info.getName());
        holder.addressTextView.setText(info.getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTextView;
        TextView addressTextView;
    }
}
