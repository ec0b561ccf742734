/*
 * General-purpose prompt dialog, configured through chained setters and then shown. A single
 * shared instance is returned by getDefault until that instance is dismissed. onDismiss clears it
 * under the same class lock, so the next getDefault call creates a fresh dialog. The setters only
 * store values; bindViews copies them onto the views when the layout is built, or again when show
 * is called while the dialog is already added.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

/**
 * 通用提示框: 标题, 内容, 左右两个按钮 (或只有一个确定按钮). 链式设置后 show;
 * getDefault 在弹框关闭前一直返回同一个实例, 所以按钮里可以用 getDefault().dismiss() 关闭它
 */
public class CommomDialog extends BaseDialogFragment {

    /**
     * The shared instance. It is cleared in onDismiss only when it is still this object.
     */
    private static CommomDialog instance;

    private String title;
    private String content;
    private boolean showOneBtn;
    private View.OnClickListener clickTitleListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    private TextView fendatro_tv_common_title;
    private TextView fendatro_tv_common_content;
    private TextView fendatro_tv_common_left;
    private TextView fendatro_tv_common_right;

    /**
     * Static synchronized, so the lock is the class object; onDismiss uses the same lock when it
     * clears the field.
     */
    public static synchronized CommomDialog getDefault() {
        if (instance == null) {
            instance = new CommomDialog();
        }
        return instance;
    }

    /**
     * Each setter only stores its value. A change made after the views exist shows up only when
     * show is called again, which rebinds.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /** true 时只有一个确定按钮 */
    public CommomDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        return this;
    }

    /**
     * Sets cancelability on the fragment itself and returns this, so the call fits into the chain.
     */
    public CommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommomDialog setClickTitleListern(View.OnClickListener listener) {
        this.clickTitleListener = listener;
        return this;
    }

    /** 左边(取消)按钮, 不设置时点击关闭弹框 */
    public CommomDialog setLiftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        return this;
    }

    /** 右边(确定)按钮, 不设置时点击关闭弹框 */
    public CommomDialog setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    @Override
    protected String getLayoutName() {
        return "fendatro_dialog_common";
    }

    @Override
    protected void initView(View view) {
        fendatro_tv_common_title = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_common_title"));
        fendatro_tv_common_content = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_common_content"));
        fendatro_tv_common_left = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_common_left"));
        fendatro_tv_common_right = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_common_right"));
        // Binding happens after all four views are found; show's rebind depends on the title view
        // being non-null.
        bindViews();
    }

    private void bindViews() {
        fendatro_tv_common_title.setText(title);
        fendatro_tv_common_content.setText(content);
        // A null listener is passed through, so the title is left without a click handler.
        fendatro_tv_common_title.setOnClickListener(clickTitleListener);
        // In one-button mode the left button is GONE, and the right button is the only action.
        fendatro_tv_common_left.setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
        // Default action: close the dialog. dismissAllowingStateLoss does not throw if the
        // activity has already saved its state.
        fendatro_tv_common_left.setOnClickListener(leftClickListener != null ? leftClickListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        fendatro_tv_common_right.setOnClickListener(rightClickListener != null ? rightClickListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 已在显示时只换上新的内容
        if (isAdded()) {
            if (fendatro_tv_common_title != null) {
                bindViews();
            }
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Takes the class lock that getDefault uses. An older dismissed instance leaves a newer
        // shared instance in place.
        synchronized (CommomDialog.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
