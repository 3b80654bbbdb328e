/*
 * Shows confirm dialogs and the comment or reply input. Each confirm call builds a new dialog,
 * shows it at once and returns it. The input is one shared instance from
 * CommentDialog.getInstance(), so it is shown only when not already added and is dismissed under
 * the same check.
 */
package lib.base.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zenroto.yunlianjiahui.view.CommentDialog;
import com.zenroto.yunlianjiahui.view.OperDialog;

/**
 * Stand-in for the maker's SDK dialog utility: confirm dialogs over the app's OperDialog and the
 * comment / reply input over the app's CommentDialog.
 */
public class DialogUtils {

    private static final String TAG_INPUT = "comment_dialog";

    public static OperDialog showOptionDialog(Context context, String msg, OperDialog.OperActionListener listener) {
        // The title, cancel and sure texts are passed as empty strings, leaving it to the dialog
        // what to show for them.
        return showOptionDialog(context, "", msg, "", "", listener);
    }

    public static OperDialog showOptionDialog(Context context, String title, String msg, String cancel, String sure,
                                              OperDialog.OperActionListener listener) {
        OperDialog dialog = new OperDialog(context);
        // The setters chain, each one returning the dialog.
        dialog.setHintText(title)
                .setContent(msg)
                .setCancelText(cancel)
                .setSureText(sure)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    public static void showCommentDialog(FragmentManager manager, CommentDialog.CommentSubmitListener listener) {
        showInput(manager, "", listener);
    }

    public static void showReplyDialog(FragmentManager manager, String nickName, CommentDialog.CommentSubmitListener listener) {
        showInput(manager, nickName, listener);
    }

    public static void dismissInputDialog() {
        CommentDialog dialog = CommentDialog.getInstance();
        // A dialog that is not added has nothing to close, so the call does nothing in that case.
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    private static void showInput(FragmentManager manager, String nickName, CommentDialog.CommentSubmitListener listener) {
        CommentDialog dialog = CommentDialog.getInstance();
        // Showing a fragment that is already added throws, so a second request while the input is
        // open is ignored and the first listener is kept.
        if (dialog.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        // CommentView formats the nick name into its reply hint, or shows the plain hint when empty
        bundle.putString("hint", nickName);
        // Arguments and listener are replaced on every show, so a reply that follows a comment
        // uses the new nick name.
        dialog.withArguments(bundle).setCommentListener(listener);
        dialog.show(manager, TAG_INPUT);
    }
}
