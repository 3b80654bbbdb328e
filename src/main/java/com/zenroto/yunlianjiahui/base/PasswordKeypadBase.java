/*
 * Base activity for a six-digit numeric password keypad. onClick sends each digit key to
 * inputDigit and the delete key to deleteDigit. Those two methods keep password and inputLength in
 * step and fill or clear one of six dot images to show the count. When the sixth digit arrives,
 * the subclass receives the full string and the popup through onPasswordComplete, and the cancel
 * key dismisses that popup.
 */
package com.zenroto.yunlianjiahui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

public abstract class PasswordKeypadBase extends BaseActivity implements View.OnClickListener {
    /**
     * Number of digits entered so far, from 0 to 6; it always equals password.length(), because
     * both change together.
     */
    private int inputLength = 0;
    private String password = "";
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;

    private PopupWindow popupWindow;

    /**
     * 按下数字键后的操作
     */
    private void inputDigit(String number) {
        // Digits after the sixth are dropped, but the switch below still runs, so a press at
        // length 6 repaints dot6 and calls onPasswordComplete again with the same password.
        if (inputLength < 6) {
            password += number;
            inputLength++;
        }
        // Fills only the dot that matches the new length, e.g. the third digit sets dot3; earlier
        // dots stay filled from previous presses.
        switch (inputLength) {
            case 1:
                dot1.setImageResource(R.drawable.account_pwd_round);
                break;
            case 2:
                dot2.setImageResource(R.drawable.account_pwd_round);
                break;
            case 3:
                dot3.setImageResource(R.drawable.account_pwd_round);
                break;
            case 4:
                dot4.setImageResource(R.drawable.account_pwd_round);
                break;
            case 5:
                dot5.setImageResource(R.drawable.account_pwd_round);
                break;
            case 6:
                dot6.setImageResource(R.drawable.account_pwd_round);
                onPasswordComplete(password, popupWindow);
                break;
        }
    }

    /**
     * 按下删除键后的操作
     */
    private void deleteDigit() {
        // Clears the dot for the current length before shortening, so at length 3 dot3 is emptied
        // and the length becomes 2; at length 0 nothing changes.
        switch (inputLength) {
            case 1:
                dot1.setImageResource(0);
                break;
            case 2:
                dot2.setImageResource(0);
                break;
            case 3:
                dot3.setImageResource(0);
                break;
            case 4:
                dot4.setImageResource(0);
                break;
            case 5:
                dot5.setImageResource(0);
                break;
            case 6:
                dot6.setImageResource(0);
                break;
        }
        if (inputLength > 0) {
            // Drops the last character so password stays in step with inputLength.
            password = password.substring(0, password.length() - 1);
            inputLength--;
        }
    }

    /**
     * 输入完成时调用
     */
    protected abstract void onPasswordComplete(String password, PopupWindow popupWindow);

    @Override
    public void onClick(View view) {
        // Maps each keypad view id to its digit; delete and cancel are the only non-digit actions,
        // and any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_psw_1:
                inputDigit("1");
                break;
            case R.id.tv_psw_2:
                inputDigit("2");
                break;
            case R.id.tv_psw_3:
                inputDigit("3");
                break;
            case R.id.tv_psw_4:
                inputDigit("4");
                break;
            case R.id.tv_psw_5:
                inputDigit("5");
                break;
            case R.id.tv_psw_6:
                inputDigit("6");
                break;
            case R.id.tv_psw_7:
                inputDigit("7");
                break;
            case R.id.tv_psw_8:
                inputDigit("8");
                break;
            case R.id.tv_psw_9:
                inputDigit("9");
                break;
            case R.id.tv_psw_0:
                inputDigit("0");
                break;
            case R.id.img_psw_del:
                deleteDigit();
                break;
            case R.id.tv_putin_cancel:
                popupWindow.dismiss();
                break;
        }
    }
}
