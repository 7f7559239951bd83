/*
 * Handles list item clicks for several fragments, with `kind` choosing the behavior and the
 * fragment type that `owner` is cast to. Kind 0 adds a picked user to a share list. Kind 1 either
 * selects a row or changes the filter. Kind 2 either opens a form or toggles a user's selection.
 * Kinds 3 and 4 toggle a row and publish the chosen template to a status view model, and any other
 * kind opens template details. Each branch reads from the fragment's cursor or the adapter's
 * cursor item, and updates that fragment's adapter, selection set or activity.
 */
package app.ui

import android.content.Intent
import android.database.Cursor
import android.widget.AdapterView
import app.db.getIntOrNull
import app.fetch.StatusViewModel
import app.form.ui.FormsFragment
import app.listing.FormListFragment
import app.listing.TemplateListFragment
import app.report.ui.AbstractListFragment
import app.templates.TemplatesFragment
import com.soldevan.dalnolia.app.TemplateDetailsActivity
import com.soldevan.dalnolia.app.ViewFormActivity
import com.dalnolia.android.data.UserData
import com.dalnolia.android.viewmodels.SelectTemplateViewModel
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity

/**
 * AdapterView.OnItemClickListener built by fragments.
 * [kind] tells which fragment [owner] is and how its list click is handled.
 */
class ItemClickHandler(val kind: Int, val owner: androidx.fragment.app.Fragment) : AdapterView.OnItemClickListener {

