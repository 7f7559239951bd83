package app.registration;

/**
 * Starts a registration; force asks for a new registration even when one is stored.
 */
public interface RegistrationController {
    void register(boolean force);
}
