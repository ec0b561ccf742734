package com.fendatro.sdk.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.json.JsonUtils;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.media.MediaReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ToutiaoGetOrderResult;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.utils.HttpUtils;

/**
 * Asks the platform server again about a payment the billing step left unpaid (a row of type 0 in
 * the order table). Paid: the pay report becomes owed (a row of type 1) and the pending row goes;
 * still unpaid: the row stays for the next login. Owed pay reports are sent by
 * queryFailReportOrderInfo.
 */
public class QueryWorker extends Handler {

    public QueryWorker() {
        super(Looper.getMainLooper());
    }

    /**
     * @param what        key of this check (the order id's hashCode)
     * @param payParams   the order's PayParams as JSON, orderID holding the platform's order number
     * @param delayMillis how long to wait before asking
     */
    public void checkOrderResult(int what, String payParams, long delayMillis) {
        sendMessageDelayed(obtainMessage(what, payParams), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        final PayParams params = JsonUtils.fromJson((String) msg.obj, PayParams.class);
        HttpUtils.getInstance().postBASE_URL().addDo("checkOrder")
                .addParams("order_id", params.getOrderID())
                .build().execute(new com.fendatro.sdk.net.http.Callback<ToutiaoGetOrderResult>(ToutiaoGetOrderResult.class) {
                    @Override
                    protected void onError(int code, String message, String requestId) {
                        Log.e("查询订单失败:" + message);
                    }

                    @Override
                    protected void onNext(ToutiaoGetOrderResult result) {
                        // report 1: the order is paid and its pay is to be reported with money.
                        if (result.getInfo() == null || result.getInfo().getReport() != 1) {
                            Log.i("订单未支付:" + params.getOrderID());
                            return;
                        }
                        Context context = SDK.getInstance().getActivity();
                        params.setPrice(result.getInfo().getMoney());
                        Order owed = new Order();
                        owed.setOrderId(params.getOrderID());
                        owed.setPayParams(JsonUtils.toJson(params));
                        owed.setIsMediaReport(1);
                        OrderDbUtils.getDefault().saveOrderInfo(context, owed);
                        OrderDbUtils.getDefault().delOrderInfo(context, params.getOrderID());
                        queryFailReportOrderInfo();
                    }
                });
    }

    /**
     * Sends the first owed pay report (a row of type 1) to the reporters and deletes it.
     */
    public void queryFailReportOrderInfo() {
        Context context = SDK.getInstance().getActivity();
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(context);
        if (order == null) {
            return;
        }
        PayParams params = JsonUtils.fromJson(order.getPayParams(), PayParams.class);
        String userId = SDK.getInstance().getUser() != null ? SDK.getInstance().getUser().getUserID() : "";
        LogReportUtils.getDefault().onPayReport(params, userId, true);
        MediaReportUtils.getDefault().onPayReport(params, userId, true);
        OrderDbUtils.getDefault().delOrderInfo(context, order.getOrderId(), 1);
    }
}
