package com.zenroto.yunlianjiahui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;
import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;

import frame.base.ui.activity.BaseActivity;

/**
 * Video page that plays the URL passed as the "videoUrl" extra in a JzvdStd player and can show a
 * cover image. It releases all players when the activity is paused.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private View contentView;
	private JzvdStd videoPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getRootLayout().removeView(getTopViewManager().getContentLayout());

		contentView = View.inflate(getPageContext(), R.layout.activity_video_play, null);
		containerView().addView(contentView);
		// initViews must run first because initVideo uses the videoPlayer it assigns.
		initViews();
		initVideo();
	}

	private void initVideo() {
		String videoUrl = getIntent().getStringExtra("videoUrl");
		String videoCoverUrl = getIntent().getStringExtra("videoCoverUrl");
		videoPlayer.setUp(videoUrl,"", 0);
		// The cover is optional; when the "videoCoverUrl" extra is absent, no image is loaded into
		// the thumbnail.
		if (videoCoverUrl != null) {
			ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1,
					videoCoverUrl, videoPlayer.thumbImageView);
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
				// The back icon finishes directly, without giving the player the chance to consume
				// the press that onBackPressed gives it.
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Jzvd.releaseAllVideos();
	}
}
