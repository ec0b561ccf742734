/*
 * Text field that takes the right compound drawable from its layout and shows it only while the
 * field has text. A text watcher toggles the icon on every change. A touch released over the icon
 * clears the text and calls the delete listener instead of passing the event on.
 */
package com.fendatro.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框: 有内容时右侧显示删除图标 (drawableRight), 点它清空内容并通知监听
 */
public class CustomEditText extends EditText {
    private Drawable mDelDrawable;
    private CustomEditTextDelListener mDelListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Saved before showDel(false) removes it from the compound drawables; without this copy
        // the icon could not be shown again.
        mDelDrawable = getCompoundDrawables()[2];
        showDel(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText("") from a clear tap, which hides
                // the icon again.
                showDel(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showDel(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one; each drawable's
        // bounds are set to its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? mDelDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起点落在右侧图标上时清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            if (mDelListener != null) {
                mDelListener.DelStr();
            }
            // Consuming the release keeps the field from also handling it as a normal tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setmDelListener(CustomEditTextDelListener mDelListener) {
        this.mDelListener = mDelListener;
    }

    public interface CustomEditTextDelListener {
        void DelStr();
    }
}
