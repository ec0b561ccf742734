package com.u3d.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.fendatro.PayParams;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.json.JsonUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that Unity starts. Its static methods are entry points called from the Unity side and
 * pass through to the API singleton. SDK results go back by UnitySendMessage to the
 * "U3D_Mediation" object, by method name.
 */
public class GameMainActivity extends UnityPlayerActivity {

    /**
     * The request of the last payGame call; the runnable it posts sends its own copy of it.
     */
    private static PayParams params;

    /**
     * Set in onCreate and again in onResume. Every static entry point reads it, so none of them
     * may be called before an activity exists.
     */
    public static GameMainActivity currentActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        Log.e("UnityPlayerActivity onCreate");

        currentActivity = this;

    }

    public static void accountCenter() {
        Log.i("unity accountCenter");

        // SDK calls that can show UI are posted to this activity's UI thread, whatever thread
        // called the static method.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().accountCenter(currentActivity);
            }
        });
    }


    public static void logoutGame() {

        // Unlike the other entry points, logout runs directly on the calling thread.
        API.getInstance().logout(currentActivity);
    }

    public static void loginGame() {

        Log.i("unity loginGame");

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().login(currentActivity);
            }
        });

    }

    public static void payGame(String payParamsStr) {

        Log.i("payParamsStr : " + payParamsStr);


        try{
            // payParamsStr must be JSON whose fields match PayParams. If parsing throws, the error
            // is printed and nothing is paid.
            params = JsonUtils.fromJson(payParamsStr, PayParams.class);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        //购买数量
        params.setBuyNum(1);
        // Buy count and coin count are fixed at 1 and 100, whatever the JSON contains.
        params.setCoinNum(100);

        params.setExtension(params.getExtension());
        params.setPrice(params.getPrice());
        // The product id is taken from the order id field, not from a product id in the JSON.
        params.setProductId(params.getOrderID());
        params.setProductName(params.getProductName());
        params.setProductDesc(params.getProductDesc());

        params.setRoleId(params.getRoleId());
        params.setRoleLevel(params.getRoleLevel());
        params.setRoleName(params.getRoleName());
        params.setServerId(params.getServerId());
        params.setServerName(params.getServerName());
        params.setVip(params.getVip());


        // The runnable sends this call's request, even when a second payGame call comes before it
        // runs.
        final PayParams request = params;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                API.getInstance().pay(currentActivity, request);
            }
        });

    }

    public static void submitExtendData(String subStr) {


        Log.i("subStr : " + subStr);
        //新建用户扩展数据类的实例
        UserExtraData data = null;
        try{
            // subStr must be JSON matching UserExtraData. If parsing throws, the error is printed
            // and nothing is reported.
            data = JsonUtils.fromJson(subStr, UserExtraData.class);

        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        //数据类型
        data.setDataType(data.getDataType());
        //区服id
        data.setServerID(data.getServerID());
        //区服名称
        data.setServerName(data.getServerName());
        //角色名称
        data.setRoleName(data.getRoleName());
        //角色等级
        data.setRoleLevel(data.getRoleLevel());
        //角色id
        data.setRoleID(data.getRoleID());
        //游戏币余额
        data.setMoneyNum(data.getMoneyNum());

        //角色创建时间，按long解析，缺失或不是数字时为0
        try{
            data.setRoleCreateTime(Long.valueOf(data.getRct()));
        }catch (Exception e){
            data.setRoleCreateTime(0);
        }
        //公会id
        data.setGuildId(data.getGuildId());
        //公会名称
        data.setGuildName(data.getGuildName());
        //公会等级
        data.setGuildLevel(data.getGuildLevel());
        //vip信息
        data.setVip(data.getVip());

        //调用接口上报用户信息
        API.getInstance().reportUserInfo(currentActivity, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key starts the SDK exit flow. Returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    API.getInstance().exit(GameMainActivity.this);
                }
            });
        }

        return false;
    }

    /**
     * Log hook for Unity; it only writes to the error log.
     */
    public static void logSuc(String suc) {
        Log.e("logSuc : " + suc);
    }

    public static void initGame(int orientation) {

        Log.i("UnityPlayerActivity initGame");

        // Orientation is passed to the SDK before initialisation is posted.
        API.getInstance().setScreenOrientation(orientation);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().initSDK(currentActivity, new Bundle(), new SDKCallBack() {


                    @Override
                    public void onAuthentication(SDKUser sdkUser) {

                    }

                    @Override
                    public void onExitResult(boolean isProcessed) {
                        Log.e("unity exit suc");
                        // A confirm dialog is shown whatever isProcessed is. The positive button and
                        // cancelling only close the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                        builder.setTitle("退出确认");
                        builder.setMessage("确定退出游戏？");
                        builder.setCancelable(true);
                        builder.setPositiveButton("继续游戏",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        builder.setNeutralButton("退出游戏",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // finish alone would close just this activity;
                                        // System.exit(0) then ends the whole process.
                                        currentActivity.finish();
                                        System.exit(0);
                                    }
                                });

                        builder.show();
                    }

                    @Override
                    public void onExtension(ExtensionBean extensionBean) {

                    }

                    @Override
                    public void onInitResult(int code) {
                        Log.i("fendatro init suc");

                        // The init result code is not passed on; Unity always receives
                        // "initSuc".
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "initSuc", "initSuc");
                    }

                    @Override
                    public void onLoginResult(SDKUser sdkUser) {
                        Log.i("sdk login suc");
                        // Payload is {"uid":...,"token":...}. If put throws, the object built so
                        // far is still sent.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("uid", sdkUser.getUserID());
                            object.put("token", sdkUser.getToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String value = object.toString();
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "loginSuc", value);
                        Log.e("send to untiy suc : " + value);
                    }

                    @Override
                    public void onLogoutResult(int code) {

                        Log.e("unity logout suc");
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "logoutSuc", "logout");
                    }

                    @Override
                    public void onPayResult(int code) {

                        // Result code sent as a decimal string, e.g. 0 becomes "0".
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "payResult", code + "");
                    }
                });
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to the SDK after the super call.
        API.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        API.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("unity onPause");

        API.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned so the static entry points target the activity now in front.
        currentActivity = this;
        Log.i("unity onResume");

        API.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        API.getInstance().onSaveInstanceState(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super is not called: it would run the SDK exit flow a second time. The exit flow is
        // posted once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().exit(GameMainActivity.this);
            }
        });
    }
}
