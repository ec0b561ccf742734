/*
 * Gift-bag list dialog. Its rows come from BaseInfo.operationList, through a CommonAdapter.
 * Tapping a row's button either opens the operation's URL in CommonWebActivity or requests a gift
 * code from the server. A returned code is stored in codes, copied to the clipboard and shown in
 * the row after the adapter is notified. Claimed codes live only in this dialog instance, so a
 * newly opened dialog starts with none displayed.
 */
package com.fendatro.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼包: loginInitConfig 的 operation_list; 有 gift_id 的领取礼包码(复制到剪贴板), 否则打开其 url
 */
public class GiftBagDialog extends BaseDialogFragment {

    /**
     * 已领取的礼包码, gift_id -> code
     */
    private Map<String, String> codes = new HashMap<>();
    /**
     * Created in initView. The network callback calls notifyDataSetChanged on it so that a new
     * code appears in its row.
     */
    private CommonAdapter<LoginIntConfig.DataBean.Operation> adapter;

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        view.findViewById(RUtils.addRInfo("id", "fendatro_gift_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView fendatro_gift_lv = view.findViewById(RUtils.addRInfo("id", "fendatro_gift_lv"));
        fendatro_gift_lv.setEmptyView(view.findViewById(RUtils.addRInfo("id", "fendatro_gift_empty_tv")));

        // convert runs for every visible row, including recycled views, so every row field and
        // listener is set again each time.
        adapter = new CommonAdapter<LoginIntConfig.DataBean.Operation>(mContext, RUtils.addRInfo("layout", "fendatro_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final LoginIntConfig.DataBean.Operation operation, int position, View layout) {
                holder.setText(RUtils.addRInfo("id", "fendatro_gift_name_tv"), operation.getName());
                holder.setText(RUtils.addRInfo("id", "fendatro_gift_memo_tv"), operation.getMemo());
                // The lookup returns null until this gift has been claimed in this dialog, and the
                // code view is hidden in that case.
                String code = codes.get(operation.getGift_id());
                holder.setVisible(RUtils.addRInfo("id", "fendatro_gift_code_tv"), code != null);
                holder.setText(RUtils.addRInfo("id", "fendatro_gift_code_tv"), "礼包码: " + code);
                // The listener is replaced on each bind, so a recycled row always acts on the
                // operation it is currently showing.
                holder.getView(RUtils.addRInfo("id", "fendatro_gift_get_btn")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGift(operation);
                    }
                });
            }
        };
        adapter.setDatas(BaseInfo.operationList);
        fendatro_gift_lv.setAdapter(adapter);
    }

    private void getGift(LoginIntConfig.DataBean.Operation operation) {
        // With no gift_id, the row opens its URL when one is present and does nothing otherwise.
        if (TextUtils.isEmpty(operation.getGift_id())) {
            if (!TextUtils.isEmpty(operation.getUrl())) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", operation.getUrl()));
            }
            return;
        }
        // The id is copied into a final local, so the asynchronous callback stores the code under
        // the gift that was requested.
        final String giftId = operation.getGift_id();
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_gift")
                .addParams("gift_id", giftId)
                .build()
                .execute(new CallBackAdapter<GiftCode>(GiftCode.class) {
                    @Override
                    protected void onNext(GiftCode giftCode) {
                        // The code is stored before notifyDataSetChanged, so the refresh that
                        // follows shows it. Tapping the button again sends a new get_gift request.
                        codes.put(giftId, giftCode.getCode());
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("gift", giftCode.getCode()));
                        ToastUtils.toastShow(mContext, "礼包码已复制");
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * "get_gift" 的答复
     */
    public static class GiftCode extends BaseData {
        /**
         * Read through getCode; the response object is created from the GiftCode.class passed to
         * CallBackAdapter.
         */
        private String code;

        public String getCode() {
            return code;
        }
    }
}
