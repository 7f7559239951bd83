package app.model;

/**
 * The issue raised from a form answer: its id, the component it names and its number within the
 * report (0 when it has none), shown as "{index}.{componentName}".
 */
public final class IssueResponse {
    public final String issuePkId;
    public final String componentName;
    public final int index;

    public IssueResponse(String issuePkId, String componentName, int index) {
        this.issuePkId = issuePkId;
        this.componentName = componentName;
        this.index = index;
    }

    public String getIssuePkId() {
        return issuePkId;
    }

    public String getComponentName() {
        return componentName;
    }

    public int getIndex() {
        return index;
    }
}
