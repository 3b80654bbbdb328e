/*
 * Shows IClassInfo items as rows with an image and a name, and passes row taps to a
 * caller-supplied AdapterViewClickListener together with the tapped position. Views are inflated
 * once and cached in a holder kept as the row's tag. Every getView call binds a new click
 * listener, so a recycled row always reports the position it currently shows.
 */
package com.zenroto.yunlianjiahui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.viewmodel.IClassInfo;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

    private Context context;
    private List<? extends IClassInfo> classList;
    private com.zenvirix.imp.AdapterViewClickListener listener;

    public ClassAdapter(Context context, List<? extends IClassInfo> classList, com.zenvirix.imp.AdapterViewClickListener listener) {
        this.context = context;
        this.classList = classList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list view asks for no rows and getView's
        // classList.get is never reached for it.
        return classList == null ? 0 : classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList == null ? null : classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the ID, so an ID refers to the same item only as long as the list
        // order stays unchanged.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_course_class, null);
            holder = new ClassViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_icc_class);
            holder.className = (TextView) convertView.findViewById(R.id.tv_icc_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }
        IClassInfo info = classList.get(position);
        // default_img_round_1_1 is the placeholder resource passed to ImageUtils.loadImage, along
        // with the item's image address.
        ImageUtils.loadImage(context, R.drawable.default_img_round_1_1, info.getImplClassImg(), holder.image);
        holder.className.setText(info.getImplClassName());

        //子条目点击事件监听器
        ClassItemClickListener clickListener = new ClassItemClickListener(position);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    private static class ClassViewHolder {
        ImageView image;
        TextView className;
    }

    /**
     * 子条目点击事件监听器
     */
    private class ClassItemClickListener implements View.OnClickListener {
        /**
         * The row position captured at bind time. It is sent with the clicked view, and nothing is
         * reported when the adapter's listener is null.
         */
        int position;

        public ClassItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAdapterViewClick(position, v);
            }
        }
    }
}
