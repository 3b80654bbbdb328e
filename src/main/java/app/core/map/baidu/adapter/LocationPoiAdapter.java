/*
 * Shows location search results as rows of name and address, with a tick on the one chosen row.
 * The chosen index lives in selectedPosition; setSelectedPosition stores it and redraws the list,
 * getView compares each row against it, and getSelectedItem reads it back against the current
 * list.
 */
package app.core.map.baidu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zenroto.yunlianjiahui.R;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

/**
 * 定位选点列表的适配器：显示地点的名称和地址，选中的一项显示勾选标记
 */
public class LocationPoiAdapter extends BaseListAdapter<PoiInfo> {
    /**
     * 选中项的位置，-1 表示没有选中
     */
    private int selectedPosition = -1;

    public LocationPoiAdapter(Context context, List<PoiInfo> list) {
        super(context, list);
    }

    /**
     * 设置选中项并刷新列表
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebuilds every visible row so the tick leaves the old row and shows on the new one in
        // one pass.
        notifyDataSetChanged();
    }

    /**
     * 选中的地点，没有选中时返回null
     */
    public PoiInfo getSelectedItem() {
        // A stale index counts as no choice, so the method returns null instead of throwing; the
        // initial -1 does the same, as does 5 once the list has shrunk to 3 items.
        if (selectedPosition < 0 || selectedPosition >= getList().size()) {
            return null;
        }
        return getList().get(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated only when there is no recycled view; a recycled view brings its
            // holder back through the view tag.
            convertView = View.inflate(getContext(), R.layout.bmap_item_location_poi, null);
            holder.nameTextView = getViewByID(convertView, R.id.tv_poi_name);
            holder.addressTextView = getViewByID(convertView, R.id.tv_poi_address);
            holder.selectedImageView = getViewByID(convertView, R.id.iv_poi_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo info = getList().get(position);
        holder.nameTextView.setText(info.getName());
        holder.addressTextView.setText(info.getAddress());
        // INVISIBLE rather than GONE keeps the tick's space, so text in ticked and unticked rows
        // lines up the same.
        holder.selectedImageView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTextView;
        TextView addressTextView;
        ImageView selectedImageView;
    }
}
