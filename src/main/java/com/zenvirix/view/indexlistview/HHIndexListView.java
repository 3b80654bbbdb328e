/*
 * A ListView that paints a vertical strip of index letters along its right edge and scrolls the
 * list when that strip is touched. dispatchDraw divides the height left after topOffset into equal
 * slots, grows the text size until one letter fills a slot, and stores textWidth and itemHeight.
 * handleIndexTouch uses those stored values to turn a touch into selectedIndex and asks the
 * IndexAdapter for the first row with that letter. While a letter is held, its slot gets a rounded
 * background and a small dialog shows the letter; lifting or cancelling the touch clears the
 * selection and dismisses the dialog.
 */
package com.zenvirix.view.indexlistview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;

import java.util.Arrays;
import java.util.List;

public class HHIndexListView extends ListView {
    private static final String TAG = HHIndexListView.class.getName();
    /**
     * Default letters for the strip; init wraps this array as indexList until setIndex replaces
     * it.
     */
    public static final String[] INDEX_TITLES = {
            "#",
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y", "Z"};
    private List<String> indexList;
    private IndexAdapter indexAdapter;
    /**
     * ARGB color of the selected slot's background, opaque green until setTextSelectBgColor
     * changes it.
     */
    private int selectBgColor = 0xff00ff00;

    /**
     * Paint size in pixels; dispatchDraw only ever increases it, and the grown value carries over
     * to later draws.
     */
    private int textSize = 40;
    private int textPadding = 15;
    /**
     * Set by dispatchDraw and read by touch handling and invalidation, so both are 0 until the
     * first draw.
     */
    private float textWidth = 0;
    private float itemHeight = 0;

    /**
     * Slot under the current touch, or -1 when no letter is held.
     */
    private int selectedIndex = -1;

    private Dialog tipDialog = null;
    private TextView tipView;
    private Context dialogContext;

    /**
     * Vertical space kept out of the strip, half above it and half below; init replaces the 200
     * with 200dp converted to pixels.
     */
    private int topOffset = 200;

    private boolean drawEnabled = true;

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Returns true when x falls in the strip, which spans textWidth plus two paddings from the
     * right edge. y is shifted up by half of topOffset, divided by itemHeight and clamped to the
     * valid slots; with topOffset 400px and itemHeight 50px, y = 330 gives (330 - 200) / 50 = 2.6,
     * so slot 2. The letter's first row is shifted by the header count because setSelectionFromTop
     * counts header views as positions.
     */
    private boolean handleIndexTouch(float x, float y) {
        // 在指定区域滑动是进行切换
        float temp = y - topOffset / 2;
        if (x >= getWidth() - textWidth - textPadding * 2) {
            selectedIndex = (int) (temp / itemHeight);
            if (selectedIndex >= indexList.size()) {
                selectedIndex = indexList.size() - 1;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            if (indexAdapter != null) {
                int position = getHeaderViewsCount() == 0 ? indexAdapter.getPositionForIndex(indexList.get(selectedIndex)) : (indexAdapter.getPositionForIndex(indexList.get(selectedIndex)) + getHeaderViewsCount());
                // Scrolling is skipped when the computed position is -1, which is what a letter
                // with no row yields when the list has no header views.
                if (position != -1) {
                    setSelectionFromTop(position, 0);
                }
            }
            return true;
        }
        return false;
    }

    private void init() {
        // Arrays.asList gives a fixed-size list view over the shared INDEX_TITLES array.
        indexList = Arrays.asList(INDEX_TITLES);
        topOffset = DensityUtils.dip2px(getContext(), 200);
    }

    /**
     * Creates the dialog only on first use, in dialogContext if one was set and otherwise in the
     * view's own context, with a style looked up by name and a 75dp square window; later calls
     * only update the letter and show it again. selectedIndex must be a valid slot here.
     */
    private void showTipDialog() {
        Context tempContext = getContext();
        if (dialogContext != null) {
            tempContext = dialogContext;
        }
        if (tipDialog == null) {
            int styleId = ResUtils.getResourceId(getContext(), "huahan_index_dialog", "style");
            tipDialog = new Dialog(tempContext, styleId);
            tipView = new TextView(tempContext);
            tipView.setTextColor(Color.parseColor("#FF8C27"));
            tipView.setTextSize(30);
            LinearLayout ll = new LinearLayout(tempContext);
            ll.setGravity(Gravity.CENTER);
            ll.addView(tipView);
            tipDialog.setContentView(ll);


            WindowManager.LayoutParams params = tipDialog.getWindow()
                    .getAttributes();
            params.width = DensityUtils.dip2px(tempContext, 75);
            params.height = DensityUtils.dip2px(tempContext, 75);
            tipDialog.getWindow().setAttributes(params);
        }
        tipView.setText(indexList.get(selectedIndex));
        tipDialog.show();
    }

    /**
     * 对Listview进行绘制
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the index strip is painted on top of them.
        super.dispatchDraw(canvas);
        if (!drawEnabled || indexList.isEmpty()) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        float slideWidth = getWidth();
        // Example: a 1800px tall view with topOffset 400px leaves 1400px, so 27 letters get about
        // 51.9px each.
        float slideHeight = getHeight() - topOffset;
        Log.i(TAG, "listview height===" + slideHeight + "===width==" + slideWidth);
        // 获得每个索引的高度
        itemHeight = slideHeight / indexList.size();
        // 获取所有文字绘制的高度
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // 获取宽度
        textWidth = paint.measureText("M");
        Log.i("indexdebug", "text width is :" + textWidth);
        // 调整文字的大小使其能占满每个索引
        while (textHeight < itemHeight) {
            textSize += 2;
            Log.i("indexdebug", "text size is :" + textSize);
            paint.setTextSize(textSize);
            metrics = paint.getFontMetrics();
            textHeight = metrics.bottom - metrics.top;
            // 获取宽度
            textWidth = paint.measureText("M");
        }
        paint.setTextSize(textSize - 2);

        Log.i(TAG, "text height is===" + textHeight + "index height==" + itemHeight + "===text size==" + textSize);
        // 绘制选中的背景
        if (selectedIndex != -1) {
            Paint tempPaint = new Paint();
            tempPaint.setColor(selectBgColor);
            tempPaint.setAntiAlias(true);
            // Uses the same left edge and slot arithmetic as handleIndexTouch, so the highlight
            // lines up with the touched slot.
            RectF rect = new RectF(getWidth() - textWidth - textPadding * 2, selectedIndex * itemHeight + topOffset / 2, getWidth(), (selectedIndex + 1) * itemHeight + topOffset / 2);
            canvas.drawRoundRect(rect, 5, 5, tempPaint);
            // The tip dialog is shown from inside drawing, so it reappears on each redraw while a
            // letter is selected.
            showTipDialog();
        }
        for (int i = 0; i < indexList.size(); i++) {
            String text = indexList.get(i);
            float left = slideWidth - textWidth - textPadding;
            // 左边为起始x，居中位置为 itemHeight/2；文本中间更height/2
            float textLeft = left;
            // Baseline = slot top + half the spare space in the slot - metrics.top (negative, the
            // ascent above the baseline) + half of topOffset.
            float textTop = itemHeight * i + (itemHeight - textHeight) / 2 - metrics.top + topOffset / 2;
            canvas.drawText(text, textLeft, textTop, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit-testing runs for every action, including UP and CANCEL, before the selection is
        // cleared below.
        boolean handle = handleIndexTouch(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 恢复索引的背景颜色
            selectedIndex = -1;
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        if (handle) {
            // Only the strip area is invalidated, so dispatchDraw repaints or removes the
            // highlight there.
            invalidate((int) (getWidth() - textWidth - textPadding * 2), 0, getWidth(), getHeight());
            return true;
        } else {
            // Touches outside the strip go to ListView for normal scrolling and clicks.
            return super.onTouchEvent(event);
        }
    }

    public void setTextColor(int textColor) {

    }

    public void setDialogContext(Context context) {
        this.dialogContext = context;
    }

    /**
     * Replaces the letters shown and hit-tested; an empty list makes dispatchDraw skip the strip.
     * Letters reach rows through IndexAdapter by equal strings.
     */
    public void setIndex(List<String> data) {
        this.indexList = data;
    }

    /**
     * false hides the strip, but touches in that area still go through handleIndexTouch.
     */
    public void setIsDraw(boolean isDraw) {
        drawEnabled = isDraw;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setTextSelectBgColor(int textSelectBgColor) {
        this.selectBgColor = textSelectBgColor;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be an IndexAdapter or null; any other ListAdapter makes this cast throw
        // ClassCastException.
        indexAdapter = (IndexAdapter) adapter;
    }
}
