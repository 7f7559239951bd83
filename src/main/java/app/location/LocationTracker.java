/*
 * Keeps the best fix from the gps and network providers and reports its coordinates through one
 * shared instance. startTracking launches a worker thread, run. That thread posts requestProviders
 * to the main looper and then polls every 100 ms. The listeners call handleLocation on the main
 * looper. It picks the better fix by age and accuracy, counts fixes per provider, and stops
 * providers once it has enough fixes or a good one. The fields stopped, refreshRequested and
 * pendingProviders are shared between the worker thread and the main-thread callbacks.
 */
package app.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;

import app.common.AppContext;
import app.util.LatLonPair;

public final class LocationTracker implements Runnable {

  public LocationManager locationManager;

  /**
   * 600000 ms, which is ten minutes of polling. After that, run's inner loop ends and the outer
   * loop requests providers again.
   */
  private static final long MAX_LOCATION_DELAY = 600000;

  /**
   * 120000 ms, which is two minutes. It is the age gap beyond which a fix wins or loses on time
   * alone. It is also the polling time after which pending providers are stopped.
   */
  private static final long MAX_SUICIDE_TIME = 120000;

  public final TrackerLocationListener gpsListener = new TrackerLocationListener(this, 0);

  public final TrackerLocationListener networkListener = new TrackerLocationListener(this, 1);

  /**
   * Names of providers with an active update request. This stops requestProviders from registering
   * the same provider twice.
   */
  public HashSet pendingProviders;

  /**
   * Maps a provider name to an Integer count of its fixes. stopProvider removes the entry, so a
   * restarted provider counts from zero.
   */
  public HashMap providerCounts;

  public Location bestLocation;

  /**
   * The lastFixAge recorded when bestLocation was accepted, meaning how stale that fix already was
   * on arrival, in ms.
   */
  public long bestLocationAge;

  public long lastFixAge;

  public static Thread thread;

  public static LocationTracker instance;

  public boolean stopped;

  public boolean refreshRequested;

  public LocationTracker() {
    locationManager = null;
    pendingProviders = null;
    providerCounts = null;

    bestLocation = null;
    bestLocationAge = 0;
    lastFixAge = 0;

    stopped = false;
    refreshRequested = false;

    pendingProviders = new HashSet();
    providerCounts = new HashMap();

    locationManager = (LocationManager) AppContext.context.getSystemService("location");
  }

  /**
   * Worked example: the best fix has 20 m accuracy and the new fix is 30 s newer with 25 m. acc is
   * 5, so the fix is not more accurate, and the fourth test fails. The fifth test accepts it only
   * if both fixes come from the same provider. The float difference is truncated, so 0.7 m counts
   * as equal.
   */
  public static void handleLocation(LocationTracker tracker, Location location) {

    boolean acceptLocation = false;
    String provider = location.getProvider();

    location.getAccuracy();

    if (!tracker.providerCounts.containsKey(provider)) {
      tracker.providerCounts.put(provider, 1);
    } else {
      tracker.providerCounts.put(provider, ((Integer) tracker.providerCounts.get(provider)).intValue() + 1);
    }

    tracker.lastFixAge = System.currentTimeMillis() - location.getTime();

    if (null != tracker.bestLocation) {

      int acc = (int) (location.getAccuracy() - tracker.bestLocation.getAccuracy());
      long age = location.getTime() - tracker.bestLocation.getTime();

      boolean isLessAccurate = acc > 0;
      boolean isMoreAccurate = acc < 0;
      boolean isSignificantlyLessAccurate = acc > 200;

      boolean isFromSameProvider =
          (provider == null)
              ? (tracker.bestLocation.getProvider() == null)
              : provider.equals(tracker.bestLocation.getProvider());

      boolean isMuchNewer = age > MAX_SUICIDE_TIME;
      boolean isMuchOlder = age < -MAX_SUICIDE_TIME;
      boolean isNewer = age > 0;

      // Order matters. A fix over two minutes newer wins even if less accurate, and one over two
      // minutes older loses even if more accurate.
      if (isMuchNewer) {
        acceptLocation = true;

      } else if (isMuchOlder) {
        acceptLocation = false;

      } else if (isMoreAccurate) {
        acceptLocation = true;

      } else if (isNewer && !isLessAccurate) {
        acceptLocation = true;

      } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
        acceptLocation = true;
      }

    } else {
      acceptLocation = true;
    }

    if (acceptLocation) {
      tracker.bestLocation = location;
      tracker.bestLocationAge = tracker.lastFixAge;
    }

    // gps stops after its sixth fix and network after its ninth.
    if ((tracker.providerCounts.containsKey("gps"))
        && (((Integer) tracker.providerCounts.get("gps")).intValue() > 5)) {
      tracker.stopProvider("gps");
    }

    if ((tracker.providerCounts.containsKey("network"))
        && (((Integer) tracker.providerCounts.get("network")).intValue() > 8)) {
      tracker.stopProvider("network");
    }

