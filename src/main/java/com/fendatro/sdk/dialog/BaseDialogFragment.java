/*
 * Base class for the SDK's dialogs. It inflates the layout that a subclass names, resolving the
 * name through RUtils, and then lets the subclass bind its views in initView before the view is
 * returned. The width that the layout's root declares is kept and applied to the window in
 * onStart, because the dialog window does not use it on its own. Subclasses that want a square
 * window call setSquareWindow from their own onStart, after super.onStart.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendatro.sdk.utils.RUtils;

/**
 * SDK 弹框的基类: 子类给出布局名 (getLayoutName) 并在 initView 中取得自己的控件
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach, so it is null until the fragment is attached. Subclasses use it for
     * resource lookup and system services.
     */
    protected Activity mContext;
    /** The width the layout's root asks for (e.g. 300dp); setContentView drops it, onStart gives it the window. */
    private int layoutWidth;

    /** 布局文件名, 按名字查找 */
    protected abstract String getLayoutName();

    /**
     * Called from onCreateView once the layout has been inflated and before the view is returned,
     * so the views exist here.
     */
    protected abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the title bar to be
        // removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // With a transparent window background, only the layout's own background is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root the
        // LayoutParams from its XML. Without a parent, getLayoutParams would return null on the
        // next line.
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutName()), new FrameLayout(mContext), false);
        layoutWidth = view.getLayoutParams().width;
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a fixed positive width is applied. MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the
        // check and leave the window size unchanged.
        if (layoutWidth > 0 && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Gives the window a square of 95% of the screen's shorter side (the web pages and messages). */
    protected void setSquareWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 1080x1920 screen gives min(1080, 1920) * 0.95 = 1026, so the window
            // is 1026x1026 px.
            int size = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.95);
            getDialog().getWindow().setLayout(size, size);
        }
    }
}
