package crash;

/** Something known by a name; MultiKeyComparator orders these by name. */
public class NamedBase {
    public final String name;

    public NamedBase(String name) {
        this.name = name;
    }
}