    // bestLocation is non-null here, because it was either already set or was just accepted.
    // Subtracting bestLocationAge measures time since the fix arrived. For example, a fix received
    // 5 s late and read 600 s after its timestamp gives 600000, which is not yet too old.
    boolean bestTooOld =
        System.currentTimeMillis() - tracker.bestLocationAge - tracker.bestLocation.getTime() > 10 * 60 * 1000;

    boolean goodAccuracy = tracker.bestLocation.getAccuracy() <= 15.0f;

    // a recent and accurate fix is enough, so stop listening
    if (!bestTooOld && goodAccuracy) {
      tracker.stopProvider("gps");
      tracker.stopProvider("network");
    }
  }

  /**
   * Creates the instance lazily on the first call. AppContext.context must already be set, because
   * the constructor reads it.
   */
  public static LocationTracker getInstance() {
    if (null == LocationTracker.instance) {
      LocationTracker.instance = new LocationTracker();
    }
    return LocationTracker.instance;
  }

  /**
   * A live thread is reused. refreshRequested makes its inner loop restart when no provider is
   * pending. Priority 10 is Thread.MAX_PRIORITY.
   */
  public final void startTracking() {
    refreshRequested = true;

    try {
      if ((null == thread) || (!thread.isAlive())) {
        stopped = false;
        thread = new Thread(this);
        thread.setPriority(10);
        thread.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs on the main thread: asks gps and network (where enabled) for updates and marks them
   * pending. A provider already pending is not asked again. Without location permission nothing
   * is requested.
   */
  public final void requestProviders() {
    // This is null when getSystemService returned no LocationManager.
    if (locationManager == null) {
      return;
    }
    String[] providers = {"gps", "network"};
    for (String provider : providers) {
      if (pendingProviders.contains(provider)) {
        continue;
      }
      try {
        if (!locationManager.isProviderEnabled(provider)) {
          continue;
        }
        // A minimum time and distance of 0 deliver every update. Callbacks arrive on the main
        // looper, so handleLocation runs on the main thread.
        locationManager.requestLocationUpdates(provider, 0L, 0.0f,
            provider.equals("gps") ? gpsListener : networkListener, Looper.getMainLooper());
        pendingProviders.add(provider);
      } catch (SecurityException | IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Clears the count and the pending mark. Names other than gps and network only clear those maps.
   */
  public final void stopProvider(String provider) {

    providerCounts.remove(provider);
    pendingProviders.remove(provider);
    try {

      if (provider.equals("gps")) {
        locationManager.removeUpdates(gpsListener);
      } else if (provider.equals("network")) {
        locationManager.removeUpdates(networkListener);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing unless a live thread exists. startTracking clears stopped for the next thread.
   */
  public final void stopTracking() {
    if (null == thread) {
      return;
    }
    if (!thread.isAlive()) {
      return;
    }
    // stopped is set first so that both loops in run exit at their next check.
    stopped = true;
    refreshRequested = false;

    stopProvider("gps");
    stopProvider("network");

    pendingProviders.clear();
    providerCounts.clear();
    try {
      // The interrupt cuts short the 100 ms sleep. run's catch swallows it, and the loop then sees
      // stopped. join blocks the caller until run returns.
      thread.interrupt();
      thread.join();
      thread = null;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Each outer pass clears refreshRequested and asks for providers. Then it polls until ten
   * minutes pass, or until a refresh is requested while nothing is pending.
   */
  @Override
  public final void run() {
    while (!stopped) {
      refreshRequested = false;

      new Handler(Looper.getMainLooper())
              .post(
                      this::requestProviders);

      int suicideTime = 0;

      while (!stopped) {
        if (suicideTime >= MAX_LOCATION_DELAY) {
          break;
        }

        if ((refreshRequested) && (pendingProviders.isEmpty())) {
          break;
        }
        if ((refreshRequested) && (!pendingProviders.isEmpty())) {
          refreshRequested = false;
        }

        // Once past two minutes, every tick posts another stop while providers remain pending.
        // This continues until a posted stop has run and emptied the set.
        if ((suicideTime > MAX_SUICIDE_TIME) && (!pendingProviders.isEmpty())) {
          new Handler(Looper.getMainLooper()).post(() -> {
            stopProvider("gps");
            stopProvider("network");
          });
        }
        try {
          Thread.sleep(100);
          // Only completed sleeps advance the timer, so an interrupted tick adds nothing.
          suicideTime += 100;
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns 0,0 when there is no fix, or when the fix fails the same ten-minute test that
   * handleLocation uses.
   */
  public final LatLonPair getLocation() {
    boolean locationTooOld =
        (null != bestLocation)
            && System.currentTimeMillis() - bestLocationAge - bestLocation.getTime() > 10 * 60 * 1000;
    if ((null == bestLocation) || locationTooOld) {
      return new LatLonPair(0.0D, 0.0D);
    }
    return new LatLonPair(bestLocation.getLatitude(), bestLocation.getLongitude());
  }
}
