package com.fendatro.host;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.fendatro.host.PlatformServer.answer;

/**
 * Part of the platform server stand-in: the pay area's actions. "pay" makes an order for the
 * session's user from the request's price and product and answers its pay params; "checkOrder"
 * tells the order's user whether it is paid (report 1 with its money); "roleInfo" keeps the user's
 * latest role data. An order stays unpaid until a test's own call to markPaid.
 */
public final class PayActions {

    /** order number -> the order's fields (uid, price, product_id, ..., paid "0"/"1") */
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** uid -> the latest role data received */
    private static final Map<String, Map<String, String>> roles = new HashMap<>();
    private static final AtomicInteger sequence = new AtomicInteger();

    private PayActions() {
    }

    static void install(PlatformServer s) {
        s.register("pay", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                int price;
                try {
                    price = Integer.parseInt(params.get("price"));
                } catch (NumberFormatException e) {
                    return answer(0, "金额错误");
                }
                if (price <= 0 || params.get("product_id") == null) {
                    return answer(0, "商品信息错误");
                }
                String orderNo = "FD" + System.currentTimeMillis() + sequence.incrementAndGet();
                Map<String, String> order = new HashMap<>(params);
                order.put("uid", uid);
                order.put("paid", "0");
                synchronized (orders) {
                    orders.put(orderNo, order);
                }
                JSONObject info = new JSONObject();
                info.put("mhtOrderNo", orderNo);
                info.put("mhtOrderAmt", String.valueOf(price));
                info.put("mhtOrderName", params.get("product_name"));
                info.put("mhtOrderDetail", params.get("product_desc"));
                info.put("appId", params.get("appid"));
                info.put("payChannelType", "billing");
                return answer(1, "下单成功").put("info", info);
            }
        });
        s.register("checkOrder", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                Map<String, String> order = order(params.get("order_id"));
                if (uid == null || order == null || !uid.equals(order.get("uid"))) {
                    return answer(0, "订单不存在");
                }
                boolean paid = "1".equals(order.get("paid"));
                JSONObject info = new JSONObject();
                info.put("report", paid ? 1 : 0);
                info.put("money", Integer.parseInt(order.get("price")));
                return answer(1, paid ? "已支付" : "未支付").put("info", info);
            }
        });
        s.register("roleInfo", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                synchronized (roles) {
                    roles.put(uid, new HashMap<>(params));
                }
                return answer(1, "上报成功");
            }
        });
    }

    /** The order's fields, or null when there is no such order. */
    public static Map<String, String> order(String orderNo) {
        synchronized (orders) {
            return orderNo == null ? null : orders.get(orderNo);
        }
    }

    /** Test-only: the player has paid this order. */
    public static void markPaid(String orderNo) {
        synchronized (orders) {
            orders.get(orderNo).put("paid", "1");
        }
    }
}
