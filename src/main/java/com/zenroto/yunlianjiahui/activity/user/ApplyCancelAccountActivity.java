/*
 * Lets a signed-in user request account cancellation. onCreate attaches the layout, makes part of
 * the notice text clickable, wires the apply button and shows the loading state, while onPageLoad
 * fetches the cancellation explanations into the list. Tapping apply opens a confirm dialog, and
 * only the positive action calls submitCancelApply. When the server returns code 100,
 * submitCancelApply clears the session and restarts MainActivity as a new task. The bracketed
 * title inside the notice string opens a web page of notice details through ImportantNoticeSpan.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.CancelAccountAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CancelAccountInfo;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.List;

/**
 * description:用户的注销账号
 * 包括:注销说明列表的显示
 * 提交注销申请
 * 用户注销成功以后需要返回首页并且推出登录,消除登录信息
 */
public class ApplyCancelAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are assigned by findViews and stay null until onCreate has called it, so
     * setupNoticeText and bindListeners must run after it.
     */
    private TextView noticeText;
    private TextView applyButton;
    private HHAtMostListView contentList;

    /**
     * A new adapter is built on every call rather than updating an old one, so each successful
     * load replaces everything the list shows.
     */
    private void showCancelExplainList(List<CancelAccountInfo> data) {
        CancelAccountAdapter adapter = new CancelAccountAdapter(getPageContext(), data);
        contentList.setAdapter(adapter);
    }

    /**
     * The activity is its own listener, and onClick picks the action by view id.
     */
    private void bindListeners() {
        applyButton.setOnClickListener(this);
    }

    /**
     * Colors and links the text from the first 《 to the first 》 of the hint string, both brackets
     * included. If 《 sits at index 4 and 》 at index 10, the span covers 4 to 11 exclusive, which
     * takes in index 10. The string must contain both brackets in that order, or setSpan gets an
     * index out of range.
     */
    private void setupNoticeText() {
        String noticeInfo = getString(R.string.click_apply_cancel_account_hint);
        int startIndex = noticeInfo.indexOf("《");
        int endIndex = noticeInfo.indexOf("》") + 1;
        SpannableString spannableString = new SpannableString(noticeInfo);
        // The click span and the color span cover the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text later inserted at either edge outside them.
        spannableString.setSpan(new ImportantNoticeSpan(this), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置前景颜色
        spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.main_base_color))
                , startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = noticeText;
        textView.setText(spannableString);
        // 设置高亮背景颜色透明
        textView.setHighlightColor(Color.TRANSPARENT);
        // 点击事件必须设置，否则点击无反应
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * These ids come from activity_apply_cancel_account, so the lookup works only after onCreate
     * has added that inflated layout to the container.
     */
    private void findViews() {
        noticeText = findViewById(R.id.tv_aca_notice);
        applyButton = findViewById(R.id.tv_aca_apply_cancel);
        contentList = findViewById(R.id.lv_aca_content);
    }

    /**
     * Holds the activity and builds its intent from it. Drawing without an underline or shadow
     * comes from LinkSpan.
     */
    class ImportantNoticeSpan extends LinkSpan {
        private final ApplyCancelAccountActivity activity;

        ImportantNoticeSpan(ApplyCancelAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            //跳转到显示重要信息的详情
            Intent intent = new Intent(activity.getPageContext(), WebViewHelperActivity.class);
            // Both extras are passed as strings to WebViewHelperActivity: the notice title from
            // resources and a fixed explainId.
            intent.putExtra("title", activity.getString(R.string.important_notice));
            intent.putExtra("explainId", "25");
            activity.startActivity(intent);
        }
    }

    /**
     * The request is stored in the request map under "edituserinfo" for the stored user id. The
     * server message is toasted for every reply, but only code 100 clears the session and leaves
     * this screen. A transport failure is handed to ResponseUtils.handleFailure.
     */
    private void submitCancelApply() {
        String userId = UserSessionUtils.getUserId(getPageContext());
        // 产生一个loading对话框
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("edituserinfo", HttpApi.logoutUser(userId, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                //注销完成
                //1.清除用户信息
                UserSessionUtils.logout(getPageContext(), null, null);
                //2.返回首页
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
                // and any screens behind it. MainActivity becomes the root, so Back cannot lead to
                // a page that was open before cancellation.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }


    @Override
    protected void onPageLoad() {
        // The reply decides the load view. Code 100 fills the list and shows SUCCESS, any other
        // code shows NODATA, and a transport failure shows FAILED. response.object is cast
        // unchecked to a CancelAccountInfo list, so getLogoutSetList must place that type there.
        addRequestCallToMap("cancellationExplainList", HttpApi.getLogoutSetList((call, response) -> {
            if (response.code == 100) {
                List<CancelAccountInfo> model = (List<CancelAccountInfo>) response.object;
                showCancelExplainList(model);
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            }
        }, (call, t) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        // The dialog sits between the tap and the request. Any action other than POSITIVE only
        // closes it.
        switch (v.getId()) {
            case R.id.tv_aca_apply_cancel:
                DialogUtils.showOptionDialog(getPageContext(), getResources()
                        .getString(R.string.quit_cancellation), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        submitCancelApply();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. The layout is attached before findViews, and findViews runs before
     * setupNoticeText and bindListeners because both use the views it assigns. The LOADING status
     * is shown last, once the views are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_set_cancellation);
        View view = View.inflate(getPageContext(), R.layout.activity_apply_cancel_account, null);
        containerView().addView(view);
        findViews();
        setupNoticeText();
        bindListeners();
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Draws a clickable range in the paint's link color. Subclasses supply only onClick.
     */
    abstract class LinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // 前景色（字体颜色）  ds.linkColor为设置的超链接颜色，我们也可以自己进行设置
            ds.setColor(ds.linkColor);
            // 清除下划线
            ds.setUnderlineText(false);
            // 部分安卓版本会出现对点击区域添加阴影的情况，此处去除此效果
            ds.clearShadowLayer();
        }
    }
}