    /**
     * The cast of `owner` must match `kind`, or a ClassCastException is thrown before anything
     * else runs; kind 0 also requires a non-null `parent`.
     */
    override fun onItemClick(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
        when (kind) {
            0 -> {
                val fragment = (owner as ShareUsersFragment)
                val obj = parent!!.getItemAtPosition(position)
                // Only UserData items are added, and the email field is cleared only after a
                // successful add; any other item type leaves the fragment untouched.
                when ( obj is UserData ) {
                    true -> {
                        fragment.addUser(obj as UserData)
                        fragment.emailField.setText("")
                    }
                    false -> {}
                }
            }

            1 -> {
                val fragment = (owner as AbstractListFragment)

                // The filter state decides the source of the row: the fragment's own cursor when
                // closed, the adapter's item when open.
                if (fragment.isFilterOpen == false) {

                    // With the filter closed, values come from the fragment's own cursor, moved to
                    // the clicked row. A missing cursor or null _id makes the click do nothing. A
                    // null name is passed as "".
                    fragment.cursor?.moveToPosition(position)
                    // For example, a click at position 3 moves the cursor to row 3; if `_id` is
                    // "42" and `name` is null, `onItemSelected("42", "")` is called.
                    val _id  = if (fragment.cursor == null) null else fragment.cursor?.getString(fragment.cursor?.getColumnIndex("_id")!! )
                    val name = if (fragment.cursor == null) null else fragment.cursor?.getString(fragment.cursor?.getColumnIndex("name")!! )

                    if ( _id != null ) {
                        fragment.onItemSelected( _id, name?:"")
                    }
                } else {
                    // With the filter open, the adapter's item must be a Cursor already on the
                    // clicked row; its `role` and `_id` go to `onFilterChanged` together with the
                    // position.
                    val c = parent?.adapter?.getItem(position) as Cursor
                    val id = c.getString(c.getColumnIndex("_id"))
                    val role = c.getInt(c.getColumnIndex("role"))
                    fragment.onFilterChanged(role, position, id )
                }
            }

            2 -> {
                val fragment = (owner as FormsFragment)
                // Outside edit mode a tap opens the form; in edit mode it toggles selection
                // instead.
                if (fragment.editMode == false ) {
                    // The list's cursor is on the row bound last; the tapped row's values are read below.
                    fragment.formListCursor?.moveToPosition(position)
                    var intent: Intent = Intent(fragment.requireContext(), FillOutFormActivity::class.java)
                    val is_submitted = fragment.formListCursor?.getIntOrNull("is_submitted")
                    // Only `is_submitted` equal to 1 opens the read-only view; 0, null or any
                    // other value keeps the fill-out activity.
                    if (is_submitted == 1) {
                        intent = Intent(fragment.requireContext(), ViewFormActivity::class.java)
                    }
                    val form_id = fragment.formListCursor?.getString(fragment.formListCursor?.getColumnIndex("pk_id")!!)
                    intent.putExtra("FORM_ID", form_id)
                    fragment.startActivity(intent)
                } else {
                    val c = parent?.adapter?.getItem(position)  as Cursor
                    val id = c.getString(c.getColumnIndex("_id"))
                    val role = c.getInt(c.getColumnIndex("role"))
                    // Only roles below 3 or exactly 9 can be toggled, so roles 0, 2 and 9 toggle
                    // while roles 3 and 5 ignore the tap.
                    if (role < 3 ||  role == 9) {

                        fragment.listAdapter.checkedStates[position] = !( fragment.listAdapter.checkedStates[position] )

                        // The check flag and `selectedUsers` change together: `remove` returns
                        // false when the id is absent, and then it is added. For example, the
                        // first tap on id "7" adds it and a second tap removes it.
                        if ( !fragment.selectedUsers.remove(id) ) {
                            fragment.selectedUsers.add(id)
                        }
                        // The action buttons are refreshed from the new selection, then the list
                        // is redrawn to show the flipped check mark.
                        fragment.updateActionButtons()
                        fragment.listAdapter.notifyDataSetChanged()
                    }
                }
            }

            3 -> {
                val fragment = (owner as TemplateListFragment)
                val listAdapter = fragment.listAdapter
                // The row is marked selected and its check flag flipped before the cursor is read,
                // so the visual toggle happens even when nothing is published below.
                listAdapter.selectedPosition = position
                listAdapter.checked[position] = !listAdapter.checked[position]
                listAdapter.notifyDataSetChanged()
                val cursor = parent?.adapter?.getItem(position) as Cursor
                val pk_id = cursor.getString(cursor.getColumnIndex("pk_id"))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                // A `signature_required` of 1 gives true; any other value gives false.
                val sr = cursor.getInt(cursor.getColumnIndex("signature_required")) == 1


                // The selection is published only when both `pk_id` and `name` are present.
                if (pk_id != null && name != null) {
                    val vmStatus = ( fragment.presenter.value as StatusViewModel )
                    vmStatus.status.setValue(
                        SelectTemplateViewModel.SelectTemplateData(pk_id, name, sr)
                    )
                }
            }

            // Does the same as kind 3, but for FormListFragment.
            4 -> {
                val fragment = (owner as FormListFragment)
                val listAdapter = fragment.listAdapter
                listAdapter.selectedPosition = position
                listAdapter.checked[position] = !listAdapter.checked[position]
                listAdapter.notifyDataSetChanged()
                val cursor = parent?.adapter?.getItem(position) as Cursor
                val pk_id = cursor.getString(cursor.getColumnIndex("pk_id"))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val sr = cursor.getInt(cursor.getColumnIndex("signature_required")) == 1
                if (pk_id != null && name != null) {
                    val vmStatus = fragment.presenter.value as StatusViewModel
                    vmStatus.status.setValue(
                        SelectTemplateViewModel.SelectTemplateData(pk_id, name, sr) )
                }
            }

            else -> {
                // Reached for every kind other than 0 to 4.
                val fragment = (owner as TemplatesFragment)
                val intent2 = Intent(fragment.requireContext(), TemplateDetailsActivity::class.java)
                // Values come from the fragment's cursor, moved to the clicked position.
                fragment.cursor?.moveToPosition(position)
                // The template's project id and its own `pk_id` are passed as the `ProjectId` and
                // `TemplateId` extras.
                val projectId = fragment.cursor?.getString(fragment.cursor?.getColumnIndex("project_pk_id")!!)
                intent2.putExtra("ProjectId", projectId )
                val pkid = fragment.cursor?.getString(fragment.cursor?.getColumnIndex("pk_id")!!)
                intent2.putExtra("TemplateId", pkid)
                fragment.startActivity(intent2)
            }
        }
    }
}
