/*
 * Exercises the payment path against the local test server: phone login, a payGame or SDKPay
 * request, the server's pay and checkOrder requests, and the rows left in the order table. The
 * helpers read UnityPlayer.messages under its own lock and count callback prefixes against a
 * baseline, so a new login or logout is told apart from earlier ones. Each game test starts with
 * startAndLogin, which empties the order table, then waits for the failed pay callback and logs in
 * again through loginAgainAndWaitForCheck so the order check runs. The last test drives
 * OrderDaoImpl directly without starting the game.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.fendatro.host.PayActions;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.dao.OrderDaoImpl;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Pay: the order is made on the server, kept in the order table, left unpaid by billing and checked again after the next login. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The callback Unity gets when billing ends without payment; both pay tests wait for it before
     * they read the order table.
     */
    private static final String PAY_FAILED = "SDKCallBack.SDKCall({\"Method\":\"OnPayResult\",\"resultCode\":11})";

    /**
     * Counts messages that start with the prefix, so a count taken before an action lets a later
     * call see only the new callbacks. It locks the list while iterating because messages can be
     * added from other threads.
     */
    private static int count(String message) {
        synchronized (UnityPlayer.messages) {
            int n = 0;
            for (String m : UnityPlayer.messages) {
                if (m.startsWith(message)) n++;
            }
            return n;
        }
    }

    private static View view(Activity activity, String idName) {
        // Expects the login dialog to be present; callers reach it only after dialogShown or a
        // login wait.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        return root.findViewById(root.getResources().getIdentifier(idName, "id", "com.u3d.main"));
    }

    /** Logs in with the phone's code, through the login dialog when it shows. */
    static void login(Activity activity, String phone) {
        // Baseline of login callbacks, so only a login made after this call counts.
        int logins = count("SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\"");
        // Either an automatic login succeeds or the login dialog shows; the next line tells them
        // apart by whether the count moved.
        assertTrue(Host.waitFor(() -> count("SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\"") > logins || dialogShown(activity), 10000));
        if (count("SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\"") == logins) {
            // Switches to the phone page only when it is not already visible, since the dialog can
            // open on another page.
            if (view(activity, "fendatro_ll_page_phone").getVisibility() != View.VISIBLE) {
                view(activity, "fendatro_tv_to_phone").performClick();
            }
            ((EditText) view(activity, "fendatro_et_phone")).setText(phone);
            view(activity, "fendatro_btn_get_code").performClick();
            // Once the get-code request reaches the server, the code is read back from the
            // server's record for this phone.
            assertTrue(Host.waitFor(() -> LoginActions.codeFor(phone) != null, 10000));
            ((EditText) view(activity, "fendatro_et_phone_code")).setText(LoginActions.codeFor(phone));
            view(activity, "fendatro_btn_phone_login").performClick();
        }
        // Whether the login was automatic or typed in, success means one more login callback than
        // the baseline.
        assertTrue(Host.waitFor(() -> count("SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\"") > logins, 10000));
    }

    private static boolean dialogShown(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** Logs out and in again; the pending order is asked about 6 s after the login. */
    private static void loginAgainAndWaitForCheck(GameMainActivity activity, String phone) {
        // Counted first so the wait below sees the checkOrder request made after this new login.
        int checks = Launch.server().requests("checkOrder").size();
        activity.UniversalReq("{\"ReqMsgType\":\"ReqLogout\"}");
        // The login request is sent only after the logout callback has arrived.
        assertTrue(Host.waitFor(() -> count("SDKCallBack.SDKCall({\"Method\":\"OnLogoutResult\"") > 0, 10000));
        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        login(activity, phone);
        // Advances the main looper by six seconds so the delayed order check runs without waiting
        // in real time.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(Host.waitFor(() -> Launch.server().requests("checkOrder").size() > checks, 10000));
        // Lets the check's response be handled before the caller reads the order table.
        Host.settle(300);
    }

    /** Starts the game with an empty order table (rows outlive a test in this JVM) and logs in. */
    private static GameMainActivity startAndLogin(String phone) {
        GameMainActivity activity = Launch.start();
        // Deletes every row by its order id, so the pay-fail lookups below find only the order
        // this test makes.
        for (Order left : OrderDbUtils.getDefault().queryOrderInfo(activity)) {
            OrderDbUtils.getDefault().delOrderInfo(activity, left.getOrderId());
        }
        login(activity, phone);
        return activity;
    }

    /**
     * Newest pay request the server received; throws if there is none.
     */
    private static Map<String, String> lastPay() {
        List<Map<String, String>> pays = Launch.server().requests("pay");
        return pays.get(pays.size() - 1);
    }

    @Test
    public void payGameMakesAnOrderThatIsFoundPaidAfterTheNextLogin() throws Exception {
        GameMainActivity activity = startAndLogin("13800000001");

        // Order JSON as Unity would send it; price 6 and orderID gem_60 reach the server as price
        // and product_id.
        String gem = "{\"price\":6,\"orderID\":\"gem_60\",\"productName\":\"60钻石\",\"productDesc\":\"钻石\","
                + "\"roleId\":\"r1\",\"roleLevel\":3,\"roleName\":\"剑客\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"vip\":\"1\",\"extension\":\"cp\"}";
        GameMainActivity.payGame(gem);
        // Billing leaves the order unpaid, so the game gets resultCode 11 and the order stays in
        // the table.
        assertTrue(Host.waitFor(() -> Launch.received(PAY_FAILED), 10000));

        Map<String, String> pay = lastPay();
        assertEquals("6", pay.get("price"));
        assertEquals("gem_60", pay.get("product_id"));
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity);
        assertNotNull(order);
        String orderNo = order.getOrderId();
        // The server holds the order unpaid under the number the client stored, and the stored pay
        // params carry that number.
        assertEquals("0", PayActions.order(orderNo).get("paid"));
        assertEquals("gem_60", PayActions.order(orderNo).get("product_id"));
        assertTrue(order.getPayParams().contains(orderNo));

        // With the order paid on the server, the check after the next login is expected to remove
        // the local row.
        PayActions.markPaid(orderNo);
        loginAgainAndWaitForCheck(activity, "13800000001");
        List<Map<String, String>> checks = Launch.server().requests("checkOrder");
        assertEquals(orderNo, checks.get(checks.size() - 1).get("order_id"));
        // With 0 the lookup finds no payment row for the order, and the next line finds no row
        // left with a failed report either.
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(activity, orderNo, 0));
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(activity));

        // JSON it cannot read pays nothing; two calls before the UI thread runs send each its own request
        int pays = Launch.server().requests("pay").size();
        // Truncated JSON; the exact count below proves it sent no pay request.
        GameMainActivity.payGame("{\"price\":");
        // Calling from a thread other than the UI thread, as Unity does, queues both requests
        // before the UI thread runs them; each must still send its own request.
        Thread unity = new Thread(() -> {
            GameMainActivity.payGame(gem.replace("gem_60", "gem_a"));
            GameMainActivity.payGame(gem.replace("gem_60", "gem_b"));
        });
        unity.start();
        unity.join();
        // Waits for at least two, then settles and requires exactly two, so an extra request from
        // the bad JSON or a repeated order would fail.
        assertTrue(Host.waitFor(() -> Launch.server().requests("pay").size() >= pays + 2, 10000));
        Host.settle(300);
        List<Map<String, String>> sent = Launch.server().requests("pay");
        assertEquals(pays + 2, sent.size());
        // Compared as sets because the two requests can reach the server in either order.
        assertEquals(new HashSet<>(Arrays.asList("gem_a", "gem_b")),
                new HashSet<>(Arrays.asList(sent.get(pays).get("product_id"), sent.get(pays + 1).get("product_id"))));
    }

    @Test
    public void sdkPayNeedsEveryKeyAndAnUnpaidOrderStaysAfterTheNextLogin() {
        GameMainActivity activity = startAndLogin("13800000002");
        // Left without its closing brace so the two requests below can drop a key first and then
        // close the same JSON.
        String sdkPay = "{\"ReqMsgType\":\"SDKPay\",\"buyNum\":1,\"coinNum\":60,\"price\":0,\"productId\":\"gem_1\","
                + "\"productName\":\"钻石\",\"productDesc\":\"钻石\",\"roleId\":\"r2\",\"power\":100,\"roleLevel\":5,"
                + "\"roleName\":\"法师\",\"serverId\":\"s2\",\"serverName\":\"二区\",\"vip\":\"0\",\"extension\":\"cp\"";
        int pays = Launch.server().requests("pay").size();

        // Without power the request is refused: no pay request and no OnPayResult callback.
        activity.UniversalReq(sdkPay.replace("\"power\":100,", "") + "}");
        Host.settle(500);
        assertEquals(pays, Launch.server().requests("pay").size());
        assertEquals(0, count("SDKCallBack.SDKCall({\"Method\":\"OnPayResult\""));

        activity.UniversalReq(sdkPay + "}");
        assertTrue(Host.waitFor(() -> Launch.received(PAY_FAILED), 10000));
        // a price of 0 is sent as 1
        assertEquals("1", lastPay().get("price"));
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity);
        assertNotNull(order);

        // The order is never marked paid, so after the check it is still in the table and still
        // unpaid on the server.
        loginAgainAndWaitForCheck(activity, "13800000002");
        assertNotNull(OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(activity, order.getOrderId(), 0));
        assertEquals("0", PayActions.order(order.getOrderId()).get("paid"));
    }

    /** One order's payment record and owed report record stay apart through replace and update. */
    @Test
    public void replaceAndUpdateKeepTheOtherRecordOfTheOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // Works on the order table alone, with no game started and no login.
        OrderDaoImpl dao = new OrderDaoImpl(context);
        Order payment = new Order();
        payment.setOrderId("ord_77");
        payment.setPayParams("{\"orderID\":\"ord_77\"}");
        // The payment row goes in through OrderDbUtils; the report row for the same order id goes
        // through the DAO's replace and update.
        OrderDbUtils.getDefault().saveOrderInfo(context, payment);
        Order report = new Order();
        report.setOrderId("ord_77");
        report.setPayParams("{}");
        report.setType("2");
        // With the media report flag set, replace adds a second row under ord_77 instead of
        // overwriting the payment row, and update changes only that row.
        report.setIsMediaReport(1);
        dao.replace(report);
        report.setPayParams("{\"money\":6}");
        dao.update(report);

        // With 0 the lookup still returns the payment params, and with 1 it returns the report row
        // carrying the updated params.
        assertEquals("{\"orderID\":\"ord_77\"}", OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(context, "ord_77", 0).getPayParams());
        Order owed = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(context, "ord_77", 1);
        assertEquals("2", owed.getType());
        assertEquals("{\"money\":6}", owed.getPayParams());
        // Both rows are deleted because table rows outlive a test in this JVM.
        OrderDbUtils.getDefault().delOrderInfo(context, "ord_77");
        OrderDbUtils.getDefault().delOrderInfo(context, "ord_77", 1);
    }
}
