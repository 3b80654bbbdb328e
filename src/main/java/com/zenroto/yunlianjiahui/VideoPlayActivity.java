package com.zenroto.yunlianjiahui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;
import cn.jzvd.w;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;

import sdk.frame.base.ui.BaseActivity;

/**
 * Plays the videoUrl extra; videoCoverUrl is optional.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private View contentView;
	private JzvdStd videoPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes only the default top view, leaving anything else in the top container.
		getTopViewManager().getTopContainer().removeView(getTopViewManager().getDefaultTopView());

		contentView = View.inflate(getPageContext(), R.layout.activity_video_play, null);
		getContainerView().addView(contentView);
		initViews();
		initVideo();
	}

	private void initVideo() {
		String videoUrl = getIntent().getStringExtra("videoUrl");
		String videoCoverUrl = getIntent().getStringExtra("videoCoverUrl");
		videoPlayer.setUp(videoUrl,"", 0);
		// The cover image is loaded only when the extra is present; otherwise the player keeps its
		// own.
		if (videoCoverUrl != null) {
			ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1,
					videoCoverUrl, videoPlayer.l0);
		}
	}

	private void initViews() {
		videoPlayer = (JzvdStd) findViewById(R.id.jzvd_video_play);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// When w.b() returns true, the back press is consumed and the activity stays open.
		if (w.b()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		w.E();
	}
}
