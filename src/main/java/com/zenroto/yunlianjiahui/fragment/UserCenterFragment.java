/*
 * Builds and runs the "my account" screen: a header with avatar and nickname, counters, an
 * order-status row, menu entries, and role-specific panels. initListPage inflates the layout,
 * binds every clickable view to this fragment's onClick, and shows the cached avatar. onPageLoad
 * then runs on each resume and requests the user-center data. A successful reply goes into
 * userInfo, is drawn by bindUserInfo, and is written to SharedPrefs by cacheUserInfo. The cached
 * role string ("2", "3" or any other value) picks which panels, labels and order filters apply,
 * both when drawing and when routing clicks.
 */
package com.zenroto.yunlianjiahui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.course.StaffListActivityActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderListActivity;
import com.zenroto.yunlianjiahui.activity.user.InviteFriendActivity;
import com.zenroto.yunlianjiahui.activity.user.MySettingActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAccountActivity;
import com.zenroto.yunlianjiahui.activity.user.UserCollectActivity;
import com.zenroto.yunlianjiahui.activity.user.UserCompanyInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserContactActivity;
import com.zenroto.yunlianjiahui.activity.user.UserFollowPersonActivity;
import com.zenroto.yunlianjiahui.activity.user.UserIncomeActivity;
import com.zenroto.yunlianjiahui.activity.user.UserIncomeInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserPersonalActivity;
import com.zenroto.yunlianjiahui.activity.user.UserSettingFeedbackActivity;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.MoneyFormat;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.UserInfo;

import common.base.utils.SharedPrefs;
import kit.frame.ui.fragment.BaseFragment;
import lib.base.utils.ResponseUtils;

