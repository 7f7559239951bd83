/*
 * Runs the sign-up screen. onCreate scales the five input rows and the create button to the
 * display size, wires the click listeners and builds the repository that onClick later uses. When
 * the create button is clicked, onClick checks the fields in a fixed order and shows a dialog for
 * the first one that fails. If every check passes, it shows a progress dialog and packs the
 * trimmed values into a parameter table. It then starts a coroutine in the repository's scope and
 * observes the resulting live data for as long as this activity's lifecycle runs. A click on the
 * agree image toggles its checked state, which is kept in the view's tag.
 */
package com.soldevan.dalnolia.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.network.RetrofitApiClient;

import app.account.CreateAccountLiveDataCoroutine;
import app.account.ReportRepository;
import app.inject.ColorBlender;
import app.util.StringUtil;
import app.ui.ActionDispatcher;
import app.ui.BaseToolbarActivity;
import app.ui.CreateAccountCancelListener;
import app.ui.SwitchClickListener;
import app.util.AppUtils;

import java.util.Hashtable;
import java.util.Locale;

public class CreateAccountActivity extends BaseToolbarActivity implements View.OnClickListener{
    
    
    public static final int DEFAULT_STATE = 0;
    
    public LinearLayout emailLayout,firstNameLayout, lastNameLayout, passwordLayout, confirmPasswordLayout;
    public EditText firstNameInput, lastNameInput, emailInput, passwordInput, confirmPasswordInput;
    /**
     * The agree "checkbox" is a plain ImageView, so its checked state lives in its tag, set to
     * selectedTag or unselectedTag, and its image is swapped to match.
     */
    public ImageView agreeCheckBox;
    public Button createButton;
    
    /**
     * These two tag values are compared with equals in onClick, so each toggle must set both the
     * tag and the matching image.
     */
    public final String selectedTag = "selected";
    public final String unselectedTag = "unselected";
    
    /**
     * Built in onCreate with the API client; onClick launches the create request in its scope, so
     * it must exist before the button can be clicked.
     */
    public ReportRepository accountPresenter;
    
    /**
     * Null until a valid form is submitted; it is reassigned on each valid submit.
     */
    public ProgressDialog mProgressDialog; 
    
    @Override
    public String getAppTitle() {
        return getString(R.string.Create_Account);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_create_account);
        
        // Rows and the button are sized as fractions of the screen rather than fixed dimensions,
        // so the form keeps its proportions on any display.
        int displayHeight = AppUtils.getDisplayHeight(this);
        int displayWidth = AppUtils.getDisplayWidth(this);
        
        int mDimens; 

        firstNameLayout = (LinearLayout) findViewById(R.id.lnFirstName);
        LinearLayout.LayoutParams  firstNameParams = (LinearLayout.LayoutParams) firstNameLayout.getLayoutParams();
        // For example, a 1920 px tall display gives (int)(1920 × 0.0875) = 168 px. The same value
        // is reused for all five rows.
        mDimens = (int) (((float) displayHeight) * 0.0875f);
        firstNameParams.height = mDimens;
        
        firstNameLayout.setLayoutParams(firstNameParams);
        
        
        lastNameLayout = (LinearLayout) findViewById(R.id.lnLastName);
        LinearLayout.LayoutParams  lastNameParams = (LinearLayout.LayoutParams) lastNameLayout.getLayoutParams();
      
        lastNameParams.height = mDimens;
        // The 1 px top margin leaves a thin gap between stacked rows; the first row gets none.
        lastNameParams.setMargins(0, 1, 0, 0);
        lastNameLayout.setLayoutParams(lastNameParams);
        
        
        emailLayout = (LinearLayout) findViewById(R.id.lnEmail);
        LinearLayout.LayoutParams  emailParams = (LinearLayout.LayoutParams) emailLayout.getLayoutParams();
      
        emailParams.height = mDimens;
        emailParams.setMargins(0, 1, 0, 0);
        emailLayout.setLayoutParams(emailParams);
        
        passwordLayout = (LinearLayout) findViewById(R.id.lnPassword);
        LinearLayout.LayoutParams  passwordParams = (LinearLayout.LayoutParams) passwordLayout.getLayoutParams();
      
        passwordParams.height = mDimens;
        passwordParams.setMargins(0, 1, 0, 0);
        passwordLayout.setLayoutParams(passwordParams);        
        
        
        confirmPasswordLayout = (LinearLayout) findViewById(R.id.lnConfirmPassword);
        LinearLayout.LayoutParams  confirmPasswordParams = (LinearLayout.LayoutParams) confirmPasswordLayout.getLayoutParams();      
        confirmPasswordParams.height = mDimens;
        confirmPasswordParams.setMargins(0, 1, 0, 0);
        confirmPasswordLayout.setLayoutParams(confirmPasswordParams); 
        
         firstNameInput = (EditText) findViewById(R.id.edtFirstName); 
         confirmPasswordInput = (EditText) findViewById(R.id.edtConfirmPassword);
         emailInput = (EditText) findViewById(R.id.edtEmail);
         lastNameInput = (EditText) findViewById(R.id.edtLastName);
         passwordInput = (EditText) findViewById(R.id.edtPassword);
         
     
        
         agreeCheckBox = (ImageView) findViewById(R.id.chkAgree);   
         // Starts unselected, so the user must tap it before the form passes validation.
         agreeCheckBox.setTag(unselectedTag);
         
        createButton = (Button) findViewById(R.id.btnCreate  );  
        
        // Fresh params replace the button's inflated ones, so any margins from the layout XML are
        // dropped.
        LinearLayout.LayoutParams  buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        // On a 1920 × 1080 display this gives a height of 115 px, side margins of (int)(1080 ×
        // 0.15) = 162 px and a top margin of 168 px.
        mDimens = (int)((float)displayHeight*0.06f);
        buttonParams.height = mDimens;
       
