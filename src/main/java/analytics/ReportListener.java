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
	public abstract void reportEvent(final String category, final long seconds_played, final long Score);
	public abstract void reportEvent(final String category, final long seconds_played, final String Opponent, final long Score, final long Result);
	public abstract void reportEvent(final String category, final long seconds_played,
							  		 final long level_reached, final long games_played);
	public abstract void onActivityPaused(final Activity activity);
    public abstract void onActivityResumed(final Activity activity);
}
