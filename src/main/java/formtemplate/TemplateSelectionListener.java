package formtemplate;

/**
 * The screen told when a template is picked in the template list; the list hands it the report
 * and template of the tapped row.
 */
public interface TemplateSelectionListener {
    /** Forgets the choices made so far. */
    void clearSelections();
}
