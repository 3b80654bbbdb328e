/*
 * Shows one news comment as a list header, its replies as a paged list below, and a bottom bar for
 * replying and praising. getListData loads the comment by the "commentID" extra. A code 100
 * response stores it in commentInfo, takes newsId from it, builds the bottom bar once, writes the
 * reply count into the title and binds the header. sendComment, togglePraise and deleteComment act
 * on that loaded state: a sent reply reloads page 1, a praise updates the header and bottom icon
 * in place, and a delete finishes with RESULT_OK.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.news.NewsCommentAdapter;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.NewsCommentInfo;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentDetailsActivity extends BaseListActivity<NewsInfo> {


    private String commentId;
    /**
     * Null until the first code 100 response; togglePraise returns early while it is null, and
     * bindCommentInfo assumes it is set.
     */
    private NewsCommentInfo commentInfo;
    private ImageView headImageView;
    private TextView nameView;
    private TextView timeView;
    private TextView praiseView;
    private TextView contentView;
    private LinearLayout containerLayout;
    private View bottomView;
    /**
     * Lives in the bottom bar, which is built in the same response step before commentInfo is
     * assigned, so it exists whenever togglePraise gets past its null check.
     */
    private ImageView praiseIcon;
    /**
     * Only set from a code 100 response; sendComment passes it as the news the reply belongs to.
     */
    private String newsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        commentId = intent.getStringExtra("commentID");
        // The header views are created once here; later loads only refill them through
        // bindCommentInfo.
        getPageListView().addHeaderView(createHeaderView());
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onListItemClick(int position) {

    }

	/**
	 * Picks the parent comment from commentType. "1" uses the reply at realPosition in the list,
	 * and "2" uses reply itemPosition inside that row's own reply list. Any other value, such as
	 * the bottom bar's "3", uses this page's commentId and ignores both positions. The top-level
	 * id sent is commentId in every case. Example: type "2" with positions 3 and 1 replies to
	 * getPageListData().get(3).getReplyList().get(1).
	 */
	private void sendComment(final int realPosition, final int itemPosition, final String commentType, String content) {
		String pCommentId;
		String newsCommentId;
		if("1".equals(commentType)){
			pCommentId = getPageListData().get(realPosition).getNewsCommentID();
			newsCommentId = commentId;
		}else if("2".equals(commentType)){
			pCommentId = getPageListData().get(realPosition).getReplyList().get(itemPosition).getNewsCommentID();
			newsCommentId = commentId;
		}else{
			pCommentId  = commentId;
			newsCommentId = commentId;
		}
		// The progress dialog is dismissed in the response callback whatever the code. On code 100
		// the list reloads from page 1 so the new reply appears, and the input dialog closes.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("addComment",InteractionRequests.addNewsComment(UserSessionUtils.getUserId(getPageContext()), newsId, content,
                pCommentId, newsCommentId, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(),response.msg);
					if (response.code == 100) {
						setPageIndex(1);
						onPageLoad();
						DialogUtils.dismissInputDialog();
					}
				}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}


    /**
     * 喜欢评论,取消喜欢评论
     *
     * @param commentId
     */
	private void togglePraise(final String commentId) {
		if (commentInfo == null) {
			return;
		}
		// The request status is "1" (praise) when isPraise is "0", and "2" (cancel) for any other
		// value. For example, an unpraised comment sends "1", and a returned isPraise of "1" then
		// switches both icons to the filled drawable.
		String status = "0".equals(commentInfo.getIsPraise()) ? "1" : "2";
        addRequestCallToMap("addOrCancelPraiseInfo",InteractionRequests.addOrCancelPraise(UserSessionUtils.getUserId(getPageContext()),
                commentId, "2", status, (call, response) -> {
					TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(),response.msg);
					if (response.code == 100) {
						// The server's values replace the local ones rather than being flipped
						// locally, so the count and state follow the response.
						String isPraise = JsonUtils.optJsonString(response.result, "isPraise");
						String praiseNum = JsonUtils.optJsonString(response.result, "praiseNum");
						commentInfo.setIsPraise(isPraise);
						commentInfo.setPraiseNum(praiseNum);
						praiseView.setText(praiseNum);
						if ("1".equals(isPraise)) {
							praiseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabuloused, 0);
                            // Both the header text drawable and the bottom bar icon are updated,
                            // keeping the two praise controls in step.
                            praiseIcon.setImageDrawable(getDrawable(R.drawable.details_fabuloused));
						} else {
							praiseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabulous, 0);
                            praiseIcon.setImageDrawable(getDrawable(R.drawable.details_fabulous));
						}
					}
				}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	/**
	 * 绑定资讯评论信息
	 */
	private void bindCommentInfo() {
		nameView.setText(commentInfo.getNickName());
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, commentInfo.getHeadImg(), headImageView);
		timeView.setText(commentInfo.getAddTime());
		praiseView.setText(commentInfo.getPraiseNum());
		if ("1".equals(commentInfo.getIsPraise())) {//喜欢
			praiseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabuloused, 0);
		} else {
			praiseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabulous, 0);
		}
		contentView.setText(commentInfo.getCommentContent());
	}

	/**
	 * 删除评论
	 */
	private void deleteComment() {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Deletes this page's comment. On code 100 the screen closes with RESULT_OK, so the
        // starting activity can tell a deletion happened.
        addRequestCallToMap("delCommentInfo",InteractionRequests.deleteComment("1", commentId, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(),response.msg);
			if (100 == response.code) {
				setResult(RESULT_OK);
				finish();
			}
		}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	/**
	 * 创建头
	 */
	private View createHeaderView() {
		View view = View.inflate(getPageContext(), R.layout.include_new_comment_details, null);
		headImageView = getViewByID(view, R.id.iv_new_comment_details_head);
		nameView = getViewByID(view, R.id.tv_new_comment_details_name);
		timeView = getViewByID(view, R.id.tv_new_comment_details_time);
		praiseView = getViewByID(view, R.id.tv_new_comment_details_prise);
		contentView = getViewByID(view, R.id.tv_new_comment_details_content);
		containerLayout = getViewByID(view, R.id.ll_new_comment_details);
		// Tapping the header comment area asks for confirmation and deletes only on the positive
		// action.
		containerLayout.setOnClickListener(v -> DialogUtils.showOptionDialog(getPageContext(),
                getString(R.string.sure_delete_comment), (dialog, which) -> {
                    if (which == HHSoftDialogActionEnum.POSITIVE) {
                        deleteComment();
                    }

                }));
        praiseView.setOnClickListener(v -> {
            if (!UserSessionUtils.isLoggedIn(getPageContext())){
                startActivity(new Intent(getPageContext(), LoginActivity.class));
            }else{
                togglePraise(commentId);
            }
        });
		return view;
	}

	/**
	 * 创建底部布局
	 */
	private void createBottomView() {
		bottomView = View.inflate(getPageContext(), R.layout.include_news_comment_details_bottom, null);
		TextView contentEdit = getViewByID(bottomView,R.id.tv_news_comment_details_comment_content);
		// Replies from the bottom bar use type "3", so sendComment targets commentId and does not
		// read the two zero positions.
		contentEdit.setOnClickListener(v -> DialogUtils.showCommentDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), bundle -> {
                    //3:代表对当前评论的回复
                    sendComment(0, 0, "3", bundle.getString("content"));
                }));
        praiseIcon = getViewByID(bottomView,R.id.iv_news_comment_details_comment_fabulous);
        praiseIcon.setOnClickListener(v -> {
            if (!UserSessionUtils.isLoggedIn(getPageContext())){
                startActivity(new Intent(getPageContext(), LoginActivity.class));
            }else{
                togglePraise(commentId);
            }

        });
		// Added at full width to the base activity's bottom layout; the null checks in getListData
		// keep it from being added twice on reloads.
		getBottomLayout().addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
    protected void getListData(final LoadDataCallback loadProxy) {
        addRequestCallToMap("newsCommentInfo",InteractionRequests.getNewsCommentList(UserSessionUtils.getUserId(getPageContext()),
                "" + getPageIndex(), commentId, (call, response) -> {
            if (response.code == 100) {
                if (bottomView == null) {
                    createBottomView();
                }
                commentInfo = (NewsCommentInfo) response.object;
                newsId = commentInfo.getNewsID();
                // The count is the size of the reply list in this response, formatted into the
                // title string.
                String commentCountText = String.format(getString(R.string.format_new_info_comment_num), commentInfo.getReplyList().size() + "");
                SpannableString spannableString = new SpannableString(commentCountText);
                // The first four characters of the title are drawn at 18dp and the rest at 13dp,
                // which needs the formatted string to be at least four characters long.
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 18.0F)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 13.0F)), 4, commentCountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getTopViewManager().getTitleView().setText(spannableString);
                loadProxy.onResult(commentInfo.getReplyList());
				// When page 1 comes back with no replies, the status is shown as SUCCESS, so the
				// header comment is still displayed instead of a no-data view; the base list has
				// already set its adapter, so no second adapter is set here.
				if(getPageListData()!=null&&getPageListData().size()==0&&1 ==getPageIndex()){
					loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
				}
                bindCommentInfo();
            } else if (response.code == 101 && getPageIndex() > 1) {
                loadProxy.onResult(new ArrayList<>());
            } else if (response.code == 101){
                getTopViewManager().getTitleView().setText(String.format(getString(R.string.format_new_info_comment_num), "0"));
                if (bottomView == null) {
                    createBottomView();
                }
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadProxy.onResult(null);
            }
        }, (call, throwable) -> loadProxy.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

	@Override
	protected BaseAdapter instanceAdapter(List<NewsInfo> list) {
		// Row callbacks open a reply dialog titled with the tapped row's nickname. A child-view
		// click replies to a nested reply (type "2"), and a row click replies to the row's own
		// comment (type "1", itemPosition -1 unused).
		return new NewsCommentAdapter(getPageContext(), list, commentId, new AdapterViewClickListener() {
			@Override
			public void onAdapterChildViewClick(int position, int itemPosition, View addCommentView) {
				if(!UserSessionUtils.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				}else{
					DialogUtils.showReplyDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), getPageListData().get(position).getNickName(), bundle -> {
                            //2:代表二级评论
                            sendComment(position, itemPosition, "2", bundle.getString("content"));
                        });
                }

            }

            @Override
            public void onAdapterViewClick(final int position, View addPraiseLayout) {
                if(!UserSessionUtils.isLoggedIn(getPageContext())){
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                DialogUtils.showReplyDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(),
                        getPageListData().get(position).getNickName(), bundle -> {
                            //1:代表一级评论
                            sendComment(position, -1, "1", bundle.getString("content"));
                        });
            }
        });
    }
}
