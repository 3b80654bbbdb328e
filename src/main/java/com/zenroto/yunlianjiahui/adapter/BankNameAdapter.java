/*
 * Shows a list of BankInfo records as one text row each, filled with the bank name. getView
 * inflates a row layout only when no recycled view is given. It keeps the row's TextView in a
 * holder tagged on the row, so later binds skip the lookup.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.BankInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class BankNameAdapter extends BaseListAdapter<BankInfo> {
    public BankNameAdapter(Context context, List<BankInfo> bankInfoList) {
        super(context, bankInfoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankNameViewHolder holder;
        // A recycled row already carries its holder as its tag, so only a freshly inflated row
        // needs the findViewById lookup.
        if (convertView == null) {
            holder = new BankNameViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_bank_name, null);
            holder.nameText = convertView.findViewById(R.id.tv_user_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (BankNameViewHolder) convertView.getTag();
        }
        BankInfo info = getList().get(position);
        holder.nameText.setText(info.getBankName());
        return convertView;
    }

    private static class BankNameViewHolder {
        TextView nameText;
    }
}
