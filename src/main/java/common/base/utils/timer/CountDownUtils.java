/*
 * Runs one app-wide countdown on a TextView used as a resend button. The button is disabled and
 * shows the remaining seconds on each tick, then is re-enabled with a send-again label.
 */
package common.base.utils.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;

/**
 * Stand-in for the maker's SDK verify-code count down: the button is disabled and shows the
 * seconds left, then offers to send again.
 */
public class CountDownUtils {

    /**
     * Lazily created singleton, so every caller shares one timer.
     */
    private static CountDownUtils instance;

    private CountDownTimer timer;

    private CountDownUtils() {
    }

    public static synchronized CountDownUtils getInstance() {
        if (instance == null) {
            instance = new CountDownUtils();
        }
        return instance;
    }

    public void startCountDown(final TextView textView, int seconds, final Context context) {
        // Starting again cancels any running countdown, whichever view it was driving.
        if (timer != null) {
            timer.cancel();
        }
        textView.setEnabled(false);
        textView.setText(context.getString(R.string.huahan_count_down_format, seconds));
        // Long arithmetic keeps large second counts from overflowing int milliseconds.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(context.getString(R.string.huahan_count_down_format,
                        (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(R.string.huahan_count_down_again);
                // Cleared so that the next start has nothing to cancel.
                timer = null;
            }
        };
        timer.start();
    }
}
