/*
 * Singleton that manages the floating icon. startFloatView adds the icon to the activity's decor
 * view, pinned to the left edge and centred vertically. Tapping the icon opens UserCenterDialog.
 * The object registers with EventBus, so RedDotInFloatViewEvent toggles the icon's red dot.
 * onDestroyFloatView unregisters, detaches the view and clears it, and startFloatView calls it
 * first, so only one icon exists at a time.
 */
package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 登录后贴在游戏画面左侧的悬浮图标, 点击打开用户中心; 用户中心关闭时按事件显示红点
 */
public class FloatView {
    private static FloatView instance;
    /**
     * The icon currently shown; null before start and after destroy, which makes the other methods
     * no-ops.
     */
    private View mFloatView;

    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    public void startFloatView(final Activity activity) {
        // Clears any earlier icon and registration first. Otherwise a second start would leave two
        // icons on screen and register this object twice.
        onDestroyFloatView();
        mFloatView = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "fendatro_float_view"), null);
        mFloatView.findViewById(RUtils.addRInfo("id", "fendatro_iv_float")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserCenterDialog().show(activity.getFragmentManager(), "userCenterDialog");
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatView, lp);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus 2 naming convention: a method named onEventMainThread receives the event on the
     * main thread, so touching the view here is allowed.
     */
    public void onEventMainThread(RedDotInFloatViewEvent event) {
        if (mFloatView != null) {
            mFloatView.findViewById(RUtils.addRInfo("id", "fendatro_iv_float_red_dot"))
                    .setVisibility(event.isRedDot() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 用户中心打开时隐藏
     */
    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户中心关闭后恢复显示
     */
    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call repeatedly: it unregisters only when registered and detaches only when the view
     * has a parent.
     */
    public void onDestroyFloatView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}