        int leftRightMargin = (int)((float)displayWidth * 0.15f);
        int topMargin = (int) (((float) displayHeight) * 0.0875f);
        buttonParams.setMargins(leftRightMargin, topMargin, leftRightMargin, 0);      
        
        createButton.setLayoutParams(buttonParams);        
 
        createButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        firstNameLayout = (LinearLayout) findViewById(R.id.lnFirstName);
        
        TextView termsTextView = (TextView) findViewById(R.id.txtTerms);
        termsTextView.setOnClickListener(new SwitchClickListener(1, this));
        

        // A fully transparent colour replaces each EditText's default background drawable, so only
        // the row layouts show behind the text.
        firstNameInput.setBackgroundColor(0x00000000);
        confirmPasswordInput.setBackgroundColor(0x00000000);
        emailInput.setBackgroundColor(0x00000000);
        lastNameInput.setBackgroundColor(0x00000000);
        passwordInput.setBackgroundColor(0x00000000);

        // Created once per activity instance and shared by every submit.
        accountPresenter = new ReportRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi(),0);
        
    
    }

    @Override
    public void onClick(View v) {
            // Compared by reference with the fields assigned in onCreate.
            if(v == createButton ){

                    // Only one dialog is shown per click: the else-if chain stops at the first
                    // failing check. isAllOK becomes true only when all nine checks pass.
                    boolean isAllOK = false;
                    // Every check reads the raw, untrimmed text, while the values sent later are
                    // trimmed.
                    if (firstNameInput.getText().toString().length() == 0){
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_enter_first_name), false);

                    } else if (lastNameInput.getText().toString().length() ==  0
                    ) {

                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_enter_last_name), false);

                    }
                    else if (emailInput.getText().toString().length() == 0) {
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_enter_email_address), false);
                    }
                    else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches() ){
                            // A badly formed address gets the same message as an empty one;
                            // Patterns.EMAIL_ADDRESS decides the format.
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_enter_email_address), false);

                    }
                    else if (passwordInput.getText().toString().length() == 0) {
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_enter_password), false);

                    }
                    else if (passwordInput.getText().toString().length() < 6 ){
                            // For example, "abc12" (5 characters) is rejected here and "abc123"
                            // passes.
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Password_must_be_at_least), false);

                    }
                    else if (confirmPasswordInput.getText().toString().length() == 0){
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_confirm_password), false);

                    }
                    else if (confirmPasswordInput.getText().toString().compareTo(passwordInput.getText().toString())!= 0){
                            // compareTo returns 0 only for identical strings, so any difference,
                            // including letter case, counts as a mismatch.
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Password_does_not_match_the_confirmation_password), false);

                    }
                    else if (agreeCheckBox.getTag().equals(unselectedTag) ) {
                            // Checked last, so field errors are reported before the terms
                            // reminder.
                            AppUtils.showInfoDialog(this,   getResources().getString(R.string.Required_input),
                                    getResources().getString(R.string.Please_agree_to_the_terms_of_services), false);

                    }
                    else{
                            isAllOK = true;
                    }

                    // Passing true for indeterminate and false for cancelable keeps a spinner up
                    // that the back key cannot dismiss while the request runs.
                    if(isAllOK){
                     // Show Progress Dialog; 
                     mProgressDialog = ProgressDialog.show(
                          this, 
                          getResources().getString(R.string.Please_Wait),
                          getResources().getString(R.string.Create_Account_Waiting_Message), 
                          true, false, new CreateAccountCancelListener());                     

                      ReportRepository repository = accountPresenter;
                      String firstName = firstNameInput.getText().toString().trim();
                      String lastName = lastNameInput.getText().toString().trim();
                      String email = emailInput.getText().toString().trim();
                      String password = passwordInput.getText().toString().trim();

                      // The coroutine posts its outcome into this new LiveData. Each valid submit
                      // creates a new one and adds a new observer.
                      MutableLiveData liveData = new MutableLiveData();
                      // Hashtable rejects null values; every value put here comes from toString()
                      // of field text, so none is null.
                      Hashtable<String, String> params = new Hashtable<>();
                      params.put("cmd", "createAccount");
                      params.put("name", firstName);
                      params.put("last_name", lastName);
                      // Locale.ROOT keeps lower-casing independent of the device language, so
                      // rules such as the Turkish dotless i cannot change the address.
                      Locale locale = Locale.ROOT;
                      // The email is sent lower-cased with the root locale and then
                      // trimmed.
                      String lowerCaseEmail = email.toLowerCase(locale);
                      params.put("email", StringUtil.trim(lowerCaseEmail).toString());
                      params.put("password", password);

                      // the request runs in the repository's scope and posts its result to liveData
                      ColorBlender.launch(repository.scope, null,
                              new CreateAccountLiveDataCoroutine(liveData, repository, params, null), 3);
                      // Observing with this activity as the lifecycle owner delivers the result
                      // only while the screen is active and removes the observer when it is
                      // destroyed.
                      liveData.observe(this, new ActionDispatcher(4, this));
                   }
            }
            else if (v == agreeCheckBox ){
                    // Tag and image are always changed together, so the next click and validation
                    // read a consistent state.
                    if( agreeCheckBox.getTag().equals(unselectedTag) ){
                            agreeCheckBox.setImageResource(R.drawable.checkbox_selected);
                            agreeCheckBox.setTag(selectedTag);
                    }
                    else{
                            // Its selected, just remove it
                            agreeCheckBox.setImageResource(R.drawable.checkbox_unselected);
                            agreeCheckBox.setTag(unselectedTag);
                    }

            }
    }
}
