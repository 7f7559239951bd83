/*
 * Issue variant of the group picker, defined only by its type: the base class's instanceof checks
 * turn on issue group mode and turn off group selection.
 */
package com.soldevan.dalnolia.app;

public class SelectGroupForIssueActivity extends SelectGroupActivity {
}
