package state;

/** Told when its owner is reset; names itself for logs. */
public interface ResetListener {
    void onReset();

    String getLabel();
}
