package issues.navigation;

/**
 * A tab fragment of the add/edit report screens that supplies the report setup (template and
 * drawings, SetupTemplateFragment). The host keeps it to read the setup when saving.
 */
public interface DrawingSource {
}
