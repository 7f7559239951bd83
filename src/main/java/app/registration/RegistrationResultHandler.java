/*
 * Reacts to an installation's registration result: when the status is UNREGISTERED, REGISTERED or
 * REGISTER_ERROR, it asks the registrar to register that installation id and returns true.
 */
package app.registration;

import installation.InstallationEntry;
import app.installation.InstallationStatus;
import registrar.Registrar;

public final class RegistrationResultHandler implements ImageMoveListener {

    public final Registrar registrar;

    public RegistrationResultHandler(Registrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final boolean onRegistrationResult(InstallationEntry installationEntry) {
        // Any other status returns false without contacting the registrar.
        if (installationEntry.registrationStatus != InstallationStatus.UNREGISTERED
                && installationEntry.registrationStatus != InstallationStatus.REGISTERED
                && installationEntry.registrationStatus != InstallationStatus.REGISTER_ERROR) {
            return false;
        } else {
            registrar.register(installationEntry.installationId);
            return true;
        }
    }

    @Override
    public final boolean shouldRetry(Exception exception) {
        // Failures are never retried.
        return false;
    }
}
