/*
 * Keeps at most one AdmobAppOpenAd through a lazily created singleton. initialize reads an ad unit
 * id from the config map under a decoded key, and when the id is usable it recycles any previous
 * instance before creating a new one. A null config, a missing or empty id, or the fixed decoded
 * value leaves the current instance as it is.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import decoder.StringDecoder;

public class AdmobAppOpenAdManager {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private AdmobAppOpenAd appOpenAd = null;
    private static AdmobAppOpenAdManager instance;

    /**
     * 单例
     */
    private AdmobAppOpenAdManager() {
    }

    /**
     * 获取单例
     */
    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AdmobAppOpenAdManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void initialize(Application application, Map<String, String> config) {
        if (config != null) {
            String adUnitId = config.get(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(adUnitId) && !TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                if (null != appOpenAd) {
                    // Recycling first unregisters the old instance's lifecycle callbacks, so only
                    // the new instance reacts to later foregrounding.
                    appOpenAd.recycle();
                }
                appOpenAd = new AdmobAppOpenAd(application, adUnitId);
            }
        }
    }
}
