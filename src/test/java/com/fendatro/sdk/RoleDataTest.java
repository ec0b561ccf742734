/*
 * Sends role data through submitExtendData and the SubmitExtraData request, and checks the fields
 * the server receives as roleInfo, the requests that are refused, and the activity link built from
 * the role. The activity url template set before start has __GAME_ID__, __ROLE_ID__, __ROLE_NAME__
 * and __SERVER_ID__ placeholders, which injectIsParams fills from the last role and ends with
 * is_close=1.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.net.status.BaseInfo;
import com.u3d.main.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Role data: to the server, and the role that entered the game into the activity link. */
@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {

    /**
     * Waits for a roleInfo request beyond the given count and returns the newest one.
     */
    private static Map<String, String> lastRole(int before) {
        assertTrue(Host.waitFor(() -> Launch.server().requests("roleInfo").size() > before, 10000));
        List<Map<String, String>> roles = Launch.server().requests("roleInfo");
        return roles.get(roles.size() - 1);
    }

    @Test
    public void roleDataReachTheServerAndTheActivityLink() throws Exception {
        // Set before start and login so the activity data returned at login carries this template.
        LoginActions.activityData.put("url", "http://act.test/hb?g=__GAME_ID__&r=__ROLE_ID__&n=__ROLE_NAME__&s=__SERVER_ID__");
        GameMainActivity activity = Launch.start();
        // Reuses the phone login helper from PayTest.
        PayTest.login(activity, "13800000003");

        int before = Launch.server().requests("roleInfo").size();
        GameMainActivity.submitExtendData("{\"dataType\":3,\"serverID\":\"s9\",\"serverName\":\"九区\",\"roleName\":\"剑客\","
                + "\"roleLevel\":\"12\",\"roleID\":\"r900\",\"moneyNum\":\"50\",\"rct\":\"1700000000\",\"guildId\":\"g1\","
                + "\"guildName\":\"天下\",\"guildLevel\":\"2\",\"vip\":3}");
        Map<String, String> role = lastRole(before);
        // Keys are renamed on the way: dataType to data_type, roleID to role_id, serverID to
        // server_id, rct to role_create_time, and vip arrives as a string.
        assertEquals("3", role.get("data_type"));
        assertEquals("r900", role.get("role_id"));
        assertEquals("剑客", role.get("role_name"));
        assertEquals("s9", role.get("server_id"));
        assertEquals("1700000000", role.get("role_create_time"));
        assertEquals("3", role.get("vip"));
        // JSON it cannot read reports nothing; a role without its creation time is reported with 0
        before = Launch.server().requests("roleInfo").size();
        GameMainActivity.submitExtendData("{\"dataType\":");
        GameMainActivity.submitExtendData("{\"dataType\":3,\"serverID\":\"s9\",\"roleName\":\"剑客\",\"roleID\":\"r900\"}");
        role = lastRole(before);
        assertEquals(before + 1, Launch.server().requests("roleInfo").size());
        assertEquals("0", role.get("role_create_time"));
        // activity_url is filled asynchronously, so the test waits before building the link.
        assertTrue(Host.waitFor(() -> BaseInfo.activity_url != null, 10000));
        // The game id comes from BaseInfo.gAppId, the role name is percent-encoded, and is_close=1
        // is appended after the template's own parameters.
        assertEquals("http://act.test/hb?g=" + BaseInfo.gAppId + "&r=r900&n=%E5%89%91%E5%AE%A2&s=s9&is_close=1",
                UserCenterDialog.injectIsParams(BaseInfo.activity_url));

        String extra = "{\"ReqMsgType\":\"SubmitExtraData\",\"dataType\":4,\"serverId\":\"s9\",\"serverName\":\"九区\","
                + "\"roleName\":\"剑客\",\"roleLevel\":\"13\",\"roleId\":\"r900\",\"moneyNum\":\"60\",\"roleCreateTime\":1700000000,"
                + "\"guildId\":\"g1\",\"guildName\":\"天下\",\"guildLevel\":\"2\",\"guildLeader\":\"甲\",\"power\":900,"
                + "\"occupationId\":\"o1\",\"occupationName\":\"战士\",\"sex\":2,\"vip\":3,\"roleGradeDesc\":\"青铜\","
                + "\"roleGradeUTime\":1700000100,\"balance\":\"60\",\"totalPayAmount\":\"6\",\"totalOnlineTime\":3600";
        before = Launch.server().requests("roleInfo").size();
        // Without guildLeader the whole request is refused and no roleInfo request is sent.
        activity.UniversalReq(extra.replace("\"guildLeader\":\"甲\",", "") + "}");
        Host.settle(500);
        assertEquals(before, Launch.server().requests("roleInfo").size());

        activity.UniversalReq(extra + "}");
        role = lastRole(before);
        assertEquals("4", role.get("data_type"));
        assertEquals("13", role.get("role_level"));
        // sex 2 reaches the server as FEMALE, and power and guild_leader are passed through.
        assertEquals("FEMALE", role.get("sex"));
        assertEquals("900", role.get("power"));
        assertEquals("甲", role.get("guild_leader"));
    }
}
