/*
 * Fetches and caches a camera device's cloud-storage data through CameraBusiness and reports each
 * piece to an ICloudCacheManagerCallback. initCameraCloud chains four requests with concatMap, so
 * each starts only after the previous result arrives: service status, per-day media counts, the
 * encryption key, then the authority JSON. queryCloudMediaCount repeats the last three steps for a
 * given time zone, and getTimeRange fetches one day's recorded ranges. Results are kept in fields
 * read through the getters. The day, range and piece lists are static, so every instance shares
 * them and they outlive a singleton reset, while the key, authority JSON and status belong to the
 * instance. Callbacks arrive on RxJava background threads, not the Android main thread.
 */
package com.tuya.smart.camera.cache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import unnamed.TimeZoneHelper;

/**
 * des 云存储配置类
 */
public class CameraCloudCacheManager {

    private static final String TAG = "CameraCloudCacheManager";
    /**
     * Error codes passed to onError. 10001 is used when servedStatus holds "unServed", which is
     * set when the service query returns an empty JSON object. 10000 covers every other failure in
     * all three fetch methods.
     */
    private static final int ERROR_HAS_SERVED = 10000;
    private static final int ERROR_UNSERVED = 10001;
    private CameraBusiness mCameraBusiness = new CameraBusiness();
    private String mEncryptKey;
    private String mAuthorityJson;
    /**
     * Static, so these lists are shared by all instances and survive onDestroy nulling the
     * singleton; onDestroy empties them in place, so a list previously handed to a callback or
     * getter is emptied as well.
     */
    private static List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private static List<TimePieceBean> mTimePieceList = new ArrayList<>();
    /**
     * Last service status seen by initCameraCloud; its error handler reads it to choose between
     * the two error codes.
     */
    private String servedStatus;

    public interface ICloudCacheManagerCallback {

        void getCloudServiced(String servedStatus);

        void getCloudDayList(List<CloudDayBean> dayBeanList);

        void getTimeRange(List<TimeRangeBean> timeRanges);

        void getCloudSecret(String encryptKey);

        void getAuthorityGet(String authorityJson);

        void onError(int errorCode);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CameraCloudCacheManager cacheManager = null;


    private CameraCloudCacheManager() {
    }

