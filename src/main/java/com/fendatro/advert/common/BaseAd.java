/*
 * Base for ad types that load an ad to take part in a price comparison. comparePrice starts the
 * load, adPrice holds the bid, and comparePriceWithOtherAd picks the higher bidder between two
 * ads. currentState records how a loaded ad is to be handled and starts as LoadAndShowDirectly.
 */
package com.fendatro.advert.common;

import android.app.Activity;

import com.fendatro.advert.common.callback.ICommonLoadCallback;
import com.fendatro.advert.common.data.WzAdParams;

public abstract class BaseAd {


    /**
     * Set by the comparePrice overrides in BaseInterstitial and BaseReward before they start
     * loading.
     */
    protected IComparePriceCallback iComparePriceCallback;
    protected WzAdParams wzAdParams;
    protected float adPrice = -1;

    public enum State {
        LoadAndShowDirectly,
        LoadAndCallback,
        LoadSuccessAndCallback,
    }

    protected State currentState = State.LoadAndShowDirectly;

    /**
     * Only overwrites the field; nothing in this class acts on the new state.
     */
    public void changeState(State state){
        this.currentState=state;
    }


    /**
     * Ties go to otherAd, because only a strictly higher adPrice keeps this. An unpriced ad still
     * holds -1, so it loses to any priced one.
     */
    BaseAd comparePriceWithOtherAd(BaseAd otherAd) {
        if (adPrice > otherAd.adPrice){
            return this;
        }else{
            return otherAd;
        }

    }



    public abstract void comparePrice(Activity activity, WzAdParams wzAdParams,String codeId, ICommonLoadCallback commonLoadCallback, IComparePriceCallback iComparePriceCallback);
    public abstract void onDestroy();

    public float getAdPrice() {
        return adPrice;
    }

    public void setAdPrice(float adPrice) {
        this.adPrice = adPrice;
    }

    public WzAdParams getWzAdParams() {
        return wzAdParams;
    }

    public void setWzAdParams(WzAdParams wzAdParams) {
        this.wzAdParams = wzAdParams;
    }

}
