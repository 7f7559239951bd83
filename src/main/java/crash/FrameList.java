package crash;

import java.util.ArrayList;

/** The stack frames of an exception record, outermost first. */
public final class FrameList extends ArrayList<StackFrame> {
}
