/*
 * Lazily creates one shared instance under a class lock and forwards a single key/value pair or a
 * whole map to MacroGolbalParameters.putPreParams.
 */
package com.fendatro.ad;

import com.fendatro.advert.common.sdk.MacroGolbalParameters;

import java.util.Map;

public class AdPamramJecter {
    private static AdPamramJecter instance;

    public static AdPamramJecter getInstance() {
        // Taking the lock on every call keeps two threads from each building their own instance.
        synchronized (AdPamramJecter.class) {
            if (instance == null) {
                instance = new AdPamramJecter();
            }
            return instance;
        }
    }
    public void injectToMarcroGlobalParams(String paramKey, String value) {
        MacroGolbalParameters.putPreParams(paramKey, value);
    }

    public void injectToMarcroGlobalParams(Map<String, String> paramsAndValues) {
        MacroGolbalParameters.putPreParams(paramsAndValues);
    }
}
