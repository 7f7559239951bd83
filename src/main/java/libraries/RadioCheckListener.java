package libraries;

/**
 * Source of one platform value reported as a library version (see LibraryVersionRegistrar).
 */
public interface RadioCheckListener {
}
