/*
 * Continuation that keeps each resumed result and calls e7.b_2.L again with itself.
 */
package app.data;

public final class SuspendContinuation extends c8.c_2 {

    public Object result;
    public int label;

    public SuspendContinuation(a8.d_2 $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets label's sign bit and leaves its lower bits.
        this.label |= Integer.MIN_VALUE;
        return e7.b_2.L(null, this);
    }
}
