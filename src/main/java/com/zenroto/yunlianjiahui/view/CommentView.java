/*
 * A compound view that inflates an input field and a send label into itself. Tapping send reports
 * the typed text through CommentSendListener. Touching the field raises the keyboard, and send
 * hides it before calling the listener. With no name, the hint falls back to talk_hint, and
 * clearInput restores that default.
 */
package com.zenroto.yunlianjiahui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.util.KeyboardUtils;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private EditText contentEdit;
    private TextView sendView;

    /**
     * The only constructor takes attributes, for use from XML. initViews must run first, because
     * bindListeners uses the views it finds.
     */
    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    private CommentSendListener listener;

    private void bindListeners() {
        sendView.setOnClickListener(this);
        contentEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.showSoftInput(getContext(), contentEdit);
                }
                // Returning false lets the EditText still handle the touch itself, including focus
                // and cursor placement.
                return false;
            }
        });
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children sit directly under this layout, where the
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.include_video_details_comment_bottom, this, true);
        this.contentEdit = (EditText) findViewById(R.id.et_news_details_comment_content);
        this.sendView = (TextView) findViewById(R.id.tv_news_details_comment_send);
    }

    public void clearInput() {
        contentEdit.setText("");
        contentEdit.setHint(R.string.talk_hint);
    }

    public EditText getContentEditView() {
        return contentEdit;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_news_details_comment_send) {
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(getContext(), contentEdit);
            if (listener != null) {
                // The text is passed untrimmed and may be empty. CommentDialog rejects the empty
                // case.
                listener.onSend(contentEdit.getText().toString());
            }
        }
    }

    public void setContentHint(String name) {
        if (TextUtils.isEmpty(name)) {
            contentEdit.setHint(R.string.talk_hint);
        } else {
            // The given name is substituted into input_dynamic_comment_name as its first format
            // argument.
            String hint = String.format(getContext().getString(R.string.input_dynamic_comment_name), name);
            contentEdit.setHint(hint);
        }
    }

    public void setMomentsCommentViewListener(CommentSendListener commentSendListener) {
        this.listener = commentSendListener;
    }

    public interface CommentSendListener {
        void onSend(String content);
    }
}
