/*
 * Binds selectable skill tags, one TextView per row, recycled through a holder stored in the view
 * tag; the checked flag of each SkillInfo picks between two looks.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.SkillInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class SkillAdapter extends BaseListAdapter<SkillInfo> {
    public SkillAdapter(Context context, List<SkillInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillViewHolder holder;
        if (convertView == null) {
            holder = new SkillViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_skill_list, null);
            holder.skillName = convertView.findViewById(R.id.tv_skill_name);
            convertView.setTag(holder);
        } else {
            holder = (SkillViewHolder) convertView.getTag();
        }
        SkillInfo skillInfo = getList().get(position);
        holder.skillName.setText(skillInfo.getSkillName());
        // Text color and background are both set in each branch, so a recycled row always takes
        // the look of its current item: main color on the orange background when checked, black on
        // gray otherwise.
        if (skillInfo.isCheck()) {
            holder.skillName.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            holder.skillName.setBackgroundResource(R.drawable.shape_bg_orange_13);
        } else {
           holder.skillName.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
           holder.skillName.setBackgroundResource(R.drawable.shape_bg_gray_13);
        }
        return convertView;
    }

    /**
     * Caches the single text view found at inflation.
     */
    private class SkillViewHolder {
        TextView skillName;
    }
}
