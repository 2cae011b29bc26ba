package analytics;

import android.app.Activity;

/**
 * This interface defines the contract for receiving lifecycle and event reports.
 */
public interface ReportListener
{
	/**
	 * This method signals that the controller is about to enter the foreground
	 * mode.
	 * */
	public abstract void onForeground();
	public abstract void onBackground();
	public abstract void reportEvent(final String sessionId, final long sessionStartMillis, final long durationMillis);
	public abstract void reportEvent(final String sessionId, final long sessionStartMillis, final String activityName, final long resumeTimeMillis, final long durationMillis);
	public abstract void reportEvent(final String sessionId, final long sessionStartMillis,
							  		 final long heartbeatStartMillis, final long durationMillis);
	public abstract void onActivityPaused(final Activity activity);
    public abstract void onActivityResumed(final Activity activity);
}
