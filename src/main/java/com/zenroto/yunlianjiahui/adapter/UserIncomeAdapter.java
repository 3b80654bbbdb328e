/*
 * Binds account change records as rows of one card, each showing a title, a signed amount and a
 * time. Rows are recycled through a holder in the view tag. Each row's position against the list
 * size chooses which corners of its background are rounded, so first, last and single rows
 * together form one rounded block.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.PointChangeRecord;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class UserIncomeAdapter extends BaseListAdapter<PointChangeRecord> {
    public UserIncomeAdapter(Context context, List<PointChangeRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder holder;
        if (convertView == null) {
            holder = new IncomeViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_income, null);
            holder.title = convertView.findViewById(R.id.tv_user_income_list_title);
            holder.count = convertView.findViewById(R.id.tv_user_income_list_count);
            holder.time = convertView.findViewById(R.id.tv_user_income_list_time);
            holder.background = convertView.findViewById(R.id.ll_user_income_list_bg);
            holder.line = convertView.findViewById(R.id.v_user_income_list_line);
            convertView.setTag(holder);
        } else {
            holder = (IncomeViewHolder) convertView.getTag();
        }

        PointChangeRecord pointChangeRecord = getList().get(position);
        holder.title.setText(pointChangeRecord.getLogTitle());

        // A change type of "0" is shown as a deduction, with a minus sign in black. Any other
        // value, including null, gets a plus sign in the main color. For fees of 20.00 this gives
        // -20.00 or +20.00.
        if ("0".equals(pointChangeRecord.getChangeType())) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("-");
            builder.append(pointChangeRecord.getAccountChangeFees());
            holder.count.setText(builder);
            holder.count.setTextColor(getContext().getResources().getColor(R.color.text_black));

        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("+");
            builder.append(pointChangeRecord.getAccountChangeFees());
            holder.count.setText(builder);
            holder.count.setTextColor(getContext().getResources().getColor(R.color.main_base_color));

        }
        // The single-row case is checked first because its one row is both first and last and
        // needs all four corners rounded. Position 0 of a longer list rounds the top, and the last
        // position rounds the bottom and hides its separator line. Rows in between set no
        // background here.
        if (getList().size() == 1) {
            holder.background.setBackgroundResource(R.drawable.shape_bg_white_8);
        } else if (position == 0) {
            holder.background.setBackgroundResource(R.drawable.shape_bg_white_8_8_0_0);
        } else if (getList().size() - 1 == position) {
            holder.background.setBackgroundResource(R.drawable.shape_bg_white_0_0_8_8);
            holder.line.setVisibility(View.GONE);
        }
        holder.time.setText(pointChangeRecord.getAddTime());

        return convertView;
    }

    private static class IncomeViewHolder {
        TextView title;
        TextView count;
        TextView time;
        LinearLayout background;
        View line;
    }
}
