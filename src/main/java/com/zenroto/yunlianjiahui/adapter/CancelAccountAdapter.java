/*
 * Lists CancelAccountInfo entries as numbered rows, each pairing a running number with the entry's
 * text. Rows are inflated once and then reused through a holder stored in the view's tag. The
 * holder's views are found through the base adapter's getViewByID.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CancelAccountInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class CancelAccountAdapter extends BaseListAdapter<CancelAccountInfo> {
    public CancelAccountAdapter(Context context, List<CancelAccountInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CancelAccountViewHolder holder;
        if(convertView == null){
            holder = new CancelAccountViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_apply_cancel_account, null);
            holder.orderText = getViewByID(convertView, R.id.tv_iaca_order);
            holder.contentText = getViewByID(convertView, R.id.tv_iaca_content);
            convertView.setTag(holder);
        }else{
            holder = (CancelAccountViewHolder) convertView.getTag();
        }
        CancelAccountInfo info = getList().get(position);
        // The number comes from the position, not from the data: position 0 shows "1" and position
        // 4 shows "5", so reordering the list renumbers the rows.
        holder.orderText.setText((position + 1) + "");
        holder.contentText.setText(info.getSetContent());
        return convertView;
    }

    private static class CancelAccountViewHolder{
        TextView orderText;
        TextView contentText;
    }
}