    /**
     * Lazily creates the shared instance; only a thread that still finds the field null inside the
     * synchronized block constructs it. After onDestroy the next call builds a new instance with a
     * new CameraBusiness and a null key and authority JSON.
     */
    public static CameraCloudCacheManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudCacheManager();
                }
            }
        }
        return cacheManager;
    }
    /**
     * Returns the final element in the order Collections.sort left it (CloudDayBean's own
     * ordering), e.g. the third of three cached days, or null when no days are cached.
     */
    public CloudDayBean getLastCloudDay(){
        if(mDayBeanList.size()>0){
            return mDayBeanList.get(mDayBeanList.size()-1);
        }
        return null;
    }

    /**
     * Returns at once when deviceBean is null. Otherwise the chain runs once subscribed below;
     * each result is reported to callback as soon as it is parsed, and a failure in any step ends
     * the chain in the error consumer.
     */
    public void initCameraCloud(final DeviceBean deviceBean, final ICloudCacheManagerCallback callback) {
        if(deviceBean == null) return;
        Observable observables = mCameraBusiness.queryCloudStorageServiced(deviceBean.getUuid(),deviceBean.getProductId())
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object s) {
                        if (s == null) return null;
                        JSONObject json = (JSONObject) s;
                        if (json.size() == 0) {
                            servedStatus ="unServed";
                            return null;
                        }
                        // The status is reported before the day counts are requested; that request
                        // uses the device id and the phone's default time-zone id unchanged.
                        servedStatus =json.getString("servedStatus");
                        callback.getCloudServiced(servedStatus);
                        return mCameraBusiness.queryCloudMediaCount(deviceBean.getDevId(), TimeZone.getDefault().getID());
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .concatMap(new Function() {

                    @Override
                    public Object apply(Object o) {
                        // A new empty list stands first, then the parsed one, so readers of
                        // getDayBeanList never get the old days and a list already handed out
                        // stays as it was.
                        mDayBeanList = new ArrayList<>();
                        JSONArray jsonArray = (JSONArray) o;
                        // Serializing the array and parsing it again turns each element into a
                        // CloudDayBean.
                        mDayBeanList = JSONArray.parseArray(jsonArray.toJSONString(), CloudDayBean.class);
                        if (mDayBeanList != null && mDayBeanList.size() > 0) {
                            // Sorts in place, so the stored field and the list given to the
                            // callback are the same sorted object.
                            Collections.sort(mDayBeanList);
                            callback.getCloudDayList(mDayBeanList);
                            // The encryption key is requested only when at least one day exists.
                            return mCameraBusiness.getCloudSecret(deviceBean.getDevId());
                        }
                        return "";
                    }

                })
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        L.d(TAG, "o  flatMap +++++" + o);
                        // Stored before the callback, so getEncryptKey already returns the new key
                        // inside getCloudSecret.
                        mEncryptKey = ((JSONObject) o).getString("encryptKey");
                        callback.getCloudSecret(mEncryptKey);
                        // The authority response is the last item of the chain and is what the
                        // subscriber below receives.
                        return mCameraBusiness.getAuthorityGet(deviceBean.getDevId());
                    }

                });

        observables.subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject o) {
                L.d(TAG, "o  +++++" + o);
                // Kept as a JSON string; getAuthorityJson returns this same string.
                mAuthorityJson = o.toJSONString();
                callback.getAuthorityGet(mAuthorityJson);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, "  Throwable   ++ ++++" + throwable);
                // With the constant first, a null servedStatus (the service query never answered)
                // selects 10000 instead of throwing.
                if("unServed".equals(servedStatus)){
                    callback.onError(ERROR_UNSERVED);
                }else{
                    callback.onError(ERROR_HAS_SERVED);
                }
            }
        });
    }

    /**
     * Same day, key and authority steps as initCameraCloud without the service check, for a
     * caller-given zone id passed through TimeZoneHelper.formatZone; the error consumer always
     * reports 10000.
     */
    public void queryCloudMediaCount(String devId,String timezoneId,final ICloudCacheManagerCallback callback) {
        Observable observables = mCameraBusiness.queryCloudMediaCount(devId,TimeZoneHelper.formatZone(timezoneId))
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {

                    @Override
                    public Object apply(Object o) {
                        mDayBeanList = new ArrayList<>();
                        JSONArray jsonArray = (JSONArray) o;
                        mDayBeanList = JSONArray.parseArray(jsonArray.toJSONString(), CloudDayBean.class);
                        if (mDayBeanList != null && mDayBeanList.size() > 0) {
                            Collections.sort(mDayBeanList);
                            callback.getCloudDayList(mDayBeanList);
                            return mCameraBusiness.getCloudSecret(devId);
                        }
                        return "";
                    }

                })
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        L.d(TAG, "o  flatMap +++++" + o);
                        mEncryptKey = ((JSONObject) o).getString("encryptKey");
                        callback.getCloudSecret(mEncryptKey);
                        return mCameraBusiness.getAuthorityGet(devId);
                    }

                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object o)  {
                        L.d(TAG, "o  onErrorReturn +++++" + o);
                        return "Error Return";
                    }
                });
        observables.subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject o) {
                L.d(TAG, "o  +++++" + o);
                mAuthorityJson = o.toJSONString();
                callback.getAuthorityGet(mAuthorityJson);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, "  Throwable   ++ ++++" + throwable);
                callback.onError(ERROR_HAS_SERVED);
            }
        });
    }

    /**
     * Requests the recorded ranges between the day's start and end times, sent as decimal strings,
     * with offset and limit passed through for paging; the result replaces mTimeRangeList and is
     * reported through getTimeRange on an io thread.
     */
    public void getTimeRange(CloudDayBean dayBean, String devId,int offset,int limit,final ICloudCacheManagerCallback callback) {
        mCameraBusiness.getTimeRange(devId, String.valueOf(dayBean.getCurrentStartDayTime()), String.valueOf(dayBean.getCurrentDayEndTime()),offset,limit).
                observeOn(Schedulers.io()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) {
                L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                // When totalCount is 0, an empty list is passed back, so the day shows no data.
                mTimeRangeList = new ArrayList<>();
                if(jsonObject.getInteger("totalCount")>0){
                    // Entries come from the "datas" array and are converted to TimeRangeBean
                    // objects the same way the day list is.
                    JSONArray jsonArray = jsonObject.getJSONArray("datas");
                    mTimeRangeList = JSONArray.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);
                    callback.getTimeRange(mTimeRangeList);
                }else{
                    callback.getTimeRange(mTimeRangeList);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, "  getTimeRange Throwable   ++ ++++" + throwable);
                callback.onError(ERROR_HAS_SERVED);
            }
        });
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    /**
     * Empties the three static lists in place and drops the singleton, so the next getInstance
     * call starts a fresh instance.
     */
    public void onDestroy(){
        mDayBeanList.clear();
        mTimeRangeList.clear();
        mTimePieceList.clear();
        cacheManager=null;
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    /**
     * Returns the cached list itself, not a copy, so onDestroy's clear also empties a list
     * obtained here.
     */
    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }
}
