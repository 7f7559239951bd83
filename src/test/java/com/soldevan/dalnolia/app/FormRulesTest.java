/*
 * Robolectric test of the fill-out screen's required-answer rule. A form is created and opened,
 * and its first section is passed with a required answer left empty. Submitting from the second
 * section must then show a refusal toast, keep the activity open and leave the form row
 * unsubmitted.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    @Test
    public void submitWithARequiredAnswerMissingIsRefusedAndTheFormStaysOpen() {
        FormTestData data = FormTestData.signIn("eve@example.org");
        Intent fill = FormJobsTest.createForm(data, "Site safety check");
        FillOutFormActivity activity = FormJobsTest.openFillOut(fill);
        // the required "Inspector's remarks" of the first section is left empty
        activity.getBinding().nextText.performClick();
        // Section indexes count from zero, so 1 is the second section.
        TestBackend.waitFor("the second section", () -> FormJobsTest.section(activity).getSectionIndex() == 1);
        FormJobsTest.answer(activity, 0).setText("2");
        activity.getBinding().submitText.performClick();

        TestBackend.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Required field missing", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The case yields 'yes' only when is_submitted is 1, so null means the form was never
        // marked submitted.
        assertEquals(null, FormTestData.one("select case when is_submitted = 1 then 'yes' end from ff_form where pk_id = ?", fill.getStringExtra("FORM_ID")));
    }
}
