package backoff;

import org.json.JSONObject;

import app.issue.IssueHelper;

/** Reads a backoff configuration from JSON. */
public interface ConfigParser {
    BackoffConfig parseConfig(IssueHelper owner, JSONObject json);
}
