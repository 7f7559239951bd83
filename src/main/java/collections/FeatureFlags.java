package collections;

/**
 * Switches of the collection helpers. With setConversionEnabled, a list that is searched many
 * times (for example by retainAll) is first copied into a HashSet so each lookup is fast.
 */
public final class FeatureFlags {
    public static final boolean setConversionEnabled = true;

    private FeatureFlags() {
    }
}
