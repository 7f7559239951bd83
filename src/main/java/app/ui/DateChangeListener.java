/*
 * Receives a picked date and writes it into the issue form view model twice: ISO-formatted into
 * issue.reportedBy and display-formatted into groupName. It then notifies observers of property id
 * 4 so bound views refresh.
 */
package app.ui;

import java.util.Date;

import app.issueform.IssueFormViewModel;

import issues.navigation.DateCallback;

public final class DateChangeListener implements DateCallback {
	public final CreateIssueBaseActivity owner;

	public DateChangeListener(CreateIssueBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void accept(Date date) {
		IssueFormViewModel viewModel = owner.getIssueViewModel().form;
		viewModel.issue.reportedBy = viewModel.isoDateFormat.format(date);
		String uiDate = viewModel.displayDateFormat.format(date);
		viewModel.groupName = uiDate;
		viewModel.notifyPropertyChanged(4);
	}
}