/**
 * Serves as its own click listener, so every registered view ends up in the single onClick switch,
 * which dispatches on the view id.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound to the ll_user_center_income_scp row, so clicks on it reach the income case in
     * onClick.
     */
    private LinearLayout cdsInflatedLayoutPlaceholder;
    private LinearLayout pointScpLayout;
    private LinearLayout collectScpLayout;
    private LinearLayout collectConsumersLayout;
    private FrameLayout toPayFrame;
    private FrameLayout toInServerFrame;
    private FrameLayout toEndFrame;
    private FrameLayout toCommitFrame;
    private TextView toPayCountText;
    private TextView toInServerCountText;
    private TextView toCommitCountText;
    private TextView toEndCountText;
    /**
     * Two labels under the order row whose text and top icon are swapped between role "2" and the
     * consumer branch, so the same frames read differently per role.
     */
    private TextView toCommitCsText, endCsText;
    /*for staff*/
    private LinearLayout staffWorkStatusLayout;
    /**
     * The status line and its container are shown only for role "2" and tapping the container
     * toggles the work status.
     */
    private TextView staffWorkStatusText;
    /**
     * Although its id has an iv prefix, it is cast to TextView; its selected state and its
     * online/offline text both mirror userInfo.isWorking.
     */
    private TextView workStatusText;
    /*for company*/
    private LinearLayout companyManagerLayout;
    private LinearLayout companyOrderManagerLayout;
    private LinearLayout companyStaffManagerLayout;


    // 个人信息
    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView giftView;

    // 消费者
    private LinearLayout forConsumersLayout;
    private LinearLayout pointConsumersLayout;
    private LinearLayout followConsumersLayout;

    private TextView pointCountConsumersText;
    private TextView followCountConsumersText;
    private TextView collectCountConsumersText;

    private LinearLayout forScpLayout;
    private TextView accountCountScpText;
    private TextView incomeCountScpText;
    private TextView pointCountScpText;
    private TextView collectCountScpText;
    private LinearLayout accountScpLayout;
    // 各个菜单栏
    private LinearLayout aboutLayout;
    private LinearLayout callServerLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout settingsLayout;

    // 订单有关的控件
    private LinearLayout orderForConsumersLayout;
    private LinearLayout orderConsumersLayout;

    // 当前用户信息
    private UserInfo userInfo;

    /**
     * Inflates with a null parent and then appends to containerView(), so the layout gets no
     * parent layout params during inflation. Every view field is looked up here, so this must run
     * before bindClickListeners, loadAvatar or any binding, which would otherwise dereference null
     * fields.
     */
    private void addContentView() {
        View contentView = View.inflate(getContext(), R.layout.fragment_main_user_center,
                null);
        // 个人信息
        containerView().addView(contentView);
        avatarView = (ImageView) contentView
                .findViewById(R.id.iv_user_center_avatar);
        nicknameView = (TextView) contentView
                .findViewById(R.id.tv_user_center_nickname);
        giftView = (ImageView) contentView.findViewById(R.id.iv_user_center_gift);

        // 各个菜单栏
        aboutLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_about);
        callServerLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_call_server);
        feedbackLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_feedback);
        settingsLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_settings);
        //消费者界面
        forConsumersLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_for_consumers);
        //消费者积分
        pointCountConsumersText = (TextView) contentView
                .findViewById(R.id.tv_user_center_point_count_consumers);
        //消费者关注数
        followCountConsumersText = (TextView) contentView
                .findViewById(R.id.tv_user_center_follow_count_consumers);
        // The consumer counter views are also the ones reset to "0" by showLoggedOutInfo when no
        // session exists.
        collectCountConsumersText = (TextView) contentView
                .findViewById(R.id.tv_user_center_collect_count_consumers);
        //消费者-我的积分
        pointConsumersLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_point_consumers);
        //消费者-关注的人
        followConsumersLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_follow_consumers);
        //消费者-我的收藏
        collectConsumersLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_collect_consumers);
        //服务者界面
        forScpLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_for_scp);
        accountScpLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_account_scp);
        // Uses the income row id; the field name stays as it is, but the view is the "my income"
        // entry of the provider panel.
        cdsInflatedLayoutPlaceholder = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_income_scp);
        pointScpLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_point_scp);
        collectScpLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_collect_scp);
        accountCountScpText = (TextView) contentView
                .findViewById(R.id.tv_user_center_account_count_scp);
        incomeCountScpText = (TextView) contentView
                .findViewById(R.id.tv_user_center_income_count_scp);
        pointCountScpText = (TextView) contentView
                .findViewById(R.id.tv_user_center_point_count_scp);
        collectCountScpText = (TextView) contentView
                .findViewById(R.id.tv_user_center_collect_count_scp);
        // 订单有关的控件
        orderForConsumersLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_order_for_consumers);
        orderConsumersLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_order_consumers);
        // The four order frames are clickable targets; the matching count TextViews below are
        // badges whose visibility bindUserInfo and showLoggedOutInfo control.
        toPayFrame = (FrameLayout) contentView.findViewById(R.id.fl_user_center_to_pay_consumers);
        toInServerFrame = (FrameLayout) contentView
                .findViewById(R.id.fl_user_center_to_in_server_consumers);
        toCommitFrame = (FrameLayout) contentView
                .findViewById(R.id.fl_user_center_to_commit_consumers);
        toEndFrame = (FrameLayout) contentView
                .findViewById(R.id.fl_user_center_to_end_consumers);
        toPayCountText = (TextView) contentView
                .findViewById(R.id.tv_user_center_to_pay_count_consumers);
        toInServerCountText = (TextView) contentView
                .findViewById(R.id.tv_user_center_to_in_server_count_consumers);
        toCommitCountText = (TextView) contentView
                .findViewById(R.id.tv_user_center_to_commit_count_consumers);
        toEndCountText = (TextView) contentView
                .findViewById(R.id.tv_user_center_to_end_count_consumers);
        // 设置每个角色对应的显示字符
        toCommitCsText = ((TextView) contentView
                .findViewById(R.id.tv_user_center_to_commit_cs));
        endCsText = ((TextView) contentView
                .findViewById(R.id.tv_user_center_end_cs));

        // 员工
        TextView roleText = ((TextView) contentView.findViewById(R.id.tv_role));
        staffWorkStatusLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_staff_work_status);
        staffWorkStatusText = (TextView) contentView
                .findViewById(R.id.tv_user_center_staff_work_status);
        workStatusText = (TextView) contentView.findViewById(R.id.iv_user_center_work_status);

        // 企业
        companyManagerLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_company_manager);
        companyOrderManagerLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_company_order_manager);
        companyStaffManagerLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_user_center_company_staff_manager);
        // Reads the role from SharedPrefs rather than userInfo, because no network reply exists
        // yet at this point; the value comes from a previous cacheUserInfo call, so on a first run
        // with nothing cached the default label stays.
        if ("2".equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))) {
            roleText.setText(getPageContext().getString(
                    R.string.user_center_payed));

        }
    }

    /**
     * Shows the head image cached by an earlier cacheUserInfo, so the header has a picture before
     * the network reply arrives; default_head_circle is the drawable passed for when no image is
     * available.
     */
    private void loadAvatar() {
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,
                SharedPrefs.getString(getPageContext(), PreferenceKeys.headImg), avatarView);
    }

    /**
     * Persists five fields from the latest reply; onClick reads userRole from here to pick
     * destinations and filters, and addContentView and loadAvatar read it on the next screen
     * creation. Requires userInfo to be non-null, which onPageLoad guarantees by calling it only
     * after a code-100 reply.
     */
    private void cacheUserInfo() {
        SharedPrefs.putString(getPageContext(), PreferenceKeys.headImg, userInfo.getHeadImg());
        SharedPrefs.putString(getPageContext(), PreferenceKeys.nickName, userInfo.getNickName());
        SharedPrefs.putString(getPageContext(), PreferenceKeys.sex, userInfo.getSex());
        SharedPrefs.putString(getPageContext(), PreferenceKeys.userRole, userInfo.getUserRole());
        SharedPrefs.putString(getPageContext(), PreferenceKeys.isAuth, userInfo.getIsAuthen());
    }

    /**
     * Chooses one of three layouts by userInfo.getUserRole(): "2" shows the provider panel, order
     * row and work status; "3" shows the provider panel with the company manager block and hides
     * the order row; any other value, including null, shows the consumer panel and order row.
     */
    private void bindUserInfo() {
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), avatarView);
        nicknameView.setText(userInfo.getNickName());
        if ("2".equals(userInfo.getUserRole())) {
            forConsumersLayout.setVisibility(View.GONE);
            forScpLayout.setVisibility(View.VISIBLE);
            // Fees and income go through MoneyFormat.formatAmount, while points and collect count
            // are shown as the raw strings from the reply.
            accountCountScpText.setText(MoneyFormat.formatAmount(userInfo.getUserFees()));
            incomeCountScpText.setText(MoneyFormat.formatAmount(userInfo.getUserInCome()));
            pointCountScpText.setText(userInfo.getUserPoint());
            collectCountScpText.setText(userInfo.getCollectNum());
            companyManagerLayout.setVisibility(View.GONE);
            orderForConsumersLayout.setVisibility(View.VISIBLE);
            //区分消费者和服务者下部分的显示
            toCommitCsText.setText(R.string.user_center_finished);
            // The four int arguments are start, top, end, bottom drawables, so only a top icon is
            // set. For role "2" the commit frame gets the finished label and end icon, and the end
            // frame gets the committed label and commit icon, which is the reverse of the consumer
            // branch.
            toCommitCsText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.user_center_end, 0, 0);
            endCsText.setText(R.string.user_center_committed);
            endCsText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.user_center_commit, 0, 0);
            staffWorkStatusLayout.setVisibility(View.VISIBLE);
            // All four badges are made visible first, so a badge hidden by an earlier bind with a
            // zero count reappears when the count rises on a later refresh.
            toPayCountText.setVisibility(View.VISIBLE);
            toInServerCountText.setVisibility(View.VISIBLE);
            toCommitCountText.setVisibility(View.VISIBLE);
            toEndCountText.setVisibility(View.VISIBLE);
            // Badge rule, same for all four counts: value at or below 0 hides it, above 99 shows
            // "99+", otherwise the raw string. For example "0" hides, "150" shows "99+", "42"
            // shows "42". A null or non-numeric count makes Integer.parseInt throw
            // NumberFormatException inside the reply callback.
            if (Integer.parseInt(userInfo.getWaitServiceOrderNum()) <= 0) {
                toPayCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getWaitServiceOrderNum()) > 99) {
                toPayCountText.setText("99+");
            } else {
                toPayCountText.setText(userInfo.getWaitServiceOrderNum());
            }
            if (Integer.parseInt(userInfo.getServiceOrderNum()) <= 0) {
                toInServerCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getServiceOrderNum()) > 99) {
                toInServerCountText.setText("99+");
            } else {
                toInServerCountText.setText(userInfo.getServiceOrderNum());
            }
            if (Integer.parseInt(userInfo.getWaitCommentOrderNum()) <= 0) {
                toCommitCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getWaitCommentOrderNum()) > 99) {
                toCommitCountText.setText("99+");
            } else {
                toCommitCountText.setText(userInfo.getWaitCommentOrderNum());
            }
            if (Integer.parseInt(userInfo.getFinishOrderNum()) <= 0) {
                toEndCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getFinishOrderNum()) > 99) {
                toEndCountText.setText("99+");
            } else {
                toEndCountText.setText(userInfo.getFinishOrderNum());
            }
            // Both the selected state and the text derive from isWorking equal to "1"; any other
            // value, including null, reads as offline.
            workStatusText.setSelected("1".equals(userInfo.getIsWorking()));
            workStatusText.setText("1".equals(userInfo.getIsWorking()) ? R.string.user_center_online
                    : R.string.user_center_offline);
        } else if ("3".equals(userInfo.getUserRole())) {// 企业
            forConsumersLayout.setVisibility(View.GONE);
            forScpLayout.setVisibility(View.VISIBLE);
            orderForConsumersLayout.setVisibility(View.GONE);
            companyManagerLayout.setVisibility(View.VISIBLE);
            staffWorkStatusLayout.setVisibility(View.GONE);
            // Runs after the header load at the top of this method with a different default
            // drawable, so for companies the company placeholder is the one passed last.
            ImageUtils.loadImage(getPageContext(),
                    R.drawable.defult_company_head,
                    userInfo.getHeadImg(), avatarView);// 这里以企业的LOGO为头像
            accountCountScpText.setText(MoneyFormat.formatAmount(userInfo.getUserFees()));
            incomeCountScpText.setText(MoneyFormat.formatAmount(userInfo.getUserInCome()));
            pointCountScpText.setText(userInfo.getUserPoint());
            collectCountScpText.setText(userInfo.getCollectNum());
        } else {
            // Fallback for every role other than "2" and "3": consumer counters and order row,
            // work status hidden.
            forScpLayout.setVisibility(View.GONE);
            forConsumersLayout.setVisibility(View.VISIBLE);
            companyManagerLayout.setVisibility(View.GONE);
            orderForConsumersLayout.setVisibility(View.VISIBLE);
            pointCountConsumersText.setText(userInfo.getUserPoint());
            followCountConsumersText.setText(userInfo.getFollowNum());
            collectCountConsumersText.setText(userInfo.getCollectNum());
            companyManagerLayout.setVisibility(View.GONE);
            orderForConsumersLayout.setVisibility(View.VISIBLE);
            //区分消费者和服务者下部分的显示
            toCommitCsText.setText(R.string.user_center_to_commit);
            toCommitCsText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.user_center_commit, 0, 0);
            endCsText.setText(R.string.user_center_end);
            endCsText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.user_center_end, 0, 0);

            staffWorkStatusLayout.setVisibility(View.GONE);
            toPayCountText.setVisibility(View.VISIBLE);
            toInServerCountText.setVisibility(View.VISIBLE);
            toCommitCountText.setVisibility(View.VISIBLE);
            toEndCountText.setVisibility(View.VISIBLE);
            // Same 0 / 1-99 / 99+ badge rule as the role "2" branch, using the same four reply
            // fields.
            if (Integer.parseInt(userInfo.getWaitServiceOrderNum()) <= 0) {
                toPayCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getWaitServiceOrderNum()) > 99) {
                toPayCountText.setText("99+");
            } else {
                toPayCountText.setText(userInfo.getWaitServiceOrderNum());
            }
            if (Integer.parseInt(userInfo.getServiceOrderNum()) <= 0) {
                toInServerCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getServiceOrderNum()) > 99) {
                toInServerCountText.setText("99+");
            } else {
                toInServerCountText.setText(userInfo.getServiceOrderNum());
            }
            if (Integer.parseInt(userInfo.getWaitCommentOrderNum()) <= 0) {
                toCommitCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getWaitCommentOrderNum()) > 99) {
                toCommitCountText.setText("99+");
            } else {
                toCommitCountText.setText(userInfo.getWaitCommentOrderNum());
            }
            if (Integer.parseInt(userInfo.getFinishOrderNum()) <= 0) {
                toEndCountText.setVisibility(View.GONE);
            } else if (Integer.parseInt(userInfo.getFinishOrderNum()) > 99) {
                toEndCountText.setText("99+");
            } else {
                toEndCountText.setText(userInfo.getFinishOrderNum());
            }
        }
    }

    /**
     * Sends the opposite of the current work status to the server and, only when the server
     * answers with code 100, flips the local flag and redraws the status text without refetching
     * the whole page.
     */
    private void toggleWorkStatus() {
        if (userInfo == null) {
            return;
        }
        // Maps the current flag to the status code sent: isWorking "1" sends "6", any other value
        // sends "5".
        String workStatus = "1".equals(userInfo.getIsWorking()) ? "6" : "5";
        // The success callback dismisses this dialog before showing the reply message.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Registers the call under the key "editUserDetail" in the fragment's request map; the
        // second argument to editUserDetail is the status code and the third is an empty string.
        addRequestCallToMap(
                "editUserDetail",
                HttpApi.editUserDetail(UserSessionUtils.getUserId(getPageContext()), workStatus, "",
                        (request, response) -> {
                            TipUtils.getInstance().dismissProgressDialog();
                            // The server message is shown as a toast whatever the reply code.
                            TipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (response.code == 100) {
                                // Flips locally: "1" becomes "0", anything else becomes "1"; the
                                // redraw below uses the same test as bindUserInfo so both paths
                                // agree.
                                userInfo.setIsWorking(("1".equals(userInfo
                                        .getIsWorking()) ? "0" : "1"));
                                workStatusText.setSelected("1".equals(userInfo.getIsWorking()));
                                workStatusText.setText("1".equals(userInfo.getIsWorking()) ? R.string.user_center_online
                                        : R.string.user_center_offline);
                            }
                        }, (request, error) -> {
                            // On a failed call only ResponseUtils.handleFailure runs, and userInfo
                            // and the status text are left unchanged.
                            ResponseUtils.handleFailure(getPageContext(), request);
                        }));
    }

    /**
     * Routes every interactive view to onClick; it needs the fields set by addContentView, so
     * initListPage calls it right after that method.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        giftView.setOnClickListener(this);

        aboutLayout.setOnClickListener(this);
        callServerLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);

        //消费者
        forConsumersLayout.setOnClickListener(this);
        pointConsumersLayout.setOnClickListener(this);
        followConsumersLayout.setOnClickListener(this);
        collectConsumersLayout.setOnClickListener(this);
        //员工
        forScpLayout.setOnClickListener(this);
        accountScpLayout.setOnClickListener(this);
        cdsInflatedLayoutPlaceholder.setOnClickListener(this);
        pointScpLayout.setOnClickListener(this);
        collectScpLayout.setOnClickListener(this);

        orderForConsumersLayout.setOnClickListener(this);
        orderConsumersLayout.setOnClickListener(this);
        toPayFrame.setOnClickListener(this);
        toInServerFrame.setOnClickListener(this);
        toCommitFrame.setOnClickListener(this);
        toEndFrame.setOnClickListener(this);

        companyManagerLayout.setOnClickListener(this);
        companyOrderManagerLayout.setOnClickListener(this);
        companyStaffManagerLayout.setOnClickListener(this);

        staffWorkStatusLayout.setOnClickListener(this);
    }

    /**
     * Logged-out state: the nickname becomes the login-or-register prompt, consumer counters read
     * "0", and all four order badges are hidden. userInfo itself is not cleared here.
     */
    private void showLoggedOutInfo() {
        nicknameView.setText(R.string.user_center_login_or_reg);

        pointCountConsumersText.setText("0");
        followCountConsumersText.setText("0");
        collectCountConsumersText.setText("0");

        toPayCountText.setVisibility(View.GONE);
        toInServerCountText.setVisibility(View.GONE);
        toCommitCountText.setVisibility(View.GONE);
        toEndCountText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Most cases first check UserSessionUtils.isLoggedIn and open LoginActivity when there is
        // no session; only the about and call-server entries open without that check.
        switch (v.getId()) {
            case R.id.fl_user_center_to_pay_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // The first order frame opens the list with filter "2" for role "2" and "1"
                    // for every other cached role, so one frame serves both meanings.
                    if (("2").equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))) {
                        OrderListActivity.start(getContext(), "2");
                    } else {
                        OrderListActivity.start(getContext(), "1");
                    }
                }
                break;
            case R.id.fl_user_center_to_in_server_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Filters passed to OrderListActivity.start: "3" here, "4" for commit, "5" for
                    // end, and "0" for the full list.
                    OrderListActivity.start(getContext(), "3");
                }
                break;
            case R.id.fl_user_center_to_commit_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    OrderListActivity.start(getContext(), "4");
                }
                break;
            case R.id.fl_user_center_to_end_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    OrderListActivity.start(getContext(), "5");
                }
                break;
            case R.id.iv_user_center_avatar:
            // Avatar and nickname share one branch; role "3" opens the company info screen, any
            // other role the personal screen.
            case R.id.tv_user_center_nickname:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    if ("3".equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))) { // 企业显示企业个人信息
                        startActivity(new Intent(getPageContext(), UserCompanyInfoActivity.class));
                    } else {
                        startActivity(new Intent(getPageContext(), UserPersonalActivity.class));
                    }
                }
                break;
            case R.id.iv_user_center_gift:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), InviteFriendActivity.class));
                }
                break;
            case R.id.ll_user_center_feedback:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserSettingFeedbackActivity.class));
                }
                break;
            case R.id.ll_user_center_settings:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), MySettingActivity.class));
                }
                break;
            case R.id.ll_user_center_about:
                // This variable is declared in the switch block scope, so it is visible in later
                // cases; the staff-manager case reuses the name by assigning a new Intent before
                // use.
                Intent intent = new Intent(getPageContext(),
                        WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.user_about_us_title));
                // The about page is a generic web view screen configured by two extras, a title
                // string and the explainId "5".
                intent.putExtra("explainId", "5");
                startActivity(intent);
                break;
            case R.id.ll_user_center_call_server:
                startActivity(new Intent(getPageContext(), UserContactActivity.class));
                break;
            case R.id.ll_user_center_point_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserIncomeActivity.class));
                }
                break;
            case R.id.ll_user_center_follow_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserFollowPersonActivity.class));
                }
                break;
            case R.id.ll_user_center_collect_consumers:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserCollectActivity.class));
                }
                break;
            case R.id.ll_user_center_account_scp://我的账号
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserAccountActivity.class));
                }
                break;
            case R.id.ll_user_center_income_scp://我的收入
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Income entry opens the same activity with markType "1" for role "2" and "2"
                    // for role "3"; for any other role nothing opens after the login check passes.
                    if (("2").equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))) {
                        //服务商-我的收入
                        Intent intent1 = new Intent(getPageContext(),UserIncomeInfoActivity.class);
                        intent1.putExtra("markType","1");
                        startActivity(intent1);
                    } else if (("3").equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))) {
                        //企业-企业收益
                        Intent intent2 = new Intent(getPageContext(),UserIncomeInfoActivity.class);
                        intent2.putExtra("markType","2");
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.ll_user_center_point_scp://积分
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Both the consumer points row and the provider points row open
                    // UserIncomeActivity.
                    startActivity(new Intent(getPageContext(), UserIncomeActivity.class));
                }
                break;
            case R.id.ll_user_center_collect_scp://我的收藏
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserCollectActivity.class));
                }
                break;
            case R.id.ll_user_center_order_consumers://全部订单
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    OrderListActivity.start(getContext(), "0");// 0表示全部订单
                }
                break;
            case R.id.ll_user_center_company_order_manager:
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Starts OrderListActivity directly with no filter extra, unlike the other
                    // order entries that go through OrderListActivity.start.
                    startActivity(new Intent(getPageContext(), OrderListActivity.class));
                }
                break;
            case R.id.ll_user_center_company_staff_manager://员工管理
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    intent = new Intent(getPageContext(),
                            StaffListActivityActivity.class);
                    // Passes the company id from the last loaded reply, so this depends on
                    // userInfo having been filled by onPageLoad.
                    intent.putExtra("companyAuthenID",
                            userInfo.getCompanyAuthenID());
                    startActivity(intent);
                }
                break;
            case R.id.ll_user_center_staff_work_status://员工的上下班状态
                if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Login is checked here; toggleWorkStatus still returns early if no reply has
                    // been loaded yet.
                    toggleWorkStatus();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Refetching on every resume lets counts, role panels and work status reflect changes made
        // in the screens this fragment launches.
        super.onResume();
        // 再刷新一下页面
        onPageLoad();
    }

    @Override
    protected void initListPage() {
        // Clears the top bar's root layout before adding content, so this screen has no title bar
        // of its own.
        getTopViewManager().getRootLayout().removeAllViews();
        // Order matters: views must exist before listeners are bound and before the cached avatar
        // is drawn into avatarView.
        addContentView();
        // 控件添加完成以后，绑定一下各个控件的点击事件
        bindClickListeners();
        loadAvatar();
        // LOADING is shown until onPageLoad replaces it with SUCCESS.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Without a session no request is sent; the logged-out values are drawn and loading ends
        // at once.
        if (!UserSessionUtils.isLoggedIn(getContext())) {
            showLoggedOutInfo();
            loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            return;
        }
        // 登录以后，加载用户的个人信息
        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
        // The empty key is the name under which this request is stored in the fragment's request
        // map.
        addRequestCallToMap(
                "",
                HttpApi.getUserCenter(UserSessionUtils.getUserId(getContext()),
                        (request, response) -> {
                            //将网络请求获取的数据加载入界面
                            if (response.code == 100) {
                                // Only a code-100 reply replaces userInfo; binding runs before
                                // caching, and both work from the same object.
                                userInfo = (UserInfo) response.object;
                                bindUserInfo();
                                cacheUserInfo();
                            }
                            // Both callbacks end in SUCCESS, so a failed or non-100 reply leaves
                            // the previously drawn values on screen instead of an error state.
                            loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                        }, (request, error) -> {
                            loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                        }));
    }
}
