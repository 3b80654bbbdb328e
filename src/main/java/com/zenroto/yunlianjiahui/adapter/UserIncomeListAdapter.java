/*
 * Binds account change records as detail rows showing title, date, this change, resulting balance
 * and memo. Rows are inflated once and recycled through a holder in the view tag. On every bind
 * the background container gets 15 dp side margins. The last row also gets a background with
 * rounded bottom corners, so the list ends in a rounded card edge.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.PointChangeRecord;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class UserIncomeListAdapter extends BaseListAdapter<PointChangeRecord> {
    public UserIncomeListAdapter(Context context, List<PointChangeRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeListViewHolder holder;
        if (convertView == null) {
            holder = new IncomeListViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_income_list, null);
            holder.title = convertView.findViewById(R.id.tv_income_tittle);
            holder.date = convertView.findViewById(R.id.tv_income_date);
            holder.thisChange = convertView.findViewById(R.id.tv_income_this);
            holder.allBalance = convertView.findViewById(R.id.tv_income_all);
            holder.remarks = convertView.findViewById(R.id.tv_income_remarks);
            holder.background = convertView.findViewById(R.id.ll_income_bg);

            convertView.setTag(holder);
        } else {
            holder = (IncomeListViewHolder) convertView.getTag();
        }

        PointChangeRecord pointChangeRecord = getList().get(position);

        holder.title.setText(pointChangeRecord.getLogTitle());
        // addTime is parsed with the pattern yyyy/MM/dd HH:mm:ss and reformatted to yyyy-MM-dd,
        // dropping the time of day.
        holder.date.setText(DateUtils.convertDateFormat
                (pointChangeRecord.getAddTime(), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"));
        holder.thisChange.setText(pointChangeRecord.getAccountChangeFees());
        holder.allBalance.setText(pointChangeRecord.getAccountBalance());
        holder.remarks.setText(pointChangeRecord.getMemo());

        // New params are built on each bind and replace the container's layout params, giving full
        // width, content height and 15 dp left and right margins converted by DensityUtils.dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dip2px(getContext(), 15), 0,
                DensityUtils.dip2px(getContext(), 15), 0);
        holder.background.setLayoutParams(params);

        // Both branches apply the same bottom-rounded background; a single-item list is covered
        // because its only row is also the last.
        if (getList().size() == 1) {
            holder.background.setBackgroundResource(R.drawable.shape_bg_white_0_0_10_10);
        } else if (getList().size() - 1 == position) {
            holder.background.setBackgroundResource(R.drawable.shape_bg_white_0_0_10_10);
        }

        return convertView;
    }

    private static class IncomeListViewHolder {
        TextView title;
        TextView date;
        TextView thisChange;
        TextView allBalance;
        TextView remarks;
        LinearLayout background;
    }
}
