/*
 * Tracks a run from Android GPS and network location fixes and turns them into lap distance, total
 * distance, elapsed time and pace for registered listeners. Callers bind through
 * DistanceServiceBinder and drive it with start, pause, resume, stop, map and leavingMap. Each of
 * these goes through setServiceParameters, which changes the location subscription and the
 * notification and then records the mode in the static CURRENT_SERVICE_MODE and in
 * SharedPreferences. onLocationChanged branches on that mode: accurate fixes add distance and
 * markers and notify listeners, while coarse fixes gradually widen the accepted accuracy limit.
 * When broadcasting is on and a fix comes within 200 metres of the next gate, the service asks
 * AsicsService to post it, and onReceiveResult advances the gate and may auto-post to Facebook or
 * Twitter.
 */
package com.telvedex.nycmarathon.myasics.location;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.GpsStatus.Listener;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.telvedex.data.objects.TrackLocation;
import com.telvedex.myasics.domain.GPSMarker;
import com.telvedex.myasics.domain.Lap;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.application.AsicsApplication;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.ConstantsApp.ServiceMode;
import com.telvedex.util.UtilsGeneral;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.flurry.android.FlurryAgent;
import com.jakewharton.notificationcompat2.NotificationCompat2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationService extends Service implements LocationListener,
		Listener, DefaultResultReceiver.Callbacks {

	/**
	 * setAccuracy picks GOOD, FAIR or WEAK from each fix's accuracy radius; OFF is set only when
	 * the GPS provider is disabled or reports OUT_OF_SERVICE.
	 */
	public enum GpsAccuracy {
		GOOD, FAIR, WEAK, OFF
	}

	/**
	 * Selects the target network inside shareByAutoPost; each enabled target runs on its own
	 * thread.
	 */
	public enum AutoPostType {
		AUTO_POST_TO_FB, AUTO_POST_TO_TW
	}

	public static final String LOG_TAG = LocationService.class.getSimpleName();

	/**
	 * Static, so it is shared by every instance and readable without binding. It stays null until
	 * setServiceParameters first runs; location updates are only requested from inside that
	 * method, which assigns the mode before returning.
	 */
	public static ServiceMode CURRENT_SERVICE_MODE;

	/**
	 * Preference key under which crashProtectSaveState writes the enum name of the mode just set.
	 */
	private static final String PREF_SERVICE_MODE = "PREF_SERVICE_MODE";

	private AsicsApplication app;
	/**
	 * Metres covered in the lap that is still open. Every fix within the accuracy limit in STARTED
	 * or RESUMED mode adds to it, addLap resets it to 0, and it is the distance value passed to
	 * listeners.
	 */
	private float currentLapDistance;
	/**
	 * Metres between the latest fix accepted as better and the one before it; a single step, not a
	 * running total.
	 */
	private float currentDistance;
	/**
	 * elapsedRealtime-based base for the notification chronometer, set to now minus mTime so the
	 * clock starts already showing mTime.
	 */
	private long chronoBase;

	/**
	 * Total metres summed from better fixes. A value of -1 means no run is measuring: STARTING,
	 * MAP and a late STOPPED fix set it to -1, and the first accurate fix after STARTING sets it
	 * to 0.
	 */
	private float actualDistanceCovered = -1;
	public Lap currentLap;
	/**
	 * Wall-clock start of the run in seconds, one second early; -1 means not started, and
	 * getTimeElapsed returns 0 while it is not positive.
	 */
	private long startTimeInSecs = -1;
	/**
	 * Sum of all closed pauses in milliseconds, subtracted by getTimeElapsed.
	 */
	private long totalPausedTimeInMillis = 0;
	/**
	 * Wall-clock millisecond at which the open pause began; 0 means no pause is open.
	 */
	private long pausedStartTimeInMillis = 0;

	/**
	 * Last fix accepted as better: the baseline for isBetterLocation and for currentDistance. A
	 * pause clears it, so the first fix after resuming adds no distance across the pause.
	 */
	private Location prevLocation = null;

	/**
	 * Copy of the last better fix that survives a pause; getDistanceFromStart and addListener read
	 * it.
	 */
	private Location prevTotalLocation = null;

	/**
	 * startLapLocation and prevLapLocation hold two consecutive fixes, and the distance between
	 * them is added to currentLapDistance.
	 */
	private Location startLapLocation = null;
	private Location prevLapLocation = null;
	/**
	 * Accuracy radius in metres above which a fix is treated as too coarse. It starts at 100,
	 * rises to 150, 250, 350 and then 600 the longer coarse fixes keep arriving, and returns to
	 * 100 after a better fix.
	 */
	private int MIN_ACCURACY = 100;

	private final DistanceServiceBinder binder = new DistanceServiceBinder();

	/**
	 * Closed laps in order; STARTING replaces the list with a new one.
	 */
	private List<Lap> allLaps = new ArrayList<Lap>();
	/**
	 * Distance markers, one for each better fix, plus (0,0) pause markers from addPauseToMarker
	 * that getPace skips.
	 */
	private List<GPSMarker> allMarkers = new ArrayList<GPSMarker>();

	/**
	 * elapsedRealtime at which the current lap began; addLap measures lap time from it.
	 */
	private Long mCurrentLapTime = 0l;

	private GpsAccuracy currentAccuracy = GpsAccuracy.WEAK;

	/**
	 * Set from satellite status reports. Its starting value of 100 makes getPace use the largest
	 * sample count until the first report arrives.
	 */
	private float latestSNR = 100;
	/**
	 * Incremented before each marker is created, so the first marker of a new instance is number
	 * 1.
	 */
	private int markerNumber = 0;

	/**
	 * Wall-clock millisecond of the first coarse fix in the current run of coarse fixes; 0 means
	 * no such run is being timed.
	 */
	private long accuracyTimer = 0;

	private NotificationManager mgr;
	private Boolean serviceRunning = false;

	/**
	 * Milliseconds already on the clock, set by callers through setTime; goForeground and RESUMING
	 * subtract it from elapsedRealtime to build the chronometer base, and STOPPED resets it to 0.
	 */
	private Long mTime = 0l;

	/**
	 * First fix handled in STARTED or RESUMED mode after STARTING cleared it; the reference point
	 * for getDistanceFromStart and getOriginalLocation.
	 */
	private Location mInitialLocation = null;

	private Boolean isPaused = false;

	/**
	 * Result of the last isBetterLocation check. The STARTING and RESUMING branches leave it
	 * unchanged, so they run the post-switch update according to the last STARTED or RESUMED
	 * decision, or true if there has been none.
	 */
	private Boolean mIsBetterLocation = true;

	private boolean isCheckGPS = true;

	private SharedPreferences mPrefs;

	/**
	 * Passed to AsicsService inside the request intent; replies come back through onReceiveResult
	 * on the Handler created in onCreate.
	 */
	private DefaultResultReceiver mResultReceiver;

	private List<TrackLocation> mTrackLocations = null;
	/**
	 * Gate spacing in the current unit: 5 for km and 3 for miles, chosen once in onCreate.
	 */
	private int mDistanceBetween2ConsecutiveGates;
	private String mCurrentUnit;

	/**
	 * Volatile because it is set on the fix-delivery path and cleared in onReceiveResult; while
	 * true, no new gate request is sent.
	 */
	private volatile Boolean mIsCallingAPIPostRaceActivity = false;

	/**
	 * Width of the time window in isBetterLocation: a fix more than 11 000 ms newer always wins,
	 * and one more than 11 000 ms older always loses.
	 */
	private static final int GPS_TIME_THRESHOLD = 11000; //milliseconds

	@Override
	public void onLocationChanged(Location newLocation) {
		ApplicoLogger
				.i(LOG_TAG,
						String.format(
								"onLocationChanged with newLocation = %s newLocation.getAccuracy() = %6f MIN_ACCURACY = %d",
								newLocation, newLocation.getAccuracy(),
								MIN_ACCURACY));

		if (newLocation != null) {

			// The accuracy category is updated for every fix, including fixes rejected below, so
			// listeners see the latest signal quality.
			setAccuracy(newLocation.getAccuracy());

			// A fix is used only when its radius is within MIN_ACCURACY. For example, a 130 m fix
			// is rejected while the limit is 100 but accepted once coarse fixes have lasted long
			// enough to raise it to 150.
			if (newLocation.getAccuracy() > MIN_ACCURACY) {

				// The first coarse fix only starts the timer; the limit is unchanged until a later
				// coarse fix measures how long the coarse fixes have lasted.
				if (accuracyTimer == 0) {
					accuracyTimer = System.currentTimeMillis();
				} else {
					long time = System.currentTimeMillis() - accuracyTimer;
					// The time bands come from GenericConstants and only ever raise the limit; it
					// drops back only when a better fix is accepted after the switch.
					if (time > GenericConstants.TEN_SECONDS && time <= GenericConstants.SEVENTEEN_SECONDS) {
						MIN_ACCURACY = 150;
					} else if (time > GenericConstants.SEVENTEEN_SECONDS && time <= GenericConstants.TWENTY_FOUR_SECONDS) {
						MIN_ACCURACY = 250;
					}

					if (time > GenericConstants.TWENTY_FOUR_SECONDS && time <= GenericConstants.THIRTY_SECONDS) {
						MIN_ACCURACY = 350;
					}

					if (time > GenericConstants.THIRTY_SECONDS) {
						MIN_ACCURACY = 600;
					}

				}

			} else {

				switch (CURRENT_SERVICE_MODE) {
				case STARTING:
					// Storing the start one second early makes getTimeElapsed report 1 s straight
					// away: started at 1000 s, stored as 999, and a read in the same second gives
					// 1000 - 999 = 1.
					startTimeInSecs = System.currentTimeMillis() / 1000l;
					startTimeInSecs -= 1;

					actualDistanceCovered = 0;

					// Lap timing and distance start at the first accurate fix, not when start()
					// was called.
					mCurrentLapTime = SystemClock.elapsedRealtime();
					currentLapDistance = 0;
					prevLapLocation = newLocation;

					// STARTED has no case in setServiceParameters, so the call only records and
					// persists the new mode.
					setServiceParameters(ServiceMode.STARTED);
					serviceRunning = true;

					break;

				case STARTED:
				case RESUMED:

					// Only fixes that isBetterLocation prefers over prevLocation add distance and
					// a marker. The lap distance below is still advanced by every accurate fix in
					// these modes.
					if (isBetterLocation(newLocation, prevLocation)) {
						mIsBetterLocation = true;

						// With no previous fix, currentDistance keeps its value from before.
						// start() and pause() set it to 0, so the first accepted fix adds nothing.
						if (newLocation != null && prevLocation != null) {
							// distanceTo returns metres, so every distance total here is in metres
							// until addLap or getDistanceFromStart2 divides it by 1000.
							currentDistance = newLocation
									.distanceTo(prevLocation);
						}

						markerNumber++;
						GPSMarker marker = new GPSMarker(markerNumber,
								newLocation, currentDistance,
								System.currentTimeMillis());
						addMarker(marker);

						// Only the better fixes reach this total, so actualDistanceCovered can be
						// smaller than the sum of lap distances.
						actualDistanceCovered += currentDistance;

					} else {
						mIsBetterLocation = false;
					}

					// Gives the first lap step a length of 0 when no earlier lap fix is held.
					if (prevLapLocation == null) {
						prevLapLocation = newLocation;
					}

					// Set from the first STARTED or RESUMED fix; the fix that completed STARTING
					// is not used.
					if (mInitialLocation == null) {
						mInitialLocation = newLocation;
					}

					// The lap distance is accumulated from every accepted-accuracy fix, even ones
					// rejected as not better, from the fix that started or resumed the run on.
					startLapLocation = newLocation;

					// For example, three fixes 30 m apart add 60 m here even if isBetterLocation
					// rejects the middle one.
					currentLapDistance += startLapLocation
							.distanceTo(prevLapLocation);
					prevLapLocation = startLapLocation;

					break;

				case STOPPED:
					// A fix that arrives after stop resets the total to -1 and ends processing
					// before any listener or gate work.
					actualDistanceCovered = -1;
					return;

				// Updates are removed on pause, so this branch only handles fixes already queued.
				case PAUSED:
					serviceRunning = true;
					return;

				// The pause is closed by the first accurate fix after resume(), not by the call
				// itself. For example, paused at 1 000 000 ms with the fix at 1 060 000 ms adds 60
				// 000 ms, which getTimeElapsed leaves out.
				case RESUMING:
					serviceRunning = true;
					if (pausedStartTimeInMillis > 0) {
						totalPausedTimeInMillis += System.currentTimeMillis()
								- pausedStartTimeInMillis;
					}

					pausedStartTimeInMillis = 0;
					// Lap distance restarts from this fix, so the gap covered while paused is not
					// added to the lap.
					prevLapLocation = newLocation;

					setServiceParameters(ServiceMode.RESUMED);
					break;

				// Map mode only forwards fixes to listeners; it adds no distance or markers and
				// sends no gate request.
				case MAP:
					updateListenersWithDistance(newLocation);
					return;

				default:
					return;
				}

				// Reached from STARTING, STARTED, RESUMED and RESUMING; all other modes returned
				// inside the switch.
				if (mIsBetterLocation) {
					// Any accepted better fix ends the escalation, so the next coarse run starts
					// timing from zero at the strict limit.
					accuracyTimer = 0;
					MIN_ACCURACY = 100;

					prevLocation = newLocation;
					prevTotalLocation = prevLocation;

					updateListenersWithDistance(newLocation);
				}

				final boolean isBroadcasting = LocalData.getBoolean(
						"PREFS_IS_BROADCASTING", false);

				// mIsCallingAPIPostRaceActivity blocks a second gate request until onReceiveResult
				// clears it when the reply arrives, whether the request succeeded or failed.
				if (isBroadcasting && !mIsCallingAPIPostRaceActivity) {
					// The gate list is fetched again on every accurate fix while broadcasting.
					mTrackLocations = UtilsGeneral
							.getRunnerTrackingPointsLocation();

					final Location nextGateLocation = new Location(
							"Gate location");
					// The stored index is advanced only by onReceiveResult after a successful
					// post, so an index past the end of the list ends broadcasting.
					final int nextGateIndex = LocalData.getInt(
							"PREFS_NEXT_GATE_BROADCAST_INDEX",
							0);

					if (nextGateIndex < mTrackLocations.size()) {
						final TrackLocation nextGateTrackLocation = mTrackLocations
								.get(nextGateIndex);

						nextGateLocation.setLatitude(nextGateTrackLocation
								.getLatitude());
						nextGateLocation.setLongitude(nextGateTrackLocation
								.getLongitude());

						final float diffDistance = newLocation
								.distanceTo(nextGateLocation);

						ApplicoLogger.d(LOG_TAG, "diffDistance = "
								+ diffDistance + " nextGateIndex = "
								+ nextGateIndex);

						// A gate counts as reached within 200 m of it. The label is "Start" for
						// index 0; otherwise it is spacing times index plus unit, so index 2 in km
						// gives "10km".
						if (diffDistance < 200) {
							final Intent intent = new Intent(this,
									AsicsService.class);
							intent.setAction("com.telvedex.myasics.ACTION_POST_RACE_ACTIVITY_LINK");
							intent.putExtra("EXTRA_REQUEST_CODE",
									ConstantsApp.REQUEST_POST_RACE_ACTIVITY_LINK);
							intent.putExtra("EXTRA_RESULT_RECEIVER",
									mResultReceiver);

							String geofence = "Start";

							if (nextGateIndex != 0) {
								geofence = (mDistanceBetween2ConsecutiveGates * nextGateIndex)
										+ mCurrentUnit;
							}

							ApplicoLogger.d(LOG_TAG, "geofence = " + geofence);

							intent.putExtra(
									"EXTRA_GEOFENCE",
									geofence);
							intent.putExtra(
									"EXTRA_TIME_ELAPSED_IN_SECONDS",
									getTimeElapsed());
							// getPace is in minutes per km, so multiplying by 60 gives seconds per
							// km: 5.5 becomes 330.
							intent.putExtra(
									"EXTRA_AVG_PACE_IN_SECONDS_PER_KM",
									getPace() * 60);

							startService(intent);
							// The flag is set once the request is handed to startService; it
							// blocks further gate requests until a reply arrives.
							mIsCallingAPIPostRaceActivity = true;
						}
					}
				}
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		ApplicoLogger.i(LOG_TAG, "onProviderDisabled with provider = "
				+ provider);

		// Only the GPS provider changes the accuracy; a disabled network provider still sends
		// TEMPORARILY_UNAVAILABLE with the current accuracy unchanged.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			currentAccuracy = GpsAccuracy.OFF;
		}
		updateListenersWithServiceAvailability(
				LocationProvider.TEMPORARILY_UNAVAILABLE, currentAccuracy);
	}

	@Override
	public void onProviderEnabled(String provider) {

		ApplicoLogger.i(LOG_TAG, "onProviderEnabled with provider = "
				+ provider);
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			currentAccuracy = GpsAccuracy.WEAK;
		}

		updateListenersWithServiceAvailability(LocationProvider.AVAILABLE,
				currentAccuracy);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		ApplicoLogger.i(LOG_TAG, String.format(
				"onStatusChanged with provider = %s status = %d extra = %s",
				provider, status, extras));

		// Status changes from other providers are logged but reach no listener.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			if (status == LocationProvider.OUT_OF_SERVICE) {
				currentAccuracy = GpsAccuracy.OFF;
			} else {
				currentAccuracy = GpsAccuracy.WEAK;
			}
			updateListenersWithServiceAvailability(status, currentAccuracy);
		}
	}

	@Override
	public void onCreate() {
		ApplicoLogger.i(LOG_TAG, "onCreate");
		super.onCreate();

		app = (AsicsApplication) getApplication();
		mPrefs = getSharedPreferences("com.telvedex.myasics",
				Context.MODE_PRIVATE);

		// The unit is read once here, so the gate spacing and label do not change until the
		// service is created again.
		if (UtilsGeneral.isUsingKmUnit()) {
			mDistanceBetween2ConsecutiveGates = 5;
			mCurrentUnit = "km";
		} else {
			mDistanceBetween2ConsecutiveGates = 3;
			mCurrentUnit = "mi";
		}

		// The Handler is created in onCreate, so the receiver delivers replies on the thread that
		// created the service.
		mResultReceiver = new DefaultResultReceiver(new Handler());
		mResultReceiver.setReceiver(this);
	}

	@Override
	public int onStartCommand(Intent i, int flags, int startId) {
		ApplicoLogger.i(LOG_TAG, "onStartCommand with i = " + i);
		super.onStartCommand(i, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which the log line only prints.
		return START_STICKY;
	}

	private void crashProtectSaveState() {

		ApplicoLogger.i(LOG_TAG, "crashProtectSaveState");
		// commit writes synchronously, so the mode is on disk before setServiceParameters returns.
		Editor editor = mPrefs.edit();

		editor.putString(PREF_SERVICE_MODE,
				LocationService.CURRENT_SERVICE_MODE.name());
		editor.commit();

	}

	@Override
	public void onRebind(Intent intent) {
		ApplicoLogger.i(LOG_TAG, "onRebind ");
		super.onRebind(intent);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		ApplicoLogger.i(LOG_TAG, "onUnbind ");
		super.onUnbind(intent);
		// Returning true makes the system call onRebind, not onBind, when a client binds again.
		return true;
	}

	@Override
	public void onDestroy() {
		ApplicoLogger.i(LOG_TAG, "onDestroy ");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		ApplicoLogger.i(LOG_TAG, "onLowMemory ");
		super.onLowMemory();
	}

	@TargetApi(14)
	@Override
	public void onTrimMemory(int level) {
		ApplicoLogger.d(LOG_TAG, "onTrimMemory " + String.valueOf(level));
		super.onTrimMemory(level);
	}

	@TargetApi(14)
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		ApplicoLogger.d(LOG_TAG, "onTaskRemoved with rootIntent = "
				+ rootIntent);
		super.onTaskRemoved(rootIntent);

		// Clearing a removed task means removing location updates, cancelling the ongoing
		// notification and stopping the service.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationManager.removeUpdates(this);
		if (mgr != null) {
			mgr.cancel(R.drawable.ic_stat_run);
		}
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent i) {
		ApplicoLogger.i(LOG_TAG, "onBind with intent = " + i);
		return binder;
	}

	/**
	 * A HashSet, so adding the same listener twice does not notify it twice.
	 */
	private final Set<LocationServiceListener> _locationListeners = new HashSet<LocationServiceListener>();

	public void addListener(LocationServiceListener listener) {
		_locationListeners.add(listener);
		// A new listener gets the last better fix right away, but only once some distance exists;
		// at 0 or -1 it waits for the next fix.
		if (actualDistanceCovered > 0) {
			updateListenersWithDistance(prevTotalLocation);
		}
	}

	public void removeListener(LocationServiceListener listener) {
		_locationListeners.remove(listener);
	}

	/**
	 * Each of these control methods only passes its mode to setServiceParameters, which decides
	 * whether the transition takes effect.
	 */
	public void map() {
		setServiceParameters(ServiceMode.MAP);
	}

	public void start() {
		setServiceParameters(ServiceMode.STARTING);
	}

	public void stop() {
		setServiceParameters(ServiceMode.STOPPED);
	}

	public void pause() {
		setServiceParameters(ServiceMode.PAUSED);
	}

	public void resume() {
		setServiceParameters(ServiceMode.RESUMING);
	}

	public void leavingMap() {
		setServiceParameters(ServiceMode.LEAVINGMAP);
	}

	public float getCurrentDistance() {
		// Returns -1 when no run is measuring, so callers must tell that apart from 0.
		return actualDistanceCovered;
	}

	private void setServiceParameters(ServiceMode mode) {
		ApplicoLogger.i(LOG_TAG, "setServiceParameters with mode = " + mode);

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		switch (mode) {
		case STARTING:
			// STARTING clears all run state; measurement begins only when onLocationChanged sees
			// the first accurate fix.
			prevLocation = null;
			prevTotalLocation = null;
			startLapLocation = null;

			actualDistanceCovered = -1;
			totalPausedTimeInMillis = 0;
			pausedStartTimeInMillis = 0;
			currentDistance = 0;

			startListeningToLocationEvents();
			// goForeground also sets mgr, which the PAUSED case uses without a null check, so
			// pause relies on STARTING having run first.
			goForeground();

			serviceRunning = true;

			// New lists are created instead of clearing the old ones, so lists handed out earlier
			// by getLaps or getMarkers still hold the previous run.
			allLaps = new ArrayList<Lap>();
			allMarkers = new ArrayList<GPSMarker>();

			mInitialLocation = null;

			break;

		case STOPPED:
			// Location updates are removed, but laps and markers are kept so callers can still
			// read the finished run.
			locationManager.removeUpdates(this);
			if (mgr != null) {
				mgr.cancel(R.drawable.ic_stat_run);
			}
			prevLocation = null;
			prevTotalLocation = null;
			mTime = 0l;
			startTimeInSecs = -1;
			totalPausedTimeInMillis = 0;
			serviceRunning = false;
			break;

		case PAUSED:
			serviceRunning = true;
			// A repeated pause returns before the mode is stored, so it changes nothing and writes
			// nothing.
			if (!ServiceMode.PAUSED.equals(CURRENT_SERVICE_MODE)) {
				locationManager.removeUpdates(this);
				// A pause start is recorded only from a running mode; pausing from STARTING leaves
				// it at 0, so no paused time is added later.
				if (ServiceMode.STARTED.equals(CURRENT_SERVICE_MODE)
						|| ServiceMode.RESUMED.equals(CURRENT_SERVICE_MODE)) {
					pausedStartTimeInMillis = System.currentTimeMillis();
				}
				mgr.notify(R.drawable.ic_stat_run,
						getNotif(R.drawable.ic_stat_run,
								getString(R.string.app_name),
								getString(R.string.s0_78), false)
								.setPriority(1).build());

				prevLocation = null;
				currentDistance = 0;
			} else {
				return;
			}
			break;

		case RESUMING:
			serviceRunning = true;
			// Resume takes effect only from PAUSED; from any other mode it returns and the mode is
			// left as it is.
			if (ServiceMode.PAUSED.equals(CURRENT_SERVICE_MODE)) {
				startListeningToLocationEvents();

				// Rebuilding the base from mTime lets the resumed chronometer continue from the
				// time callers stored with setTime.
				setChronoBase(SystemClock.elapsedRealtime() - getTime());
				if (mgr != null) {
					notifyStatusBar();
				}

			} else {
				return;
			}
			break;

		case MAP:
			// Map mode resets the run totals and listens for fixes, but posts no notification.
			prevLocation = null;
			prevTotalLocation = null;

			actualDistanceCovered = -1;
			totalPausedTimeInMillis = 0;
			pausedStartTimeInMillis = 0;

			startListeningToLocationEvents();

			break;

		case LEAVINGMAP:
			// LEAVINGMAP only records the mode; updates requested earlier keep arriving and fall
			// through to the default branch in onLocationChanged.
			break;
		}

		// Each transition that reaches this point is persisted, so the last accepted mode is
		// always the one saved.
		CURRENT_SERVICE_MODE = mode;
		crashProtectSaveState();
	}

	private void notifyStatusBar() {
		ApplicoLogger.i(LOG_TAG, "notifyStatusBar");

		// The same id as the pause notification, so running and paused notices replace each other
		// instead of stacking.
		mgr.notify(R.drawable.ic_stat_run, getNotif(R.drawable.ic_stat_run,
				getString(R.string.app_name), getString(R.string.s0_79), true)
				.setPriority(1).build());
	}

	public final ConstantsApp.ServiceMode getServiceMode() {
		return CURRENT_SERVICE_MODE;
	}

	private void startListeningToLocationEvents() {
		ApplicoLogger.i(LOG_TAG, "startListeningToLocationEvents");

		// Both providers use the same minimum interval of 10 000 ms and minimum movement of 20 m
		// between updates.
		Integer gpsFreqInMillis = 10000;
		Integer gpsFreqInDistance = 20; // in meters

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		try {

			// A provider that is disabled at this moment is not requested, even if it is enabled
			// later.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, gpsFreqInMillis.intValue(),
						gpsFreqInDistance.intValue(), this);
			}

			if (locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER,
						gpsFreqInMillis.intValue(), gpsFreqInDistance.intValue(),
						this);
			}

			// The GPS status listener supplies the satellite SNR that getPace uses to choose its
			// sample size.
			locationManager.addGpsStatusListener(this);

		} catch (IllegalArgumentException e) {
			// Failures are only logged, so the service goes on without updates from the provider
			// that failed.
			ApplicoLogger.e(LOG_TAG, e);
		} catch (SecurityException e) {
			ApplicoLogger.e(LOG_TAG, e);
		} catch (RuntimeException e) {
			ApplicoLogger.e(LOG_TAG, e);
		}
	}

	/**
	 * Determines whether one Location reading is better than the current
	 * Location fix
	 * 
	 * @param location
	 *            The new Location that you want to evaluate
	 * @param currentBestLocation
	 *            The current Location fix, to which you want to compare the new
	 *            one
	 */
	private boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		ApplicoLogger
				.i(LOG_TAG,
						String.format(
								"isBetterLocation with location = %s currentBestLocation = %s",
								location, currentBestLocation));

		boolean result;
		// Example: an earlier GPS fix of 20 m followed 5000 ms later by a 50 m GPS fix is newer,
		// less accurate by 30 m (not above 200) and from the same provider, so it wins; the same
		// fix from the network provider loses.
		if (currentBestLocation == null) {
			// A new location is always better than no location
			result = true;
		} else {
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > GPS_TIME_THRESHOLD;
			boolean isSignificantlyOlder = timeDelta < -GPS_TIME_THRESHOLD;
			boolean isNewer = timeDelta > 0;

			// A fix newer than the time threshold wins, one older than it
			// loses
			if (isSignificantlyNewer) {
				result = true;
			} else if (isSignificantlyOlder) {
				result = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(
						location.getProvider(),
						currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness
				// and accuracy
				if (isMoreAccurate) {
					result = true;
				} else if (isNewer && !isLessAccurate) {
					result = true;
				} else {
					result = isNewer && !isSignificantlyLessAccurate
							&& isFromSameProvider;
				}
			}
		}

		return result;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same; one null and one non-null do not.
		return provider1 == null ? provider2 == null : provider1
				.equals(provider2);
	}

	private void updateListenersWithDistance(Location latestLocation) {
		ApplicoLogger.i(LOG_TAG,
				"updateListenersWithDistance with latestLocation = "
						+ latestLocation);

		// A null location notifies no one.
		if (latestLocation != null) {
			for (LocationServiceListener lsl : _locationListeners) {
				// Listeners receive the open lap's distance in metres with elapsed time and pace,
				// not actualDistanceCovered.
				lsl.onDistanceChange(currentLapDistance, getTimeElapsed(),
						latestLocation, currentAccuracy, getPace());
			}
		} else {
			return;
		}

	}

	private void updateListenersWithServiceAvailability(int status,
			GpsAccuracy accuracy) {
		for (LocationServiceListener lsl : _locationListeners) {
			lsl.onServiceStatusChange(status, accuracy);
		}

	}

	public float getDistanceFromStart2() {
		// Adds the closed laps (already in km) to the open lap converted from metres: laps of 1.2
		// and 0.8 km plus 350 m gives 2.35 km.
		float totalDistance = 0;

		for (Lap lapitem : allLaps) {
			totalDistance += lapitem.getLapDistance();
		}

		totalDistance += (currentLapDistance / 1000);
		return totalDistance;

	}

	public Lap addLap() {

		ApplicoLogger.i(LOG_TAG, "addLap");

		Lap lap = null;

		// A lap closes only when the total covered exceeds the open lap's distance, or when it is
		// the first lap and some total exists.
		if ((allLaps.size() == 0 && getCurrentDistance() > 0)
				|| getCurrentDistance() > currentLapDistance) {
			long thisLapTime = SystemClock.elapsedRealtime() - mCurrentLapTime;
			// The lap clock restarts here even when the lap turns out too short and null is
			// returned.
			mCurrentLapTime = SystemClock.elapsedRealtime();
			float lDistance = currentLapDistance / 1000;
			float lDisplayDistance = Utility
					.toTwoDecimalPlaces(currentLapDistance / 1000);

			float floatTime = (thisLapTime / 1000f) / 60;
			float floattimeSecond = thisLapTime / 1000f;

			// Laps under 0.01 km (10 m) give null, and currentLapDistance is kept so the distance
			// carries into the next lap.
			if (lDistance < 0.01) {
				lap = null;
			} else {
				// Example: 1500 m in 450 000 ms gives 1.5 km and 7.5 min, so a pace of 5.0 min/km
				// and 300 s/km.
				float mPace = floatTime / lDistance;
				// The display pace divides by the distance rounded by Utility.toTwoDecimalPlaces,
				// so it can differ a little from mPace.
				float mDispplayPace = floatTime / lDisplayDistance;
				float mPaceSecond = floattimeSecond / lDistance;

				currentLapDistance = 0;

				// The lap number is one more than the number of closed laps, so laps count from 1.
				currentLap = new Lap(allLaps.size() + 1, thisLapTime, mPace,
						lDistance, mDispplayPace, mPaceSecond, 0);
				allLaps.add(currentLap);

				lap = currentLap;
			}
		}
		return lap;
	}

	public float getDistanceFromStart() {
		// Straight-line metres from the start point to the last better fix, not the distance along
		// the path. It falls back to the application's initial location and returns 0 when no pair
		// can be formed.
		float returnVal = 0;

		if (mInitialLocation == null && prevTotalLocation == null) {
			returnVal = 0;
		} else if (mInitialLocation == null && prevTotalLocation != null
				&& app.initialLocation != null) {
			returnVal = app.initialLocation.distanceTo(prevTotalLocation);
		} else if (mInitialLocation != null && prevTotalLocation != null) {
			returnVal = mInitialLocation.distanceTo(prevTotalLocation);
		}

		return returnVal;
	}

	public long getTimeElapsed() {
		ApplicoLogger.i(LOG_TAG, "getTimeElapsed with startTimeInSecs = "
				+ startTimeInSecs);

		// Uses integer division. Started at 1 000 000 s with 60 000 ms paused, a read at 1 000 300
		// 000 ms gives 1 000 240 - 1 000 000 = 240 s.
		if (startTimeInSecs > 0) {
			return (System.currentTimeMillis() - totalPausedTimeInMillis) / 1000
					- startTimeInSecs;
		} else {
			return 0;
		}
	}

	public void setAccuracy(float accuracy) {
		// Boundaries: 29.9 m is GOOD, 30 m is FAIR, 200 m or more is WEAK.
		if (accuracy < 30) {
			currentAccuracy = GpsAccuracy.GOOD;
		} else if (accuracy >= 30 && accuracy < 200) {
			currentAccuracy = GpsAccuracy.FAIR;
		} else {
			currentAccuracy = GpsAccuracy.WEAK;
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			GpsStatus status = locationManager.getGpsStatus(null);

			Iterable<GpsSatellite> sats = status.getSatellites();

			float lowestSNR = -1;
			int satCount = 0;
			for (GpsSatellite sat : sats) {
				satCount++;

				// -1 marks that no SNR has been seen yet, so the first satellite always sets the
				// lowest value.
				if (lowestSNR == -1 || lowestSNR > sat.getSnr()) {
					lowestSNR = sat.getSnr();
				}

			}

			if (satCount > 0) {

				// The stored value is the lowest SNR divided by satellite count and by 10: lowest
				// 25 across 5 satellites gives 0.5, which makes getPace use 20 samples.
				setLatestSNR(lowestSNR / satCount / 10);

			}

			break;
		case GpsStatus.GPS_EVENT_STARTED:
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			break;
		}
	}

	public float getPace() {
		// Pace in minutes per km over the most recent markers; with fewer than 5 markers it
		// returns 0.
		int sampleNumber = 0;
		int minMarkerCount = 5;
		float distance = 0;

		Long totalTime = Long.valueOf(0);

		Long prevTime = Long.valueOf(0);

		if (allMarkers.size() < minMarkerCount) {
			return 0;

		}

		// Sample count by latestSNR: below 0.5 uses 10, from 0.5 up to 0.7 uses 20, and 0.7 or
		// more uses 30.
		if (latestSNR < 0.5) {
			sampleNumber = 10;
		} else if (latestSNR >= 0.5 && latestSNR < 0.7) {
			sampleNumber = 20;
		} else if (latestSNR >= 0.7) {
			sampleNumber = 30;
		}

		if (sampleNumber > allMarkers.size()) {
			sampleNumber = allMarkers.size();
		}

		try {

			// The sublist starts one past size minus sampleNumber, so it holds sampleNumber - 1
			// markers: 40 markers with 30 samples take indices 11 to 39.
			List<GPSMarker> snrMarkers = allMarkers.subList(
					allMarkers.size() - sampleNumber + 1, allMarkers.size());

			for (GPSMarker marker : snrMarkers) {

				// Pause markers at (0,0) are skipped, and so is any real fix whose latitude or
				// longitude is exactly 0.
				if (marker.getLatitude() != 0 && marker.getLongitude() != 0) {

					// The first counted marker only sets the reference time, so totalTime is the
					// span between the first and last counted markers, and distance the markers'
					// distances over that span.
					if (prevTime.longValue() == 0) {
						prevTime = marker.getMarkerTime();
					} else {
						distance += marker.getDistance();
						totalTime = Long.valueOf(totalTime.longValue()
								+ (marker.getMarkerTime() - prevTime));
						prevTime = marker.getMarkerTime();
					}

				}

			}

			float floatTime = (totalTime.floatValue() / 1000) / 60;

			// Markers spanning 300 000 ms and 1000 m give 5 min / 1 km = 5.0. With zero counted
			// distance the float division gives infinity or NaN rather than an exception.
			return floatTime / (distance / 1000);

		} catch (Exception e) {
			return 0;
		}

	}

	public void setLatestSNR(float latestSNR) {
		this.latestSNR = latestSNR;
	}

	public void addMarker(GPSMarker marker) {
		allMarkers.add(marker);
	}

	public void addPauseToMarker() {
		// Adds a (0,0) marker that getPace skips, so the time spent paused is not counted in pace.
		allMarkers.add(new GPSMarker(0.0, 0.0));
	}

	public List<GPSMarker> getMarkers() {
		// The live list is returned, so changes made by callers change the service's own markers.
		return allMarkers;
	}

	public List<Lap> getLaps() {

		return allLaps;

	}

	public class DistanceServiceBinder extends Binder {
		/**
		 * Bound clients call getService to reach this instance and then its control and query
		 * methods directly.
		 */
		public LocationService getService() {
			return LocationService.this;
		}
	}

	public long getChronoBase() {
		return chronoBase;
	}

	public void setChronoBase(long chronoBase) {
		this.chronoBase = chronoBase;
	}

	private void goForeground() {
		// The base is computed before the notification is built, so a stored mTime of 90 000 ms
		// starts the chronometer at 1:30.
		setChronoBase(SystemClock.elapsedRealtime() - getTime());
		mgr = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notifyStatusBar();
	}

	private NotificationCompat2.Builder getNotif(int icon, CharSequence title, CharSequence text, Boolean isClockRunning) {

		// Honeycomb and later get a custom RemoteViews layout with a chronometer; older versions
		// get plain title and text. Both are ongoing and open MainControlling when tapped.
		return Utility.hasHoneycomb() ? new NotificationCompat2.Builder(this)
				.setSmallIcon(icon).setTicker(title)
				.setContentTitle(title).setContentText(text)
				.setContent(getRemoteView(isClockRunning, title, text))
				.setOngoing(true).setContentIntent(getPendingIntent()) : 
					
				new NotificationCompat2.Builder(this)
		 				.setSmallIcon(icon).setTicker(title)
					.setContentTitle(title).setContentText(text).setOngoing(true)
					.setContentIntent(getPendingIntent());
	}

	private RemoteViews getRemoteView(Boolean isClockRunning, CharSequence title, CharSequence content) {
		RemoteViews views = new RemoteViews(getPackageName(),
				R.layout.notification_running);

		// Passing false freezes the chronometer, which the paused notification uses.
		views.setChronometer(R.id.notif_chrono, getChronoBase(),
				getString(R.string.chronometer_initial_format), isClockRunning);
		views.setTextViewText(R.id.notif_top_text, title);
		views.setTextViewText(R.id.notif_bottom_text, content);
		return views;
	}

	private PendingIntent getPendingIntent() {
		Intent intent = new Intent(this, MainControlling.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MainControlling forward instead of stacking
		// a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return PendingIntent.getActivity(this, 0, intent, 0);
	}

	public Boolean getServiceRunning() {
		return serviceRunning;
	}

	public Location getOriginalLocation() {
		// Returns the run's first fix, otherwise the application's initial location, otherwise
		// null.
		Location returnLoc = null;

		if (mInitialLocation != null) {
			returnLoc = mInitialLocation;
		} else if (app.initialLocation != null) {
			returnLoc = app.initialLocation;
		}

		return returnLoc;
	}

	public final Long getTime() {
		return mTime;
	}

	public final void setTime(Long mTime) {
		this.mTime = mTime;
	}

	public final Boolean getIsPaused() {
		return isPaused;
	}

	public final void setPaused(Boolean isPaused) {
		this.isPaused = isPaused;
	}

	public Long getCurrentLapTime() {
		return mCurrentLapTime;
	}

	public void setCurrentLapTime(Long mCurrentLapTime) {
		this.mCurrentLapTime = mCurrentLapTime;
	}

	public float getCurrentLapDistance() {
		return currentLapDistance;
	}

	public void setCurrentLapDistance(float currentLapDistance) {
		this.currentLapDistance = currentLapDistance;
	}

	public List<Lap> getAllLaps() {
		return allLaps;
	}

	public void setAllLaps(List<Lap> allLaps) {
		this.allLaps = allLaps;
	}

	public List<GPSMarker> getAllMarkers() {
		return allMarkers;
	}

	public void setAllMarkers(List<GPSMarker> allMarkers) {
		this.allMarkers = allMarkers;
	}

	public boolean isCheckGPS() {
		return isCheckGPS;
	}

	public void setCheckGPS(boolean isCheckGPS) {
		this.isCheckGPS = isCheckGPS;
	}

	/**
	 * All three callbacks only log; the outcome of a Facebook share does not change service state.
	 */
	private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			ApplicoLogger.i(LOG_TAG, "onSuccess with result = " + result);
		}

		@Override
		public void onError(FacebookException error) {
			ApplicoLogger.e(LOG_TAG, "onError with error = " + error);
		}

		@Override
		public void onCancel() {
			ApplicoLogger.i(LOG_TAG, "onCancel");
		}
	};

	@Override
	public void onReceiveResult(final int requestCode, final Bundle resultData) {
		// The error code decides the path: success for a gate post advances the gate, and any
		// other code only clears the guard so the same gate is tried again on the next nearby fix.
		int errorResponse = resultData.getInt("EXTRA_ERROR_RESPONSE");
		String error_desc = resultData
				.getString("EXTRA_ERROR_MESSAGE");

		ApplicoLogger
				.i(LOG_TAG,
						String.format(
								"onReceiveResult with resultCode = %d errorResponse = %s error_desc = %s resultData.getString(ConstantsApp.EXTRA_RESULT_RECEIVER) = %s ",
								requestCode, errorResponse, error_desc,
								resultData.getString("EXTRA_RESULT_RECEIVER")));

		switch (errorResponse) {
		case ConstantsApp.SERVICE_ERROR_CODE_SUCCESS: {
			switch (requestCode) {
			case ConstantsApp.REQUEST_POST_RACE_ACTIVITY_LINK: {
				ApplicoLogger.d(LOG_TAG, "post race activity link success");

				// Cleared before the shares are started so the next gate can be requested while
				// posting runs.
				mIsCallingAPIPostRaceActivity = false;
				
				// The index is read before it is advanced, so the posts describe the gate just
				// passed; each thread gets its own copy.
				final int passedGateIndex = LocalData.getInt(
						"PREFS_NEXT_GATE_BROADCAST_INDEX",
						0);

				if (LocalData.getBoolean(
						"PREFS_IS_AUTO_POST_TWITTER",
						false)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							shareByAutoPost(resultData, passedGateIndex,
									AutoPostType.AUTO_POST_TO_TW);
						}
					}).start();
				}

				if (LocalData.getBoolean(
						"PREFS_IS_AUTO_POST_FACEBOOK",
						false)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							shareByAutoPost(resultData, passedGateIndex,
									AutoPostType.AUTO_POST_TO_FB);
						}
					}).start();
				}

				// Index 0 is the start gate, so this event is logged only once for each broadcast.
				if (passedGateIndex == 0) {
					FlurryAgent.logEvent("Start broadcasting");
				}

				// Advancing the index moves the target to the next gate: after Start (0) it
				// becomes 1, the first 5 km or 3 mi gate.
				LocalData.putInt(
						"PREFS_NEXT_GATE_BROADCAST_INDEX",
						passedGateIndex + 1);

				break;
			}
			}
			break;
		}
		default:
			// A success for any other request code falls through the inner switch and leaves the
			// flag unchanged.
			mIsCallingAPIPostRaceActivity = false;
		}
	}

	private void shareByAutoPost(Bundle resultData, int passedGateIndex,
			AutoPostType autoPostType) {
		ApplicoLogger.i(LOG_TAG, "run auto post");
		// A missing bib name or number is passed on as null.
		final String bibName = LocalData.getString(
				"PREFS_CURRENT_USER_BIB_NAME", null);

		final String bibNumber = LocalData.getString(
				"PREFS_CURRENT_USER_BIB_NUMBER", null);

		final String hashTag = LocalData.getString(
				"PREFS_TWITTER_STRING_QUERY", "");

		// Auto share with the first gate
		if (passedGateIndex == 0) {
			// The start gate post formats template s15_29 with the hashtag, bib number and stored
			// download URL.
			String template = getString(R.string.s15_29);

			final String message = String
					.format(template,
							hashTag,
							bibNumber,
							LocalData
									.getString("PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS", null));

			if (autoPostType == AutoPostType.AUTO_POST_TO_FB) {
				UtilsGeneral.shareFacebook(message, true, bibName, bibNumber, true, facebookCallback);
			} else if (autoPostType == AutoPostType.AUTO_POST_TO_TW) {
				UtilsGeneral.shareTwitter(message, true, bibName, bibNumber,
						true);
			}

			FlurryAgent.logEvent("Runner auto-posted");
		}
		// Auto share with the middle gates and the last gate
		else {
			// Later gates read the elapsed time, pace and geofence label from the reply bundle,
			// using the same keys the request intent was given.
			String timeElapse = UtilsGeneral
					.getTimeElapseAbleRead(resultData
							.getLong("EXTRA_TIME_ELAPSED_IN_SECONDS"));

			float avgPaceInSecPerKm = resultData
					.getFloat("EXTRA_AVG_PACE_IN_SECONDS_PER_KM");

			String avgPace = UtilsGeneral
					.getAvgPacePrettyString(avgPaceInSecPerKm);

			String geofence = resultData
					.getString("EXTRA_GEOFENCE");

			// Template s15_30 gets the hashtag, gate label, readable elapsed time, pace text, bib
			// number and download URL, in that order.
			String template = getString(R.string.s15_30);

			final String message = String
					.format(template,
							hashTag,  
							geofence,
							timeElapse,
							avgPace,
							bibNumber,
							LocalData
									.getString("PREFS_APP_DOWNLOAD_URL_IN_APP_SETTINGS", null));

			if (autoPostType == AutoPostType.AUTO_POST_TO_FB) {
				UtilsGeneral.shareFacebook(message, false, bibName, bibNumber, true, facebookCallback);
			} else if (autoPostType == AutoPostType.AUTO_POST_TO_TW) {
				UtilsGeneral.shareTwitter(message, false, bibName, bibNumber,
						true);
			}
		}
	}
}
