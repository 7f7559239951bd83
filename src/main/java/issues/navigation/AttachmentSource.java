package issues.navigation;

/**
 * A tab fragment of the add/edit project and report screens that supplies the users to share
 * with (ShareUsersFragment and its subclasses). The host keeps it to read the chosen users.
 */
public interface AttachmentSource {
}
