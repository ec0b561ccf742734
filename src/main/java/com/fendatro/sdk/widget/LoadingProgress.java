/*
 * Horizontal progress bar with the platform horizontal style and a fixed maximum of 100, so
 * progress values are percents.
 */
package com.fendatro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载弹框的横向进度条, 0 - 100
 */
public class LoadingProgress extends ProgressBar {

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
