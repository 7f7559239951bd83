/*
 * Keeps media IDs ordered by timestamp so that the newest is handed out first. Failed requests sit
 * in a separate table until they are reloaded. mediaIDPool files each ID under its timestamp, with
 * keys in descending order. mediaPriority maps each queued ID back to that key, so a re-push or a
 * removal can find the old bucket. Every public method takes dataAccessLock, so only one thread at
 * a time touches the three maps.
 */
package com.dalnolia.android.synchronizer;

import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

import app.util.AppUtils;

public class MediaRequestPool {
    private final Object dataAccessLock = new Object();
    private TreeMap<Long, HashSet<String>> mediaIDPool;
    private HashMap <String, Long> mediaPriority;
    private HashMap <String, Long> failedMediaPool;
    private Iterator<String> mediaIDSetIterator;

    public MediaRequestPool() {
        // reverseOrder makes firstKey the largest timestamp, so returnTopMediaID yields the newest
        // entry first.
        mediaIDPool = new TreeMap<>(Collections.<Long>reverseOrder());
        mediaPriority = new HashMap<>();
        failedMediaPool = new HashMap<>();
    }

    /**
     * The caller must hold dataAccessLock. Each failed ID goes back under its stored timestamp and
     * the failed table is then emptied, so a reloaded ID is requeued once per load.
     */
    private void addFailedMediaRequests() {
        Set keySet = failedMediaPool.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String mediaID = (String)iterator.next();
            mediaPriority.put(mediaID, failedMediaPool.get(mediaID));
            putMediaIDInPool(failedMediaPool.get(mediaID), mediaID);
        }
        failedMediaPool.clear();
    }

    private void putMediaIDInPool(long timestamp, String mediaID) {
        if (!mediaIDPool.containsKey(timestamp)) {
            mediaIDPool.put(timestamp, new HashSet<String>());
        }
        mediaIDPool.get(timestamp).add(mediaID);
    }

    /**
     * Precondition: oldTimestamp must be a key, or get returns null and the call throws. Buckets
     * left empty are dropped, so every remaining key has at least one ID and isEmpty means nothing
     * is queued.
     */
    private void removeMediaIDFromPool(long oldTimestamp, String mediaID) {
        mediaIDPool.get(oldTimestamp).remove(mediaID);
        if (mediaIDPool.get(oldTimestamp).size() == 0) {
            mediaIDPool.remove(oldTimestamp);
        }
    }

    public void clear() {
        synchronized (dataAccessLock) {
            if (mediaIDPool != null)
                mediaIDPool.clear();

            if (mediaPriority != null)
                mediaPriority.clear();

            if (failedMediaPool != null)
                failedMediaPool.clear();
        }
    }

    public boolean isEmpty() {
        synchronized (dataAccessLock) {
            return mediaIDPool.isEmpty();
        }
    }

    /**
     * Only IDs in the main pool count; IDs parked as failed report false.
     */
    public boolean isInTheQueue(String mediaID) {
        synchronized (dataAccessLock) {
            if (mediaPriority.containsKey(mediaID) == true) {
                return true;
            }

            return false;
        }
    }

    public void loadAllFailedMediaRequest() {
        synchronized (dataAccessLock) {
            addFailedMediaRequests();
        }
    }

    /**
     * Parks the ID without touching the main pool; pushing the same ID again replaces its
     * timestamp.
     */
    public void pushFailedMediaRequest(String mediaID, long timestamp) {
        synchronized (dataAccessLock) {
            failedMediaPool.put(mediaID, timestamp);
        }
    }

    public void pushMediaID(String mediaID, String timestampString) {
        long timestamp;
        long oldTimestamp;

        // Parsing runs outside the lock; only the map updates are locked.
        timestamp = AppUtils.parseTimestamp(timestampString);
        synchronized (dataAccessLock) {
            // Re-pushing an ID moves it to the new timestamp instead of adding a second copy. For
            // example, "m1" at 100 pushed again at 200 leaves only 200 → {m1}.
            if (mediaPriority.containsKey(mediaID)) {
                oldTimestamp = mediaPriority.get(mediaID);
                removeMediaIDFromPool(oldTimestamp, mediaID);
            }
            // Also drops a parked failure, so the ID is not queued in both places.
            failedMediaPool.remove(mediaID);
            mediaPriority.put(mediaID, timestamp);

            putMediaIDInPool(timestamp, mediaID);
        }
    }

    public void removeMediaID(String mediaID) {
        synchronized (dataAccessLock) {
            if (mediaPriority.containsKey(mediaID)) {
                removeMediaIDFromPool(mediaPriority.get(mediaID), mediaID);
                mediaPriority.remove(mediaID);
            }

            if (failedMediaPool.containsKey(mediaID)) {
                failedMediaPool.remove(mediaID);
            }
        }
    }

    /**
     * Returns null when the pool is empty. Example: with buckets 200 → {a} and 100 → {b, c}, the
     * first call returns a with 200 formatted and removes the 200 bucket. The next call returns b
     * or c, in HashSet order.
     */
    public Pair<String, String> returnTopMediaID() {
        Pair<String, String> mediaIDTimestampPair = null;
        String topMediaID;
        long topTimestamp;

        synchronized (dataAccessLock) {
            if (!mediaIDPool.isEmpty()) {
                try {
                    topTimestamp = mediaIDPool.firstKey();
                    mediaIDSetIterator = mediaIDPool.get(topTimestamp).iterator();
                    topMediaID = mediaIDSetIterator.next();
                    mediaIDTimestampPair = new Pair<>(topMediaID, AppUtils.formatTimestamp(topTimestamp));
                    removeMediaIDFromPool(topTimestamp, topMediaID);
                    // Removing the ID from mediaPriority as well makes isInTheQueue report false,
                    // and a later push starts fresh.
                    mediaPriority.remove(topMediaID);
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                }
            }
            return mediaIDTimestampPair;
        }
    }
}
