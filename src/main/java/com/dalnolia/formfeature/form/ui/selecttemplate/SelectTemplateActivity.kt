/*
 * Reuses TemplatesTabActivity's screen to pick a single template and return it to the caller.
 * getTemplatesFragment supplies a FormListFragment built from the project and report extras.
 * templateId, templateName and signatureRequired are public vars that this class never sets. Done
 * returns them only once both the id and the name are non-empty.
 */
package com.dalnolia.formfeature.form.ui.selecttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.soldevan.dalnolia.app.R
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity
import app.listing.FormListFragment
import app.actions.listeners.SheetResultObserver
import app.fetch.StatusViewModel

class SelectTemplateActivity : TemplatesTabActivity() {

    /**
     * These start empty, so Done does nothing until both templateId and templateName have been
     * set. signatureRequired defaults to true.
     */
    var templateId = ""
    var templateName = ""
    var signatureRequired = true

    /**
     * Works like the multiple-selection version but passes no mode extra. The fragment is not
     * added to the FragmentManager here.
     */
    override fun getTemplatesFragment(): Fragment? {
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            fragment = FormListFragment().apply {
                arguments = Bundle().apply {
                    putString("PROJECT_ID", intent.getStringExtra("PROJECT_ID"))
                    putString("REPORT_ID", intent.getStringExtra("REPORT_ID"))
                }
            }
        }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val observer = ViewModelProvider(this).get(StatusViewModel::class.java)
        // Same wiring as SelectMultipleTemplateActivity except that SheetResultObserver gets 9
        // instead of 8.
        observer.status.observe(this, SheetResultObserver(9, this))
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
     * If the id or the name is still empty, the screen stays open with no result. The keyboard is
     * hidden and false is returned on every path.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDone && !TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(
                templateName
            )
        ) {
            val intent = Intent().apply {
                putExtra("templateId", templateId)
                putExtra("templateName", templateName)
                putExtra("signatureRequired", signatureRequired)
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
