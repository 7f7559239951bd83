/*
 * Forwards each non-null fix from the LocationManager to LocationTracker.handleLocation. Index 0
 * is used for the gps listener and 1 for the network listener, but both branches do the same
 * thing.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class TrackerLocationListener implements LocationListener {
  public final LocationTracker tracker;

  public final int index;

  /**
   * The provider and status callbacks do nothing, so disabling a provider leaves it in the
   * tracker's pending set.
   */
  @Override
  public final void onProviderDisabled(String provider) {

  }

  @Override
  public final void onProviderEnabled(String provider) {

  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras) {

  }

  public TrackerLocationListener(LocationTracker tracker, int index) {
    this.index = index;
    this.tracker = tracker;
  }

  @Override
  public final void onLocationChanged(Location location) {
    // Null fixes are dropped before they reach handleLocation, which reads the provider without a
    // null check.
    switch (index) {
      case 0:
        if (location == null) {
          return;
        }

        LocationTracker.handleLocation(tracker, location);
        break;
      default:
        if (location == null) {
          return;
        }
        LocationTracker.handleLocation(tracker, location);
        break;
    }
  }
}
