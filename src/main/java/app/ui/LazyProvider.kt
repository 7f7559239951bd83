/*
 * Acts as a zero-argument lazy initializer whose `kind` picks what to build from `target`, which
 * is cast to the activity, fragment or value that kind expects. `invoke` routes groups of kinds to
 * helpers: view models, progress dialogs, project ids and certificate lists, plus a few
 * single-kind builders. Each helper switches on `kind` again, so a kind routed to a helper that
 * does not name it falls to that helper's `else` branch. View models come from `ViewModelProvider`
 * scoped to an activity, so a fragment and its host activity get the same instance on every call.
 */
package app.ui

import android.app.ProgressDialog
import formtemplate.ChooseTemplateFragment
import app.fetch.DashboardViewModel
import app.fetch.IntentViewModel
import app.fetch.IssueDetailViewModel
import app.fetch.StatusViewModel
import issueform.IssueFormFragment
import app.listing.FormListFragment
import app.listing.TemplateListFragment
import app.question.options.QuestionOptionAdapter
import app.question.options.SelectOptionsFragment
import app.report.ui.AbstractListFragment
import app.report.ui.ListItemLambda
import filloutform.listeners.SectionFragment
import app.ui.list.ReportListAdapter
import com.soldevan.dalnolia.app.NewProjectDetailsActivity
import com.soldevan.dalnolia.app.report.ReportsTabActivity
import com.soldevan.dalnolia.app.report.SelectReportTabActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dalnolia.formfeature.form.ui.createform.CreateFormActivity
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

/**
 * Lazy initializers selected by [kind]; [target] is the object each one reads from.
 */
class LazyProvider(val kind: Int, val target: Any) : Lambda<Any?>(0), () -> Any? {

    /**
     * Kinds map as follows: 0, 5 and 6 give IntentViewModel; 1 to 3 a progress dialog; 8, 9 and 17
     * a project id; 12 to 16 DashboardViewModel; 18 and 19 StatusViewModel; 20, 21 and above a
     * certificate list. For example, kind 17 lands in the `else` branch of `projectId`, which
     * reads `PROJECT_ID` from a FormsTabActivity.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return intentViewModel()
            }
            1 -> {
                // Kind 3 reaches the `else` branch of `progressDialog`, so its target must be a
                // ProgressFragment.
                return progressDialog()
            }
            2 -> {
                return progressDialog()
            }
            3 -> {
                return progressDialog()
            }
            4 -> {
                // `BottomSheetBehavior.from` throws IllegalArgumentException unless the view's
                // layout params belong to a CoordinatorLayout.
                return BottomSheetBehavior.from( (target as NewProjectDetailsActivity).binding.projectDetailsInclude.bottomSheet.root )
            }
            5 -> {
                return intentViewModel()
            }
            6 -> {
                return intentViewModel()
            }
            7 -> {
                // Uses the fragment's context, so `requireContext` throws IllegalStateException if
                // the fragment is not attached when the lazy value is first read.
                return ReportListAdapter( (target as AbstractListFragment).requireContext(), null )
            }
            8 -> {
                return projectId()
            }
            9 -> {
                return projectId()
            }
            10 -> {
                // The number of issues the loader holds.
                return (target as IssueDetailViewModel).issueLoader.size()
            }
            11 -> {
                // This adapter gets a ParamHolder of kind 3 and a ListItemLambda of kind 1
                // bound to the fragment.
                return QuestionOptionAdapter( ParamHolder(3), ListItemLambda(1, target as SelectOptionsFragment) )
            }
            12 -> {
                return dashboardViewModel()
            }
            13 -> {
                return dashboardViewModel()
            }
            14 -> {
                return dashboardViewModel()
            }
            15 -> {
                return dashboardViewModel()
            }
            16 -> {
                return dashboardViewModel()
            }
            17 -> {
                return projectId()
            }
            18 -> {
                return statusViewModel()
            }
            19 -> {
                return statusViewModel()
            }
            20 -> {
                return certificates()
            }
            21 -> {
                return certificates()
            }
            else -> {
                // Any kind above 21 treats the target as an okhttp Handshake.
                return certificates()
            }
        }
    }

    /**
     * Kind 1 builds the dialog from the activity itself, kind 2 from a selection fragment's context,
     * any other kind from the progress context.
     */
    fun progressDialog(): ProgressDialog {
        when (kind) {
            1 -> {
                return ProgressDialog(target as BaseActivity)
            }
            2 -> {
                return ProgressDialog((target as SelectionFragment).requireContext())
            }
            else -> {
                return ProgressDialog(target as ProgressFragment)
            }
        }
    }

