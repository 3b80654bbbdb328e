package com.zenroto.yunlianjiahui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.fragment.HomeCourseFragment;
import com.zenroto.yunlianjiahui.fragment.HomeNewsFragment;
import com.zenroto.yunlianjiahui.fragment.MainPageFragment;
import com.zenroto.yunlianjiahui.fragment.UserCenterFragment;
import com.zenroto.yunlianjiahui.utils.version.UpdateChecker;

import frame.base.ui.activity.BaseActivity;

/**
 * Hosts the app's four tab pages. The RadioGroup drives switchFragment, which creates each page's
 * fragment on first use, tags it with the button id, and afterwards only hides and shows the
 * existing fragments. On creation it also starts an update check. A back press must be repeated
 * within three seconds to close the activity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;

	private RadioGroup rgMian;

	/**
	 * The fragment currently shown; the next switch hides it.
	 */
	private Fragment currentFragment;

	//点击两次返回键时间记录，用于退出
	private long clickBackTime;


	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getRootLayout().removeAllViews();

		View view_main = View.inflate(getPageContext(), R.layout.activity_main, null);
		containerView().addView(view_main);

		// 检查更新
		UpdateChecker.getInstance().checkUpdate(getPageContext(), this, false);
		//初始化控件
		initViews();
		//初始化fragment
		initFragments();
		//设置tab切换监听
		setupTabListener();
	}

	/**
	 * 设置Tab切换监听
	 */
	private void setupTabListener() {
		// Relies on initViews having assigned rgMian; the checked button id becomes the fragment
		// key.
		rgMian.setOnCheckedChangeListener((group, sid) -> switchFragment(sid));
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragments() {
		fragmentManager= getSupportFragmentManager();
		// fragmentManager must be assigned before this first switch, which shows the home page
		// before the tab listener exists.
		switchFragment(R.id.rb_main_1);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		rgMian = (RadioGroup) findViewById(R.id.rg_main);
	}

	/**
	 * 切换Fragment
	 * @param sid sid
	 */
	public void switchFragment(int sid) {
		FragmentTransaction fBeginTransaction = fragmentManager.beginTransaction();

		// Fragments are looked up by the button id as a string tag, so each tab's fragment is
		// created once and then reused.
		Fragment toFragment = fragmentManager.findFragmentByTag(""+sid);

		if(toFragment == null){
			if (sid == R.id.rb_main_1) {
				toFragment = new MainPageFragment();
			} else if(sid == R.id.rb_main_2){
				toFragment = new HomeNewsFragment();
			} else if(sid == R.id.rb_main_3){
				toFragment = new HomeCourseFragment();
			} else{
				// Any id other than the first three buttons maps to the user center page.
				toFragment = new UserCenterFragment();
			}

			fBeginTransaction.add(R.id.fl_main, toFragment, "" + sid);
		}

		if(currentFragment != null){
			// onPause is called directly on the outgoing fragment, because hiding alone leaves its
			// lifecycle state unchanged.
			currentFragment.onPause();
			fBeginTransaction.hide(currentFragment);
		}

		currentFragment = toFragment;

		fBeginTransaction.show(toFragment);
		fBeginTransaction.commit();
		// Runs the commit immediately instead of leaving it queued, so the new fragment is
		// attached by the time switchFragment returns.
		fragmentManager.executePendingTransactions();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}


	/**
	 * 两次点击返回键退出
	 */
	private void handleBackPress() {
		long clickTime = System.currentTimeMillis();

		// Example: with clickBackTime 0, a press at 10000 ms is over the limit and shows the
		// toast; a second press at 12000 ms is only 2000 ms later and finishes the activity.
		boolean isTimeOver = clickTime - clickBackTime > 3000;

		if (isTimeOver) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.exit_soft);
			clickBackTime = clickTime;
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		// Only the first down event of the back key is handled here; repeated events from holding
		// the key go to the superclass.
		if((code == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(code, event);
	}
}
