package app.di;

import app.issue.IssueHelper;

/**
 * Looks up a named service helper and reports whether lookups can be served yet.
 */
public interface ServiceResolver {
    IssueHelper resolve(String name);

    boolean isReady();

    boolean isAllowed(String name);
}
