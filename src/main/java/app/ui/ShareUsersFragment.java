/*
 * Lets the user build a list of people to share a project with, shown through a RecipientAdapter
 * over coAdmins. Users come from the subclass's readUsersFromArguments at creation, from an email
 * typed into the auto-complete field, from a picked suggestion, or from SelectGroupActivity under
 * request code 14. Each added candidate passes through addUser, which rejects privileged users,
 * the owner, the signed-in user and duplicates. The group picker is opened once the contacts
 * permission is granted under request code 99, and that permission is requested on attach.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupActivity;
import androidx.lifecycle.ViewModelProvider;
import com.dalnolia.android.data.UserData;

import app.adapter.RecipientAdapter;
import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.fetch.UserSearchViewModel;
import app.issue.IssueUtils;
import app.ui.list.UserSuggestionAdapter;
import app.util.AppUtils;
import issues.navigation.AttachmentSource;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class ShareUsersFragment extends Fragment implements AttachmentSource {

  /**
   * The contacts permission checked in onAttach and requested under request code 99.
   */
  public static final String[] contactPermissions = {Manifest.permission.READ_CONTACTS};

  public int titleHeight;

  public RelativeLayout titleRow;

  public TextView usersLabel;

  public RecipientAdapter userAdapter;

  public String projectId;

  public AutoCompleteTextView emailField;

  public UserSearchViewModel shareViewModel;

  /**
   * Every user shown in the list: those read from the arguments plus each accepted addition.
   */
  public final ArrayList<UserData> coAdmins = new ArrayList<>(0);

  /**
   * Holds only the users that addUser accepted in this fragment, kept apart from the users
   * supplied in the arguments.
   */
  public final ArrayList<UserData> addedUsers = new ArrayList<>(0);

  /**
   * addUser removes an accepted user from this list, matching by equals.
   */
  public final ArrayList<UserData> pendingUsers = new ArrayList<>(0);

  public abstract void bindProject(final String id);

  public abstract ArrayList<UserData> readUsersFromArguments(Bundle bundle);

  @Override
  public final void onActivityResult(final int code, final int resultCode, final Intent i) {
    super.onActivityResult(code, resultCode, i);
    if (code == 14
      && resultCode == Activity.RESULT_OK) {
      // The picker result must carry this extra, or the loop would throw. Each user goes through
      // addUser, so one toast appears for each rejected user.
      final ArrayList<UserData> users = i.
        getParcelableArrayListExtra("USER_INTENT_EXTRA");
      for (final UserData userData : users) {
        addUser(userData);
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstance) {
    super.onCreate(savedInstance);
    // The view model is scoped to the activity, so other fragments of the same activity get the
    // same instance. setupViews reads it, so a subclass that overrides onCreate must still call
    // this method first.
    shareViewModel = (UserSearchViewModel) new ViewModelProvider(requireActivity()).get(UserSearchViewModel.class);
    final Bundle bundle = getArguments();

    if (bundle != null) {
      // Without arguments, the list starts empty.
      coAdmins.addAll(readUsersFromArguments(bundle));
    }
  }

  @Override
  public final View onCreateView(
    final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState
  ) {
    final View view = inflater.inflate(
      R.layout.fragment_addproject_share, container, false
    );
    setupViews(view);
    return view;
  }

  /**
   * Builds the list adapter over coAdmins, then wires up the email field. Suggestions appear from
   * the second typed character, editor actions go to EditorActionDispatcher kind 2, and text
   * changes and item picks go to InputWatcher and ItemClickHandler.
   */
  public void setupViews(final View view) {
    userAdapter = new RecipientAdapter(requireActivity(), coAdmins, 1);
    final Resources resources = requireActivity().getResources();
    final double height = resources.getDisplayMetrics().heightPixels * 0.0875;
    titleHeight = (int) height;
    usersLabel = view.findViewById(R.id.txtUsers);

    // The title layout..
    titleRow = view.findViewById(R.id.rlCoadminTitle);

    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleRow
      .getLayoutParams();
    params.height = titleHeight;
    titleRow.setLayoutParams(params);

    final UserSuggestionAdapter adapter = new UserSuggestionAdapter(requireContext());
    emailField = view.findViewById(R.id.edtEmail);
    emailField.setThreshold(2);
    emailField.setAdapter(adapter);

    // The observer, an ActionDispatcher with kind 13 and the suggestion adapter, is registered
    // against the view's lifecycle owner rather than the fragment itself.
    shareViewModel.users.observe(getViewLifecycleOwner(), new ActionDispatcher(13, adapter));

    emailField.setOnEditorActionListener(new EditorActionDispatcher(2, this));

    emailField.addTextChangedListener(new InputWatcher(10, this));
    emailField.setOnItemClickListener(new ItemClickHandler(0, this));
    usersLabel.setText(requireContext().getString(R.string.coadd1));

    final ListView listView = view.findViewById(R.id.lst_coAdmin);

    userAdapter.callback = new ActionDispatcher(14, this);

    listView.setAdapter(userAdapter);

    final View addUserButton = view.findViewById(R.id.add_co_admin);
    addUserButton.setOnClickListener(new ClickDispatcher(10, this));
  }

  @Override
  public final void onAttach(final Context context) {
    super.onAttach(context);
    // If the permission is missing, the request is made as soon as the fragment attaches, before
    // any view exists.
    if (!AppUtils.hasPermissions(context, contactPermissions)) {
      requestContactsPermission();
    }
  }

  @Override
  public final void onRequestPermissionsResult(
    final int requestCode, final String[] permissions, final int[] grantResults) {

    if (requestCode == 99) {
      // An empty results array, as when the request is interrupted, is treated as a denial.
      if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openGroupPicker();
      } else {
        Toast.makeText(requireActivity(), R.string.contact_permission_denied_msg,
          Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Requests the android.permission.READ_CONTACTS permission.
   * If a rationale should be shown, a dialog asks the user first.
   */
  public final void requestContactsPermission() {

    if (AppUtils.shouldShowRationale(requireActivity(), contactPermissions)) {
      final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity())
        .setTitle(R.string.permission_required_title)
        .setMessage(R.string.contact_permission_msg)
        .setPositiveButton(
          R.string.ok,
          new DialogClickListener4(
            this,
            1
          )
        )
        .setNegativeButton(
          R.string.cancel,
          new DialogClickListener4(
            this,
            0
          )
        );
      dialogBuilder.create().show();
    } else {
      requestPermissions(contactPermissions, 99); // the result is delivered to O
    }
  }

  /**
   * Sends the ids of every user already listed, plus the project id. The two lists are merged
   * through a HashSet, so UserData's equals and hashCode decide which user appears only once. The
   * chosen users come back in onActivityResult under code 14.
   */
  public final void openGroupPicker() {
    final Intent intent = new Intent(requireActivity(), SelectGroupActivity.class);
    final HashSet<UserData> allowed = new HashSet<>();
    allowed.addAll(coAdmins);
    allowed.addAll(addedUsers);
    final ArrayList<String> array = new ArrayList<>();
    for (final UserData userData : allowed) {
      array.add(userData.userId);
    }
    intent.putStringArrayListExtra(
      "USER_INTENT_EXTRA", array
    );
    intent.putExtra(
      "PROJECT_ID_INTENT_EXTRA", projectId
    );
    startActivityForResult(
      intent, 14
    );
  }

  /**
   * Static, and takes the fragment as its source. The field text is tested without trimming, so
   * surrounding spaces fail the Patterns.EMAIL_ADDRESS match, as does an address with no dot after
   * the @, such as "a@b".
   */
  public static boolean isValidEmail(final ShareUsersFragment source) {
    boolean valid = false;
    int len = source.emailField.getText().toString().length();

    // An empty field returns false without showing the dialog; only a non-empty text that does not
    // match shows it.
    if (len == 0) {
      return false;
    }
    boolean match = Patterns.EMAIL_ADDRESS.matcher(
      source.emailField.getText().toString()).matches();
    if (!match) {
      AppUtils.showInfoDialog(
        source.requireActivity(), source.requireContext().getString(
          R.string.Required_input), source.requireContext().getString(
          R.string.Please_enter_email_address
        ), false
      );
    } else {
      valid = true;
    }

    return valid;
  }

  /**
   * Adds a user to the co-admin list unless the user already has access.
   *
   * @param userData the user to add.
   */
  public final void addUser(final UserData userData) {

    // The first two checks apply only when projectId is set; when it is empty, only the signed-in
    // user and duplicate checks run. The owner comparison is case-sensitive, while the signed-in
    // user's id is compared ignoring case, and that check requires getLoggedInUser to return a
    // user.
    if (!TextUtils.isEmpty(projectId) && IssueUtils
      .getPrivilegedUsers(projectId)
      .contains(userData.userId)
    ) {
      Toast.makeText(
        requireActivity(),
        requireContext().getString(R.string.User_already_has_higher_privilege),
        Toast.LENGTH_LONG).show();
      return;
    } else if (
      !TextUtils.isEmpty(projectId) &&
        userData.userId.equals(
          ConstantsHolder.helper.getProjectOwner(projectId))
    ) {
      Toast.makeText(
        requireActivity(),
        requireContext().getString(R.string.User_already_has_higher_privilege),
        Toast.LENGTH_LONG).show();
      return;
    } else if (
      userData.userId.equalsIgnoreCase(
        RoleHolder.dao.getLoggedInUser()
          .userId)) {
      Toast.makeText(
        requireActivity(),
        requireContext().getString(R.string.User_already_has_higher_privilege),
        Toast.LENGTH_LONG).show();
      return;
    }

    boolean alreadyAdded = false;
    // Duplicates are matched by id ignoring case, so "ABC" is rejected when "abc" is already
    // listed.
    for (int i = 0; i < coAdmins.size(); i++) {
      if (userData.userId
        .equalsIgnoreCase(coAdmins.get(i).userId)
      ) {
        alreadyAdded = true;
        break;
      }
    }

    if (alreadyAdded) {

      Toast.makeText(requireActivity(),
        requireContext().getString(R.string.User_is_already_added),
        Toast.LENGTH_LONG).show();
      return;
    }

    // An accepted user goes into coAdmins and addedUsers and is removed from pendingUsers, and the
    // adapter is then told to redraw the list.
    coAdmins.add(userData);
    addedUsers.add(userData);
    pendingUsers.remove(userData);
    userAdapter.notifyDataSetChanged();
  }

}
