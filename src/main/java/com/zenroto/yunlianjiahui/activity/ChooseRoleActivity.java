package com.zenroto.yunlianjiahui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

/**
 * Lets a user pick one of three roles, using the UserInfo passed in the "userInfo" extra. When
 * both the service and company audit states are "0", a confirmation dialog leads straight to the
 * chosen flow. Otherwise the current audit states are fetched from the server and decide whether
 * to show a pending-review hint, enter MainActivity, submit the role, or open the company or
 * employee form. Entering MainActivity always saves the user session and clears the task, so this
 * screen cannot be returned to.
 */
public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivFinish;
	private TextView tvFirstRole;
	private TextView tvSecondRole;
	private TextView tvThirdRole;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getRootLayout().removeAllViews();
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		View view = createRoleView();
		containerView().addView(view);
		setClickListeners();
	}

	private void setClickListeners() {
		tvFirstRole.setOnClickListener(this);
		tvSecondRole.setOnClickListener(this);
		tvThirdRole.setOnClickListener(this);
		ivFinish.setOnClickListener(this);
	}

	private View createRoleView() {
		View view = View.inflate(getPageContext(), R.layout.activity_choose_role,
				null);
		tvFirstRole = (TextView) getViewByID(view,
				R.id.tv_choose_role_first);
		tvSecondRole = (TextView) getViewByID(view,
				R.id.tv_choose_role_second);
		tvThirdRole = (TextView) getViewByID(view,
				R.id.tv_choose_role_third);
		ivFinish = (ImageView) getViewByID(view, R.id.iv_choose_role_finish);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_choose_role_finish:
				finish();
				break;
			case R.id.tv_choose_role_first:
			case R.id.tv_choose_role_second:
			case R.id.tv_choose_role_third:
				// Only when both stored audit states are "0" is the server check skipped.
				if ("0".equals(userInfo.getServiceAuditState())
						&& "0".equals(userInfo.getCompanyAuditState())) {
					showRoleConfirm(v.getId());
				} else {
					checkAuditState(v.getId());
				}
				break;
		}
	}

	private void submitRole() {
		TipUtils.getInstance().showProgressDialog(
				getPageContext(), R.string.waiting);
		// The request registered under this key sends role value "1" with the user id; response
		// code 100 is treated as success.
		addRequestCallToMap("getuserRole",
				HttpApi.editUserRole("1",
						userInfo.getUserID(), (call, response) -> {
							TipUtils.getInstance().dismissProgressDialog();
							if (response.code == 100) {
								// The locally held userInfo, not data from this response, is saved
								// as the session before the task is replaced by MainActivity.
								UserSessionUtils.saveUserInfo(getPageContext(),
										userInfo);
								Intent intent = new Intent(getPageContext(),
										MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							} else {
								// On any other code the server message is shown and the user stays
								// on this screen.
								TipUtils.getInstance().showToast(getPageContext(), response.msg);
							}
						}, (call, throwable) -> ResponseUtils
								.handleFailure(getPageContext(), call)));
	}

	private void showRoleConfirm(int viewId) {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.user_tips_for_success),
				(dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // Only the positive action continues; any other action just closes the dialog.
                    if (which == HHSoftDialogActionEnum.POSITIVE) {
                        if (viewId == R.id.tv_choose_role_first) {
                            submitRole();
                        } else if (viewId == R.id.tv_choose_role_second) {
                            Intent intent = new Intent(
                                    getPageContext(), CompanyActivity.class);
                            intent.putExtra("userID",
                                    userInfo.getUserID());
                            // This confirmation path sends markType "1", while the audit-state
                            // path sends "2" when a state is "3".
                            intent.putExtra("markType", "1");
                            startActivity(intent);
                        } else if (viewId == R.id.tv_choose_role_third) {
                            Intent intent = new Intent(
                                    getPageContext(), EmployeesActivity.class);
                            // Only the employee form also receives the whole UserInfo object.
                            intent.putExtra("userInfo", userInfo);
                            intent.putExtra("userID",
                                    userInfo.getUserID());
                            intent.putExtra("markType", "1");
                            startActivity(intent);
                        }
                    }
                });
	}

	private void showCommitHint() {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.commit_info_hint),
				(dialogInterface, which) -> dialogInterface.dismiss());
	}

	private void checkAuditState(int viewId) {
		TipUtils.getInstance().showProgressDialog(
				getPageContext(), R.string.waiting, false);
		addRequestCallToMap("userRoleAuditState",
				UserRequests.getUserRoleAuditState(
						userInfo.getUserID(), (call, response) -> {
							// The response object is cast before the code check and is read only
							// when the code is 100.
							UserInfo result = (UserInfo) response.object;
							TipUtils.getInstance().dismissProgressDialog();
							if (response.code == 100) {
								// Service state "1" shows the hint. State "2" lets the third role
								// enter the main page and gives the other roles the hint. State
								// "3" sends the first role to submitRole, the second to the
								// confirmation dialog, and the third to the employee form with
								// markType "2".
								if ("1".equals(result.getServiceAuditState())) {
									showCommitHint();
								} else if ("2".equals(result.getServiceAuditState())) {
									if (viewId == R.id.tv_choose_role_third) {
										UserSessionUtils.saveUserInfo(getPageContext(),
												userInfo);
										Intent intent = new Intent(
												getPageContext(),
												MainActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										finish();
									} else {
										showCommitHint();
									}
								} else if ("3".equals(result.getServiceAuditState())) {
									if (viewId == R.id.tv_choose_role_first) {
										submitRole();
									} else if (viewId == R.id.tv_choose_role_second) {
										showRoleConfirm(viewId);
									}
									if (viewId == R.id.tv_choose_role_third) {
										Intent intent = new Intent(
												getPageContext(),
												EmployeesActivity.class);
										intent.putExtra("userInfo",
												userInfo);
										intent.putExtra("userID",
												userInfo.getUserID());
										intent.putExtra("markType", "2");
										startActivity(intent);
									}
								}
								// The company state is checked after the service state and
								// independently of it, so one response can trigger an action from
								// each block; service "1" with company "1" shows the hint twice.
								if ("1".equals(result.getCompanyAuditState())) {
									showCommitHint();
								} else if ("2".equals(result.getCompanyAuditState())) {
									// Company state "2" admits only the second role to the main
									// page; the other roles get the hint.
									if (viewId == R.id.tv_choose_role_second) {
										UserSessionUtils.saveUserInfo(getPageContext(),
												userInfo);
										Intent intent = new Intent(
												getPageContext(),
												MainActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										finish();
									} else {
										showCommitHint();
									}
								} else if ("3".equals(result.getCompanyAuditState())) {
									// Company state "3": the first role submits, the second opens
									// the company form with markType "2", and the third gets the
									// confirmation dialog.
									if (viewId == R.id.tv_choose_role_first) {
										submitRole();
									} else if (viewId == R.id.tv_choose_role_second) {
										Intent intent = new Intent(
												getPageContext(),
												CompanyActivity.class);
										intent.putExtra("userID",
												userInfo.getUserID());
										intent.putExtra("markType", "2");
										startActivity(intent);
									}
									if (viewId == R.id.tv_choose_role_third) {
										showRoleConfirm(viewId);
									}
								}
							} else {
								// A non-100 code shows the server message; network failures go to
								// ResponseUtils.handleFailure instead.
								TipUtils.getInstance().showToast(getPageContext(), response.msg);
							}
						}, (call, throwable) -> ResponseUtils
								.handleFailure(getPageContext(), call)));
	}
}
