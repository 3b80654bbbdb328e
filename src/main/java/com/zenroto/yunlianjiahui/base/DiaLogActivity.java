package com.zenroto.yunlianjiahui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;

/**
 * A dialog-styled screen the push service opens for a message of type "-1": it shows the
 * message's title and content ("title", "content" extras) until the user confirms.
 */
public class DiaLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_dialog);
        // A touch outside the dialog does not close it, so the message is closed with the confirm
        // button.
        setFinishOnTouchOutside(false);
        TextView titleView = findViewById(R.id.tv_push_dialog_title);
        TextView contentView = findViewById(R.id.tv_push_dialog_content);
        TextView sureView = findViewById(R.id.tv_push_dialog_sure);
        String title = getIntent().getStringExtra("title");
        // An empty title leaves the layout's default title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String content = getIntent().getStringExtra("content");
        contentView.setText(content);
        // Empty content is hidden so no blank gap is left under the title.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        sureView.setOnClickListener(v -> finish());
    }
}
