package lib.base.utils;

import android.content.Context;

import com.zenroto.yunlianjiahui.R;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;

import retrofit2.Call;

/**
 * Stand-in for the maker's SDK request-failure handler: closes the progress dialog and tells the
 * user the request failed, unless the page itself cancelled the call.
 */
public class ResponseUtils {

    public static void handleFailure(Context context, Call<String> call) {
        // The progress dialog closes on every failure, whether the call was cancelled or not.
        TipUtils.getInstance().dismissProgressDialog();
        // A call cancelled by the page, for example on destroy, gets no error toast; a null call
        // still toasts.
        if (call != null && call.isCanceled()) {
            return;
        }
        TipUtils.getInstance().showToast(context, R.string.huahan_net_error);
    }
}
