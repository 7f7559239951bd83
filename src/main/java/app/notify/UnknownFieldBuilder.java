package app.notify;

import com.google.protobuf.UnknownFieldSet;

/**
 * Split from PushMessageHandler (its former methods addLongValue, mergeLists and build): builds
 * one unknown protobuf field (varint, fixed32, fixed64, length-delimited and group values). Needs
 * the full protobuf runtime (com.google.protobuf:protobuf-java, UnknownFieldSet.Field); the lite
 * runtime on the class path has no such class, so this is out of the build until it is added.
 */
public final class UnknownFieldBuilder {
  public Object target = UnknownFieldSet.Field.newBuilder();

  public final void addLongValue(long value) {
    ((UnknownFieldSet.Field.Builder) this.target).addVarint(value);
  }

  /**
   * Appends each of other's value lists to the ones built so far.
   */
  public final void mergeLists(UnknownFieldSet.Field other) {
    ((UnknownFieldSet.Field.Builder) target).mergeFrom(other);
  }

  /**
   * The built field's lists are unmodifiable (empty where nothing was added). Clearing target
   * afterwards makes any later build, addLongValue or mergeLists call fail with a
   * NullPointerException.
   */
  public final UnknownFieldSet.Field build() {
    UnknownFieldSet.Field field = ((UnknownFieldSet.Field.Builder) target).build();
    target = null;
    return field;
  }
}
