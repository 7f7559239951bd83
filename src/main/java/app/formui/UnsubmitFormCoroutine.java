/*
 * Coroutine body that turns a form back to unsubmitted for the current user. It looks the form up
 * by primary key, clears its submission and signature columns in ff_form and marks the row dirty,
 * deletes each media item attached to the form, inserts an FfEvent, and posts a success Result to
 * the live data. All work runs in one invokeSuspend pass with no suspension point, and create
 * copies the captured key, live data and view model into a fresh instance for each launch.
 */
package app.formui;

import android.content.ContentValues;

import app.database.FfEventDao;
import androidx.lifecycle.MutableLiveData;

import app.data.FormDao;
import app.database.RoleHolder;
import app.freeform.model.FfEvent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.model.ReportForm;
import app.model.Result;
import app.report.MediaRepository;
import app.report.MediaRepository2;

import kotlin.Unit;

import com.dalnolia.android.data.Media;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import kotlin.coroutines.Continuation;

import coroutine.IssueClickListener;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.UUID;

public final class UnsubmitFormCoroutine extends IssueClickListener implements Function2 {
    public final String $formPkId;
    public final MutableLiveData $liveData;
    public final FormViewModel this$0;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UnsubmitFormCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before any database change.
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.$formPkId;
        // A null formPkId throws at this point, before the user or the form is read.
        Intrinsics.checkNotNullParameter(str, "formPkId");
        String userId = RoleHolder.dao.getCurrentUser().userId;
        ReportForm formInfo = FormDao.getInstance().getFormInfo(userId, str);
        FormDao formDao = FormDao.getInstance();
        String id = formInfo.id;
        formDao.getClass();
        String utcTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        // The unsubmit time and the unsubmitting user are recorded, both flags drop to 0, and the
        // signer and submitter columns are nulled, so the row keeps no earlier submission or
        // signature data.
        ContentValues values = new ContentValues();
        values.put("unsubmit_date_time", utcTime);
        values.put("unsubmitted_by", userId);
        values.put("updated_by", userId);
        values.put("is_submitted", (Integer) 0);
        values.put("is_signed", (Integer) 0);
        values.put("is_dirty", (Integer) 1);
        values.putNull("signed_by");
        values.putNull("sign_date_time");
        values.putNull("submitted_by");
        values.putNull("submit_date_time");
        // The update matches pk_id against the id returned by the lookup, not against the raw
        // argument.
        formDao.getDatabase().update("ff_form", values, "pk_id =? ", new String[]{id});
        // Media is deleted only after the row update; if a deletion throws, the form stays
        // unsubmitted, but no event is written and nothing is posted.
        ArrayList<Media> mediaList = (ArrayList<Media>) MediaRepository.INSTANCE.getMediaList(formInfo.id);
        for (Media media : mediaList) {
            MediaRepository.INSTANCE.getClass();
            MediaRepository2.deleteMedia(media);
        }
        // A fresh timestamp is taken for the event and used for both of its last two constructor
        // arguments.
        String eventTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        // The event id is a random UUID in upper case.
        FfEvent ffEvent = new FfEvent(UUID.randomUUID().toString().toUpperCase(), formInfo.projectId, formInfo.reportId, formInfo.templateId, formInfo.id, 51, "form", userId, null, 0, 0, 0, 0L, "bs", 0, 1, eventTime, eventTime);
        FfEventDao instance = FfEventDao.getInstance();
        instance.insertEvent(ffEvent);
        // postValue is the LiveData setter that works off the main thread, and observers get
        // Boolean.TRUE with a null second value.
        this.$liveData.postValue(new Result(Boolean.TRUE, null));
        return Unit.INSTANCE;
    }

    public UnsubmitFormCoroutine(MutableLiveData mutableLiveData, FormViewModel formViewModel, String str, Continuation continuation) {
        // An arity of 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.this$0 = formViewModel;
        this.$formPkId = str;
        this.$liveData = mutableLiveData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UnsubmitFormCoroutine(this.$liveData, this.this$0, this.$formPkId, continuation);
    }
}
