/*
 * Base binding that groups four included child bindings (a header, content, action and footer
 * section), each stored once by the constructor; the 4 passed to ViewDataBinding reserves four
 * observable local field slots.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MultiSectionBaseBinding extends ViewDataBinding {
    public final AbstractListBinding headerSection;
    public final IssueListBaseBinding contentSection;
    public final IssueDetailBinding3 actionSection;
    public final ListItemBaseBinding2 footerSection;

    public MultiSectionBaseBinding(Object obj, View view, AbstractListBinding abstractListBinding, IssueListBaseBinding issueListBaseBinding, IssueDetailBinding3 issueDetailBinding, ListItemBaseBinding2 listItemBaseBinding2) {
        super(obj, view, 4);
        this.headerSection = abstractListBinding;
        this.contentSection = issueListBaseBinding;
        this.actionSection = issueDetailBinding;
        this.footerSection = listItemBaseBinding2;
    }
}
