/*
 * A single eagerly created instance; the home id is read anew from the SDK's seed JSON at "home"
 * then "homeId" on every call.
 */
package com.tuyasmart.stencil.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class FamilyManager {

    private static final FamilyManager INSTANCE = new FamilyManager();

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentHomeId() {
        return TuyaHomeSdk.seed().getJSONObject("home").getLongValue("homeId");
    }
}
