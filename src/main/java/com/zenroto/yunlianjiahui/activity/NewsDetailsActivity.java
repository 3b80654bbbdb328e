/*
 * Shows one news item above a paged list of its comments, and handles commenting, replying,
 * praising, collecting, deleting and sharing. Each list request returns the news and a page of
 * comments. After the first success, the detail header, video block and bottom bar are inflated
 * once; every later response rebinds them and hands the comments to the base list. Each user
 * action sends a request, and on code 100 either patches the in-memory comment data and notifies
 * commentAdapter or resets to page 1 and reloads. Most actions open LoginActivity instead when no
 * user is logged in.
 */
package com.zenroto.yunlianjiahui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.view.X5WebView;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.course.NewsCommentDetailsActivity;
import com.zenroto.yunlianjiahui.news.NewsDetailCommentAdapter;
import com.zenroto.yunlianjiahui.news.RelatedNewsAdapter;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.model.NewsInfo;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.ShareUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.ResponseUtils;
import lib.base.utils.DialogUtils;
import common.base.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends BaseListActivity<NewsInfo> implements View.OnClickListener {

    private X5WebView webView;
    private View detailView;
    private View bottomView;
    private TextView titleView;
    private TextView dateView;
    private TextView contentView;
    private ImageView collectionView;
    private ImageView praiseView;
    private ImageView forwardView;
    private LinearLayout recommendLayout;
    private RecyclerView recommendRecycler;
    private RelatedNewsAdapter recommendAdapter;
    private TextView commentContentView;
    private TextView commentNumView;
    /**
     * Read from the "newsID" extra; sent with every news, comment and collect request, and used as
     * the target id when praising the news itself.
     */
    private String newsId;
    /**
     * Replaced on each successful list response; bindData, news praise, collect and share all read
     * it, so it must be set before those run.
     */
    private NewsInfo news;
    /**
     * Created in instanceAdapter and notified after local reply or praise edits to the comment
     * data.
     */
    private NewsDetailCommentAdapter commentAdapter;
    private JzvdStd videoPlayer;
    private FrameLayout videoContainer;
    private View videoLayoutView;
    /**
     * Read from the "isSource" extra; when it is "1", a successful collect toggle sets RESULT_OK.
     * Related-news launches pass "0".
     */
    private String source;
    private LinearLayout contentLayout;

    /**
     * Type "1" comments on the news with both ids "0". Type "2" replies to the top-level comment
     * at pListPosition, with both ids set to that comment's id. Any other type replies to reply
     * childListPosition of that comment: commentID is the reply's id and pCommentID the parent's.
     * childListPosition is read only in that last case, so callers pass -1 otherwise.
     */
    private void sendComment(final int pListPosition, final int childListPosition, final String type, String inputContent) {
        final String commentID;
        final String pCommentID;
        if ("1".equals(type)) {
            commentID = "0";
            pCommentID = "0";
        } else if ("2".equals(type)) {
            commentID = getPageListData().get(pListPosition).getNewsCommentID();
            pCommentID = getPageListData().get(pListPosition).getNewsCommentID();
        } else {
            commentID = getPageListData().get(pListPosition).getReplyList().get(childListPosition).getNewsCommentID();
            pCommentID = getPageListData().get(pListPosition).getNewsCommentID();
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String userId = UserSessionUtils.getUserId(getPageContext());
        // The server message is toasted on every response, but local state changes only on code
        // 100.
        addRequestCallToMap("addNewsCommentInfo", InteractionRequests.addNewsComment(userId, newsId, inputContent, commentID, pCommentID, (requestTag, entity) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), entity.msg);
            if (100 == entity.code) {
                String newsCommentID = JsonUtils.optJsonString(entity.result, "newCommentID");
                if ("1".equals(type)) {//新闻评论，刷新页面
                    // A new top-level comment is not inserted locally; the page index goes back to
                    // 1 and onPageLoad fetches the news and first comment page again.
                    setPageIndex(1); onPageLoad();
                    DialogUtils.dismissInputDialog();
                } else if ("2".equals(type)) {//对新闻评论的回复
                    // replyNum is stored as a string, so it must parse as an integer; it is
                    // parsed, incremented and written back, e.g. "4" becomes "5".
                    getPageListData().get(pListPosition).setReplyNum(String.valueOf(Integer.parseInt(getPageListData().get(pListPosition).getReplyNum()) + 1));
                    NewsInfo info = new NewsInfo();
                    info.setNewsCommentID(newsCommentID);
                    info.setNickName(SharedPrefs.getString(getPageContext(), PreferenceKeys.nickName));
                    info.setCommentContent(inputContent);
                    info.setpNickName(getPageListData().get(pListPosition).getNickName());
                    // The reply is built locally from the saved nickname, the typed text and the
                    // server's "newCommentID", and inserted at index 0 so it shows first under its
                    // parent.
                    getPageListData().get(pListPosition).getReplyList().add(0, info);
                    commentAdapter.notifyDataSetChanged();
                    DialogUtils.dismissInputDialog();
                } else {//二级回复
                    // A second-level reply still increments the top-level comment's count and goes
                    // into the same reply list; only pNickName differs, taking the replied-to
                    // reply's author.
                    getPageListData().get(pListPosition).setReplyNum(String.valueOf(Integer.parseInt(getPageListData().get(pListPosition).getReplyNum()) + 1));
                    NewsInfo info = new NewsInfo();
                    info.setNewsCommentID(newsCommentID);
                    info.setNickName(SharedPrefs.getString(getPageContext(), PreferenceKeys.nickName));
                    info.setCommentContent(inputContent);
                    info.setpNickName(getPageListData().get(pListPosition).getReplyList().get(childListPosition).getNickName());
                    getPageListData().get(pListPosition).getReplyList().add(0, info);
                    commentAdapter.notifyDataSetChanged();
                    DialogUtils.dismissInputDialog();
                }
            }
        }, (requestTag, error) -> ResponseUtils.handleFailure(getPageContext(), requestTag)));
    }

    /**
     * praiseType "1" targets the news and ignores position (callers pass -1); any other type
     * targets the comment at position. The requested state is "1" (add) when isPraise is "0",
     * otherwise "2" (cancel); e.g. isPraise "0" sends "1".
     */
    private void togglePraise(final int position, final String praiseType, String commentID, final View view) {
        final String praiseState;
        if ("1".equals(praiseType)) {
            praiseState = "0".equals(news.getIsPraise()) ? "1" : "2";
        } else {
            praiseState = "0".equals(getPageListData().get(position).getIsPraise()) ? "1" : "2";
        }
        String userId = UserSessionUtils.getUserId(getPageContext());
        addRequestCallToMap("addOrCancelPraiseInfo", InteractionRequests.addOrCancelPraise(userId, commentID, praiseType, praiseState, (requestTag, entity) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), entity.msg);
            if (100 == entity.code) {
                String isPraise = JsonUtils.optJsonString(entity.result, "isPraise");
                String praiseNum = JsonUtils.optJsonString(entity.result, "praiseNum");
                // The caller disabled the tapped view to block repeat taps; it is re-enabled here
                // once the server reports code 100.
                view.setClickable(true);
                // For the news only the bottom-bar icon changes, since no news praise count is
                // displayed.
                if ("1".equals(praiseType)) {//新闻点赞
                    news.setIsPraise(isPraise);
                    if ("0".equals(isPraise)) {
                        praiseView.setImageResource(R.drawable.details_fabulous);
                    } else {
                        praiseView.setImageResource(R.drawable.details_fabuloused);
                    }
                } else {
                    getPageListData().get(position).setIsPraise(isPraise);
                    if ("0".equals(isPraise)) {
                        // When the comment ends up unpraised with a count of 0, praiseNum becomes
                        // empty so no "0" is shown; a praised comment keeps the server count.
                        // praiseNum must be an integer string here.
                        if (Integer.parseInt(praiseNum) == 0) {
                            getPageListData().get(position).setPraiseNum("");
                        } else {
                            getPageListData().get(position).setPraiseNum(praiseNum);
                            if (Integer.parseInt(praiseNum) == 0) {
                                getPageListData().get(position).setPraiseNum("");
                            }
                        }
                    } else {
                        getPageListData().get(position).setPraiseNum(praiseNum);
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }, (requestTag, error) -> ResponseUtils.handleFailure(getPageContext(), requestTag)));
    }

    private void toggleCollect(final View view) {
        // "1" asks to collect when isCollect is "0"; any other current value sends "2" to cancel.
        final String isCollect = "0".equals(news.getIsCollect()) ? "1" : "2";
        String userId = UserSessionUtils.getUserId(getPageContext());
        addRequestCallToMap("addOrCancelCollectInfo", InteractionRequests.addOrCancelCollect(userId, newsId, "1", isCollect, (requestTag, entity) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), entity.msg);
            if (100 == entity.code) {
                String isCollect1 = JsonUtils.optJsonString(entity.result, "isCollect");
                news.setIsCollect(isCollect1);
                view.setClickable(true);
                if ("0".equals(isCollect1)) {
                    collectionView.setImageResource(R.drawable.details_collection);
                } else {
                    collectionView.setImageResource(R.drawable.details_collectioned);
                }

                // Only when launched with isSource "1" is RESULT_OK returned to the activity that
                // started this one for a result.
                if ("1".equals(source)) {
                    setResult(RESULT_OK);
                }
            }
        }, (requestTag, error) -> ResponseUtils.handleFailure(getPageContext(), requestTag)));
    }

    /**
     * Deletes the comment at position by its id; on code 100 the list is reloaded from page 1
     * rather than removing the row locally.
     */
    private void deleteComment(final int position) {
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("delCommentInfo", InteractionRequests.deleteComment("1", getPageListData().get(position).getNewsCommentID(), (requestTag, entity) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), entity.msg);
            if (100 == entity.code) {
                setPageIndex(1); onPageLoad();
            }
        }, (requestTag, error) -> ResponseUtils.handleFailure(getPageContext(), requestTag)));
    }

    /**
     * Requests hardware acceleration for the window before web content loads; any exception is
     * discarded so loading continues.
     */
    private void setWindowFlags(){
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception ignored) {

        }
    }

    /**
     * Only reads the intent extras and sets the loading state; the detail, video and bottom views
     * are created later, after the first successful response in getListData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.details);
        newsId = getIntent().getStringExtra("newsID");
        source = getIntent().getStringExtra("isSource");

        // Tapping the no-data status view switches the display back to the loading status.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));

        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Builds the bottom bar (comment entry, praise, collect, forward) and appends it at full width
     * to the base class's bottom layout.
     */
    private void addBottomView() {
        bottomView = View.inflate(getPageContext(), R.layout.include_news_details_bottom, null);
        commentContentView = (TextView) getViewByID(bottomView, R.id.tv_news_details_comment_content);
        praiseView = (ImageView) getViewByID(bottomView, R.id.iv_news_details_comment_fabulous);
        collectionView = (ImageView) getViewByID(bottomView, R.id.iv_news_details_comment_collection);
        forwardView = (ImageView) getViewByID(bottomView, R.id.iv_news_details_comment_forward);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getBottomLayout().addView(bottomView, params);
    }

    /**
     * The returned view becomes the list header, so title, body and recommendations appear above
     * the comment rows.
     */
    private View addDetailView() {
        detailView = View.inflate(getPageContext(), R.layout.activity_news_details, null);
        titleView = (TextView) getViewByID(detailView, R.id.tv_news_details_tittle);
        dateView = (TextView) getViewByID(detailView, R.id.tv_news_details_date);
        contentView = (TextView) getViewByID(detailView, R.id.tv_news_details_content);
        webView = (X5WebView) getViewByID(detailView, R.id.wv_news_details_detail);
        contentLayout = (LinearLayout) getViewByID(detailView, R.id.ll_news_details_content);
        recommendLayout = (LinearLayout) getViewByID(detailView, R.id.ll_news_details_recommendations);
        recommendRecycler = (RecyclerView) getViewByID(detailView, R.id.rv_news_details_recommendations);
        commentNumView = (TextView) getViewByID(detailView, R.id.tv_news_details_comment_num);
        return detailView;
    }

    /**
     * The video layout is attached to the top view manager's root layout, not to the list header.
     */
    private void addVideoView() {
        videoLayoutView = View.inflate(getPageContext(), R.layout.include_news_details_video, null);
        videoContainer = (FrameLayout) getViewByID(videoLayoutView, R.id.fl_news_details_video);
        videoPlayer = (JzvdStd) getViewByID(videoLayoutView, R.id.jz_news_details);
        getTopViewManager().getRootLayout().addView(videoLayoutView);
    }

    /**
     * All four bottom-bar taps go to this activity's onClick; this runs after every successful
     * load.
     */
    private void setListeners() {
        commentContentView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
    }

    /**
     * An empty videoImg selects article mode: the video block and text block are hidden and
     * newsContentUrl loads in the web view. Otherwise video mode shows the player and text block.
     */
    private void bindData() {
        if (TextUtils.isEmpty(news.getVideoImg())) {
            videoContainer.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadWebContent(webView, news.getNewsContentUrl());
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            int width = ResUtils.getScreenWidth(getPageContext());
            // The player takes the full screen width at 16:9; e.g. a width of 1080 gives 1080 * 9
            // / 16 = 607 after integer truncation.
            int height = width * 9 / 16;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            videoPlayer.setLayoutParams(params);
            videoPlayer.setUp(news.getVideoUrl(),  "");
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img_16_9, news.getVideoImg(), videoPlayer.thumbImageView);
        }

        titleView.setText(news.getNewsTitle());
        // The title is bold only in video mode, matching the mode choice above.
        if (TextUtils.isEmpty(news.getVideoImg())) {
            titleView.setTypeface(Typeface.DEFAULT);
        } else {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        dateView.setText(news.getAddTime());
        contentView.setText(news.getNewsContent());
        commentNumView.setText(news.getCommentNum());
        // Recommendations are hidden when the list is null or empty. Otherwise a new adapter is
        // set on every bind, and a tap opens another instance of this activity for that news id
        // with isSource "0".
        if (null == news.getRecommendList() || 0 == news.getRecommendList().size()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter = new RelatedNewsAdapter(getPageContext(), news.getRecommendList());
            recommendRecycler.setAdapter(recommendAdapter);
            recommendAdapter.setOnRelatedClickListener(new RelatedNewsAdapter.OnRelatedClickListener() {
                @Override
                public void onRelatedClick(View view, int position) {
                    Intent intent = new Intent(getPageContext(), NewsDetailsActivity.class);
                    intent.putExtra("newsID", news.getRecommendList().get(position).getNewsID());
                    intent.putExtra("isSource", "0");
                    startActivity(intent);
                }
            });
        }
        // "0" means not collected or not praised; any other value shows the filled icon, and the
        // toggles reuse the same rule.
        if ("0".equals(news.getIsCollect())) {
            collectionView.setImageResource(R.drawable.details_collection);
        } else {
            collectionView.setImageResource(R.drawable.details_collectioned);
        }
        if ("0".equals(news.getIsPraise())) {
            praiseView.setImageResource(R.drawable.details_fabulous);
        } else {
            praiseView.setImageResource(R.drawable.details_fabuloused);
        }
    }

    /**
     * Gives the recommendations RecyclerView a vertical linear layout; it is called before
     * bindData sets the adapter.
     */
    private void setRecommendLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(manager);
    }

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        String userId = UserSessionUtils.getUserId(getPageContext());
        // The page index and page size (15) are sent as strings with the news id, so every page
        // also returns the full news record.
        addRequestCallToMap("newsInfo", InteractionRequests.getNewsInfo(userId, getPageIndex() + "", getPageSize() + "", newsId,
                (requestTag, entity) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    int state = entity.code;
                    // Code 100 binds the news and returns comments, 101 returns an empty list, and
                    // any other code or a request error returns null.
                    if (100 == state) {
                        news = (NewsInfo) entity.object;
                        // The views are created only while any of them is missing, i.e. on the
                        // first success, so reloads rebind existing views and never add a second
                        // list header.
                        if (detailView == null || bottomView == null || videoLayoutView == null) {
                            addVideoView();
                            getPageListView().addHeaderView(addDetailView());
                            addBottomView();
                        }
                        setRecommendLayoutManager();
                        bindData();
                        setListeners();
                        // With no comments on page one a single placeholder row with id "-1" is
                        // added so the list shows a row instead of the empty state. A null
                        // getCommentList() is treated as an empty list.
                        List<NewsInfo> commentList = news.getCommentList() == null ? new ArrayList<>() : news.getCommentList();
                        if (getPageIndex() == 1 && (news.getCommentList() == null || news.getCommentList().size() == 0)) {
                            NewsInfo info = new NewsInfo();
                            info.setNewsCommentID("-1");
                            info.setUserID("-1");
                            info.setNewsID("-1");
                            info.setAddTime("");
                            info.setCommentContent("");
                            info.setPraiseNum("");
                            info.setHeadImg("");
                            info.setReplyNum("");
                            info.setIsPraise("");
                            info.setNickName("");
                            commentList.add(info);
                        }
                        // The comments, or the single placeholder row, are handed to the callback
                        // supplied by the base list.
                        callBack.onResult(commentList);
                    } else if (101 == state) {
                        callBack.onResult(new ArrayList<>());
                    } else {
                        callBack.onResult(null);
                    }
                }, (requestTag, error) -> callBack.onResult(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsInfo> items) {
        // The listener is shared by all rows. Child clicks carry both the comment and reply
        // positions; row clicks carry only the comment position.
        commentAdapter = new NewsDetailCommentAdapter(getPageContext(), items, new AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int listPosition, int childListPosition, View view) {
                int v = view.getId();
                if (v == R.id.tv_comment_second_content) {//二级评论
                    if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    // Replying to a reply passes type "3" with both positions, so sendComment
                    // reads ids from that reply and its parent.
                    final String nickName = getPageListData().get(listPosition).getReplyList().get(childListPosition).getNickName();
                    DialogUtils.showReplyDialog(((FragmentActivity) getPageContext())
                            .getSupportFragmentManager(), nickName, bundle -> sendComment(listPosition, childListPosition, "3", bundle.getString("content")));
                }
            }

            @Override
            public void onAdapterViewClick(int position, final View view) {
                int v = view.getId();
                if (v == R.id.ll_news_details_comment) {//回复
                    if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    final String nickName = getPageListData().get(position).getNickName();
                    // Replying to a top-level comment passes type "2" with -1 for the unused child
                    // position.
                    DialogUtils.showReplyDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), nickName, bundle -> sendComment(position, -1, "2", bundle.getString("content")));
                } else if (v == R.id.ll_news_details_comment_fabulous) {//评论点赞
                    if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    // Disabled before the request so a second tap cannot send a duplicate toggle;
                    // togglePraise re-enables it.
                    view.setClickable(false);
                    togglePraise(position, "2", getPageListData().get(position).getNewsCommentID(), view);
                } else if (v == R.id.tv_news_details_comment_more) {//查看所有评论
                    if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(getPageContext(), NewsCommentDetailsActivity.class);
                    intent.putExtra("commentID", getPageListData().get(position).getNewsCommentID());
                    intent.putExtra("newsID", news.getNewsID());
                    // Request code 1 ties this launch to onActivityResult, which reloads the
                    // comments when the details screen returns RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            }
        });
        return commentAdapter;
    }

    protected void loadWebContent(X5WebView webView, String url) {
        // Colour 0 makes the web view background transparent. The chrome client set afterwards
        // only forwards progress to the default implementation.
        webView.setBackgroundColor(0);
        setWindowFlags();
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    @Override
    protected int getPageSize() {
        // Fifteen comments per page; this value is sent with each list request.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        // Tapping a comment row asks for confirmation, and only the POSITIVE action deletes it.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_delete_comment), (dialog, action) -> {
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                deleteComment(position);
            }
        });
    }

    /**
     * 响应调用startActivityForResult方法的callback
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the comment details screen (request code 1) refreshes from
        // page 1.
        if (RESULT_OK == resultCode && 1 == requestCode) {//刷新评论列表
            setPageIndex(1); onPageLoad();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player whenever the activity pauses, so playback does not continue
        // while it is not in the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_news_details_comment_content) {//评论框
            if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            // A new news comment uses type "1", so the positions 0 and -1 are never read.
            DialogUtils.showCommentDialog(((FragmentActivity) getPageContext())
                    .getSupportFragmentManager(), bundle -> sendComment(0, -1, "1", bundle.getString("content")));
        } else if (id == R.id.iv_news_details_comment_fabulous) {//新闻点赞
            if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            v.setClickable(false);
            // For news praise the news id is passed in the comment-id slot, with praiseType "1".
            togglePraise(-1, "1", newsId, v);
        } else if (id == R.id.iv_news_details_comment_collection) {//新闻收藏
            if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            v.setClickable(false);
            toggleCollect(v);
        } else if (id == R.id.iv_news_details_comment_forward) {//新闻转发
            // Sharing uses the news's share title, description and link plus a local image path
            // from PictureUtils, and shows the dialog anchored to the bottom layout.
            HHSoftShareInfo info = new HHSoftShareInfo();
            info.setActivity(this);
            info.setLocalImagePath(PictureUtils.newImagePath());
            info.setShareTitle(news.getShareTitle());
            info.setShareDesc(news.getShareContent());
            info.setLinkUrl(news.getShareUrl());
            ShareUtils.showShareDialog(getPageContext(), getBottomLayout(), info);
        }
    }
}
