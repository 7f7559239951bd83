package app.database;

public abstract class ConstantsHolderFour {
    /**
     * A single shared instance built with the no-argument constructor.
     */
    public static final MediaContentStore EMPTY = new MediaContentStore();
}
