/*
 * Keeps a single selection across RadioButtons at any depth below the group. Every button found
 * when children are added or inflated gets an id if it has none, plus one shared checked listener.
 * That listener and check() both lead to setCheckedId, which unchecks the old button, checks the
 * new one, stores the id, and notifies the group listener only when the id changes. A flag raised
 * during those programmatic setChecked calls keeps the shared listener from re-entering.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup：任意层级中的RadioButton都属于同一组，同时只能选中一个
 */
public class NestRadioGroup extends LinearLayout {
    //当前选中的按钮id，-1 表示没有选中
    private int checkedId = -1;
    //正在切换选中状态，避免相互回调
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Reacts only to changes made outside setCheckedId. Unchecking the button that is currently
     * selected clears the selection to -1.
     */
    private final CompoundButton.OnCheckedChangeListener childCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                setCheckedId(-1);
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bindRadioButtons(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding a second time causes no harm: the listener is replaced, and an already checked
        // button sets the same id again, which fires nothing.
        for (int i = 0; i < getChildCount(); i++) {
            bindRadioButtons(getChildAt(i));
        }
    }

    /**
     * 找到子视图中所有的RadioButton，没有id的生成一个，并监听选中状态
     */
    private void bindRadioButtons(View child) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.getId() == View.NO_ID) {
                // A generated unique id lets findViewById locate the button later.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childCheckedListener);
            if (button.isChecked()) {
                // A button checked in XML becomes the selection. If several are checked, the last
                // one bound wins and the earlier ones are unchecked.
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中指定id的按钮，-1 清除选中
     */
    public void check(int id) {
        if (id != -1 && id == checkedId) {
            return;
        }
        if (id == -1) {
            setCheckedId(-1);
            return;
        }
        // Checking goes through the button itself so the shared listener runs setCheckedId. An id
        // that is not found under the group, or that is not a RadioButton, is ignored.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedId(int id) {
        protectFromCheckedChange = true;
        if (checkedId != -1 && checkedId != id) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        if (id != -1) {
            View view = findViewById(id);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        }
        protectFromCheckedChange = false;
        // Example: with checkedId 5 and id 7, button 5 is unchecked, button 7 is checked, and the
        // listener receives 7. A second call with 7 changes nothing and fires nothing.
        boolean changed = checkedId != id;
        checkedId = id;
        if (changed && null != onCheckedChangeListener) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
