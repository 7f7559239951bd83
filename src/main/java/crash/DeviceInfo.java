package crash;

/** The device part of a crash event (see ModelBuilder.build). */
public final class DeviceInfo {
}
