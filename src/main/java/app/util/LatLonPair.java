package app.util;

/**
 * Immutable pair of two values. For a location, first/latitude and second/longitude name the
 * same two values; for a point, first is x and second is y.
 */
public final class LatLonPair {
    public final Object first;
    public final Object second;
    public final Object latitude;
    public final Object longitude;

    public LatLonPair(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.latitude = first;
        this.longitude = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLonPair)) return false;
        LatLonPair p = (LatLonPair) o;
        return java.util.Objects.equals(first, p.first) && java.util.Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
