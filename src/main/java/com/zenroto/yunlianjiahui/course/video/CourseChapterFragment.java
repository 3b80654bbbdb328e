/*
 * Shows one chapter's description and play-count line, followed by its list of sub-chapters, from
 * a CourseChapter passed in the arguments. initListPage reads that chapter, then calls
 * createHeaderView, which inflates the layout and assigns the view fields. Only after that does
 * populateChapters fill them in. Swapping these two calls would make populateChapters hit null
 * views. Tapping a row opens CourseVideoDetailsActivity for that row's course and chapter.
 */
package com.zenroto.yunlianjiahui.course.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.course.adapter.ChapterAdapter;
import com.zenroto.yunlianjiahui.model.CourseChapter;

import java.util.ArrayList;

import kit.frame.ui.fragment.BaseFragment;
import frame.base.utils.NumberUtils;

public class CourseChapterFragment extends BaseFragment {
    private View rootView;
    private TextView descriptionView;
    private TextView playCountView;
    private ListView chapterListView;
    private View lineView;
    private CourseChapter chapter;

    public static CourseChapterFragment newInstance(CourseChapter chapter) {
        CourseChapterFragment fragment = new CourseChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseChapter", chapter);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void populateChapters() {
        // An empty or missing list gets one placeholder chapter with ID "-1", and the divider line
        // is hidden.
        if (chapter.getChapterList() == null || chapter.getChapterList().size() == 0) {
            lineView.setVisibility(View.GONE);
            CourseChapter courseChapter = new CourseChapter();
            courseChapter.setChapterID("-1");
            courseChapter.setCourseID("-1");
            courseChapter.setChapterName("");
            courseChapter.setVideoCover("");
            courseChapter.setViewNum("");
            courseChapter.setAddTime("");
            courseChapter.setIsFinish("-1");
            // The list is created here so the add below cannot throw. The placeholder is added to
            // the chapter held in the field, so its list is no longer empty once this has run.
            if (chapter.getChapterList() == null) {
                chapter.setChapterList(new ArrayList<>());
            }
            chapter.getChapterList().add(courseChapter);
        }

        descriptionView.setText(chapter.getChapterDesc());
        String viewCount;
        // Counts under 1000 are shown as they are, and 1000–9999 get the thousand suffix. A
        // non-numeric count throws NumberFormatException.
        if (Integer.parseInt(chapter.getTotalViewNum()) < 1000) {
            viewCount = chapter.getTotalViewNum();
        } else if (Integer.parseInt(chapter.getTotalViewNum()) >= 1000 && Integer.parseInt(chapter.getTotalViewNum()) < 10000) {
            viewCount = NumberUtils.formatNumber(chapter.getTotalViewNum(), 1f) + getPageContext().getString(R.string.thousand);
        } else {
            viewCount = NumberUtils.formatNumber(chapter.getTotalViewNum(), 1f) + getPageContext().getString(R.string.ten_thousand);
        }

        // The formatted count fills the details_play_volume template, and two spaces plus the
        // chapter's add time follow it.
        playCountView.setText(String.format(getPageContext().getString(R.string.details_play_volume), viewCount) + "  " + chapter.getChapterAddTime());
        ChapterAdapter chapterAdapter = new ChapterAdapter(getPageContext(), chapter.getChapterList());
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), CourseVideoDetailsActivity.class);
                // When the list holds only the placeholder, tapping it sends courseID "-1" and
                // chapterID "-1".
                intent.putExtra("courseID", chapter.getChapterList().get(position).getCourseID());
                intent.putExtra("chapterID", chapter.getChapterList().get(position).getChapterID());
                intent.putExtra("isSource", "0");
                startActivity(intent);
            }
        });
    }

    private View createHeaderView() {
        // The layout is inflated with no parent, so it is not attached until initListPage adds the
        // returned view to the container.
        rootView = View.inflate(getPageContext(), R.layout.include_course_video_details_introduce, null);
        descriptionView = getViewByID(rootView, R.id.tv_course_introduce);
        playCountView = getViewByID(rootView, R.id.tv_course_introduce_date);
        lineView = getViewByID(rootView, R.id.v_line);
        chapterListView = getViewByID(rootView, R.id.lv_list);
        return rootView;
    }

    @Override
    protected void initListPage() {
        getTopViewManager().getRootLayout().removeAllViews();
        // The key matches the one used in newInstance.
        chapter = (CourseChapter) getArguments().getSerializable("courseChapter");
        containerView().addView(createHeaderView());
        populateChapters();
    }
}
