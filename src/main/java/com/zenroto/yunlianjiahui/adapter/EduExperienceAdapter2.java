/*
 * Binds education-experience rows from the list held by BaseListAdapter; each row shows the first
 * ten characters of the start time and the memo. Rows are inflated once and then recycled through
 * a holder stored in the view tag. The delete and edit views of every row share one click
 * listener. That listener reports the row position and the clicked view to the
 * AdapterViewClickListener given at construction, so the caller tells the two actions apart by the
 * view.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.EduExperienceInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class EduExperienceAdapter2 extends BaseListAdapter<EduExperienceInfo> {

    /**
     * May be null; clicks are then ignored by ExperienceClickListener.
     */
    AdapterViewClickListener listener;

    public EduExperienceAdapter2(Context context, List<EduExperienceInfo> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExperienceViewHolder holder;
        if (convertView == null) {
            holder = new ExperienceViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_user_learning_experience, null);

            holder.dateText = convertView.findViewById(R.id.tv_user_learning_experience_date);
            holder.titleText = convertView.findViewById(R.id.tv_user_learning_experience_title);
            holder.deleteButton = convertView.findViewById(R.id.tv_user_learning_experience_delete);
            holder.editButton = convertView.findViewById(R.id.tv_user_learning_experience_edit);

            convertView.setTag(holder);
        } else {
            holder = (ExperienceViewHolder) convertView.getTag();
        }
        EduExperienceInfo eduExperienceInfo = getList().get(position);
        // substring(0, 10) keeps the first ten characters, so a start time shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        holder.dateText.setText(eduExperienceInfo.getStartTime().substring(0, 10));
        holder.titleText.setText(eduExperienceInfo.getMemo());

        // A new listener is made on every bind because a recycled row may now show a different
        // position; keeping the old one would report the position the row showed before.
        ExperienceClickListener experienceClickListener = new ExperienceClickListener(position);
        holder.deleteButton.setOnClickListener(experienceClickListener);
        holder.editButton.setOnClickListener(experienceClickListener);

        return convertView;
    }

    private class ExperienceClickListener implements View.OnClickListener {
        private int position;

        public ExperienceClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAdapterViewClick(position, view);
            }
        }
    }

    private static class ExperienceViewHolder {
        TextView dateText;
        TextView titleText;
        TextView deleteButton;
        TextView editButton;
    }
}
