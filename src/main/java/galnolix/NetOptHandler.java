/*
 * Tracks one process-wide paged response and whether it is finished. It turns changes in that
 * finished state into network-option configuration, event logs, report flags and stored preference
 * values. Callers feed pages through updateBase and updateCurrent. updateCurrent merges each later
 * page into the held current page and then into the base page, and it acts only when the finished
 * flag differs from lastFinished. isFinished falls back from the in-memory page to lastFinished or
 * to a stored flag, and refresh reports that fallback while no page has arrived.
 */
package galnolix;

import report_brawl.ReportConfig;
import report_brawl.ReportManager;

import response.MembersResponse;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.GsonProvider;

import env_brawl.EnvironmentChecker;

import renvolia.EventLogger;

import manager.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import util.EventReporter;
import util.SharedPrefsUtil;

import strings_brawl.StringDecoder;

public class NetOptHandler {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final NetOptHandler INSTANCE = new NetOptHandler();

    public static NetOptHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Set by the first updateCurrent call that holds a page, so the second preference write in
     * that method runs once for each instance.
     */
    private boolean keyStored = false;

    private MembersResponse.Wrapper baseData = null;
    public MembersResponse.Page currentData = null;
    public String referrer;
    /**
     * Finished state from the previous updateCurrent call. It starts false, so an unfinished first
     * page takes the non-transition branch.
     */
    public boolean lastFinished = false;

    /**
     * The first wrapper passed becomes the base, and later wrappers only add their page by merging
     * into it. On that first call, the stored page is merged with itself. If the config lacks the
     * decoded section, the JSONException is printed and merge receives a null section.
     */
    public void updateBase(MembersResponse.Wrapper baseData, JSONObject config) {
        if (this.baseData == null) {
            this.baseData = baseData;
        }
        // Nothing is merged unless both pages exist, but a base stored just above is kept even
        // when this returns.
        if (this.baseData.page == null || baseData.page == null) {
            return;
        }

        JSONObject section = null;
        try {
            section = config.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.baseData.page.merge(baseData.page, section);
    }

    public MembersResponse.Wrapper getBaseData() {
        return baseData;
    }

    /**
     * The first page is adopted as it is. Each later page is merged into the held page, and the
     * result is merged into the base page, so the base reflects every update.
     */
    public void updateCurrent(MembersResponse.Page currentData, JSONObject config) {
        if (this.currentData == null) {
            this.currentData = currentData;
        } else {
            this.currentData.merge(currentData, config);
            if (this.baseData != null && this.baseData.page != null && this.currentData != null) {
                this.baseData.page.merge(this.currentData, config);
            }
        }

        if (this.currentData == null) {
            return;
        }

        EventLogger.logPairEvent(StringDecoder.decode(new byte[]{}, ""),
                this.currentData.finished ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), true);

        // These side effects run only when finished flips. With net-opt enabled, a finished page
        // with a config available pushes that config, serialized by Gson and keyed by the user id.
        // Any other case pushes an empty config.
        if (this.currentData.finished != lastFinished) {
            if (com.appsflyer.AppFlags.isNetOptEnabled()) {
                if (this.currentData.finished && ConfigHolder.getInstance().getNetOptConfig() != null) {
                    NetOptCtrl.getInstance().setNetOptConfig(GsonProvider.gson().toJson(ConfigHolder.getInstance().getNetOptConfig()), "" + UserInfoManager.getInstance().getUid());
                } else {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    NetOptCtrl.getInstance().setNetOptConfig("", "" + UserInfoManager.getInstance().getUid());
                }
            }

            EventLogger.logPairEvent(StringDecoder.decode(new byte[]{}, ""),
                    this.currentData.finished ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), true);

            ReportManager.getInstance().setNetOptFinished(this.currentData.finished);
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), this.currentData.finished);
        } else if (!this.currentData.finished && com.appsflyer.AppFlags.isNetOptEnabled()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            NetOptCtrl.getInstance().setNetOptConfig("", "" + UserInfoManager.getInstance().getUid());
        }

        lastFinished = this.currentData.finished;

        // store the state once per process
        if (!keyStored) {
            SharedPrefsUtil.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), this.currentData.finished);
            keyStored = true;
        }

        // This equals currentData.finished, because lastFinished was just copied from it.
        if (isFinished()) {
            EventReporter.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void setReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        this.referrer = referrer;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + referrer);
        ReportManager.getInstance().setReferrer(referrer);
    }

    /**
     * Negative limits and a missing page fall back to 100. For example, a limit of -1 gives 100.0
     * and a limit of 25 gives 25.0.
     */
    public float getSamplingPercent() {
        if (currentData != null && currentData.limit >= 0) {
            return currentData.limit;
        } else {
            return 100.0F;
        }
    }

    /**
     * Acts only before any page has arrived and while reporting is enabled. It pushes the fallback
     * status from isFinished to the report manager.
     */
    public void refresh() {
        if (this.currentData == null && ReportConfig.getInstance().enabled) {
            boolean status = isFinished();

            EventLogger.logPairEvent(StringDecoder.decode(new byte[]{}, ""),
                    status ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), true);

            ReportManager.getInstance().setNetOptFinished(status);
        }
    }

    private boolean isDeviceIdPresent() {
        String afId = com.appsflyer.AttributionSdk.getAttributionId();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + afId);
        return !TextUtils.isEmpty(afId);
    }

    /**
     * With a page, the result is lastFinished or the page's flag. Without a page, an unavailable
     * environment yields lastFinished, which stays false until updateCurrent has run with a page.
     * Otherwise the stored flag is read, defaulting to whether an attribution id is present.
     */
    public boolean isFinished() {
        if (currentData != null) {
            return lastFinished || currentData.finished;
        } else if (!EnvironmentChecker.getInstance().isAvailable()) {
            return lastFinished;
        }

        boolean present = isDeviceIdPresent();
        return SharedPrefsUtil.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), present);
    }

    public String getReferrer() {
        return referrer;
    }
}
