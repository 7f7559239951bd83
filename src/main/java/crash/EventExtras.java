package crash;

/** Optional extra data of a crash event (see ModelBuilder.build). */
public final class EventExtras {
}
