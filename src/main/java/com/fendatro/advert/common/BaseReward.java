/*
 * Base for rewarded video ads. Its comparePrice stores the price-comparison callback and then
 * starts loadRewardVideo. Subclasses implement both loading and showing.
 */
package com.fendatro.advert.common;

import android.app.Activity;

import com.fendatro.advert.common.callback.ICommonLoadCallback;
import com.fendatro.advert.common.callback.IWzAdwardCallbackWrapper;
import com.fendatro.advert.common.data.WzAdParams;

/**
 * 功能描述：激励父类
 */
public abstract class BaseReward extends BaseAd {

    /**
     * 比较价格
     * @param activity
     * @param wzAdParams
     */
    @Override
    public void comparePrice(Activity activity, WzAdParams wzAdParams,String codeId, ICommonLoadCallback commonLoadCallback, IComparePriceCallback iComparePriceCallback) {
        // Assigned before the load starts, so the callback is in place for anything the load
        // triggers.
        this.iComparePriceCallback = iComparePriceCallback;
        loadRewardVideo(activity,wzAdParams,codeId,commonLoadCallback);
    }



    /**
     * 加载视频
     * @param activity
     * @param wzAdParams
     * @param commonLoadCallback
     */
    public abstract void loadRewardVideo(Activity activity, WzAdParams wzAdParams,String codeId, ICommonLoadCallback commonLoadCallback);

    /**
     * 展示视频
     * @param activity
     * @param wzAdParams
     * @param wzAdwardCallback 统一回调接口
     */
    public abstract void showRewardVideo(Activity activity, WzAdParams wzAdParams, IWzAdwardCallbackWrapper wzAdwardCallback);

}
