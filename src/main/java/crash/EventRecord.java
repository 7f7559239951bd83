package crash;

/** One crash event: when it happened, its type, and the app, device and extra data. */
public final class EventRecord {
    public final Long timestamp;
    public final String type;
    public final AppInfo app;
    public final DeviceInfo device;
    public final EventExtras extras;

    public EventRecord(Long timestamp, String type, AppInfo app, DeviceInfo device, EventExtras extras) {
        this.timestamp = timestamp;
        this.type = type;
        this.app = app;
        this.device = device;
        this.extras = extras;
    }
}
