package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.soldevan.dalnolia.app.R;

/**
 * type 0 updates the arrow of NewProjectDetailsActivity,
 * type 1 cancels a bottom sheet dialog, any other type dismisses a bottom sheet dialog fragment
 */
public final class StateChangeListener extends com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback {


	public final int type; 

	public final View.OnCreateContextMenuListener tabActivity ;
	
	public StateChangeListener(View.OnCreateContextMenuListener _tabActivity ,int _type) {
		type = _type;
		tabActivity = _tabActivity ;
	}
	
	@Override
	public void onSlide(View bottomSheet, float slideOffset) {
		
	}

	@Override
	public void onStateChanged(View bottomSheet,int newState) {
		// tabActivity must be NewProjectDetailsActivity for type 0 and BottomSheetDialog for type 1,
		// or BottomSheetDialogFragment otherwise, or the cast throws. States not tested are ignored.
		switch (type) {
		case 0:
			// State 3 shows the down arrow and state 4 the white up arrow.
			if(newState == 3)
			{
				((NewProjectDetailsActivity)tabActivity).binding.projectDetailsInclude.bottomSheet.collapseButton.setImageDrawable(((NewProjectDetailsActivity)tabActivity).getDrawable(R.drawable.ic_arrow_down));
			}
			else if(newState == 4)
			{
				((NewProjectDetailsActivity)tabActivity).binding.projectDetailsInclude.bottomSheet.collapseButton.setImageDrawable(((NewProjectDetailsActivity)tabActivity).getDrawable(R.drawable.ic_arrow_up_white));
			}
			break;

		case 1:
			if(newState == 5)
			{
				((com.google.android.material.bottomsheet.BottomSheetDialog)tabActivity).cancel();
			}
			break;

		default:
			if(newState == 5)
			{
				((com.google.android.material.bottomsheet.BottomSheetDialogFragment)tabActivity).dismiss();
			}
			break;
			
		}

	}

}
