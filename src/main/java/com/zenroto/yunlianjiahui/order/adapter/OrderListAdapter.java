/*
 * Fills each row of an order list from an OrderInfo entry, choosing which labels, times, amount
 * and bottom buttons appear from two inputs: the user role stored in preferences and the order's
 * state string, "1" to "6". getView inflates a row view once and caches its children in a
 * ViewHolder, together with the two buttons' inflated backgrounds and text colours, then rebinds
 * the same view whenever it is reused. The role branch fills the text fields and then sets the
 * buttons through bindPayButtons for role "1" or bindConsumerButtons for role "2"; any other role
 * sets its buttons inline. Button taps go through OrderButtonClickListener, which passes the row
 * position and the tapped view to the listener given at construction.
 */
package com.zenroto.yunlianjiahui.order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.model.OrderInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import sdk.kit.base.adapter.BaseListAdapter;

import java.util.List;

/**
 * @Description：我的订单适配器
 */
public class OrderListAdapter extends BaseListAdapter<OrderInfo> {

    /**
     * Receives taps on either bottom button; when it is null, OrderButtonClickListener drops every
     * tap.
     */
    private AdapterViewClickListener listener;
    /**
     * Fixed for the adapter's life: "1" shows the search flag view on every row, and any other
     * value, null included, hides it on every row.
     */
    private String searchState;

    /**
     * listener and searchState are stored exactly as given, with no null check; both are only read
     * later, at bind and tap time.
     */
    public OrderListAdapter(Context context, List<OrderInfo> list, AdapterViewClickListener listener, String searchState) {
        super(context, list);
        this.listener = listener;
        this.searchState = searchState;
    }

    /**
     * 设置底部按钮文字
     *
     * @param holder 布局文件的容器
     * @param text1  button1显示文字
     * @param text2  button2显示文字
     */
    private void setButtonTexts(ViewHolder holder, String text1, String text2) {
        // The first text goes to the secondary button (tv_iol_order_do_2) and the second to the
        // primary one (tv_iol_order_do_1), so callers that hide the secondary button pass it the
        // empty string.
        holder.secondaryButton.setText(text1);
        holder.primaryButton.setText(text2);
    }

    /**
     * 设置底部按钮显示状态
     *
     * @param holder 布局文件的容器
     * @param b1     button1是否显示
     * @param b2     button2是否显示
     */
    private void setButtonVisibility(ViewHolder holder, int b1, int b2) {
        // Takes View visibility constants, secondary button first, matching the argument order of
        // setButtonTexts.
        holder.secondaryButton.setVisibility(b1);
        holder.primaryButton.setVisibility(b2);
    }

