/*
 * Binds ServiceAuthInfo records to staff rows showing the avatar, name, service class, age,
 * optional education, work years, a platform-auth badge, a working-state label, wrapping skill
 * chips and a salary with smaller currency and decimal parts. A holder in the row's tag lets
 * recycled rows skip the view lookups, so every bind resets each visibility and rebuilds the
 * chips. Taps on the working-state label go to the AdapterViewClickListener from the constructor,
 * together with the row position.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import java.util.List;

public class StaffAuthAdapter extends sdk.kit.base.adapter.BaseListAdapter<ServiceAuthInfo> {

	/**
	 * Receives taps on a row's working-state label. It may be null, and then taps are ignored.
	 */
	private com.zenvirix.imp.AdapterViewClickListener listener;

	public StaffAuthAdapter(Context context, List<ServiceAuthInfo> list, com.zenvirix.imp.AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffAuthHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_staff_list, null);
			holder = new StaffAuthHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_staff_head);
			holder.authName = (TextView) convertView.findViewById(R.id.tv_staff_auth_name1);
			holder.serviceClassName = (TextView) convertView.findViewById(R.id.tv_staff_service_class_name);
			holder.workingState = (TextView) convertView.findViewById(R.id.tv_staff_working_state);
			holder.platformAuthIcon = (ImageView) convertView.findViewById(R.id.iv_staff_is_platform_auth);
			holder.age = (TextView) convertView.findViewById(R.id.tv_staff_age);
			holder.education = (TextView) convertView.findViewById(R.id.tv_staff_education);
			holder.educationView = convertView.findViewById(R.id.view_staff_education);
			holder.workYears = (TextView) convertView.findViewById(R.id.tv_staff_work_year);
			holder.skillLayout = (FlexboxLayout) convertView.findViewById(R.id.flex_staff_skill);
			holder.salary = (TextView) convertView.findViewById(R.id.tv_staff_salary);
			convertView.setTag(holder);
		} else {
			holder = (StaffAuthHolder) convertView.getTag();
		}
		ServiceAuthInfo authInfo = getList().get(position);
		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, authInfo.getHeadImg(), holder.avatar);
		if("1".equals(authInfo.getIsPlatFormAuth())){
			holder.platformAuthIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space in the layout for rows that are
			// not platform-authenticated.
			holder.platformAuthIcon.setVisibility(View.INVISIBLE);
		}
		holder.authName.setText(authInfo.getAuthName());
		holder.serviceClassName.setText(authInfo.getServiceClassName());
		holder.age.setText(String.format(getContext().getString(R.string.format_age), authInfo.getAge()));
		// The education text and its companion view are shown or hidden together. An empty or null
		// name hides both.
		if(!TextUtils.isEmpty(authInfo.getEducationName())){
			holder.education.setVisibility(View.VISIBLE);
			holder.educationView.setVisibility(View.VISIBLE);
			holder.education.setText(authInfo.getEducationName());
		}else{
			holder.education.setVisibility(View.GONE);
			holder.educationView.setVisibility(View.GONE);
		}
		holder.workYears.setText(String.format(getContext().getString(R.string.format_work_years), authInfo.getWorkYears()));
		// The label shows only when the company ID is exactly "0". Any other value, null included,
		// hides it.
		if(!"0".equals(authInfo.getCompanyID())){
			holder.workingState.setVisibility(View.GONE);
		}else{
			holder.workingState.setVisibility(View.VISIBLE);
		}
		
		// A recycled row still holds the previous staff member's chips, so they are cleared before
		// new ones are added.
		holder.skillLayout.removeAllViews();
		if (authInfo.getSkillList() != null && authInfo.getSkillList().size() > 0) {
			holder.skillLayout.setVisibility(View.VISIBLE);
			int padding5 = DensityUtils.dip2px(getContext(), 5);
			// One LayoutParams object, 20dp tall with 10dp top and right margins (padding5 * 2),
			// is shared by every chip in this row.
			ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 20));
			params.setMargins(0, padding5 * 2, padding5 * 2, 0);
			for (int i = 0; i < authInfo.getSkillList().size(); i++) {
				TextView skillview = new TextView(getContext());
				skillview.setTextSize(12.0f);
				skillview.setPadding(padding5 * 2, 0, padding5 * 2, 0);
				skillview.setGravity(Gravity.CENTER);
				skillview.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_blue));
				skillview.setBackgroundResource(R.drawable.shape_bg_flex_blue_10);
				skillview.setText(authInfo.getSkillList().get(i).getSkillName());

				holder.skillLayout.addView(skillview,params);

			}

		}else{
			holder.skillLayout.setVisibility(View.GONE);
		}
		// A new listener is created on each bind to capture the current position, so a recycled
		// label reports the row it now shows.
		StaffAuthClickListener clickListener = new StaffAuthClickListener(position);
		holder.workingState.setOnClickListener(clickListener);
		String s = getContext().getString(R.string.money_symbol) + authInfo.getRequirSalary();
		SpannableString spannableString = new SpannableString(s);
		// Shrinks the first character of s to 11sp, which covers the currency symbol when that
		// symbol is one character long.
		AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(),11));
		spannableString.setSpan(absoluteSize,0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// s1 is the text before the first dot. With a one-character symbol and the salary
		// "3500.00", s has 8 characters and s1 has 5, so the second span covers ".00", the last 3.
		// With no dot, s1 equals s and the span is empty.
		String s1 = s.split("\\.")[0];
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(),11)),s1.length(),s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.salary.setText(spannableString);
		

		return convertView;
	}

	private class StaffAuthClickListener implements View.OnClickListener {

		private int position;

		public StaffAuthClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterViewClick(position, v);
			}
		}

	}

	private class StaffAuthHolder {
		ImageView avatar;
		TextView authName;
		TextView serviceClassName;
		TextView workingState;
		ImageView platformAuthIcon;
		TextView age;
		TextView education;
		View educationView;
		TextView workYears;
		FlexboxLayout skillLayout;
		TextView salary;
	}

}
