/*
 * Tracks app sessions for a ReportListener using activity lifecycle callbacks, a broadcast
 * receiver and a 30-second heartbeat. start, called once per process, registers these and opens
 * the first session. Activity start and stop counts end the session when they reach zero. A resume
 * reopens it and reuses the session id, unless the app was paused for over 30 seconds or no
 * heartbeat came for 40. All times come from getCurrentTimeMillis, a wall clock fixed at start and
 * advanced by elapsed realtime. The shared active flag gates every report and heartbeat.
 */
package cydavia;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import util.SharedPrefsUtil;
import renvolia.EventLogger;
import ads.AppContext;
import analytics.ReportListener;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTracker {
	private final String TAG = strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "");  
	/**
	 * Set from the app's debuggable flag in start. While it is false, log() prints nothing, but
	 * the direct Log calls elsewhere still print.
	 */
	private boolean debug = false;
	
	private ReportListener listener;
	private LifecycleReceiver receiver;
	
	/**
	 * True from construction, so heartbeats and reports can go out before start. endSession and
	 * the receiver clear it; startNewSession sets it.
	 */
	private boolean active = true;
	/**
	 * Decides whether startNewSession makes a new id. onActivityResumed clears it after a short
	 * pause so that the resumed session keeps its id.
	 */
	private boolean createSession = true;
	/**
	 * Static, so once any instance has started, a second SessionTracker's start is refused too.
	 */
	private static boolean initialized;

	private boolean reservedFlag = false;
        private boolean unusedFlag = false;
	private long sessionStartMillis = 0;
	/**
	 * Baselines for getCurrentTimeMillis. recordBaseTimes resets both together in start.
	 */
	private long elapsedBaseMillis = android.os.SystemClock.elapsedRealtime();
	private long wallClockBaseMillis = System.currentTimeMillis();
	
	private List<Activity> activities = null;
	/**
	 * Counts started activities minus stopped ones. When onActivityStopped brings it to zero, the
	 * session ends.
	 */
	private int startedCount = 0;
	

	private Activity currentActivity;

	
	/**
	 * Made in startNewSession from the start time and a random number. It stays the same across
	 * sessions that are reopened with createSession false.
	 */
	private String sessionId = strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""); 
	private long sessionBaseMillis = 0;
	private final Random random = new Random();
	
	/**
	 * Time of the last heartbeat, which is also reset to the start of each new session.
	 * checkSessionTimeout measures the gap from it.
	 */
	private long lastHeartbeatMillis = 0;
	private long heartbeatIntervalSeconds = 30;
	/**
	 * When the session is inactive, the runnable returns without calling sendHeartbeat. No new
	 * post is made, so the loop stays stopped until startNewSession schedules it again.
	 */
	private final Runnable heartbeatRunnable = new Runnable() {
		@Override
		public void run() {
			if (!active) return;
			sendHeartbeat();
		}
	};
	
	/**
	 * Keyed by activity class name. Two instances of one class share an entry, and the later
	 * resume replaces the earlier time.
	 */
	private final Map<String, Long> resumeTimes = new LinkedHashMap<String, Long>();
	
	/**
	 * Registered in start for three actions. Only the second branch changes state: it sends a last
	 * heartbeat if the session is still active, then clears active so the next resume opens a new
	 * session.
	 */
	private class LifecycleReceiver extends BroadcastReceiver {
		private String action = null;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "").equals(action)) {
				android.util.Log.v(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
			} else if (strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "").equals(action)) {
				android.util.Log.v(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
				if (active) {
					sendHeartbeat();
				}
				active = false;
			} else {
				strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "").equals(action);
			}
		}
	}
	
	/**
	 * Returns at once unless debug was set in start.
	 */
	private void log(String msg) {
		if (debug == false) return;
                android.util.Log.v(TAG, msg);
	}
	

	

	
	

	
	/**
	 * Must run before any lifecycle event is tracked, and its order matters. The clock base is
	 * fixed first so session times use it. The listener is stored before startSession so that
	 * onForeground reaches it. initialized is set last.
	 */
	public void start(Context context, ReportListener listener) {
		// A repeat call in the same process is refused and logs an error instead.
		if (initialized) {
			android.util.Log.e(TAG, strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
			return;
		}
		
		recordBaseTimes();

		receiver = new LifecycleReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
		filter.addAction(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
		filter.addAction(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
		context.getApplicationContext().registerReceiver(receiver, filter);
		
		final Application app = (Application) context.getApplicationContext();		
		debug = isDebuggable(context);
		// Clears any earlier list before replacing it with an empty one.
		if (activities != null) {
			activities.clear();
		}
		activities = new LinkedList<Activity>();
		this.listener = listener;		

		startSession();
		registerLifecycleCallbacks(app);
		AppContext.getHandler().postDelayed(heartbeatRunnable, heartbeatIntervalSeconds * 1000);
		initialized = true;
	}
	
	private void registerLifecycleCallbacks(Application app) {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
			} 
			@Override
			public void onActivityStarted(Activity activity) {
				log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
				++startedCount;
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
				// 30 seconds: a pause longer than this counts as leaving the app.
				final long resumeThresholdMillis = 30000L;

				try {
					if(listener != null){
						listener.onActivityResumed(activity);
					}
					android.util.Log.v(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
					// Reads the pause time that onActivityPaused stored. With nothing stored, the
					// default 0 makes pausedForMillis the whole wall-clock time, so the first
					// resume always counts as beyond the threshold.
					long pausedAtMillis = SharedPrefsUtil.getByKey(AppContext.getContext(), 
			                strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), 0L);
					long pausedForMillis = System.currentTimeMillis() - pausedAtMillis;
					android.util.Log.v(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + pausedForMillis);
					// Cleared first so that a short pause keeps the current id. For example, a
					// pausedForMillis of 12,000 leaves it false, while 45,000 sets it back to true
					// below.
					createSession = false;
					// beyond the threshold, report the resume and allow a new session id
					if (pausedForMillis > resumeThresholdMillis) {
						EventLogger.logMap(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), null, true, false);
						SharedPrefsUtil.putAndCommitKey(AppContext.getContext(), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""),
				                System.currentTimeMillis());
						
						try {
							util.EventReporter.onEvent(AppContext.getContext(),
									strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
							android.util.Log.v(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
						} catch (Exception e) {
							e.printStackTrace();
						}
						createSession = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				String className = activity.getComponentName().getClassName();
				log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + className);
				
				// Recorded on the fixed clock. trackActivityEnd removes this entry on pause to
				// work out the time spent.
				resumeTimes.put(className, getCurrentTimeMillis());
				
				// A session that was ended by the last stop or by the receiver is reopened here,
				// using createSession as it was just set.
				if (!active) {
					startSession();
				}
				// Runs after any restart above. A gap of over 40 seconds since the last heartbeat
				// forces a new id, even after a short pause.
				checkSessionTimeout();
				
				// Stops the count from staying negative, which would keep it from ever reaching
				// zero again on a stop.
				if (startedCount < 0) {
					startedCount = 0;
				}
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				try {
					if(listener != null){
						listener.onActivityPaused(activity);
					}
					android.util.Log.v(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""), strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
					// Stored on every pause so the next resume can measure how long the app was
					// away.
					SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),
							strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""),
							System.currentTimeMillis());
				} catch (Exception e) {
				}

				String className = activity.getComponentName().getClassName();
				log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + className);
				
				// Reports this activity's time and sends a heartbeat, which also restarts the
				// 30-second wait.
				trackActivityEnd(className);
				if(listener != null){
					// Called on every pause, including a switch between two of the app's own
					// activities.
					listener.onBackground();
				}
			}
			
			@Override
			public void onActivityStopped(Activity activity) {
				log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
				// Stops without a matching start push the count below zero; onActivityResumed
				// resets it.
				--startedCount;
				if (startedCount == 0) {
					// The session ends only when the last visible activity stops. endSession
					// ignores the call if the session is already inactive.
					endSession(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
				}
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + activity.getComponentName().getClassName());
			}
		});
	}
	
	private boolean isDebuggable(Context context) {
	    // True only when the app carries the debuggable flag.
	    return ( 0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
    }
	
	private Activity getTopActivity() {
		int size = 0;
		if (activities != null 
				&& (size = activities.size()) > 0) {			
			return activities.get(size-1);
		}
		return null;
	}

	private boolean removeActivity(Activity activity) {
		if (activities != null 
				&& activities.size() > 0) {
			return activities.remove(activity);
		}
		return false;
	}
	
	private void recordBaseTimes() {
		elapsedBaseMillis = SystemClock.elapsedRealtime();
		wallClockBaseMillis = System.currentTimeMillis();
	}

	private long getCurrentTimeMillis() {
		// Elapsed realtime does not jump when the user changes the clock. For example, with a wall
		// base of 1,000,000 and an elapsed base of 5,000, an elapsed time of 65,000 gives
		// 1,060,000.
		return wallClockBaseMillis + (SystemClock.elapsedRealtime() - elapsedBaseMillis);
	}

	
	private void onApplicationAttached(Application app) {
	}

	private void releaseResources() {
	}

	private void startSession() {
		this.log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + sessionStartMillis);
		if(listener != null){
			// The listener is told before the new session's times are set.
			listener.onForeground();
		}
		startNewSession();
	}
	
	private void startNewSession() {
		sessionStartMillis = getCurrentTimeMillis();
		// Reseeded for each session from both clocks; one draw of 0 to 999 is then appended to the
		// id.
		random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
		
		if (createSession) {
			// Plain string concatenation, so ids can differ in length. A start of 123456789 and a
			// draw of 42 give "12345678942", while a draw of 7 gives "1234567897".
			sessionId = sessionStartMillis + "" + random.nextInt(1000);		
			sessionBaseMillis = sessionStartMillis;
		}
		
		// The next heartbeat measures from the session start, not from the last heartbeat of the
		// earlier session.
		lastHeartbeatMillis = sessionStartMillis;
		active = true;
		scheduleHeartbeat();
	}
	
	private void checkSessionTimeout() {
		long now = getCurrentTimeMillis();
		long elapsed = now - lastHeartbeatMillis;
		// The interval plus 10 seconds of grace. With a 30-second interval, a gap of over 40,000
		// ms means heartbeats stopped, so the old session is treated as over.
		if (elapsed > (heartbeatIntervalSeconds + 10) * 1000) {			
			createSession = true;
			startNewSession();
		}
	}
	
	private void endSession(String reason) {
		// Prevents a second report, for example from a stop that comes after the receiver already
		// cleared active.
		if (!active) return;
		
		long sessionEndMillis = getCurrentTimeMillis();
		if (listener != null) {
			// For example, a session started at 1,000,000 and ended at 1,095,000 lasts 95,000 ms.
			long sessionDurationMillis = sessionEndMillis - sessionStartMillis;
			log(strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + reason + strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + sessionDurationMillis);
			listener.reportEvent(sessionId, sessionBaseMillis, sessionDurationMillis);
		}
		active = false;
	}
	
	private void trackActivityEnd(String name) {
		
		try {
			// If the name has no recorded resume time, unboxing the null from remove throws. The
			// empty catch then skips the report, and the heartbeat below still goes out.
			if (!TextUtils.isEmpty(name)) {
				// 获取页面进入时间
				long resumeTime = resumeTimes.remove(name);
				// 指定页面活跃时间(当前时间-进入时间)
				long duration = getCurrentTimeMillis() - resumeTime;
				if (listener != null) {
					reportActivity(sessionId, sessionBaseMillis, name, resumeTime, duration);
				}
			}
		} catch (Exception ex) {}
		
		// Runs after the report whether or not the report succeeded.
		sendHeartbeat();
	}
	
	private void reportActivity(
			String sessionId, long sessionBaseMillis,
			String name, long resumeTimeMillis, long durationMillis) {
		// Reports made after the session has ended are dropped.
		if (!active) return;
		
		listener.reportEvent(
				sessionId, sessionBaseMillis,
				name, resumeTimeMillis, durationMillis);
	}
	
	private void sendHeartbeat() {
		android.util.Log.v(TAG, strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));

		try {
			long now = getCurrentTimeMillis();
			if (listener != null) {
				// Each heartbeat covers the time since the previous one, for example 30,000 ms
				// when on schedule. The mark moves forward only when a listener received the
				// heartbeat.
				long duration = now - lastHeartbeatMillis;
				listener.reportEvent(sessionId, sessionBaseMillis, lastHeartbeatMillis, duration);
				lastHeartbeatMillis = now;
				android.util.Log.v(TAG, strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, "") + duration);
			}
		} catch (Exception ex) {
			android.util.Log.e(TAG, strings_brawl.StringDecoder_brawl_2.decode(new byte[] {}, ""));
			ex.printStackTrace();
		}
		// Always rescheduled, even after a failure.
		scheduleHeartbeat();
	}
	
	private void scheduleHeartbeat() {
		try {
			// Removing first keeps this path to at most one pending heartbeat. Handler failures
			// are ignored.
			AppContext.getHandler().removeCallbacks(heartbeatRunnable);
		} catch (Exception ex) {}
		try {
			AppContext.getHandler().postDelayed(heartbeatRunnable, heartbeatIntervalSeconds * 1000);
		} catch (Exception ex) {}
	}
}
