/*
 * Renders a list of service providers. Each row shows a head image, name, service class, working
 * state, platform-auth badge, age, education, years of work, a wrap of skill chips, a salary with
 * a shrunken symbol and decimals, and an optional recommendation memo. getView reuses rows through
 * a tagged holder, then sets every field from the ServiceAuthInfo at that position and hides
 * optional parts when their data is empty. Because rows are recycled, each branch sets both the
 * shown and the hidden state, and the skill area is cleared before chips are added again.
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

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class ServiceAuthAdapter extends BaseListAdapter<ServiceAuthInfo> {

	public ServiceAuthAdapter(Context context, List<ServiceAuthInfo> authInfoList) {
		super(context, authInfoList);
	}

	private class ServiceAuthViewHolder {
		ImageView headImage;
		TextView authName;
		TextView serviceClassName;
		TextView workingState;
		ImageView platformAuthIcon;
		TextView age;
		TextView education;
		View educationLine;
		TextView workYears;
		FlexboxLayout skillLayout;
		TextView recommendMemo;
		View memoLine;
		TextView salary;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceAuthViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_service, null);
			holder = new ServiceAuthViewHolder();
			holder.headImage = convertView.findViewById(R.id.iv_iservice_head);
			holder.authName = convertView.findViewById(R.id.tv_iservice_auth_name);
			holder.serviceClassName = convertView.findViewById(R.id.tv_iservice_service_class_name);
			holder.workingState = convertView.findViewById(R.id.tv_iservice_working_state);
			holder.platformAuthIcon = convertView.findViewById(R.id.iv_iservice_is_platform_auth);
			holder.age = convertView.findViewById(R.id.tv_iservice_age);
			holder.education = convertView.findViewById(R.id.tv_iservice_education);
			holder.educationLine = convertView.findViewById(R.id.view_iservice_education);
			holder.workYears = convertView.findViewById(R.id.tv_iservice_work_year);
			holder.skillLayout = convertView.findViewById(R.id.flex_iservice_skill);
			holder.salary = convertView.findViewById(R.id.tv_iservice_salary);
			holder.recommendMemo = convertView.findViewById(R.id.tv_iservice_recommend_memo);
			holder.memoLine = convertView.findViewById(R.id.view_iservice_recommend_memo);
			convertView.setTag(holder);
		} else {
			holder = (ServiceAuthViewHolder) convertView.getTag();
		}
		ServiceAuthInfo info = getList().get(position);
		// Flag "1" takes the image from getFigureImg and anything else takes it from getHeadImg.
		// Both calls pass the same default head drawable to ImageUtils.
		if ("1".equals(info.getIsFormFollowServerList())) {
			ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, info.getFigureImg(), holder.headImage);
		} else {
			ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
		}
		if ("1".equals(info.getIsPlatFormAuth())) {
			holder.platformAuthIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so neighbouring views stay in
			// place whether or not the badge shows.
			holder.platformAuthIcon.setVisibility(View.INVISIBLE);
		}
		holder.authName.setText(info.getAuthName());
		holder.serviceClassName.setText(info.getServiceClassName());
		if ("1".equals(info.getIsWorking())) {
			holder.workingState.setText(R.string.working);
			holder.workingState.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
			holder.workingState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_working, 0);
		} else {
			holder.workingState.setText(R.string.freeing);
			holder.workingState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			holder.workingState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_freeing, 0);
		}
		holder.age.setText(String.format(getContext().getString(R.string.format_age), info.getAge()));
		// TextUtils.isEmpty treats null and "" alike, so either one hides the education text
		// together with its divider line.
		if (!TextUtils.isEmpty(info.getEducationName())) {
			holder.education.setVisibility(View.VISIBLE);
			holder.educationLine.setVisibility(View.VISIBLE);
			holder.education.setText(info.getEducationName());
		} else {
			holder.education.setVisibility(View.GONE);
			holder.educationLine.setVisibility(View.GONE);
		}
		holder.workYears.setText(String.format(getContext().getString(R.string.format_work_years), info.getWorkYears()));
		// Clearing first is required, because a recycled row still holds the previous item's
		// chips, which would otherwise pile up on each bind.
		holder.skillLayout.removeAllViews();
		if (info.getSkillList() != null && info.getSkillList().size() > 0) {
			holder.skillLayout.setVisibility(View.VISIBLE);
			int margin = DensityUtils.dip2px(getContext(), 5);
			// One LayoutParams object is shared by every chip: 20dp high, wrapping width, with top
			// and right margins of 2 × 5dp = 10dp.
			FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 20));
			params.setMargins(0, margin * 2, margin * 2, 0);
			for (int i = 0; i < info.getSkillList().size(); i++) {
				TextView skillTextView = new TextView(getContext());
				skillTextView.setTextSize(12);
				// Chips get 10dp of horizontal padding from the same 5dp base, plus 12sp text and
				// the blue rounded background.
				skillTextView.setPadding(margin * 2, 0, margin * 2, 0);
				skillTextView.setGravity(Gravity.CENTER);
				skillTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
				skillTextView.setBackgroundResource(R.drawable.shape_bg_flex_blue_10);
				skillTextView.setText(info.getSkillList().get(i).getSkillName());
				holder.skillLayout.addView(skillTextView, params);
			}
		} else {
			holder.skillLayout.setVisibility(View.GONE);
		}
		// Shrink the currency symbol and the decimal part of the salary
		String sal = getContext().getString(R.string.money_symbol) + info.getRequirSalary();
		SpannableString ss = new SpannableString(sal);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11));
		// Span 0 to 1 shrinks the first character to 11sp, which assumes the currency symbol is
		// one character long.
		ss.setSpan(ass, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// split takes a regex, hence the escaped dot. Everything from the end of split[0] to the
		// end of the string is shrunk: with a one-character symbol S, "S5000.50" gives split[0]
		// "S5000" of length 5, so ".50" at indices 5 to 8 becomes small. With no dot, split[0]
		// covers the whole string, so nothing beyond the symbol is shrunk.
		String[] split = sal.split("\\.");
		AbsoluteSizeSpan ass_ = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11));
		ss.setSpan(ass_, split[0].length(), sal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.salary.setText(ss);
		// Same isEmpty rule as for education: the memo and its divider show or hide together.
		if (!TextUtils.isEmpty(info.getRecommendMemo())) {
			holder.recommendMemo.setVisibility(View.VISIBLE);
			holder.memoLine.setVisibility(View.VISIBLE);
			holder.recommendMemo.setText(info.getRecommendMemo());
		} else {
			holder.recommendMemo.setVisibility(View.GONE);
			holder.memoLine.setVisibility(View.GONE);
		}
		return convertView;
	}
}
