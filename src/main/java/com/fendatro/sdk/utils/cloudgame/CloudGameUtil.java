/*
 * Singleton front for CloudGameApi that reads its settings from manifest meta-data through
 * CommonUtils. init, initLocalScene, login and pay forward their arguments to CloudGameApi. Each
 * wraps the caller's callback in an adapter that relays every event, with its arguments, to the
 * matching method of this class's own interfaces, so callers never use the com.fendatro.cloudgame
 * callback types directly. Device info is copied once from CloudGameApi into the nested
 * CloudGameDeviceInfo and kept in the instance's field.
 */
package com.fendatro.sdk.utils.cloudgame;

import android.app.Application;
import android.content.Context;

import com.fendatro.cloudgame.CloudGameApi;
import com.fendatro.sdk.utils.CommonUtils;

public class CloudGameUtil {
    /**
     * Mirrors the cloudgame package's init callback one to one. init relays onFinish,
     * onLocalSense, onEvnDisable and onPluginInitFail without changing them.
     */
    public interface ICloudInitCallback{
        /**
         * 初始化结束
         * @param isSuccess
         */
        void onFinish(boolean isSuccess);

        /**
         * 筛选本机运行
         */
        public void onLocalSense();

        /**
         * 云游戏不可用
         */
        public void onEvnDisable();

        /**
         * 插件初始化失败
         */
        public void onPluginInitFail();
    }


    /**
     * Used by initLocalScene. onFinish receives true at once when CloudGameApi is already
     * initialized.
     */
    public interface ICloudInitLocalCallback{
        /**
         * 初始化结束
         * @param isSuccess
         */
        void onFinish(boolean isSuccess);
    }

    /**
     * Fills the cache lazily. The first call that gets non-null info from CloudGameApi copies all
     * ten fields into a new CloudGameDeviceInfo, and later calls return that same object without
     * asking CloudGameApi again. If CloudGameApi returns null, nothing is cached and the next call
     * tries again.
     */
    public CloudGameDeviceInfo getDeviceInfo(){
        if(gameDeviceInfo==null){
            com.fendatro.cloudgame.CloudGameDeviceInfo wannerDeviceInfo =CloudGameApi.getInstance().getDeviceInfo();
            if(wannerDeviceInfo==null){
                return null;
            }
            gameDeviceInfo=new CloudGameDeviceInfo();
            gameDeviceInfo.setAd_channel(wannerDeviceInfo.getAd_channel());
            gameDeviceInfo.setAndroid_id(wannerDeviceInfo.getAndroid_id());
            gameDeviceInfo.setClick_id(wannerDeviceInfo.getClick_id());
            gameDeviceInfo.setDid(wannerDeviceInfo.getDid());
            gameDeviceInfo.setIdfa(wannerDeviceInfo.getIdfa());
            gameDeviceInfo.setIp(wannerDeviceInfo.getIp());
            gameDeviceInfo.setOaid(wannerDeviceInfo.getOaid());
            gameDeviceInfo.setRes(wannerDeviceInfo.getRes());
            gameDeviceInfo.setUa(wannerDeviceInfo.getUa());
            gameDeviceInfo.setCloud_data(wannerDeviceInfo.getCloud_data());
        }
        return gameDeviceInfo;
    }

    /**
     * onLoginSuccess carries the JSON string exactly as CloudGameApi delivered it.
     */
    public interface ICloudLoginCallback{
        public void onLoginSuccess(String jsonparams);

        public void onLoginFail();
    }

    /**
     * login and pay forward these string payloads unchanged. onSendPayOrderResult reports the
     * order placement separately from the final payment outcome.
     */
    public interface ICloudPayCallback{
        /**
         * 支付成功
         * @param jsonparams
         */
        public void onPaySuccess(String jsonparams);

        /**
         * 支付取消
         * @param jsonparams
         */
        public void onPayCancel(String jsonparams);

        /**
         * 支付失败
         * @param jsonparams
         */
        public void onPayFail(String jsonparams);

        /**
         * 下单结果
         * @param isSucc
         * @param jsonparams
         */
        public void onSendPayOrderResult(boolean isSucc,String jsonparams);
    }

    /**
     * Cache owned by getDeviceInfo. It stays null until CloudGameApi first returns device info.
     */
    private CloudGameDeviceInfo gameDeviceInfo;

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static CloudGameUtil instance=new CloudGameUtil();

    public static CloudGameUtil getInstance(){
        return instance;
    }

    /**
     * Read from meta-data key CLOUDGAME_APPID via CommonUtils. init passes it to
     * CloudGameApi.init.
     */
    public String getAppid(Context context){
        return CommonUtils.getStringFromMateData(context,"CLOUDGAME_APPID");
    }

