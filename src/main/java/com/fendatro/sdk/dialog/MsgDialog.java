/*
 * Message (notice) dialog. initView puts a NewMessageFragment into the container and requests
 * get_gg with type 1. The reply is posted on EventBus as a NoticeBean; per this file's own
 * comments it is meant for the embedded fragment. onStart sizes the window as a square.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

import com.fendatro.sdk.dialog.fragment.NewMessageFragment;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 消息(公告): 内嵌 NewMessageFragment, 取到消息后把 NoticeBean 发给它加载
 */
public class MsgDialog extends BaseDialogFragment {

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_msg";
    }

    @Override
    public void initView(View view) {
        view.findViewById(RUtils.addRInfo("id", "fendatro_msg_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The transaction is committed asynchronously, so the child fragment is attached after
        // initView returns.
        getChildFragmentManager().beginTransaction()
                .replace(RUtils.addRInfo("id", "fendatro_msg_container"), new NewMessageFragment())
                .commit();

        //type 1: 读取消息(标记已读)
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        // The result reaches the embedded fragment only through EventBus, so that
                        // fragment has to be subscribed to NoticeBean when the reply arrives.
                        EventBus.getDefault().post(noticeBean);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the square size overrides the width that the base class
        // took from the layout.
        setSquareWindow();
    }
}
