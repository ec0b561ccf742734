/*
 * Each character of the verify text becomes its own clickable TextView child. reDrew rebuilds them
 * in shuffled order and place scatters them. onSizeChanged scatters them again once the view has a
 * width, since place skips width 0. Taps collect in tapped, and setVerifyText or reDrew starts a
 * fresh round.
 */
package com.fendatro.sdk.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatro.sdk.verify.OnVerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 点选验证: 验证文字打乱后散放在随机位置, 玩家按给出的顺序依次点击, 点满后回调结果
 */
public class TapVerificationView extends FrameLayout {
    /**
     * Stays empty until setVerifyText, so a round drawn before then has no children.
     */
    private String verifyText = "";
    private StringBuilder tapped = new StringBuilder();
    private OnVerifyListener verifyListener;
    private Random random = new Random();

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setVerifyText(String verifyText) {
        this.verifyText = verifyText;
        reDrew();
    }

    /**
     * 重新打乱位置, 清空已点的文字
     */
    public void reDrew() {
        removeAllViews();
        tapped.setLength(0);
        List<String> chars = new ArrayList<>();
        for (int i = 0; i < verifyText.length(); i++) {
            chars.add(String.valueOf(verifyText.charAt(i)));
        }
        Collections.shuffle(chars, random);
        for (String c : chars) {
            final TextView tv = new TextView(getContext());
            tv.setText(c);
            tv.setTextSize(26);
            tv.setTextColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap(tv);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Before layout the width is 0 and place returns at once, so onSizeChanged positions the
        // children later.
        place(getWidth(), getHeight());
    }

    /**
     * 每个字占一段宽度, 在段内和高度内随机摆放
     */
    private void place(int w, int h) {
        int n = getChildCount();
        if (n == 0 || w == 0) {
            return;
        }
        // Example: w 300 with 3 children gives cell 100. With size 78 px (26 sp at scaledDensity
        // 3), child i gets x from i*100 to i*100+21 and y from 0 to h-79.
        int cell = w / n;
        // Approximates the text's pixel size, since setTextSize(26) is in sp.
        int size = (int) (26 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // max(1, ...) keeps the nextInt bound positive when a cell or the height is smaller
            // than the text; the offset is then 0.
            child.setX(i * cell + random.nextInt(Math.max(1, cell - size)));
            child.setY(random.nextInt(Math.max(1, h - size)));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    private void onTap(TextView tv) {
        // Disabled so one character can't be counted twice.
        tv.setEnabled(false);
        tv.setTextColor(Color.RED);
        tapped.append(tv.getText());
        // Fires when as many characters were tapped as the text holds; for example, text ABC
        // tapped B, A, C gives BAC and false. Repeated characters make either copy acceptable,
        // since only the strings are compared.
        if (tapped.length() == verifyText.length() && verifyListener != null) {
            verifyListener.onResult(tapped.toString().equals(verifyText));
        }
    }
}
