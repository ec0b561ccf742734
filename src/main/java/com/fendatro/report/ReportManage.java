package com.fendatro.report;

import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.HttpBaseResult;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;

/**
 * Sends the game's role data and role events (dataType, event_type) to the platform server.
 */
public class ReportManage {

    public void reportFendatro(final UserExtraData data) {
        HttpUtils.getInstance().postBASE_URL().addDo("roleInfo")
                .addParams("data_type", data.getDataType() + "")
                .addParams("event_type", data.getEvent_type())
                .addParams("additional_parameters", data.getAdditionalParameters())
                .addParams("server_id", data.getServerID())
                .addParams("server_name", data.getServerName())
                .addParams("role_id", data.getRoleID())
                .addParams("role_name", data.getRoleName())
                .addParams("role_level", data.getRoleLevel())
                .addParams("role_create_time", data.getRoleCreateTime() + "")
                .addParams("money_num", data.getMoneyNum())
                .addParams("guild_id", data.getGuildId())
                .addParams("guild_name", data.getGuildName())
                .addParams("guild_level", data.getGuildLevel())
                .addParams("guild_leader", data.getGuildLeader())
                .addParams("power", data.getPower() + "")
                .addParams("occupation_id", data.getOccupationId())
                .addParams("occupation_name", data.getOccupationName())
                .addParams("sex", data.getSex())
                .addParams("vip", data.getVip() + "")
                .addParams("role_grade_desc", data.getRoleGradeDesc())
                .addParams("role_grade_utime", data.getRoleGradeUTime() + "")
                .addParams("balance", data.getBalance())
                .addParams("total_pay_amount", data.getTotalPayAmount())
                .addParams("total_online_time", data.getTotalOnlineTime() + "")
                .build().execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {
                    @Override
                    protected void onNext(HttpBaseResult result) {
                        Log.i("角色信息上报成功:" + data.getDataType());
                    }

                    @Override
                    protected void onError(int code, String msg, String requestId) {
                        Log.e("角色信息上报失败:" + msg);
                    }
                });
    }
}
