/*
 * Binds service-provider cards showing avatar, name, service class, working state, age, education,
 * work years, a row of skill chips, salary and recommendation memo. Each row is inflated once and
 * recycled through a holder kept in the view tag. Because of that recycling, every bind must set
 * or reset each part that varies, which is why each optional part has both a visible and a hidden
 * branch. Flags are tested with "1".equals, so a null flag falls to the else branch.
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

public class ServiceAuthAdapter2 extends BaseListAdapter<ServiceAuthInfo> {
    public ServiceAuthAdapter2(Context context, List<ServiceAuthInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuthViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_service, null);
            holder = new AuthViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_iservice_head);
            holder.authName = (TextView) convertView.findViewById(R.id.tv_iservice_auth_name);
            holder.serviceClassName = (TextView) convertView.findViewById(R.id.tv_iservice_service_class_name);
            holder.workingState = (TextView) convertView.findViewById(R.id.tv_iservice_working_state);
            holder.platformAuthIcon = (ImageView) convertView.findViewById(R.id.iv_iservice_is_platform_auth);
            holder.age = (TextView) convertView.findViewById(R.id.tv_iservice_age);
            holder.education = (TextView) convertView.findViewById(R.id.tv_iservice_education);
            holder.educationDivider = convertView.findViewById(R.id.view_iservice_education);
            holder.workYears = (TextView) convertView.findViewById(R.id.tv_iservice_work_year);
            holder.skillLayout = (FlexboxLayout) convertView.findViewById(R.id.flex_iservice_skill);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_iservice_salary);
            holder.recommendMemo = (TextView) convertView.findViewById(R.id.tv_iservice_recommend_memo);
            holder.recommendMemoDivider = convertView.findViewById(R.id.view_iservice_recommend_memo);

            convertView.setTag(holder);
        } else {
            holder = (AuthViewHolder) convertView.getTag();
        }
        ServiceAuthInfo serviceAuthInfo = getList().get(position);
        // When the follow-list flag is "1" the avatar comes from getFigureImg, otherwise from
        // getHeadImg; both load into the same view with default_head_circle passed alongside.
        if ("1".equals(serviceAuthInfo.getIsFormFollowServerList())) {
            ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,
                    serviceAuthInfo.getFigureImg(), holder.headImage);
        } else {
            ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,
                    serviceAuthInfo.getHeadImg(), holder.headImage);
        }

        if ("1".equals(serviceAuthInfo.getIsPlatFormAuth())) {
            // 平台认证
            holder.platformAuthIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views do not
            // shift between rows.
            holder.platformAuthIcon.setVisibility(View.INVISIBLE);
        }

        holder.authName.setText(serviceAuthInfo.getAuntName());

        holder.serviceClassName.setText(serviceAuthInfo.getServiceClassName());
        // The state text, its color and its trailing drawable are all set in both branches, so a
        // recycled row never keeps the other state's look.
        if ("1".equals(serviceAuthInfo.getIsWorking())) {
            holder.workingState.setText(R.string.working);
            holder.workingState.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            holder.workingState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_working, 0);
        } else {
            holder.workingState.setText(R.string.freeing);
            holder.workingState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            holder.workingState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_freeing, 0);
        }

        holder.age.setText(String.format(getContext().getString(R.string.format_age), serviceAuthInfo.getAge()));

        // Education and its divider are shown or hidden together, so an empty or null name leaves
        // no stray divider.
        if (!TextUtils.isEmpty(serviceAuthInfo.getEducationName())) {
            holder.education.setVisibility(View.VISIBLE);
            holder.educationDivider.setVisibility(View.VISIBLE);
            holder.education.setText(serviceAuthInfo.getEducationName());
        } else {
            holder.education.setVisibility(View.GONE);
            holder.educationDivider.setVisibility(View.GONE);
        }

        holder.workYears.setText(String.format(getContext().getString(R.string.format_work_years), serviceAuthInfo.getWorkYears()));

        // Clearing first is required because a recycled row still holds the chips of the row it
        // showed before; without it, chips would pile up across binds.
        holder.skillLayout.removeAllViews();
        if (serviceAuthInfo.getSkillList() != null && serviceAuthInfo.getSkillList().size() > 0) {
            holder.skillLayout.setVisibility(View.VISIBLE);
            // padding is 5 dp converted by DensityUtils.dip2px; chips use twice that, 10 dp, as
            // horizontal padding and as top and right margin, and are 20 dp tall.
            int padding = DensityUtils.dip2px(getContext(), 5);
            // One LayoutParams instance is shared by all chips of the row; each addView takes its
            // width, height and margins.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(),20));
            params.setMargins(0, padding * 2, padding * 2, 0);
            for (int i = 0; i < serviceAuthInfo.getSkillList().size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(12);
                textView.setPadding(padding * 2, 0, padding * 2, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
                textView.setBackgroundResource(R.drawable.shape_bg_flex_blue_10);
                textView.setText(serviceAuthInfo.getSkillList().get(i).getSkillName());
                holder.skillLayout.addView(textView, params);
            }
        } else {
            holder.skillLayout.setVisibility(View.GONE);
        }

        String salary = getContext().getString(R.string.money_symbol) + serviceAuthInfo.getRequirSalary();
        SpannableString salaryString = new SpannableString(salary);
        // The first character of the text, the symbol when it is one character long, is drawn at
        // 11 sp.
        salaryString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Splitting on a literal dot finds the integer part, and the second span runs from its end
        // to the end of the text. For a one-character symbol S and salary 3500.00, the text is
        // S3500.00 and split[0] is S3500 of length 5. The span then covers indices 5 to 8, the
        // .00, so only the whole-number digits keep the view's own size.
        String[] split = salary.split("\\.");
        salaryString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)),
                split[0].length(), salary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.salary.setText(salaryString);

        // The memo and its divider are toggled together, as with education.
        if (!TextUtils.isEmpty(serviceAuthInfo.getRecommendMemo())) {
            holder.recommendMemo.setVisibility(View.VISIBLE);
            holder.recommendMemoDivider.setVisibility(View.VISIBLE);

            holder.recommendMemo.setText(serviceAuthInfo.getRecommendMemo());
        } else {
            holder.recommendMemo.setVisibility(View.GONE);
            holder.recommendMemoDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the views looked up once at inflation, so later binds skip findViewById.
     */
    private class AuthViewHolder {
        ImageView headImage;
        TextView authName;
        TextView serviceClassName;
        TextView workingState;
        ImageView platformAuthIcon;
        TextView age;
        TextView education;
        TextView workYears;
        FlexboxLayout skillLayout;
        TextView recommendMemo;
        TextView salary;
        View educationDivider;
        View recommendMemoDivider;
    }
}
