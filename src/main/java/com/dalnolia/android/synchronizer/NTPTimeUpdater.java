/*
 * Fetches network time in the background and uses it to report the current UTC time as a string.
 * gatherTimeServerData builds the server list and starts the query thread on its first call only.
 * run polls each server until a round has produced a reading, keeping the one with the shortest
 * round trip. getUTCDateTime adds the device time elapsed since that reading, or falls back to the
 * device clock when no reading exists.
 */
package com.dalnolia.android.synchronizer;

import android.os.SystemClock;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NTPTimeUpdater implements Runnable {
    /**
     * Timeout in milliseconds handed to each SNTP request.
     */
    private static final int REQUEST_TIMEOUT = 10000;

    private static NTPTimeUpdater instance = null;

    private ArrayList<String> serverList = null;

    private Thread dataCollectionThread = null;
    private volatile boolean timeUpdated = false;

    /**
     * -1 means no reading yet, so the first successful reply is always accepted.
     */
    private long bestRoundTripTime = -1;

    private long ntpTime = -1;
    /**
     * ntpTime and referenceTick are written and read together under this object's lock, so a
     * reader never pairs a new time with an old tick.
     */
    private long referenceTick = SystemClock.elapsedRealtime();

    private NTPTimeUpdater() {
    }

    public static NTPTimeUpdater getInstance() {
        if (instance == null)
            instance = new NTPTimeUpdater();

        return instance;
    }

    private void populateServerList() {
        serverList = new ArrayList<String>();
        // With the server setting given, the time server is that machine's alone.
        String settingHost = com.dalnolia.android.network.ServerSetting.host();
        if (settingHost != null) {
            serverList.add(settingHost);
            return;
        }

        // Without the setting, five public servers are tried in list order.
        serverList.add("pool.ntp.org");
        serverList.add("europe.pool.ntp.org");
        serverList.add("asia.pool.ntp.org");
        serverList.add("north-america.pool.ntp.org");
        serverList.add("time.apple.com");
    }

    public void gatherTimeServerData() {
        // serverList stays set after the first call, even after stopTimeUpdaterThread, so the
        // thread is started at most once.
        if (serverList == null) {
            populateServerList();
            dataCollectionThread = new Thread(this);
            timeUpdated = false;
            dataCollectionThread.setPriority(Thread.MAX_PRIORITY);
            dataCollectionThread.start();
        }
    }

    public String getUTCDateTime() {
        Date newestDate;
        long time;
        long tick;
        synchronized (this) {
            time = ntpTime;
            tick = referenceTick;
        }
        // Example: an ntpTime of 1,000,000 ms taken at tick 5,000 and read at elapsed 8,000 gives
        // 1,003,000 ms.
        if (time != -1) {
            long nowAsPerDeviceTimeSince = SystemClock.elapsedRealtime();

            newestDate = new Date(time + (nowAsPerDeviceTimeSince - tick));
        } else {
            Time now = new Time();
            now.setToNow();
            newestDate = new Date(now.toMillis(false));
        }

        SimpleDateFormat sdf;
        String utcTime;
        String newUTCTime;

        sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        utcTime = sdf.format(newestDate);

        // the GMT text is parsed back in GMT so the final format keeps the UTC values
        sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sdf.parse(utcTime);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            newUTCTime = sdf.format(date);
        } catch (ParseException e) {
            // A parse failure yields an empty string.
            newUTCTime = "";
            e.printStackTrace();
        }
        return newUTCTime;
    }

    @Override
    public void run() {

        // an interrupt restarts the round; the loop only ends once timeUpdated is set
        updateLoop:
        while (timeUpdated == false) {
            // Within a round every server is queried even after a success, so a later server with
            // a shorter round trip replaces the reading.
            for (int i = 0; i < serverList.size(); i++) {
                try {
                    SntpClient commonClient = new SntpClient();

                    if (commonClient.requestTime(serverList.get(i).toString(), REQUEST_TIMEOUT)) {
                        if (bestRoundTripTime == -1 || bestRoundTripTime > commonClient.getRoundTripTime()) {
                            timeUpdated = true;
                            synchronized (this) {
                                ntpTime = commonClient.getNtpTime();
                                referenceTick = commonClient.getNtpTimeReference();
                            }
                            bestRoundTripTime = commonClient.getRoundTripTime();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A four-second pause follows each server query.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue updateLoop;
                }
            }

            // When a whole round fails, the loop waits 30 seconds before the next round. An
            // interrupt there falls through to the loop check.
            if (timeUpdated == false) {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Setting timeUpdated makes the loop condition false, interrupt cuts short any sleep, and join
     * waits for the thread to return.
     */
    public void stopTimeUpdaterThread() {
        if (dataCollectionThread != null && dataCollectionThread.isAlive()) {
            timeUpdated = true;

            try {
                dataCollectionThread.interrupt();
                dataCollectionThread.join();
                dataCollectionThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
};
