package crash;

/** The application part of a crash event (see ModelBuilder.build). */
public final class AppInfo {
}