    fun projectId(): String? {
        when (kind) {
            8 -> {
                return (target as ReportsTabActivity).getIntent().getStringExtra("project_id")
            }
            9 -> {
                // Only kind 9 turns a missing extra into ""; kinds 8 and 17 return null, and kind
                // 17 reads the upper-case `PROJECT_ID` key.
                return ((target as SelectReportTabActivity).getIntent().getStringExtra("project_id"))?:""
            }
            else -> {
                return (target as FormsTabActivity).intent.getStringExtra("PROJECT_ID")
            }
        }
    }

    fun certificates(): List<*> {
        when (kind) {
            20 -> {
                // Kind 20 returns the target itself as the list, unchecked.
                return target as List<*>
            }
            21 -> {
                // Kind 21 calls the target as a function to get the list; only
                // SSLPeerUnverifiedException is turned into an empty list, and any other exception
                // propagates.
                try {
                    @Suppress("UNCHECKED_CAST")
                    return (target as () -> Any?).invoke() as List<*>
                } catch (exc: SSLPeerUnverifiedException) {
                    return emptyList<Any>()
                }
            }
            else -> {
                // The target must be a handshake. Every element must be an X509Certificate, or the cast
                // throws.
                val handshake = target as okhttp3.Handshake
                return handshake.peerCertificates.map { it as X509Certificate }
            }
        }
    }

    /**
     * Kind 0 takes the view model from the activity; kinds 5 and 6 take it from the fragment's
     * activity and give null while the fragment is not attached.
     */
    fun intentViewModel(): IntentViewModel? {
        when (kind) {
            0 -> {
                return ViewModelProvider( target as CreateIssueBaseActivity ).get(IntentViewModel::class.java) as IntentViewModel
            }
            5 -> {
                val activity = (target as IssueStatusFragment).activity
                // `ViewModelProvider(activity).get` returns the same instance for the same
                // activity, so these fragments share the view model with the activity of kind 0.
                return if (activity != null) ViewModelProvider( activity ).get(IntentViewModel::class.java) as IntentViewModel else null
            }
            else -> {
                val activity = (target as PriorityItemsFragment).activity
                return if (activity != null) ViewModelProvider( activity ).get(IntentViewModel::class.java) as IntentViewModel else null
            }
        }
    }

    fun dashboardViewModel(): DashboardViewModel {
        when (kind) {
            12 -> {
                // Kinds 13, 14 and 16 use `requireActivity`, which throws IllegalStateException on
                // a detached fragment instead of giving null as `intentViewModel` does.
                return ViewModelProvider( target as CreateFormActivity ).get( DashboardViewModel::class.java ) as DashboardViewModel
            }
            13 -> {
                return ViewModelProvider( (target as ChooseTemplateFragment).requireActivity() ).get( DashboardViewModel::class.java ) as DashboardViewModel
            }
            14 -> {
                return ViewModelProvider( (target as IssueFormFragment).requireActivity() ).get( DashboardViewModel::class.java ) as DashboardViewModel
            }
            15 -> {
                return ViewModelProvider( target as FillOutFormActivity ).get( DashboardViewModel::class.java ) as DashboardViewModel
            }
            else -> {
                return ViewModelProvider( (target as SectionFragment).requireActivity() ).get( DashboardViewModel::class.java ) as DashboardViewModel
            }
        }
    }

    fun statusViewModel(): StatusViewModel {
        when (kind) {
            18 -> {
                // Both kinds take the StatusViewModel from the host activity, so fragments in the
                // same activity share one instance.
                return ViewModelProvider( (target as TemplateListFragment).requireActivity() ).get( StatusViewModel::class.java ) as StatusViewModel
            }
            else -> {
                return ViewModelProvider( (target as FormListFragment).requireActivity() ).get( StatusViewModel::class.java ) as StatusViewModel
            }
        }
    }
}
