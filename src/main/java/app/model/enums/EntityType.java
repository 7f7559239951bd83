/*
 * Names the four entity kinds: project, report, issue and form.
 */
package app.model.enums;

public enum EntityType {
   PROJECT,
   REPORT,
   ISSUE,
   FORM
}
