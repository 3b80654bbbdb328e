/*
 * Lets an EditText inside a scrolling parent scroll its own text. While canScroll says the text
 * overflows, the parent is told to stop intercepting touches, and it is released again when the
 * finger lifts.
 */
package com.zenroto.yunlianjiahui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchListener implements View.OnTouchListener {
    private EditText editText;

    public EditTextTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == this.editText.getId()) {
            if (canScroll(this.editText)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Action 1 is MotionEvent.ACTION_UP. Lifting hands touch interception back to the
                // parent.
                if (motionEvent.getAction() == 1) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                return false;
            }
        }
        // Always returns false, so the EditText keeps handling the touch itself.
        return false;
    }

    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int height = editText.getHeight();
        int compoundPaddingTop = editText.getCompoundPaddingTop();
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();
        int measuredHeight = editText.getLayout().getHeight();
        // Example: height 200 with paddings 10 and 10 gives 180 visible. A 300 layout leaves 120
        // of overflow, and scrollY 0 fails 0 >= 119, so the result is true. A 150 layout gives
        // -30, and 0 >= -31 holds, so the result is false.
        int visibleHeight = (height - compoundPaddingTop) - compoundPaddingBottom;
        if (measuredHeight - visibleHeight == 0) {
            return false;
        }
        if (scrollY <= 0 && scrollY >= (measuredHeight - visibleHeight) - 1) {
            return false;
        }
        return true;
    }
}
