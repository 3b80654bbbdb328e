/*
 * Shows a search screen whose result page, stored-history scope and hot-keyword category all
 * depend on the "searchType" extra, which defaults to "1". History is read and deleted on worker
 * threads through SearchHistoryDao, keyed by userId and searchType. The results come back to the
 * main thread as Handler messages: what 0 redraws the history chips, and what 2 empties and hides
 * them. Hot keywords come from ServiceRequests in onPageLoad and are drawn as chips, and the load
 * view's status follows that request. Typing a search, tapping a history chip or tapping a hot
 * chip all end in search(), which writes the text back into the input and starts the result
 * activity chosen by searchType; typed and hot-chip searches save the keyword first.
 */
package com.zenroto.yunlianjiahui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.course.MainSearchResultActivity;
import com.zenroto.yunlianjiahui.activity.course.NewsListSearchResultActivity;
import com.zenroto.yunlianjiahui.activity.course.ServiceRecommendResultActivity;
import com.zenroto.yunlianjiahui.activity.course.StudyListSearchResultActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderListResultActivity;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.db.SearchHistoryDao;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.HotSearchInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView searchButton;
    private ImageView backIcon;
    private LinearLayout historyLayout;
    private LinearLayout hotLayout;
    private TextView clearHistoryButton;
    private EditText keywordInput;
    private FlexboxLayout historyFlexbox;
    private FlexboxLayout hotFlexbox;
    /**
     * 搜索类型
     */
    private String searchType;
    /**
     * 热搜类型
     */
    private String hotSearchType = "1";
    /**
     * 缓存数据
     */
    private List<String> historyList;
    /**
     * Read from UserSessionUtils.getUserId. It is used together with searchType to scope the
     * stored history.
     */
    private String userId;
    private Handler handler = new Handler(Looper.getMainLooper(), message -> {
        processHandlerMsg(message);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty extra falls back to "1".
        searchType = TextUtils.isEmpty(getIntent().getStringExtra("searchType")) ? "1" : getIntent().getStringExtra("searchType");
        // Maps the search type to a hot-search type: "5" and "6" use "1", "4" uses "3", and any
        // other value passes through, so "2" asks for hot type "2".
        if ("6".equals(searchType) || "5".equals(searchType)) {
            hotSearchType = "1";
        } else if ("4".equals(searchType)) {
            hotSearchType = "3";
        } else {
            hotSearchType = searchType;
        }
        initView();
        bindListeners();
        loadHistory();
        // Removes the base content layout from the top-bar root, then shows LOADING until the
        // hot-search callback sets SUCCESS or FAILED.
        getTopViewManager().getRootLayout().removeView(getTopViewManager().getContentLayout());
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume as well, so returning from a result page redraws the
        // chips from the store.
        loadHistory();
    }

    private void clearHistory() {
        new Thread(() -> {
            // The delete runs off the main thread; message 2 then carries the UI update back to
            // the main looper.
            SearchHistoryDao.getInstance(getPageContext()).deleteKeyword(userId, searchType);

            sendWhat(2);
        }).start();
    }

    private void bindListeners() {
        clearHistoryButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; other actions return false so default
                // handling applies. An empty trimmed input shows a hint and still consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = keywordInput.getText().toString().trim();
                    if (TextUtils.isEmpty(searchContent)) {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.input_search_content);
                        return true;
                    }
                    //先记录搜索历史
                    userId = UserSessionUtils.getUserId(getPageContext());
                    // The save thread reads the userId field when it runs, after the field has
                    // just been refreshed above.
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveKeyword(userId, searchContent, searchType)).start();
                    search(searchContent);
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_search, null);
        keywordInput = view.findViewById(R.id.tv_search_key_word);
        backIcon = view.findViewById(R.id.iv_search_back);
        searchButton = view.findViewById(R.id.tv_search_search);
        historyLayout = view.findViewById(R.id.ll_search_history);
        clearHistoryButton = view.findViewById(R.id.tv_cancel_delete);
        historyFlexbox = view.findViewById(R.id.lv_search_history);
        hotFlexbox = view.findViewById(R.id.fl_search_hot);
        hotLayout = view.findViewById(R.id.ll_search_hot);
        // Unlike the login screens, this view is added to the container here rather than returned.
        containerView().addView(view);
    }

    private void search(String searchContent) {
        //跳转到搜索结果界面
        keywordInput.setText(searchContent);
        // Puts the cursor at the end. A searchType with no case below, such as "8", still updates
        // the text but starts nothing.
        keywordInput.setSelection(searchContent.length());
        switch (searchType) {
            case "1":
            case "6":
                Intent intent1 = new Intent(getPageContext(), MainSearchResultActivity.class);
                intent1.putExtra("searchContent", searchContent);
                startActivity(intent1);
                break;
            case "2":
                Intent intent2 = new Intent(getPageContext(), NewsListSearchResultActivity.class);
                intent2.putExtra("searchContent", searchContent);
                startActivity(intent2);
                break;
            case "3":
            case "4":
                Intent intent3 = new Intent(getPageContext(), StudyListSearchResultActivity.class);
                intent3.putExtra("searchContent", searchContent);
                startActivity(intent3);
                break;
            case "5":
                Intent intent4 = new Intent(getPageContext(), ServiceRecommendResultActivity.class);
                // Only type "5" forwards the incoming "mark" extra to its result page.
                intent4.putExtra("mark", getIntent().getStringExtra("mark"));
                intent4.putExtra("searchContent", searchContent);
                startActivity(intent4);
                break;
            case "7":
                Intent intent7 = new Intent(getPageContext(), OrderListResultActivity.class);
                intent7.putExtra("searchContent", searchContent);
                startActivity(intent7);
                break;
        }
    }

    @Override
    protected void onPageLoad() {
        //根据搜索类型设置不同的热搜
        addRequestCallToMap("getHotSearchList", ServiceRequests.getHotSearchList(hotSearchType, (call, response) -> {
            // Code 100 draws the list and shows SUCCESS; code 101 shows SUCCESS without touching
            // the hot section; any other code, or a transport error, shows FAILED.
            int code = response.code;
            if (100 == code) {
                List<HotSearchInfo> hotInfoList = (List<HotSearchInfo>) response.object;
                showHotSearch(hotInfoList);
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_search_back:
                finish();
                break;
            // 删除历史
            case R.id.tv_cancel_delete:
                // The dialog is dismissed on every action, and history is cleared only on
                // POSITIVE.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.clean_history_hint),
                        (dialog, which) -> {
                            dialog.dismiss();
                            if (which == HHSoftDialogActionEnum.POSITIVE) {
                                clearHistory();
                            }
                        });
                break;
            // 搜索
            case R.id.tv_search_search:
                // This text is not trimmed, so leading and trailing spaces are kept in the saved
                // keyword and the search, and only a zero-length input is rejected; userId is
                // whatever loadHistory or the IME path last stored.
                String searchContent = keywordInput.getText().toString();
                if (TextUtils.isEmpty(searchContent)) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.input_search_content);
                } else {
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveKeyword(userId, searchContent, searchType)).start();
                    search(searchContent);
                }
                break;
        }
    }

    /**
     * Reads the user ID and the history list on a worker thread, then posts what=0 so the UI
     * thread can draw them.
     */
    private void loadHistory() {
        new Thread(() -> {
            userId = UserSessionUtils.getUserId(getPageContext());
            //获取出历史列表数据
            historyList = SearchHistoryDao.getInstance(getPageContext()).getKeywords(userId, searchType);

            //要调用UI线程画出界面
            sendWhat(0);
        }).start();
    }

    private Message obtainHandlerMessage() {
        // obtainMessage takes a pooled Message already targeted at this handler.
        return handler.obtainMessage();
    }

    private void sendWhat(int what) {
        Message message = obtainHandlerMessage();
        message.what = what;
        sendMessage(message);
    }

    private void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public void processHandlerMsg(Message message) {
        // 隐藏等待对话框
        TipUtils.getInstance().dismissProgressDialog();
        switch (message.what) {
            case 0:
                //画出界面
                showHistory();
                break;
            case 2:
                // Clears the in-memory list and hides both history containers so the screen
                // matches the emptied store.
                historyList.clear();

                historyLayout.setVisibility(View.GONE);
                historyFlexbox.setVisibility(View.GONE);
                break;
        }
    }

    private void showHistory() {
        // Removes old chips first, so the reload in onResume after onCreate does not duplicate
        // them.
        historyFlexbox.removeAllViews();
        // space is 5 dp in pixels; if it converts to 10 px, chips get 20 px horizontal and 10 px
        // vertical padding, with 50 px right and 40 px bottom margins.
        int space = DensityUtils.dip2px(getPageContext(), 5);
        if (null != historyList && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyFlexbox.setVisibility(View.VISIBLE);
            //向flexbox布局中添加View
            ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, space * 5, space * 4);
            for (int i = 0; i < historyList.size(); i++) {
                // The trimmed text is used for both the label and the search.
                final String str = historyList.get(i).trim();
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(13);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                textView.setPadding(space * 2, space, space * 2, space);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_bg_background_90);
                textView.setOnClickListener(v -> search(str));
                textView.setText(str);
                historyFlexbox.addView(textView, params);
            }
        } else {
            // Only the outer layout is hidden when the list is empty; the flexbox was already
            // emptied above.
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void showHotSearch(List<HotSearchInfo> hotInfoList) {
        // A null or empty list hides the whole hot section.
        if (null != hotInfoList && hotInfoList.size() > 0) {
            hotLayout.setVisibility(View.VISIBLE);
            //向flexbox布局中添加View
            int space = DensityUtils.dip2px(getPageContext(), 5);
            ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, space * 2, space * 2);
            for (int i = 0; i < hotInfoList.size(); i++) {
                final String str = hotInfoList.get(i).getHotSearchName();
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(13);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                textView.setPadding(space * 3, space, space * 3, space);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_bg_background_90);
                // Unlike history chips, a hot chip saves its keyword before searching.
                textView.setOnClickListener(v -> {
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveKeyword(userId, str, searchType)).start();
                    search(str);
                });
                textView.setText(str);
                hotFlexbox.addView(textView, params);
            }
        } else {
            hotLayout.setVisibility(View.GONE);
        }
    }
}
