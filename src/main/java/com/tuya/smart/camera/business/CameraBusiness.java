/*
 * Each public method names a cloud API and passes alternating key and value strings to call, which
 * returns a cold RxJava Observable. Nothing runs when the Observable is created; each subscription
 * runs Business.request once, on the subscriber's scheduler.
 */
package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The camera's cloud requests, each an Observable that asks the cloud when subscribed.
 */
public class CameraBusiness extends Business {

    public Observable<JSONObject> queryCloudStorageServiced(String uuid, String productId) {
        return call("cloud.served", "uuid", uuid, "productId", productId);
    }

    public Observable<JSONArray> queryCloudMediaCount(String devId, String timeZone) {
        return call("cloud.days", "devId", devId, "timeZone", timeZone);
    }

    public Observable<JSONObject> getCloudSecret(String devId) {
        return call("cloud.secret", "devId", devId);
    }

    public Observable<JSONObject> getAuthorityGet(String devId) {
        return call("cloud.authority", "devId", devId);
    }

    public Observable<JSONObject> getTimeRange(String devId, String startTime, String endTime, int offset, int limit) {
        // Numbers are sent as strings because every parameter shares one String varargs list;
        // offset 0 and limit 30 become "0" and "30".
        return call("cloud.timerange", "devId", devId, "startTime", startTime, "endTime", endTime,
                "offset", String.valueOf(offset), "limit", String.valueOf(limit));
    }

    /** The address of the cloud-storage page. */
    public Observable<String> getCloudStorageUrl(String devId) {
        return call("cloud.page", "devId", devId);
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> call(final String api, final String... params) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                // The cast to T is unchecked, so a result of another type fails only where the
                // subscriber uses it; in RxJava 2 a null result ends the stream with an error.
                return (T) request(api, params);
            }
        });
    }
}
