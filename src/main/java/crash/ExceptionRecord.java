package crash;

/** One exception of a crash event: type, reason, frames, cause and how many frames were cut. */
public final class ExceptionRecord {
    public final String type;
    public final String reason;
    public final FrameList frames;
    public final ExceptionMeta causedBy;
    public final Integer overflowCount;

    public ExceptionRecord(String type, String reason, FrameList frames, ExceptionMeta causedBy, Integer overflowCount) {
        this.type = type;
        this.reason = reason;
        this.frames = frames;
        this.causedBy = causedBy;
        this.overflowCount = overflowCount;
    }
}
