/*
 * Binds the user invitation list, where each row shows the invited user's avatar, nickname, login
 * name and registration time. Rows are inflated once and recycled through a holder stored in the
 * view tag.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.UserShareUserInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

// 用户邀请列表
public class UserShareAdapter extends BaseListAdapter<UserShareUserInfo> {
    public UserShareAdapter(Context context, List<UserShareUserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteViewHolder holder;
        if (convertView == null) {
            holder = new InviteViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_share_list, null);

            holder.logo = (ImageView) convertView.findViewById(R.id.img_user_invite_list_logo);
            holder.nameText = convertView.findViewById(R.id.tv_user_invite_list_name);
            holder.phoneText = convertView.findViewById(R.id.tv_user_invite_list_phone);
            holder.registTime = convertView.findViewById(R.id.tv_user_invite_list_regist_time);

            convertView.setTag(holder);
        } else {
            holder = (InviteViewHolder) convertView.getTag();
        }

        UserShareUserInfo inviteUserInfo = getList().get(position);
        // The avatar URL from getHeadImg is loaded with the default_head_circle drawable passed
        // alongside it.
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,
                inviteUserInfo.getHeadImg(), holder.logo);
        holder.nameText.setText(inviteUserInfo.getNickName());
        // The phone text view shows the login name.
        holder.phoneText.setText(inviteUserInfo.getLoginName());
        // The invite_time string is concatenated before the raw registration time, with no
        // separator or date formatting added here.
        holder.registTime.setText(getContext().getString(R.string.invite_time) + inviteUserInfo.getRegistTime());
        return convertView;
    }

    // 用户邀请列表 holder
    private static class InviteViewHolder {
        /**
         * Views are looked up once at inflation and reused on every later bind.
         */
        ImageView logo;
        TextView nameText;
        TextView phoneText;
        TextView registTime;
    }
}
