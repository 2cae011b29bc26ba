package ads;

import android.content.Context;
import android.util.Log;

import util.SharedPrefsUtil;

/**
 * BaseAd holds the data of an ad, such as display limits and its placement,
 * and decides whether those limits are reached.
 * see {@link InterstitialAd}, {@link RewardedAd} for more
 */
public abstract class BaseAd {

    private final String TAG = decoder.StringDecoder.decode(new byte[] {}, "");

    // Context
    private Context context;

    // Limits
    private int dailyLimit = -1;
    private int sessionLimit = -1;

    // Specific placement show counts
    private int sessionShowCount = 0;
    private int dailyShowCount = 0;

    // Extra info
    protected String placement = "";
    private String network = "";
    private String userData = "";
    private String adType = "";

    /**
     * Constructor for extended classes
     * @param context used to load ad
     * @param placement placement identifier
     */
    public BaseAd(Context context, String placement) {
        this.context = context;
        this.placement = placement;

        dailyShowCount = SharedPrefsUtil.getByKey(context, getStorageKey(), 0);
    }

    /**
     * This method registers any extra developer data
     * @param userData any kind of string
     */
    public void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * @return user data or empty string if it was not set.
     */
    public String getUserData() {
        return userData;
    }

    /**
     * @return placement name to be shown
     */
    public String getZoneId() {
        return placement;
    }

    protected void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Sets the ad network identifier.
     */
    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * @return ad network identifier or empty string if it was not set.
     */
    public String getNetwork() {
        return network;
    }


    protected void setAdType(String type) { this.adType = type;}

    abstract String getStorageKey();

    private void saveShowCount() {
        SharedPrefsUtil.putAndCommitKey(context, getStorageKey(), dailyShowCount);
    }

    /**
     * Checks if {@link #dailyShowCount} or {@link #sessionShowCount} have reached daily or session limits.
     * @return true if limited, false if ad is not limited
     */
    public boolean isLimited() {
        boolean sessionLimited = sessionLimit > 0 && sessionShowCount >= sessionLimit;
        boolean dailyLimited = dailyLimit > 0 && dailyShowCount >= dailyLimit;

        boolean totalLimited = sessionLimited || dailyLimited;

        Log.v(TAG, decoder.StringDecoder.decode(new byte[] {}, "") + adType + decoder.StringDecoder.decode(new byte[] {}, "") + placement + decoder.StringDecoder.decode(new byte[] {}, "") + totalLimited + decoder.StringDecoder.decode(new byte[] {}, "") + sessionShowCount + decoder.StringDecoder.decode(new byte[] {}, "") + sessionLimit + decoder.StringDecoder.decode(new byte[] {}, "") + dailyShowCount + decoder.StringDecoder.decode(new byte[] {}, "") + dailyLimit);
        return totalLimited;
    }

    /**
     * Checks if {@link #dailyShowCount} or {@link #sessionShowCount} are
     * just one time away from reaching daily or session limits.
     * @return true if one show away from limits
     */
    public boolean willReachLimit() {
        boolean sessionLimited = sessionLimit > 0 && sessionShowCount >= sessionLimit - 1;
        boolean dailyLimited = dailyLimit > 0 && dailyShowCount >= dailyLimit - 1;

        boolean totalLimited = sessionLimited || dailyLimited;

        Log.v(TAG, placement + decoder.StringDecoder.decode(new byte[] {}, "") + totalLimited);
        return totalLimited;
    }


    /**
     * Clears the session and daily show counts and stores the daily one.
     */
    public void onNewDay() {
        sessionShowCount = 0;
        dailyShowCount = 0;
        saveShowCount();
    }


    /**
     * Resets the session count so that more ads can be shown before reaching {@link #sessionLimit}.
     */
    public void resetSessionCount() { sessionShowCount = 0; }

    /**
     * Sets a daily limit beyond which the ad counts as limited.
     * @param dailyLimit sets the daily limit, use 0 for no limit, because negative limits don't have any effect
     */
    public void setDailyShowLimit(int dailyLimit) { this.dailyLimit = dailyLimit; }

    /**
     * Sets a session limit beyond which the ad counts as limited.
     * @param sessionLimit sets the session limit, use 0 for no limit, because negative limits don't have any effect
     */
    public void setHourShowLimit(int sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    /**
     * Requests the next ad. The networks behind the adapters load it themselves once an ad is shown
     * or has failed; an adapter whose network can be asked again does so here.
     */
    public void reload() {
    }

    /**
     * Increases both daily and session show counts.
     */
    protected void addShowCount() {
        sessionShowCount++;
        dailyShowCount++;
        saveShowCount();
    }
}
