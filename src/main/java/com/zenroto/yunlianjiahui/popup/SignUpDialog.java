/*
 * Reads a name and contact number and checks them in order: the name is not empty, the contact is
 * not empty, then the contact passes PhoneUtils.isPhoneNumber. The first failing check shows its
 * toast and returns with the dialog still open. Only when all pass does it dismiss and then pass
 * the trimmed values to the listener.
 */
package com.zenroto.yunlianjiahui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.util.PhoneUtils;

/**
 * 培训报名弹窗：填写姓名和联系电话，校验通过后交给监听者提交并关闭弹窗
 */
public class SignUpDialog extends PopupWindow {
    /**
     * Kept so that signUp, which runs on a later click, can show toasts.
     */
    private Context context;
    private EditText nameEdit;
    private EditText contactEdit;
    private OnSignUpListener listener;

    public SignUpDialog(Context context, OnSignUpListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View view = View.inflate(context, R.layout.popup_sign_up, null);
        nameEdit = view.findViewById(R.id.et_sign_up_name);
        contactEdit = view.findViewById(R.id.et_sign_up_contact);
        TextView cancelView = view.findViewById(R.id.tv_sign_up_cancel);
        TextView sureView = view.findViewById(R.id.tv_sign_up_sure);
        cancelView.setOnClickListener(v -> dismiss());
        sureView.setOnClickListener(v -> signUp());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //可以输入文字，点击外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
    }

    private void signUp() {
        // Input is trimmed first, so input of only spaces counts as empty and fails the name or
        // contact check.
        String name = nameEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            TipUtils.getInstance().showToast(context, R.string.sign_up_input_name);
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            TipUtils.getInstance().showToast(context, R.string.sign_up_input_contact);
            return;
        }
        // Runs only on a non-empty contact, so the empty case gets its own message instead of the
        // format error.
        if (!PhoneUtils.isPhoneNumber(contact)) {
            TipUtils.getInstance().showToast(context, R.string.sign_up_contact_error);
            return;
        }
        dismiss();
        // The null check lets the dialog be built without a listener; in that case a valid form
        // just closes it.
        if (listener != null) {
            listener.onSignUp(name, contact);
        }
    }

    public interface OnSignUpListener {
        void onSignUp(String name, String contact);
    }
}
