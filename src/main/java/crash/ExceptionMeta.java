package crash;

/** The cause attached to an exception record (see ModelBuilder.buildFrameRecord). */
public final class ExceptionMeta {
}
