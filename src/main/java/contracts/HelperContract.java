package contracts;

/**
 * Marker type of the shared helper object (see app.util2.AppHelper).
 */
public interface HelperContract {
}
