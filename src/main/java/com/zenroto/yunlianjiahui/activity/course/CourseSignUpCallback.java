/*
 * Submits the course sign-up dialog's name and contact, together with the current user's id,
 * through TrainSignUpApi while a progress dialog is shown. A response code of 100 closes the
 * activity, any other code shows the server's message as a toast, and a request failure is handed
 * to ResponseUtils. The pending call is registered with the activity under a fixed key.
 */
package com.zenroto.yunlianjiahui.activity.course;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.TrainSignUpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.popup.SignUpDialog;

import lib.base.utils.ResponseUtils;

import retrofit2.Call;

class CourseSignUpCallback implements SignUpDialog.OnSignUpListener {

    /**
     * Held so the callbacks can reach the page context, close the page and register the request.
     */
    final CourseSignUpActivity activity;

    CourseSignUpCallback(CourseSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignUp(String name, String contact) {
        TipUtils.getInstance().showProgressDialog(activity.getPageContext(), R.string.waiting);
        Call<String> callSignUp = TrainSignUpApi.addTrainSignUp(
                UserSessionUtils.getUserId(activity.getPageContext()), name, contact,
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        activity.finish();
                    } else {
                        TipUtils.getInstance().showToast(activity.getPageContext(), response.msg);
                    }
                },
                (call, error) -> ResponseUtils.handleFailure(activity.getPageContext(), call));
        // The same key is used on every submit, so repeated sign-ups share one entry in the
        // activity's request map.
        activity.addRequestCallToMap("addTrainSignUpInfo", callSignUp);
    }
}
