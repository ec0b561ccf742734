/*
 * Base for interstitial video ads. Its comparePrice stores the price-comparison callback and then
 * hands loading to loadInterstitialVideo. Subclasses supply both loading and showing.
 */
package com.fendatro.advert.common;

import android.app.Activity;

import com.fendatro.advert.common.callback.ICommonLoadCallback;
import com.fendatro.advert.common.callback.IWzAdwardCallbackWrapper;
import com.fendatro.advert.common.data.WzAdParams;

/**
 * 功能描述：Activity 插屏父类
 */
public abstract class BaseInterstitial extends BaseAd {

    /**
     * 比较价格
     * @param activity
     * @param wzAdParams
     */
    @Override
    public void comparePrice(Activity activity, WzAdParams wzAdParams,String codeId, ICommonLoadCallback commonLoadCallback, IComparePriceCallback iComparePriceCallback) {
        // Stored first, so the field is already set when loadInterstitialVideo runs and whatever
        // it triggers reads the callback.
        this.iComparePriceCallback = iComparePriceCallback;
        loadInterstitialVideo(activity,wzAdParams,codeId,commonLoadCallback);
    }



    /**
     * 加载视频
     * @param activity
     * @param wzAdParams
     * @param commonLoadCallback
     */
    public abstract void loadInterstitialVideo(Activity activity, WzAdParams wzAdParams,String codeId, ICommonLoadCallback commonLoadCallback);

    /**
     * 展示视频
     * @param activity
     * @param wzAdParams
     * @param wzAdwardCallback 统一回调接口
     */
    public abstract void showInterstitialVideo(Activity activity, WzAdParams wzAdParams, IWzAdwardCallbackWrapper wzAdwardCallback);

}
