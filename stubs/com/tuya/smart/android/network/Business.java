package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Stand-in for the SDK's cloud: each request is answered from the seed file (TuyaHomeSdk.seed())
 * by a real lookup: the device's cloud clips, its secret and authority, the cloud-storage page.
 * An uploaded image is answered from its own bytes.
 * The cloud-storage service is a purchase: every device answers "no service" unless a test's own
 * call to setServedStatus says otherwise.
 */
public class Business {

    private static final Map<String, String> SERVED = new HashMap<>();

    /** For tests only: the cloud-storage purchase state of the device with this uuid. */
    public static synchronized void setServedStatus(String uuid, String servedStatus) {
        SERVED.put(uuid, servedStatus);
    }

    /** Answers the request api with the given key and value pairs as its parameters. */
    protected Object request(String api, String... keyValues) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        switch (api) {
            case "cloud.served": {
                JSONObject answer = new JSONObject();
                synchronized (Business.class) {
                    if (SERVED.get(p.get("uuid")) != null) {
                        answer.put("servedStatus", SERVED.get(p.get("uuid")));
                    }
                }
                return answer;
            }
            case "cloud.days":
                return days(clips(p.get("devId")), p.get("timeZone"));
            case "cloud.secret": {
                JSONObject answer = new JSONObject();
                answer.put("encryptKey", cloud(p.get("devId")).getString("encryptKey"));
                return answer;
            }
            case "cloud.authority":
                return cloud(p.get("devId")).getJSONObject("authority");
            case "cloud.timerange":
                return timeRange(clips(p.get("devId")), Long.parseLong(p.get("startTime")),
                        Long.parseLong(p.get("endTime")), Integer.parseInt(p.get("offset")),
                        Integer.parseInt(p.get("limit")));
            case "cloud.page":
                return TuyaHomeSdk.seed().getString("cloudPage");
            default:
                throw new IllegalArgumentException("unknown api " + api);
        }
    }

    private static JSONObject cloud(String devId) {
        JSONObject cloud = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getSeed().getJSONObject("cloud");
        return cloud == null ? new JSONObject() : cloud;
    }

    private static List<JSONObject> clips(String devId) {
        JSONArray clips = cloud(devId).getJSONArray("clips");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; clips != null && i < clips.size(); i++) {
            list.add(clips.getJSONObject(i));
        }
        list.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("startTime"), b.getLongValue("startTime"));
            }
        });
        return list;
    }

    /** One entry a local day with clips in the zone, an id such as "Asia/Shanghai" or "+08:00". */
    private static JSONArray days(List<JSONObject> clips, String zone) {
        TimeZone timeZone = TimeZone.getTimeZone(zone.startsWith("+") || zone.startsWith("-") ? "GMT" + zone : zone);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(timeZone);
        Map<String, JSONObject> days = new TreeMap<>();
        for (JSONObject clip : clips) {
            long start = clip.getLongValue("startTime");
            String day = format.format(start * 1000L);
            JSONObject bean = days.get(day);
            if (bean == null) {
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTimeInMillis(start * 1000L);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long dayStart = calendar.getTimeInMillis() / 1000L;
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                bean = new JSONObject();
                bean.put("uploadDay", day);
                bean.put("currentStartDayTime", dayStart);
                bean.put("currentDayEndTime", calendar.getTimeInMillis() / 1000L - 1);
                bean.put("count", 0);
                days.put(day, bean);
            }
            bean.put("count", bean.getIntValue("count") + 1);
        }
        return new JSONArray(new ArrayList<Object>(days.values()));
    }

    /** The clips that start within [start, end], paged by offset and limit (-1 = all). */
    private static JSONObject timeRange(List<JSONObject> clips, long start, long end, int offset, int limit) {
        JSONArray inDay = new JSONArray();
        for (JSONObject clip : clips) {
            long clipStart = clip.getLongValue("startTime");
            if (clipStart >= start && clipStart <= end) {
                inDay.add(clip);
            }
        }
        int from = Math.min(offset, inDay.size());
        int to = limit < 0 ? inDay.size() : Math.min(from + limit, inDay.size());
        JSONObject answer = new JSONObject();
        answer.put("totalCount", inDay.size());
        answer.put("datas", new JSONArray(inDay.subList(from, to)));
        return answer;
    }

    /** Uploads an image: the cloud files it under its content's digest and answers where it lies. */
    public JSONObject uploadImage(String bizCode, byte[] image) {
        String fileId;
        try {
            fileId = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(image)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JSONObject answer = new JSONObject();
        answer.put("bizCode", bizCode);
        answer.put("fileId", fileId);
        answer.put("size", image.length);
        answer.put("url", TuyaHomeSdk.getUserInstance().getUser().getDomain().getMobileApiUrl()
                + "/" + bizCode + "/" + fileId);
        return answer;
    }
}
