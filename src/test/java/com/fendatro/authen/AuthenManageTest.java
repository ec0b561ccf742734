/*
 * Drives the anti-addiction flow end to end under Robolectric. A new account logs in and is asked
 * for real-name details, and it enters an ID whose birth date makes the player a minor. A push
 * with can_login 0 is then fed to AuthenManage.openFCM, and closing that notice must log the
 * player out. A later login from the fast-account list must end at a refusal dialog with one
 * button and no second login success. The clock is fixed on LoginActions before launch, so the
 * login side sees a known date and weekday.
 */
package com.fendatro.authen;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.u3d.main.GameMainActivity;
import com.u3d.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import static com.fendatro.sdk.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthenManageTest {

    /**
     * Waits up to 10 seconds for the newest dialog to be showing and to contain the given view,
     * then returns it. Requiring the id keeps an earlier dialog still on top from being taken by
     * mistake.
     */
    private static Dialog dialogWith(int id) {
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** The server's anti-addiction answer: message and buttons, real-name, and a minor kept out (can_login 0). */
    @Test
    public void minorIsKeptOutByTheServersAnswer() throws Exception {
        ZoneId zone = ZoneId.of("Asia/Shanghai");
        LoginActions.clock = Clock.fixed(ZonedDateTime.of(2024, 3, 4, 10, 0, 0, 0, zone).toInstant(), zone); // a Monday
        GameMainActivity activity = Launch.start();
        // Registers the account, then logs in through the login dialog; waitLogin(1) waits for the
        // first login success.
        register("player03", "secret88");
        accountLogin(activity, "logindialog", "player03", "secret88");
        waitLogin(1);

        // not real-named: asked to, may go on
        Dialog ask = dialogWith(R.id.btn_autonym);
        assertTrue(((TextView) ask.findViewById(R.id.fendatro_tv_authen_msg)).getText().toString().contains("实名认证"));
        assertNotNull(ask.findViewById(R.id.btn_submit_close_dialog));
        ask.findViewById(R.id.btn_autonym).performClick();
        Dialog form = dialogWith(R.id.fendatro_et_id_card);
        ((TextView) form.findViewById(R.id.fendatro_et_real_name)).setText("张小明");
        // BASIC_ISO_DATE gives 20140501, so the ID number embeds a birth date that makes the
        // player nine years old on the fixed clock's date of 2024-03-04.
        String birth = LocalDate.of(2014, 5, 1).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((TextView) form.findViewById(R.id.fendatro_et_id_card)).setText("110101" + birth + "1234");
        form.findViewById(R.id.fendatro_btn_autonym_submit).performClick();
        // The success toast confirms the real-name submission was accepted before the minor case
        // is exercised.
        assertTrue(Host.waitFor(() -> "实名认证成功".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        // the heartbeat's push for a minor in game: closing the notice logs out
        new AuthenManage().openFCM(activity, "{\"ret\":1,\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":0,"
                + "\"sm_message\":\"游戏时间已结束\",\"sm_buttons\":[\"btn_submit_close_dialog\"]}}");
        dialogWith(R.id.btn_submit_close_dialog).findViewById(R.id.btn_submit_close_dialog).performClick();
        // The logout reaches the game as OnLogoutResult with resultCode 1.
        assertTrue(Host.waitFor(() -> Launch.received("SDKCallBack.SDKCall({\"Method\":\"OnLogoutResult\",\"resultCode\":1})"), 10000));

        // logging in again is refused: the message and its one button, no login
        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        LinearLayout rows = (LinearLayout) shown(activity, "logindialog", R.id.fendatro_ll_fast_accounts);
        rows.getChildAt(0).performClick();
        // Tapping the saved account must bring up the refusal dialog instead of completing a
        // login.
        Dialog refused = dialogWith(R.id.btn_submit_close_dialog);
        assertTrue(((TextView) refused.findViewById(R.id.fendatro_tv_authen_msg)).getText().toString().contains("未成年人"));
        assertEquals(1, ((LinearLayout) refused.findViewById(R.id.fendatro_ll_authen_buttons)).getChildCount());
        // settle leaves time for any late login result, so LOGIN_SUC still counting 1 shows the
        // refused attempt produced none, and the login dialog stays on screen.
        Host.settle(300);
        assertEquals(1, count(LOGIN_SUC));
        assertTrue(find(activity, "logindialog", R.id.fendatro_ll_fast_accounts).isShown());
    }
}
