/*
 * Imports a picked PDF as a drawing for AddDrawingFragment through a chain of observers. Action 0
 * receives the uploaded PDF's id, sends an importPDF request built from the name and number
 * fields, the project and the logged-in user, and observes the reply with a new observer built
 * with action 1. Any other action reads that Result. Success shows "Upload Successful!" and starts
 * a sync, while a null id or a failed Result shows "Upload Failed!".
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.database.RoleHolder;
import app.inject.ColorBlender;
import app.model.Result;
import app.network.jobs.ResourceResultPublisher;
import com.dalnolia.android.synchronizer.SyncManager;
import kotlinx.coroutines.CoroutineScope;

import java.util.Hashtable;

public final class UploadObserver implements Observer {
    public final int action;
    public final AddDrawingFragment fragment;

    public UploadObserver(AddDrawingFragment addDrawingFragment, int action) {
        this.action = action;
        this.fragment = addDrawingFragment;
    }

    @Override
    public final void onChanged(Object value) {
        int action = this.action;
        AddDrawingFragment addDrawingFragment = this.fragment;
        switch (action) {
            case 0:
                String pdfId = (String) value;
                int pickCode = AddDrawingFragment.REQUEST_PICK_PDF;
                // A null id means the file upload produced no id, so no import request is sent.
                if (pdfId != null) {
                    // The status text is posted through runOnUiThread, so it is applied on the
                    // main thread.
                    addDrawingFragment.requireActivity().runOnUiThread(() -> addDrawingFragment.binding.tvStatus.setText("Processing PDF..."));
                    // Edit mode sends pdf as the type; otherwise the file is imported as a
                    // booklet.
                    String pdfType = addDrawingFragment.editMode ? "pdf" : "booklet";
                    Hashtable hashtable = new Hashtable();
                    hashtable.put("cmd", "importPDF");
                    hashtable.put("name", addDrawingFragment.binding.etName.getText().toString());
                    hashtable.put("number", addDrawingFragment.binding.etNumber.getText().toString());
                    hashtable.put("pdf_type", pdfType);
                    hashtable.put("pdf_id", pdfId);
                    hashtable.put("meta_object_id", addDrawingFragment.project.pkId);
                    hashtable.put("user_id", RoleHolder.dao.getLoggedInUser().userId);
                    ModelBuilder modelBuilder = addDrawingFragment.presenter;
                    MutableLiveData liveData = new MutableLiveData();
                    // The presenter's third member is cast to CoroutineScope and used to launch
                    // ResourceResultPublisher, which posts the reply to liveData.
                    ColorBlender.launch((CoroutineScope) modelBuilder.third, null, new ResourceResultPublisher(liveData, modelBuilder, hashtable, null), 3);
                    liveData.observe(addDrawingFragment, new UploadObserver(addDrawingFragment, 1));
                    return;
                }
                addDrawingFragment.setUploadStatus("Upload Failed!", false);
                return;
            default:
                Result result = (Result) value;
                int resultCode = AddDrawingFragment.REQUEST_PICK_PDF;
                // A Result with a null error counts as success; sync is started only on this path.
                if (result.error == null) {
                    addDrawingFragment.setUploadStatus("Upload Successful!", true);
                    SyncManager.Companion.getInstance().start(true);
                    return;
                }
                addDrawingFragment.setUploadStatus("Upload Failed!", false);
                return;
        }
    }
}
