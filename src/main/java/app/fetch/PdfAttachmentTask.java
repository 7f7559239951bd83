/*
 * Checks a picked PDF's size and copies it into the app's files directory through
 * FileCopyViewModel.copyUriToFile. The outcome is posted to $result: a Result holding the copied
 * path, or one holding the exception, including the too-large message.
 */
package app.fetch;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.soldevan.dalnolia.app.R;

import app.model.Result;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PdfAttachmentTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;
    public final FileCopyViewModel $viewModel;
    public final MutableLiveData<Result> $result;

    public PdfAttachmentTask(final Context $context, final Uri $uri, final FileCopyViewModel $viewModel, final MutableLiveData<Result> $result, final Continuation $completion) {
        super(2, $completion);
        this.$context = $context;
        this.$uri = $uri;
        this.$viewModel = $viewModel;
        this.$result = $result;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final MutableLiveData<Result> result = this.$result;
        final Uri uri = this.$uri;
        final Context $context = this.$context;
        try {
            final String fileSize = AppUtils.getFileSize($context, uri);
            // A size string that is not a number throws NumberFormatException, which becomes an
            // error result below.
            final long size = Long.parseLong(fileSize);
            AppUtils.getFileSize($context, uri);
            // Files of 50 MB or more are rejected
            if (size >= 52428800L) {
                throw new Exception($context.getString(R.string.pdf_file_too_large_msg));
            }
            // copyUriToFile reports its own failures by returning null rather than throwing, so a
            // failed copy is still posted here with a null path.
            final String copyUriToFile = FileCopyViewModel.copyUriToFile(this.$viewModel, $context, uri);
            result.postValue(new Result(copyUriToFile, null));
        }
        catch (Exception e) {
            e.printStackTrace();
            result.postValue(new Result(null, e));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new PdfAttachmentTask(this.$context, this.$uri, this.$viewModel, this.$result, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((PdfAttachmentTask) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
