/*
 * A confirm/cancel dialog with an optional hint line, content text and two buttons whose labels
 * default to the sure and cancel strings. The setters chain and only store text. refreshViews
 * copies that text into the views during onCreate and again on every show, so values set after
 * creation appear at the next show. Both buttons only report to the listener and never close the
 * dialog themselves.
 */
package com.zenroto.yunlianjiahui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenroto.yunlianjiahui.R;

public class OperDialog extends Dialog {

	private String sureText;
	private String cancelText;
	private String hintText;
	private String contentText;
	private TextView hintView;
	private TextView contentView;
	private TextView cancelView;
	private TextView sureView;
	private Context context;
	private OperActionListener listener;

	public OperDialog(Context context) {
		super(context, R.style.custom_dialog2);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(context, R.layout.dialog_oper, null);
		// Width is the screen width less 90dp. For instance, if 90dp converts to 270px on a 1080px
		// screen, the dialog is 810px wide, and its height wraps its content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ResUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 90.0F),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		// Taps outside do not close it. Closing on a button press is left to the listener.
		setCanceledOnTouchOutside(false);
		bindViews();
		refreshViews();
	}

	private void bindViews() {
		hintView = (TextView) findViewById(R.id.tv_oper_hint);
		contentView = (TextView) findViewById(R.id.tv_oper_content);
		cancelView = (TextView) findViewById(R.id.tv_oper_cancel);
		sureView = (TextView) findViewById(R.id.tv_oper_sure);
		// The listener receives this dialog and decides whether to dismiss it.
		cancelView.setOnClickListener(v -> {
			if (listener != null) {
				listener.onAction(this, HHSoftDialogActionEnum.NEGATIVE);
			}
		});
		sureView.setOnClickListener(v -> {
			if (listener != null) {
				listener.onAction(this, HHSoftDialogActionEnum.POSITIVE);
			}
		});
	}

	private void refreshViews() {
		if (!TextUtils.isEmpty(hintText)) {
			hintView.setText(hintText);
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
		// Empty content leaves the view's existing text in place rather than clearing it.
		if (!TextUtils.isEmpty(contentText)) {
			contentView.setText(contentText);
		}
		if (!TextUtils.isEmpty(sureText)) {
			sureView.setText(sureText);
		} else {
			sureView.setText(R.string.sure);
		}
		if (!TextUtils.isEmpty(cancelText)) {
			cancelView.setText(cancelText);
		} else {
			cancelView.setText(R.string.cancel);
		}
	}

	public OperDialog setListener(OperActionListener listener) {
		this.listener = listener;
		return this;
	}

	public interface OperActionListener {
		void onAction(OperDialog dialog, HHSoftDialogActionEnum action);
	}

	public OperDialog setContent(String contentText) {
		this.contentText = contentText;
		return this;
	}

	public OperDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public OperDialog setSureText(String sureText) {
		this.sureText = sureText;
		return this;
	}

	public OperDialog setHintText(String hintText) {
		this.hintText = hintText;
		return this;
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first showing, so the views are bound before
		// refreshViews touches them.
		super.show();
		refreshViews();
	}
}
