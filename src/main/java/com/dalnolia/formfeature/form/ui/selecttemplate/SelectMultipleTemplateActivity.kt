/*
 * Reuses TemplatesTabActivity's screen to pick several templates and return them to the caller.
 * getTemplatesFragment supplies a TemplateListFragment that is given the "muliMode" extra.
 * onCreate observes StatusViewModel's status through SheetResultObserver. When Done is tapped,
 * selectedTemplates becomes the result and the screen closes.
 */
package com.dalnolia.formfeature.form.ui.selecttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.soldevan.dalnolia.app.R
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity
import app.listing.TemplateListFragment
import app.actions.listeners.SheetResultObserver
import app.fetch.StatusViewModel

class SelectMultipleTemplateActivity : TemplatesTabActivity() {

    /**
     * This is a public field that this class never fills itself; it is only read when Done is
     * tapped, so an untouched list returns an empty result.
     */
    @JvmField val selectedTemplates: ArrayList<Parcelable> = ArrayList()
    /**
     * Returns the fragment already registered under fragmentTag, or a new one built from this
     * intent's extras. The new fragment is not added to the FragmentManager here.
     */
    override fun getTemplatesFragment(): Fragment? {
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            fragment = TemplateListFragment().apply {
                arguments = Bundle().apply {
                    putString("PROJECT_ID", intent.getStringExtra("PROJECT_ID"))
                    putString("REPORT_ID", intent.getStringExtra("REPORT_ID"))
                    // The key is copied as written from the intent into the fragment's arguments.
                    putString("muliMode", intent.getStringExtra("muliMode"))
                }
            }
        }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the model to this activity, so anything that uses the
        // same activity-scoped model shares one instance.
        val observer = ViewModelProvider(this).get(StatusViewModel::class.java)
        observer.status.observe(this, SheetResultObserver(8, this))
    }

    override fun getAppTitle(): String {
        return getString(R.string.select_template)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.done_menu, menu)
        return true
    }


    /**
     * Done sets the result and finishes whatever the selection holds, even if it is empty. The
     * keyboard is still hidden afterwards, and false is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDone) {
            val intent = Intent().apply {
                putParcelableArrayListExtra("templateList", selectedTemplates)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Check if no view has focus:
        val view = currentFocus ?: return false

        imm.hideSoftInputFromWindow(view.windowToken, 0)
        return false
    }

    companion object {
        const val NO_RESULT_CODE = 0
    }

}
