/*
 * A comment-input dialog shared through one lazily created fragment. Callers chain getInstance,
 * withArguments and setCommentListener before showing it. onCreateView inflates the layout, puts
 * the optional "hint" argument into the CommentView, focuses the input and wires two handlers: a
 * tap on the area above the input closes the dialog, and a non-empty send is handed to the
 * listener as a Bundle under "content". Dismissing hides the keyboard and clears the input, so the
 * shared fragment opens empty the next time.
 */
package com.zenroto.yunlianjiahui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.util.KeyboardUtils;

public class CommentDialog extends DialogFragment {
    private static CommentDialog instance;
    private CommentSubmitListener listener;
    private View topView;
    private CommentView commentView;

    /**
     * Every caller gets the same fragment, so a listener or arguments set by one caller stay in
     * place until the next caller overwrites them.
     */
    public static CommentDialog getInstance() {
        if(instance == null){
            synchronized(CommentDialog.class){
                if(instance == null){
                    instance = new CommentDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in onCreate, before the fragment's dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the input above
        // it. The transparent background lets only the inflated layout show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = View.inflate(getActivity(), R.layout.view_comment_dialog, null);
        topView = v.findViewById(R.id.view_comment_bottom_top);
        commentView = (CommentView) v.findViewById(R.id.mcv_comment_dialog);
        // Must run after commentView is looked up, because setupInput dereferences it.
        setupInput();
        bindListeners();
        return v;
    }

    private void bindListeners() {
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getContext(), commentView.getContentEditView());
                dismiss();
            }
        });
        commentView.setMomentsCommentViewListener(new CommentView.CommentSendListener() {
            @Override
            public void onSend(String content) {
                // An empty string shows a toast, sends nothing and leaves the dialog open.
                // Whitespace-only text has non-zero length and passes this check.
                if(TextUtils.isEmpty(content)){
                    com.zenvirix.hhsoftsdkkit.utils.TipUtils.getInstance().showToast(getContext(),R.string.please_input_comment);
                    return;
                }
                // With no listener set, non-empty text is dropped and the dialog stays open.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content",content);
                    listener.onSubmit(bundle);
                }
            }
        });
    }

    private void setupInput() {
        // getArguments() is null unless withArguments was called before showing, so the hint is
        // only set when arguments exist.
        Bundle args = this.getArguments();
        if (args != null) {
            String hint = args.getString("hint");
            setHint(hint);
        }
        commentView.getContentEditView().setFocusable(true);
        commentView.getContentEditView().setFocusableInTouchMode(true);
        commentView.getContentEditView().requestFocus();
    }

    private void setHint(String hint) {
        if (commentView != null) {
            commentView.setContentHint(hint);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show(manager.beginTransaction(), tag);
    }

    @Override
    public void dismiss() {
        // commentView is null until onCreateView has run. Clearing the input here resets the text
        // and restores the default hint for the next showing.
        if (commentView != null) {
            KeyboardUtils.hideSoftInput(getContext(), commentView.getContentEditView());
            commentView.clearInput();
        }
        // super.dismiss is reached only after getInstance has created the shared fragment.
        if(instance != null) {
            super.dismiss();
        }
    }

    public CommentDialog withArguments(Bundle args) {
        // Arguments go onto the shared fragment rather than this, which is the same object when it
        // was obtained through getInstance.
        if(instance != null){
            instance.setArguments(args);
        }
        return this;
    }

    public CommentDialog setCommentListener(CommentSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface CommentSubmitListener {
        void onSubmit(Bundle bundle);
    }
}
