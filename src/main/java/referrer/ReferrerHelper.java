/*
 * Fetches the Play install referrer and, on success, reports its query parameters, tracks the raw
 * URL, stores it in shared preferences and notifies a listener. init opens the connection. The
 * setup callback reads and saves the referrer. The disconnect callback reconnects, first at once
 * and later through a delayed handler. Static fields keep the success flag and retry count across
 * every attempt.
 */
package referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppState;

import renvolia.EventLogger;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import text.StringDecoder;
import util.EventReporter;
import util.SharedPrefsUtil;

public class ReferrerHelper {
    public static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set only after a non-empty referrer is saved; once true, disconnects take the delayed branch
     * instead of reconnecting at once.
     */
    private static boolean referrerHandled = false;
    private InstallReferrerClient referrerClient;
    private ReferrerListener listener;
    /**
     * The same Runnable is reused for each delayed retry, so one removeCallbacks call can cancel
     * the pending one.
     */
    private Runnable runnable = null;
    /**
     * Shared by every init call; counts disconnect-driven retries and stops them at 120.
     */
    private static int retryCount = 0;
    private static final Handler handler = new Handler();

    public static ReferrerHelper getInstance() {
        return ReferrerHelper.SingletonHolder.INSTANCE;
    }

    private ReferrerHelper() {
    }

    public void init(final Context context) {
        // A restricted context gets no connection, so no referrer and no retries.
        if (context.isRestricted())
            return;
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext())
                .build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            // Reading the details can throw; the catch keeps the endConnection
                            // call below reachable.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            long clickTimestamp = response.getReferrerClickTimestampSeconds();
                            long installBeginTimestamp = response.getInstallBeginTimestampSeconds();
                            // A referrer counts as present only when Play reports a click time or
                            // install-begin time above zero.
                            if (installBeginTimestamp > 0 || clickTimestamp > 0) {
                                String referrerUrl = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrerUrl);
                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    saveReferrer(context.getApplicationContext(), referrerUrl);
                                    // 成功拿到 referrerUrl
                                    referrerHandled = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }
                // The connection is closed after every setup result, whether or not the read
                // worked.
                if (referrerClient != null)
                    referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null)
                    referrerClient.endConnection();
                // Example: while no referrer is saved, disconnects with the count at 0 to 99
                // reconnect at once, raising it to 100. After that, or once a referrer is saved,
                // each disconnect schedules a reconnect instead. With no referrer, that is counts
                // 101 to 119, so 19 delayed retries.
                if (!referrerHandled && retryCount < 100) {
                    retryCount += 1;
                    init(context.getApplicationContext());
                } else {
                    retryCount += 1;
                    // Reaching 120 cancels any pending reconnect and ends retrying for the rest of
                    // the process.
                    if (retryCount >= 120) {
                        if (runnable != null)
                            handler.removeCallbacks(runnable);
                        runnable = null;
                        return;
                    }
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // 180000 ms is three minutes.
                    handler.postDelayed(runnable, 180000);
                }
            }
        });
    }

    /**
     * Only a listener set before the referrer arrives is notified; a later caller can read the
     * stored value instead.
     */
    public void setListener(ReferrerListener listener) {
        this.listener = listener;
    }

    public String getInstallReferrer() {
        // Returns the value committed by saveReferrer, or an empty string when nothing was stored.
        return SharedPrefsUtil.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");

    }

    /**
     * Tracks the stored referrer again, for example on a later launch; does nothing when none was
     * saved.
     */
    public void processStoredReferrer(){
        String referrer = getInstallReferrer();
        if (!TextUtils.isEmpty(referrer))
            trackReferrer(referrer);
    }

    private void trackReferrer(String referrerUrl) {
        // 单独标记一次原始url
        try {
            // Logging failures are caught so callers carry on.
            EventLogger.logEvent(StringDecoder.decode(new byte[]{}, ""), referrerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports parameters, tracks the raw URL, commits it, then notifies the listener; a parse
     * failure is caught so storage and notification still happen.
     */
    private void saveReferrer(Context context, String referrerUrl) {
        try {
            parseAndLogParams(context, referrerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackReferrer(referrerUrl);
        SharedPrefsUtil.putAndCommitKey(context, StringDecoder.decode(new byte[]{}, ""), referrerUrl);
        if (listener != null)
            listener.onReferrerReceived(referrerUrl);
    }

    /**
     * The holder creates the single instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final ReferrerHelper INSTANCE = new ReferrerHelper();
    }

    private void parseAndLogParams(Context context, String referrerUrl){
        // The referrer is appended after a prefix and the package name, so Uri.parse yields a URI
        // whose query parameters can be read.
        String url = StringDecoder.decode(new byte[]{}, "") + context.getPackageName() + StringDecoder.decode(new byte[]{}, "") + referrerUrl;
        Uri uri = Uri.parse(url);
        List<String> paramNames = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps parameters in list order for logging and reporting; the map is
        // reported even when empty.
        Map<String, String> paramMap = new LinkedHashMap<>();
        for (String paramName : paramNames) {
            collectParam(uri, paramName, paramMap);
        }
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        EventReporter.onEvent(context, StringDecoder.decode(new byte[]{}, ""), paramMap);
    }

    private void collectParam(Uri uri, String paramName, Map<String, String> paramMap) {
        String value = uri.getQueryParameter(paramName);
        // Missing or empty parameters are left out rather than stored as blanks.
        if (!TextUtils.isEmpty(value))
            paramMap.put(paramName, value);
    }
}