    /**
     * Sets the bottom buttons for the user role (role "1") according to the order state.
     * Visibility and text are always set for a known state. States 0 and 1 restore the inflated
     * background and text colour, the other states set their own.
     */
    private void bindPayButtons(ViewHolder holder, int position) {

        // The state is read again from the list rather than passed in, so position must be valid
        // for getList(); a null state string throws NullPointerException at the string switch.
        String stateText = getList().get(position).getOrderState();
        // The first switch shifts state strings "1" to "6" down to 0 to 5; any other string leaves
        // -1, which matches no case below, so the buttons keep whatever visibility, text and
        // colours the recycled row last had.
        int orderState = -1;
        switch (stateText) {
            case "1":
                orderState = 0;
                break;
            case "2":
                orderState = 1;
                break;
            case "3":
                orderState = 2;
                break;
            case "4":
                orderState = 3;
                break;
            case "5":
                orderState = 4;
                break;
            case "6":
                orderState = 5;
                break;
        }
        // States 0 and 1 restore the background and text colour the buttons had when this row
        // view was inflated.
        switch (orderState) {
            case 0:
                setButtonVisibility(holder, View.VISIBLE, View.VISIBLE);
                setButtonTexts(holder, getContext().getString(R.string.order_do_2),getContext().getString(R.string.order_do_1));
                holder.primaryButton.setBackground(holder.primaryBackground);
                holder.primaryButton.setTextColor(holder.primaryTextColors);
                holder.secondaryButton.setBackground(holder.secondaryBackground);
                holder.secondaryButton.setTextColor(holder.secondaryTextColors);
                break;
            case 1:
                // Only the primary button is restored here; the hidden secondary button keeps its
                // old colours, and every branch in this class that shows the secondary button
                // again sets its colours first.
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_do_4));
                holder.primaryButton.setBackground(holder.primaryBackground);
                holder.primaryButton.setTextColor(holder.primaryTextColors);
                break;
            case 2:
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_do_5));
                // States 2 and 3 (order states "3" and "4") share the orange background with white
                // text and differ only in the label string.
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_orange_90));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
                break;
            case 3:
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_do_6));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_orange_90));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
                break;
            case 4:
                // Order state "5" is the only state besides "1" that shows both buttons, and here
                // both take the grey style.
                setButtonVisibility(holder, View.VISIBLE, View.VISIBLE);
                setButtonTexts(holder, getContext().getString(R.string.order_do_3),getContext().getString(R.string.order_detail_report_abnormal));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
                holder.secondaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.secondaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
                break;
            case 5:
                // Order state "6" keeps one grey button, with the same order_do_3 label that state
                // "5" puts on the secondary button.
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_do_3));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
                break;
        }
    }

    /**
     * Sets the bottom buttons for role "2" rows and is called by getView after the text fields.
     * Its first switch maps state strings differently from bindPayButtons: "2" to 0, "3" to 1, "4"
     * to 2, "5" to 3, "6" to 4 and "1" to 5, so for example state "4" becomes 2 and falls into the
     * shared delete group. The secondary button is hidden in every known state; an unknown state
     * matches no case and leaves both buttons as they were.
     */
    private void bindConsumerButtons(ViewHolder holder, int position) {
        String stateText = getList().get(position).getOrderState();
        int orderState = -1;
        switch (stateText) {
            case "1":
                orderState = 5;
                break;
            case "2":
                orderState = 0;
                break;
            case "3":
                orderState = 1;
                break;
            case "4":
                orderState = 2;
                break;
            case "5":
                orderState = 3;
                break;
            case "6":
                orderState = 4;
                break;
        }
        // Case 0 restores the inflated style, while every other known state sets the grey style,
        // so each known state leaves the primary button fully styled whatever the recycled row
        // showed before.
        switch (orderState) {
            case 0:
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_detail_begin_serve));
                holder.primaryButton.setBackground(holder.primaryBackground);
                holder.primaryButton.setTextColor(holder.primaryTextColors);
                break;
            case 1:
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_detail_report_abnormal));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
                break;
            // Order states "4", "5", "6" and "1" all get the same single order_detail_to_del
            // button.
            case 2:
            case 3:
            case 4:
            case 5:
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_detail_to_del));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
                break;
        }
    }

    /**
     * Builds or reuses a row view, then binds it in a fixed order: search flag, texts shared by
     * all roles, click listeners, then the role branch, which may overwrite the state text and
     * colour set earlier. When a view is reused, that same view is returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a row view: the layout is inflated and every child is looked up once; the
        // holder is stored as the view's tag so later binds skip findViewById.
        if (convertView == null) {
            // Inflated with a null parent, so no parent layout parameters are applied to the row
            // root at this point.
            convertView = View.inflate(getContext(), R.layout.item_order_list, null);
            holder = new ViewHolder();

            holder.searchFlagView = convertView.findViewById(R.id.view_item_order_list_is_search);
            //添加时间
            holder.addTimeText = (TextView) convertView.findViewById(R.id.tv_iol_add_time);
            //订单状态名称
            holder.orderStateText = (TextView) convertView.findViewById(R.id.tv_iol_order_state);
            //头像
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_iol_head);
            //真实姓名
            holder.authNameText = (TextView) convertView.findViewById(R.id.tv_iol_auth_name);
            //服务类型名称
            holder.serviceClassText = (TextView) convertView.findViewById(R.id.tv_iol_service_class_name);
            //平台是否认证
            holder.authBadge = (ImageView) convertView.findViewById(R.id.iv_iol_is_auth);
            //工作主要内容
            holder.workingContentText = (TextView) convertView.findViewById(R.id.tv_iol_working_content);
            //支付布局
            holder.payLayout = convertView.findViewById(R.id.fl_order_list_pay);
            //应付实付金额tip
            holder.payTypeText = (TextView) convertView.findViewById(R.id.tv_order_list_need_or_real_pay);
            //应付实付金额
            holder.payAmountText = (TextView) convertView.findViewById(R.id.tv_iol_pay_amount);
            //底部分隔线
            holder.dividerView = convertView.findViewById(R.id.line_order_list);
            //服务时间
            holder.serveTimeText = (TextView) convertView.findViewById(R.id.tv_order_list_serve_time);
            //时间提示
            holder.timeTipText = (TextView) convertView.findViewById(R.id.tv_order_list_time_tip);
            //底部按钮1
            holder.primaryButton = (TextView) convertView.findViewById(R.id.tv_iol_order_do_1);
            //底部按钮2
            holder.secondaryButton = (TextView) convertView.findViewById(R.id.tv_iol_order_do_2);
            // These four reads must happen before any bind changes the buttons, because they
            // capture the layout's own styles that the first states of bindPayButtons and
            // bindConsumerButtons restore; read after a bind, they would capture whichever state
            // styled the button last.
            holder.primaryBackground = holder.primaryButton.getBackground();
            holder.primaryTextColors = holder.primaryButton.getTextColors();
            holder.secondaryBackground = holder.secondaryButton.getBackground();
            holder.secondaryTextColors = holder.secondaryButton.getTextColors();
            convertView.setTag(holder);
        } else {
            // Reused view: the holder carries the cached children and styles, but every visible
            // property still holds the previous row's values, so each branch below must set
            // everything it shows or hides.
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes the same list that the button listeners later report back.
        OrderInfo orderInfo = getList().get(position);
        // The role is read from preferences on every bind; "1" and "2" have their own branches,
        // and any other value, null included, takes the last branch.
        String role = UserSessionUtils.getStoredValue(getContext(), PreferenceKeys.userRole);
        if ("1".equals(searchState)) {
            holder.searchFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.searchFlagView.setVisibility(View.GONE);
        }
        // Shared texts are set before the role branch, so role "2" and the other roles can replace
        // the state text afterwards for some states.
        holder.addTimeText.setText(orderInfo.getAddTime());
        holder.orderStateText.setText(orderInfo.getOrderStateName());
        holder.workingContentText.setText(String.format(getContext().getString(R.string.format_working_content), orderInfo.getWorkingContent()));
        // A new listener on each bind captures this position, so a recycled button reports the row
        // it now shows rather than the one it was first bound to.
        holder.primaryButton.setOnClickListener(new OrderButtonClickListener(position));
        holder.secondaryButton.setOnClickListener(new OrderButtonClickListener(position));

        // Reformats the begin time by dropping the seconds field; the result is used by the "3",
        // "4" and "5" branches of every role and is computed even for states that never show it.
        String date = DateUtils.convertDateFormat(orderInfo.getBeginServiceTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");

        if ("1".equals(role)) {
            //用户端
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.payTypeText.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            //设置图片大小
            int headSize = DensityUtils.dip2px(getContext(), 80);
            // The head size is set on every bind, 80dp here and for other roles and 45dp for role
            // "2", so a reused view always gets the size of the current role.
            holder.headImage.setLayoutParams(new FrameLayout.LayoutParams(headSize, headSize));
            //设置图片内容
            ImageUtils.loadCircleImage(getContext(),
                    R.drawable.default_head_circle, orderInfo.getHeadImg(), holder.headImage);
            // States "1" and "2" hide both time lines, and so does any state outside "1" to "5"
            // through the final else.
            if ("1".equals(orderInfo.getOrderState())) {
                holder.serveTimeText.setVisibility(View.GONE);
                holder.timeTipText.setVisibility(View.GONE);
                //待付款
            } else if ("2".equals(orderInfo.getOrderState())) {
                //待服务
                holder.serveTimeText.setVisibility(View.GONE);
                holder.timeTipText.setVisibility(View.GONE);
            } else if ("3".equals(orderInfo.getOrderState())) {
                //服务中
                holder.serveTimeText.setVisibility(View.VISIBLE);
                holder.timeTipText.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.serveTimeText.setText(spannableStringBuilder);
                // order_default_end is a format string filled with the end-time text after every
                // hyphen is removed, so "1-2" becomes "12"; a null value from getFormEndTimes
                // throws NullPointerException.
                holder.timeTipText.setText(String.format(getContext().getString(R.string.order_default_end),
                        orderInfo.getFormEndTimes().replaceAll("-", "")));
            } else if ("4".equals(orderInfo.getOrderState())) {
                //待好评
                holder.serveTimeText.setVisibility(View.VISIBLE);
                holder.timeTipText.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.serveTimeText.setText(spannableStringBuilder);
                // Same layout as state "3", but filled from getFormGoodTimes through
                // order_default_good.
                holder.timeTipText.setText(String.format(getContext().getString(R.string.order_default_good),
                        orderInfo.getFormGoodTimes().replaceAll("-", "")));
            } else if ("5".equals(orderInfo.getOrderState())) {
                //已完成
                holder.serveTimeText.setVisibility(View.VISIBLE);
                // Completed orders show only the serve time line; the tip line is hidden.
                holder.timeTipText.setVisibility(View.GONE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.serveTimeText.setText(spannableStringBuilder);
            } else {
                holder.serveTimeText.setVisibility(View.GONE);
                holder.timeTipText.setVisibility(View.GONE);
            }

            // Set for every state in this branch, so no state colour from a previous row survives.
            holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
            ImageUtils.loadRoundImage(getContext(), R.drawable.default_head_round, orderInfo.getFigureImg(), holder.headImage);
            // The badge shows only when getIsPlatFormAuth() is exactly "1"; null or any other
            // value hides it.
            if ("1".equals(orderInfo.getIsPlatFormAuth())) {
                holder.authBadge.setVisibility(View.VISIBLE);
            } else {
                holder.authBadge.setVisibility(View.GONE);
            }
            holder.authNameText.setText(orderInfo.getAuthRealName());
            holder.serviceClassText.setText(orderInfo.getServiceClassName());
            // States "1" and "6" label the amount with need_pay_sign, and every other state with
            // real_pay_sign.
            if ("1".equals(orderInfo.getOrderState()) || "6".equals(orderInfo.getOrderState())) {
                holder.payTypeText.setText(getContext().getString(R.string.need_pay_sign));
            } else {
                holder.payTypeText.setText(getContext().getString(R.string.real_pay_sign));
            }
            String moneyText = getContext().getString(R.string.money_symbol) + orderInfo.getOrderAmout();
            SpannableString spanStr = new SpannableString(moneyText);
            // The first character, which is the whole symbol when money_symbol is one character
            // long, is drawn at 11sp converted to pixels.
            spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // split[0] is the text before the first dot, so the second span covers the dot and the
            // fraction. With a one-character symbol and amount "12.50", moneyText has 6 characters
            // and split[0] has 3, so indices 3 to 6, ".50", are shrunk and "12" keeps the view's
            // own size. With no dot, split[0] is the whole text and the span starts at its end.
            String[] split = moneyText.split("\\.");
            spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), split[0].length(),
                    moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.payAmountText.setText(spanStr);

            // Buttons are set last, after all the state-dependent texts of this branch.
            bindPayButtons(holder, position);
        } else if ("2".equals(role)) {
            //服务端
            holder.payLayout.setVisibility(View.GONE);
            // Role "2" rows never show the pay block or the auth badge.
            holder.authBadge.setVisibility(View.GONE);
            //设置图片大小
            int headSize = DensityUtils.dip2px(getContext(), 45);
            holder.headImage.setLayoutParams(new FrameLayout.LayoutParams(headSize, headSize));
            //设置图片内容
            ImageUtils.loadCircleImage(getContext(),
                    R.drawable.default_head_circle, orderInfo.getHeadImg(), holder.headImage);
            // The divider is shown for every state in this branch, while the other-roles branch
            // shows it only for some states.
            holder.dividerView.setVisibility(View.VISIBLE);
            // States "1" and "6" hide the time tip and reset the colour. The state text stays as
            // set by the common code above.
            if ("1".equals(orderInfo.getOrderState()) || "6".equals(orderInfo.getOrderState())) {
                holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                holder.timeTipText.setVisibility(View.GONE);
            } else if ("2".equals(orderInfo.getOrderState())) {
                holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                holder.timeTipText.setVisibility(View.GONE);
                // Role "2" replaces the shared state name with a server-side label for states "2",
                // "4" and "5"; states "1", "3" and "6" keep the name set before the branch.
                holder.orderStateText.setText(getContext().getString(R.string.order_status_2_of_server));

            } else if ("3".equals(orderInfo.getOrderState())) {
                // For role "2" the serve time goes into the tip line; serveTimeText is never
                // changed in this branch.
                holder.timeTipText.setVisibility(View.VISIBLE);
                holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.timeTipText.setText(spannableStringBuilder);

            } else if ("4".equals(orderInfo.getOrderState())) {
                holder.timeTipText.setVisibility(View.VISIBLE);
                // States "4" and "5" grey the state text, while "1", "2", "3" and "6" use
                // main_base_color; any other state keeps the colour from the previous bind.
                holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.text_gray));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.timeTipText.setText(spannableStringBuilder);
                holder.orderStateText.setText(getContext().getString(R.string.order_status_4_of_server));

            } else if ("5".equals(orderInfo.getOrderState())) {
                holder.timeTipText.setVisibility(View.VISIBLE);
                holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.text_gray));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.timeTipText.setText(spannableStringBuilder);
                holder.orderStateText.setText(getContext().getString(R.string.order_status_5_of_server));
            }

            // The name line shows order_detail_of_consumer followed by the nickname, instead of
            // getAuthRealName or getAuthName as in the other branches.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(getContext().getString(R.string.order_detail_of_consumer));
            spannableStringBuilder.append(orderInfo.getNickName());
            holder.authNameText.setText(spannableStringBuilder);

            // Called after the state text and colour are set; it changes only the two buttons.
            bindConsumerButtons(holder, position);
        } else {
            //其他角色
            holder.payTypeText.setVisibility(View.VISIBLE);
            // Both buttons and the divider start hidden, then the state branches below turn back
            // on only the parts each state uses.
            holder.primaryButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            //设置图片大小
            int headSize = DensityUtils.dip2px(getContext(), 80);
            holder.headImage.setLayoutParams(new FrameLayout.LayoutParams(headSize, headSize));
            //设置图片内容
            ImageUtils.loadCircleImage(getContext(),
                    R.drawable.default_head_circle, orderInfo.getHeadImg(), holder.headImage);
            holder.payLayout.setVisibility(View.VISIBLE);
            // State "1" keeps both buttons and the divider hidden and shows no time lines.
            if ("1".equals(orderInfo.getOrderState())) {
                holder.serveTimeText.setVisibility(View.GONE);
                holder.timeTipText.setVisibility(View.GONE);
                //待付款
            } else if ("2".equals(orderInfo.getOrderState())) {
                //待服务
                holder.serveTimeText.setVisibility(View.GONE);
                holder.timeTipText.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
                //底部按钮显示开始服务
                holder.secondaryButton.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(R.string.order_detail_begin_serve);
            } else if ("3".equals(orderInfo.getOrderState())) {
                //服务中
                holder.serveTimeText.setVisibility(View.VISIBLE);
                holder.timeTipText.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.serveTimeText.setText(spannableStringBuilder);
                holder.timeTipText.setText(String.format(getContext().getString(R.string.order_default_end),
                        orderInfo.getFormEndTimes().replaceAll("-", "")));
            } else if ("4".equals(orderInfo.getOrderState())) {
                //待好评
                holder.serveTimeText.setVisibility(View.VISIBLE);
                holder.timeTipText.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.serveTimeText.setText(spannableStringBuilder);
                holder.timeTipText.setText(String.format(getContext().getString(R.string.order_default_good),
                        orderInfo.getFormGoodTimes().replaceAll("-", "")));
                // As in role "2", states "4" and "5" replace the shared state name with the
                // server-side label.
                holder.orderStateText.setText(getContext().getString(R.string.order_status_4_of_server));
            } else if ("5".equals(orderInfo.getOrderState())) {
                //已完成
                holder.serveTimeText.setVisibility(View.VISIBLE);
                holder.timeTipText.setVisibility(View.GONE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getContext().getString(R.string.order_detail_order_serve_time));
                spannableStringBuilder.append(date);
                holder.serveTimeText.setText(spannableStringBuilder);
                holder.orderStateText.setText(getContext().getString(R.string.order_status_5_of_server));
                // Completed orders get one grey delete button, the same style role "2" gives its
                // delete states.
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_detail_to_del));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
            } else {
                holder.serveTimeText.setVisibility(View.GONE);
                holder.timeTipText.setVisibility(View.GONE);
                // Any other state, "6" included, also shows the grey delete button with both time
                // lines hidden.
                setButtonVisibility(holder, View.GONE, View.VISIBLE);
                setButtonTexts(holder, "", getContext().getString(R.string.order_detail_to_del));
                holder.primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_gray_13_order_detail));
                holder.primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
            }

            // Set after the state branch, so main_base_color applies to every state for these
            // roles.
            holder.orderStateText.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
            ImageUtils.loadRoundImage(getContext(), R.drawable.default_head_round, orderInfo.getFigureImg(), holder.headImage);
            // Same badge rule as role "1": shown only for an exact "1".
            if ("1".equals(orderInfo.getIsPlatFormAuth())) {
                holder.authBadge.setVisibility(View.VISIBLE);
            } else {
                holder.authBadge.setVisibility(View.GONE);
            }

            // Uses getAuthName here, where role "1" uses getAuthRealName.
            holder.authNameText.setText(orderInfo.getAuthName());
            holder.serviceClassText.setText(orderInfo.getServiceClassName());
            if ("1".equals(orderInfo.getOrderState()) || "6".equals(orderInfo.getOrderState())) {
                holder.payTypeText.setText(getContext().getString(R.string.need_pay_sign));
            } else {
                holder.payTypeText.setText(getContext().getString(R.string.real_pay_sign));
            }
            // Same amount formatting as role "1": a small symbol and a small fraction around a
            // full-size integer part.
            String moneyText = getContext().getString(R.string.money_symbol) + orderInfo.getOrderAmout();
            SpannableString spanStr = new SpannableString(moneyText);
            spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String[] split = moneyText.split("\\.");
            spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), split[0].length(),
                    moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.payAmountText.setText(spanStr);
        }
        return convertView;
    }

    /**
     * Holds a row's child views, found once at inflate, plus the buttons' inflated backgrounds and
     * text colours, so states that use the default look can restore it on a recycled row.
     */
    private class ViewHolder {
        View searchFlagView;
        TextView addTimeText, orderStateText;
        ImageView headImage;
        TextView authNameText, serviceClassText;
        ImageView authBadge;
        TextView payTypeText, payAmountText;
        TextView workingContentText;
        TextView timeTipText;
        FrameLayout payLayout;
        TextView primaryButton, secondaryButton;
        View dividerView;
        TextView serveTimeText;
        Drawable primaryBackground, secondaryBackground;
        ColorStateList primaryTextColors, secondaryTextColors;
    }

    /**
     * One instance per button per bind, holding the row position from the bind that created it.
     */
    private class OrderButtonClickListener implements View.OnClickListener {
        int position;

        public OrderButtonClickListener(int po) {
            this.position = po;
        }

        @Override
        public void onClick(View v) {
            // Only the two bottom buttons are forwarded; any other view id is ignored, and so is
            // every tap while listener is null.
            switch (v.getId()) {
                case R.id.tv_iol_order_do_1:
                case R.id.tv_iol_order_do_2:
                    if (listener != null) {
                        listener.onAdapterViewClick(position, v);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
