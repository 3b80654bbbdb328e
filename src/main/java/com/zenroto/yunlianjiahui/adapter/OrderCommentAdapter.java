/*
 * Lists order comments, each row showing the author's head image, nickname, time added, two star
 * ratings and the comment text. getView reuses rows through a tagged holder and fills every field
 * from the OrderCommentInfo at that position. The head image is loaded through ImageUtils, which
 * is passed a default round head drawable alongside the image address.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.OrderCommentInfo;

import java.math.BigDecimal;
import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class OrderCommentAdapter extends BaseListAdapter<OrderCommentInfo> {

	public OrderCommentAdapter(Context context, List<OrderCommentInfo> commentInfoList) {
		super(context, commentInfoList);
	}

	private class OrderCommentViewHolder {
		ImageView headImage;
		TextView nickName;
		TextView addTime;
		BaseRatingBar skillRating;
		BaseRatingBar attitudeRating;
		TextView commentContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderCommentViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_service_info_user_comment, null);
			holder = new OrderCommentViewHolder();
			holder.headImage = convertView.findViewById(R.id.iv_isiuc_head);
			holder.nickName = convertView.findViewById(R.id.tv_isiuc_name);
			holder.addTime = convertView.findViewById(R.id.tv_isiuc_add_time);
			holder.skillRating = convertView.findViewById(R.id.rat_isiuc_skill);
			holder.attitudeRating = convertView.findViewById(R.id.rat_isiuc_attitude);
			holder.commentContent = convertView.findViewById(R.id.tv_isiuc_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (OrderCommentViewHolder) convertView.getTag();
		}
		OrderCommentInfo info = getList().get(position);
		ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
		holder.nickName.setText(info.getNickName());
		holder.addTime.setText(info.getAddTime());
		// Scores arrive as strings; BigDecimal parses them and intValue drops the fraction, so
		// "4.5" yields 4 and "3" yields 3 before setNumStars receives the value. A string that is
		// not a number makes the BigDecimal constructor throw NumberFormatException.
		holder.skillRating.setNumStars(new BigDecimal(info.getServiceSkillScore()).intValue());
		holder.attitudeRating.setNumStars(new BigDecimal(info.getServiceAttitudeScore()).intValue());
		holder.commentContent.setText(info.getCommentContent());
		return convertView;
	}
}