    /**
     * Read from meta-data key CLOUDGAME_IDENTIFYID. init passes it to CloudGameApi.init alongside
     * the app id.
     */
    public String getIdentifyId(Context context){
        return CommonUtils.getStringFromMateData(context,"CLOUDGAME_IDENTIFYID");
    }

    /**
     * Boolean from meta-data key "cloudgame", read from the given context and not from
     * CloudGameApi.
     */
    public boolean isCloudGame(Context context){
        return CommonUtils.getBooleanFromMateData(context,"cloudgame");
    }

    public boolean isCloudLocal(){
        return CloudGameApi.getInstance().isCloudLocal();
    }

    public boolean isInit(){
        return CloudGameApi.getInstance().isInit();
    }

    /**
     * callback must be non-null. Every adapter method calls it without a check, so a null callback
     * throws when CloudGameApi reports an event.
     */
    public void init(Application application, final ICloudInitCallback callback){
        String appid=getAppid(application);
        String identifyId=getIdentifyId(application);
        CloudGameApi.getInstance().init(application, appid, identifyId, new com.fendatro.cloudgame.ICloudInitCallback() {

            @Override
            public void onPluginInitFail() {
                callback.onPluginInitFail();
            }

            @Override
            public void onLocalSense() {
                callback.onLocalSense();
            }

            @Override
            public void onFinish(boolean isSuccess) {
                callback.onFinish(isSuccess);
            }

            @Override
            public void onEvnDisable() {
                callback.onEvnDisable();
            }
        });
    }

    public void initLocalScene(final ICloudInitLocalCallback callback){
        // If CloudGameApi is already initialized, the callback runs synchronously with true and
        // CloudGameApi.initLocalScene is not called.
        if(CloudGameApi.getInstance().isInit()){
            callback.onFinish(true);
            return;
        }

        CloudGameApi.getInstance().initLocalScene(new com.fendatro.cloudgame.ICloudInitLocalCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                callback.onFinish(isSuccess);
            }
        });
    }

    public void login(final ICloudLoginCallback callback){
        CloudGameApi.getInstance().login(new com.fendatro.cloudgame.ICloudLoginCallback() {
            @Override
            public void onLoginSuccess(String jsonparams) {
                callback.onLoginSuccess(jsonparams);
            }

            @Override
            public void onLoginFail() {
                callback.onLoginFail();
            }
        });
    }

    /**
     * order, price, userName and userInfo go to CloudGameApi.pay unchanged. Each of the four
     * result events is relayed to the caller's ICloudPayCallback.
     */
    public void pay(String order, long price, String userName, String userInfo, final ICloudPayCallback callback){
        CloudGameApi.getInstance().pay(order, price, userName, userInfo, new com.fendatro.cloudgame.ICloudPayCallback() {
            @Override
            public void onPaySuccess(String jsonparams) {
                callback.onPaySuccess(jsonparams);
            }

            @Override
            public void onPayCancel(String jsonparams) {
                callback.onPayCancel(jsonparams);
            }

            @Override
            public void onPayFail(String jsonparams) {
                callback.onPayFail(jsonparams);
            }

            @Override
            public void onSendPayOrderResult(boolean isSucc, String jsonparams) {
                callback.onSendPayOrderResult(isSucc, jsonparams);
            }
        });
    }

    /**
     * Delegates straight to CloudGameApi.exit. The cached device info in this singleton is left as
     * it is.
     */
    public void exit(){
        CloudGameApi.getInstance().exit();
    }


    /**
     * Plain holder of string fields. getDeviceInfo fills it once from the cloudgame package's
     * device info so callers use this type instead.
     */
    public static class CloudGameDeviceInfo{
        private String oaid;

        private String android_id;

        private String idfa;

        private String did;

        private String ip;

        private String ad_channel;

        private String ua;

        private String res;

        private String cloud_data;

        private String click_id;

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getAndroid_id() {
            return android_id;
        }

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }

        public String getIdfa() {
            return idfa;
        }

        public void setIdfa(String idfa) {
            this.idfa = idfa;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getAd_channel() {
            return ad_channel;
        }

        public void setAd_channel(String ad_channel) {
            this.ad_channel = ad_channel;
        }

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getCloud_data() {
            return cloud_data;
        }

        public void setCloud_data(String cloud_data) {
            this.cloud_data = cloud_data;
        }

        public String getClick_id() {
            return click_id;
        }

        public void setClick_id(String click_id) {
            this.click_id = click_id;
        }
    }
}
