package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the SDK's device bean: one device entry of the seed file (stubs/home.json).
 */
public class DeviceBean {

    private final JSONObject json;

    public DeviceBean(JSONObject json) {
        this.json = json;
    }

    public String getDevId() {
        return json.getString("devId");
    }

    public String getUuid() {
        return json.getString("uuid");
    }

    public String getProductId() {
        return json.getString("productId");
    }

    public String getName() {
        return json.getString("name");
    }

    public Boolean getIsOnline() {
        return json.getBooleanValue("isOnline");
    }

    public boolean isShare() {
        return json.getBooleanValue("isShare");
    }

    /** The seed's own entry, for the other stand-ins that read its camera and cloud state. */
    public JSONObject getSeed() {
        return json;
    }
}
