/*
 * Fills the inherited project form from a stored project. onCreate loads the project using the
 * PROJECT_PK_ID argument. setupViews then shows the project's first media thumbnail, creation
 * date, owner name and text fields. viewPhoto opens that media in ImageViewActivity. onCreate has
 * to run before the other two methods because both read project.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.report.MediaRepository;
import app.util.AppUtils;

import java.util.ArrayList;

public class ProjectMediaFragment extends AddProjectInfoFragment {

  public Project project;

  public String projectPk;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments() returns null when no arguments were set, so this line throws unless a bundle
    // is supplied.
    projectPk = getArguments().getString("PROJECT_PK_ID");
    project = ConstantsHolder.helper.getProject(projectPk);
  }

  @Override
  public final void setupViews(View view) {
    super.setupViews(view);

    ArrayList<String> idList = MediaRepository.repository.refreshMediaList(projectPk);

    // Only the first id is used. With an empty list, mediaId keeps whatever value the parent class
    // gave it.
    if (idList.size() > 0) {
      mediaId = idList.get(0);
    }

    Media media = null;
    if (!TextUtils.isEmpty(mediaId)) {
      media = MediaRepository.repository.getMedia(mediaId);
    }

    // With no media found, the photo view keeps its default image.
    if (media != null) {
      binding.imgProjectPhoto.setImageBitmap(media.thumbnail);
    }

    binding.lnDate.setVisibility(View.VISIBLE);
    binding.lnOwner.setVisibility(View.VISIBLE);

    binding.txtCreationDate.setText(AppUtils.formatDate(project.createDateTime));

    String regionIndex = project.region;

    // find must return the user named by the project's region (its owner), or getFullName() throws.
    String roleName = RoleHolder.dao.find(regionIndex).getFullName();
    binding.txtOwnerName.setText(roleName);

    binding.lnPhoto.setBackgroundResource(R.drawable.selector_item_background);

    binding.edtProjectName.setText(project.name);
    binding.edtProjectNumber.setText(project.number);
    binding.edtProjectAddress.setText(project.address);
    binding.edtClientName.setText(project.city);
  }

  @Override
  public final void viewPhoto() {
    collapsePanel();

    Intent i = new Intent(getContext(), ImageViewActivity.class);

    ArrayList<String> idList = new ArrayList<String>();
    // The activity gets a one-element list. If mediaId is null, that element is null.
    idList.add(mediaId);

    i.putExtra("MEDIA_ID_STRING", idList);
    i.putExtra("name", project.name);
    startActivity(i);
  }
}
