/*
 * Hosts the Unity player as the activity's only view and connects it to a game SDK reached through
 * the API singleton. Most lifecycle, window, configuration and intent callbacks are passed to the
 * Unity player and then to the SDK. Unity calls UniversalReq with a JSON request, and its
 * ReqMsgType selects a login, logout, exit, pay, report, agreement, account-deletion or manifest
 * meta-data action. SDK results come back asynchronously as JSON strings sent to the SDKCall
 * method of the SDKCallBack object. The latest login JSON is cached in mLoginDataCache so Unity
 * can fetch it later, and logout and exit clear it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.fendatro.PayParams;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.fendatro.sdk.agreement.AgreementUtil;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
  /**
   * Created in onCreate; the input and lifecycle overrides use it without a null check, so they
   * depend on onCreate having run first.
   */
  protected UnityPlayer mUnityPlayer;

  /**
   * Last successful login as JSON text holding Method, userId and token. It is empty until a login
   * succeeds and is reset to empty on logout or exit, so GetLoginData returns an empty string when
   * no one is logged in.
   */
  private String mLoginDataCache = "";
  /**
   * Kept from onCreate so initSDK can pass the same bundle to the SDK; it is null on a fresh
   * start.
   */
  private Bundle savedInstanceState;

  /**
   * Every SDK result in this class reaches Unity through this method, as a JSON string with a
   * Method field naming the event.
   */
  private void UnityCallBack(String json) {
    String objName = "SDKCallBack";
    String method = "SDKCall";
    UnityPlayer.UnitySendMessage(objName, method, json);
  }

  /**
   * Registers the activity with the SDK, fixes portrait orientation and starts initialisation with
   * one callback object. That same object later receives the login, logout, pay and exit results
   * of the requests made through UniversalReq.
   */
  private void initSDK() {
    API.getInstance().onCreate(this, this.savedInstanceState);
    API.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    API.getInstance().initSDK(this, this.savedInstanceState, new SDKCallBack() {
      @Override
      public void onInitResult(int code) {
        // Only code 1 counts as success. Any other code is only logged, and Unity receives no
        // message.
        if (code == 1) {
          Log.i("sdk", "sdk init success");
          JSONObject info = new JSONObject();
          try {
            info.put("Method", "OnSDKInitSuc");
            UnityCallBack(info.toString());

            // Login starts right after Unity gets OnSDKInitSuc, without Unity asking for it; the
            // outcome arrives later in onLoginResult.
            gameLogin();
          } catch (JSONException e) {
            Log.i("sdk initResult", e.toString());
          }
        } else {
          Log.i("sdk initResult", "init fail code: " + code);
        }
      }

      @Override
      public void onLoginResult(SDKUser loginResult) {
        com.fendatro.sdk.log.Log.i("onLoginResult");
        String userId = loginResult.getUserID();
        String token = loginResult.getToken();

        JSONObject info = new JSONObject();
        try {
          info.put("Method", "OnLoginSuc");
          info.put("userId", userId);
          info.put("token", token);

          String json = info.toString();
          com.fendatro.sdk.log.Log.i("onLoginResult  info", json);
          // Cached before sending, so a GetLoginData request that Unity makes after this point
          // returns this same JSON.
          mLoginDataCache = json;
          UnityCallBack(json);
        } catch (JSONException e) {
          Log.i("sdk loginResult", e.toString());
        }
      }

      @Override
      public void onLogoutResult(int code) {
        JSONObject info = new JSONObject();
        try {
          // Cleared before the message is built, so the cache is empty even if building the JSON
          // fails.
          mLoginDataCache = "";

          info.put("Method", "OnLogoutResult");
          info.put("resultCode", code);

          UnityCallBack(info.toString());
        } catch (JSONException e) {
          Log.i("sdk logoutResult", e.toString());
        }
      }

      // Authentication results are ignored here, and so are extension results below; Unity is not
      // notified of either.
      @Override
      public void onAuthentication(SDKUser authenticationResult) {
      }

      @Override
      public void onPayResult(int code) {
        JSONObject info = new JSONObject();
        try {
          // resultCode is the SDK's integer pay code, passed through unchanged for Unity to
          // interpret.
          info.put("Method", "OnPayResult");
          info.put("resultCode", code);

          UnityCallBack(info.toString());
        } catch (JSONException e) {
          Log.i("sdk payResult", e.toString());
        }
      }

      @Override
      public void onExitResult(boolean isProcessed) {
        JSONObject info = new JSONObject();
        try {
          // Exit also clears the cached login. Here resultCode carries the SDK's boolean, not an
          // int as in the logout and pay messages.
          mLoginDataCache = "";
          info.put("Method", "OnExitResult");
          info.put("resultCode", isProcessed);

          UnityCallBack(info.toString());
        } catch (JSONException e) {
          Log.i("sdk exitResult", e.toString());
        }
      }

      @Override
      public void onExtension(ExtensionBean extensionBean) {

      }
    });
  }

  /**
   * Single synchronous entry point for Unity. It returns a string that can be non-empty only for
   * GetLoginData and GetMetaDataVal. Actions such as Login or SDKPay return "" at once and report
   * their outcome later through UnityCallBack. An unknown ReqMsgType does nothing, and malformed
   * JSON or a missing ReqMsgType is printed and also yields "".
   */
  public String UniversalReq(String jsonStr) {
    String vRet = "";

    try {
      JSONObject data = new JSONObject(jsonStr);
      String reqMsgType = data.getString("ReqMsgType");
      switch (reqMsgType) {
        case "GetLoginData":
          vRet = mLoginDataCache;
          break;
        case "Login":
          gameLogin();
          break;
        case "ReqExit":
          gameExit();
          break;
        case "ReqLogout":
          gameLogout();
          break;
        // Handled by the same SDK logout call as ReqLogout.
        case "SwitchAccount":
          gameSwitchAccount();
          break;
        // ValType selects how the manifest value is read: 1 for int, 2 for string, 3 for boolean.
        case "GetMetaDataVal":
          String key = data.getString("Key");
          vRet = gameGetMetaData(this, data.getInt("ValType"), key);
          break;
        case "SDKPay":
          gameSDKPay(data);
          break;
        case "SubmitExtraData":
          gameSDKSubmitExtraData(data);
          break;
        case "ShowAgreementDialog":
          gameShowAgreementDialog();
          break;
        case "DeleteAccount":
          gameDeleteAccount();
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return vRet;
  }

  //region 公共接口

  private void gameLogin() {
    //开始登录
    API.getInstance().login(this);
  }

  private void gameLogout() {
    //开始登出
    API.getInstance().logout(this);
  }

  private void gameExit() {
    //开始退出
    API.getInstance().exit(this);
  }

  private void gameSwitchAccount() {
    //开始登出
    API.getInstance().logout(this);
  }

  private void gameDeleteAccount() {
    API.getInstance().deleteAccount(this);
  }

  /**
   * Copies the pay fields from the request into PayParams and starts payment. Every field read
   * here is required, so one missing or mistyped field skips the SDK pay call, and the only trace
   * is a printed stack trace.
   */
  private void gameSDKPay(JSONObject payData) {
    try {
      PayParams params = new PayParams();
      params.setBuyNum(payData.getInt("buyNum"));
      params.setCoinNum(payData.getInt("coinNum"));
      int price = payData.getInt("price");
      // A zero price is raised to 1, so {"price":0} is sent as 1; negative prices pass through
      // unchanged.
      if (price == 0) price = 1;
      params.setPrice(price);
      params.setProductId(payData.getString("productId"));
      params.setProductName(payData.getString("productName"));
      params.setProductDesc(payData.getString("productDesc"));
      params.setRoleId(payData.getString("roleId"));
      params.setPower(payData.getInt("power"));
      params.setRoleLevel(payData.getInt("roleLevel"));
      params.setRoleName(payData.getString("roleName"));
      params.setServerId(payData.getString("serverId"));
      params.setServerName(payData.getString("serverName"));
      params.setVip(payData.getString("vip"));
      params.setExtension(payData.getString("extension"));
      API.getInstance().pay(this, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the user-info report for the SDK. Only eventType and additionalParameters are optional;
   * any other missing field skips the report after the exception is printed.
   */
  private void gameSDKSubmitExtraData(JSONObject userExtraDataJson) {
    try {
      UserExtraData userExtraData = new UserExtraData();
      userExtraData.setDataType(userExtraDataJson.getInt("dataType"));
      if (userExtraDataJson.has("eventType")) {
        userExtraData.setEvent_type(userExtraDataJson.getString("eventType"));
      }
      if (userExtraDataJson.has("additionalParameters")) {
        userExtraData.setAdditionalParameters(userExtraDataJson.getString("additionalParameters"));
      }
      userExtraData.setServerID(userExtraDataJson.getString("serverId"));
      userExtraData.setServerName(userExtraDataJson.getString("serverName"));
      userExtraData.setRoleName(userExtraDataJson.getString("roleName"));
      userExtraData.setRoleLevel(userExtraDataJson.getString("roleLevel"));
      userExtraData.setRoleID(userExtraDataJson.getString("roleId"));
      userExtraData.setMoneyNum(userExtraDataJson.getString("moneyNum"));
      userExtraData.setRoleCreateTime(userExtraDataJson.getLong("roleCreateTime"));

      userExtraData.setGuildId(userExtraDataJson.getString("guildId"));
      userExtraData.setGuildName(userExtraDataJson.getString("guildName"));
      userExtraData.setGuildLevel(userExtraDataJson.getString("guildLevel"));
      userExtraData.setGuildLeader(userExtraDataJson.getString("guildLeader"));
      userExtraData.setPower(userExtraDataJson.getLong("power"));
      userExtraData.setOccupationId(userExtraDataJson.getString("occupationId"));
      userExtraData.setOccupationName(userExtraDataJson.getString("occupationName"));
      // Any value other than 2, such as 0 or 3, also maps to MALE.
      userExtraData.setSex(userExtraDataJson.getInt("sex") == 2 ? "FEMALE" : "MALE");  //1-Male 2-FEMALE
      userExtraData.setVip(userExtraDataJson.getInt("vip"));
      userExtraData.setRoleGradeDesc(userExtraDataJson.getString("roleGradeDesc"));
      userExtraData.setRoleGradeUTime(userExtraDataJson.getLong("roleGradeUTime"));
      userExtraData.setBalance(userExtraDataJson.getString("balance"));
      userExtraData.setTotalPayAmount(userExtraDataJson.getString("totalPayAmount"));
      userExtraData.setTotalOnlineTime(userExtraDataJson.getLong("totalOnlineTime"));

      API.getInstance().reportUserInfo(this, userExtraData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The completion callback is empty, so Unity is not told when the agreement dialog closes.
   */
  private void gameShowAgreementDialog() {
    API.getInstance().showAgreement(this, new AgreementUtil.IAgreementCallback() {
      @Override
      public void onFinish() {

      }
    });
  }

  /**
   * Looks up key in the application's manifest meta-data and returns it as text. For a missing
   * key, valType 1 gives "0", 3 gives "false" and 2 gives null. An unknown valType, an app with no
   * meta-data or a failed package lookup all return "".
   */
  public String gameGetMetaData(Context ac, int valType, String key) {
    String strVal = "";

    try {
      ApplicationInfo appInfo = ac.getPackageManager()
        .getApplicationInfo(ac.getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo.metaData != null) {
        switch (valType) {
          case 1: //Int
            strVal = String.valueOf(appInfo.metaData.getInt(key));
            break;

          case 2: //String
            strVal = appInfo.metaData.getString(key);
            break;

          case 3: //Bool
            strVal = String.valueOf(appInfo.metaData.getBoolean(key));
            break;

          default:
            break;
        }
      } else {
        Log.i("sdk", "gameGetMetaData No meta-data found.");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return strVal;
  }

  //endregion

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back starts the SDK exit flow, and the key event is still passed to Unity, so both react to
    // it.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      API.getInstance().exit(this);
    }
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  /**
   * 声音权限返回监听
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    API.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The microphone request of XunFeiAudioActivity. An empty grantResults, as from a cancelled
    // request, is reported as denied.
    if (requestCode == XunFeiAudioActivity.PERMISSION_REQUEST_CODE) {
      boolean isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      JSONObject info = new JSONObject();
      if (isPermissionGranted) {
        //允许了
        try {
          // Code 10 marks a permission result on the IFlyCallBack channel, which the speech class
          // also uses; MicPermissionCode is 1 when granted and 0 otherwise.
          info.put("Code", 10);
          info.put("MicPermissionCode", 1);
        } catch (JSONException e) {
        }
        UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", info.toString());
      } else {
        //拒绝了
        try {
          info.put("Code", 10);
          info.put("MicPermissionCode", 0);
        } catch (JSONException e) {
        }
        UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", info.toString());
      }
    }

  }

  // Setup activity layout
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features have to be requested before content is set, so this comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);
    this.savedInstanceState = savedInstanceState;

    // The unity extra is rewritten before the player is constructed, so the player is created with
    // the adjusted arguments.
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);

    mUnityPlayer = new UnityPlayer(this, this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();
    // Runs after the player exists and is shown, since the SDK callbacks send messages to Unity.
    initSDK();
  }

  // Quit Unity
  @Override
  protected void onDestroy() {
    // Unity is torn down first, and the SDK is told only after the activity's own teardown.
    mUnityPlayer.destroy();
    super.onDestroy();
    API.getInstance().onDestroy(this);
  }

  // Forward pause/resume to UnityPlayer and the SDK.
  @Override
  protected void onPause() {
    super.onPause();
    mUnityPlayer.onPause();
    API.getInstance().onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mUnityPlayer.onResume();
    API.getInstance().onResume(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
    API.getInstance().onConfigurationChanged(newConfig);
  }

  // Notify Unity of the focus change.
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
    API.getInstance().onWindowFocusChanged(hasFocus);
  }

  // Force event injection of multiple key events by overriding dispatchKeyEvent().
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only the critical running level is treated as low memory; other trim levels are not passed
    // to Unity.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
      mUnityPlayer.lowMemory();
    }
  }

  @Override // UnityPlayer.IUnityPlayerLifecycleEvents
  public void onUnityPlayerUnloaded() {
    // When Unity unloads, the task is moved to the background instead of the activity finishing.
    moveTaskToBack(true);
  }

  @Override // UnityPlayer.IUnityPlayerLifecycleEvents
  public void onUnityPlayerQuitted() {
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Replace the stored intent with the newly received one and pass it on.
    setIntent(intent);
    mUnityPlayer.newIntent(intent);
    API.getInstance().onNewIntent(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    API.getInstance().onActivityResult(requestCode, resultCode, data);

  }

  // Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
  // UnityPlayerActivity calls this from 'onCreate'
  // @param cmdLine the current command line arguments, may be null
  // @return the modified command line string or null
  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }

  @Override
  public void onBackPressed() {
    // Back is handled entirely by the SDK exit flow; super is not called, so the activity does not
    // finish by itself.
    API.getInstance().exit(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    mUnityPlayer.onStart();
    API.getInstance().onStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    mUnityPlayer.onStop();
    API.getInstance().onStop(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    API.getInstance().onSaveInstanceState(outState);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    API.getInstance().onRestart(this);
  }

}
