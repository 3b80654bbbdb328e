/*
 * Publishes a service demand: the user picks a service class from a server list, enters content
 * and a contact phone, then submits. showServiceClassPicker fetches the classes each time the
 * class row is tapped and writes the chosen ID into classId. submitNeed checks classId before
 * anything else and then validates the text fields. After a successful submit an AuthTipDialog is
 * shown, and its confirm button closes the page.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.popup.AuthTipDialog;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页—发布需求页
 */
public class UserPublicNeedActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout classLayout;
    private TextView classView, submitView;
    private EditText contentEdit, phoneEdit;
    /**
     * "0" means no class has been chosen yet; submitNeed refuses to send while classId holds it.
     */
    private String classId = "0";

    /**
     * 显示选择行业选择器
     */
    private void showServiceClassPicker() {
        TipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
        // The list is fetched on every tap and never cached. A null or empty list closes the
        // progress dialog and shows neither a picker nor a message.
        addRequestCallToMap("getServerCalss", HttpApi.getServiceClassList((call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {// 请求成功
                List<ServiceAuthInfo> serviceClassInfoList = (List<ServiceAuthInfo>) response.object;
                if (serviceClassInfoList != null && serviceClassInfoList.size() > 0) {
                    // The picker has one column, so only options1 is used. It indexes the same
                    // list that built classList; for example, choosing the third name sets classId
                    // to the third item's ID.
                    com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getPageContext(), (options1, options2, options3, v) -> {
                        classId = serviceClassInfoList.get(options1).getServiceClassID();
                        String className = serviceClassInfoList.get(options1).getServiceClassName();
                        classView.setText(className);
                    });
                    pickerBuilder.setLineSpacingMultiplier(2.5f);
                    pickerBuilder.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    pickerBuilder.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    com.bigkoo.pickerview.view.OptionsPickerView picker = pickerBuilder.build();
                    List<String> classList = new ArrayList<>();
                    // Names are added in list order, so picker positions match
                    // serviceClassInfoList indices.
                    for (int i = 0; i < serviceClassInfoList.size(); i++) {
                        classList.add(serviceClassInfoList.get(i).getServiceClassName());
                    }
                    picker.setPicker(classList);
                    picker.show();
                }
            } else {// 请求失败
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call1, t) -> ResponseUtils.handleFailure(getPageContext(), call1)));
    }

    /**
     * 绑定listener
     */
    private void bindClickListeners() {
        classLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_pubic_need, null);
        classLayout = (LinearLayout) getViewByID(view, R.id.ll_need_class);
        classView = (TextView) getViewByID(view, R.id.tv_need_class);
        contentEdit = (EditText) getViewByID(view, R.id.et_need_content);
        phoneEdit = (EditText) getViewByID(view, R.id.et_need_phone);
        submitView = (TextView) getViewByID(view, R.id.tv_need_submit);
        return view;
    }

    private void submitNeed() {
        // 校验
        if ("0".equals(classId)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_need_class);
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_need_content);
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        // Length below 11 shows the "input phone" prompt. Longer or malformed numbers are rejected
        // by isPhoneNumber next.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_contacts_phone_correct);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Sends the user ID, class ID, content and phone. On code 100 the tip dialog is shown at
        // the center of containerView; other codes toast the server message.
        addRequestCallToMap("adddEmandInfo", HttpApi.addDemandInfo(UserSessionUtils.getUserId(getPageContext()), classId, content, phone,
                (call1, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) { // 请求成功
                        AuthTipDialog authTipDialog = new AuthTipDialog(getPageContext(), "1");
                        if(!authTipDialog.isShowing()) {
                            authTipDialog.showAtLocation(containerView(), Gravity.CENTER, 0,0);
                        }
                        // The page stays open until the dialog's confirm button is tapped, which
                        // dismisses the dialog and finishes the activity.
                        authTipDialog.getConfirmView().setOnClickListener(v -> {
                            authTipDialog.dismiss();
                            finish();
                        });
                    } else { // 请求失败
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call12, t) -> ResponseUtils.handleFailure(getPageContext(), call12)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_need_class:
                showServiceClassPicker();
                break;
            case R.id.tv_need_submit:
                submitNeed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.public_need_title);
        // The view returned by initView is added to containerView before the listeners are bound,
        // because bindClickListeners uses the fields that initView sets.
        containerView().addView(initView());
        bindClickListeners();
    }
}
