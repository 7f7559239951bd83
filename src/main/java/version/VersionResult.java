package version;

/**
 * The outcome of choosing between a local and a remote version: both versions found and which one
 * wins (-1 local, 1 remote, 0 neither).
 */
public final class VersionResult {
    public int sortOrder = 0;
    public int version = 0;
    public int comparison = 0;
}
