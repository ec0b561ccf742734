/*
 * Maps platform names to app params and stores the standard params under the fixed key standard.
 * getAppids collects the ad_appid of each stored entry.
 */
package com.fendatro.advert.common.data;

import java.util.HashMap;
import java.util.Map;

public class AppParamsHolder {
    Map<String, WzAppParams> appParamsBus=new HashMap<>();
    private static String standard="standard";

    public void setStandardAppParams(WzAppParams appParams) {
        appParamsBus.put(standard,appParams);
    }
    public void setPartnerAppParmas(String platform,WzAppParams appParams){
        // A platform named standard would overwrite the standard params, because both use the same
        // map.
        appParamsBus.put(platform,appParams);
    }

    public WzAppParams getStandardAppParams(){
        return appParamsBus.get(standard);
    }

    public WzAppParams getPartnerAppParams(String platform){
       return appParamsBus.get(platform);
    }

    public String[] getAppids() {
        int i=0;
        String appids[]=new String[appParamsBus.size()];
        // Follows HashMap iteration order, so the array order need not match the order of
        // insertion.
        for (Map.Entry<String, WzAppParams> entry:appParamsBus.entrySet()){
            appids[i]=entry.getValue().getAd_appid();
            i++;
        }
        return appids;
    }
}
