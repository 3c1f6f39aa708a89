package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the home SDK: the signed-in user and the devices, read from the seed file
 * stubs/home.json, or the file that the system property "camera.seed" names.
 */
public class TuyaHomeSdk {

    public static final String SEED_PROPERTY = "camera.seed";
    private static JSONObject seed;
    private static String seedPath;

    /** The seed file's contents; read again when the property names another file. */
    public static synchronized JSONObject seed() {
        String path = System.getProperty(SEED_PROPERTY, "stubs/home.json");
        if (seed == null || !path.equals(seedPath)) {
            try {
                seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("seed file " + path, e);
            }
            seedPath = path;
        }
        return seed;
    }

    public static DataInstance getDataInstance() {
        return new DataInstance();
    }

    public static class DataInstance {

        /** The device with this id, or null when the seed has none. */
        public DeviceBean getDeviceBean(String devId) {
            JSONArray devices = seed().getJSONArray("devices");
            for (int i = 0; i < devices.size(); i++) {
                if (devices.getJSONObject(i).getString("devId").equals(devId)) {
                    return new DeviceBean(devices.getJSONObject(i));
                }
            }
            return null;
        }
    }

    public static UserInstance getUserInstance() {
        return new UserInstance();
    }

    public static class UserInstance {

        /** The signed-in user of the seed. */
        public User getUser() {
            return new User(seed().getJSONObject("user"));
        }
    }

    public static class User {

        private final JSONObject json;

        User(JSONObject json) {
            this.json = json;
        }

        public String getPhoneCode() {
            return json.getString("phoneCode");
        }

        /** The session token. */
        public String getSid() {
            return json.getString("sid");
        }

        public Domain getDomain() {
            return new Domain(json.getJSONObject("domain"));
        }
    }

    /** The user's region and the address of its cloud. */
    public static class Domain {

        private final JSONObject json;

        Domain(JSONObject json) {
            this.json = json;
        }

        public String getRegionCode() {
            return json.getString("regionCode");
        }

        public String getMobileApiUrl() {
            return json.getString("mobileApiUrl");
        }
    }
}
