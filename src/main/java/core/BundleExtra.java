package core;

/**
 * One key and value to put into an arguments bundle.
 */
public final class BundleExtra {
    public final Object first;
    public final Object second;

    public BundleExtra(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
