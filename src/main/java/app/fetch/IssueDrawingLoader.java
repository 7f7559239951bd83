/*
 * Coroutine body that gathers the data for one issue's detail screen and posts it as an
 * IssueBundle. It builds thumbnails from the issue's media, fetches the issue comments and finds
 * the issue's drawing. When that drawing has both media and an annotation, it cuts a preview of at
 * most 512 by 512 pixels around the first annotation and shifts the annotation into the preview's
 * coordinates. The drawing id, the preview and the annotation travel in a DrawingPreview attached
 * to the bundle, and the loading flag is cleared just before the bundle is posted.
 */
package app.fetch;

import android.graphics.Bitmap;

import annotation.Annotation2;
import app.annotation.ArrowItem;
import app.annotation.PinItem;
import app.database.AnnotationHolder;
import app.database.AnnotationTable;
import app.database.SharedHolder;
import app.database.SharedHolder2;
import app.database.UserHolder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.model.MediaItem;
import app.model.Thumbnail;
import app.report.MediaRepository;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.PDFDrawing;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.binding.IncludedLayouts;

import java.util.ArrayList;
import java.util.HashMap;

public final class IssueDrawingLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueDetailViewModel viewModel;
    public final Issue issue;
    public final String drawingKey;

    @Override
    public final Object invoke(Object p0, Object p1) {
        final IssueDrawingLoader issueDrawingLoader = (IssueDrawingLoader)this.create(p0, (Continuation)p1);
        final Unit placeholderLiteral = Unit.INSTANCE;
        issueDrawingLoader.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final String pkID = this.issue.pkId;
        Intrinsics.checkNotNullExpressionValue(pkID, "issue.pkID");
        final IssueDrawingLoader issueDrawingLoader = this;
        final IssueDetailViewModel viewModel = issueDrawingLoader.viewModel;
        final ArrayList<Media> mediaByIssue = MediaRepository.instance.getMediaByIssue(pkID);
        // Each media item of the issue becomes a Thumbnail that pairs its id with the
        // drawImagePath of the media record looked up by that id. The list is presized to the
        // media count.
        final ArrayList<Thumbnail> list = new ArrayList<Thumbnail>(mediaByIssue.size());
        for (final Media media : mediaByIssue) {
            final String pkId = media.pkId;
            list.add(new Thumbnail(pkId, SharedHolder.instance.getMedia(pkId).drawImagePath));
        }
        final String labelIssueId = this.issue.pkId;
        Intrinsics.checkNotNullExpressionValue(labelIssueId, "issue.pkID");
        final ArrayList labelsByIssue = UserHolder.dao.getIssueComments(labelIssueId);
        final Issue issue = this.issue;
        final String pkID2 = issue.pkId;
        Intrinsics.checkNotNullExpressionValue(pkID2, "issue.pkID");
        final String drawingKey = this.drawingKey;
        // Collects the preview data. first always gets the drawing id, while second and third are
        // set only when a crop is made.
        final DrawingPreview listener = new DrawingPreview();
        final AnnotationTable instance = AnnotationHolder.instance;
        final String drawingIdForIssue = instance.getDrawingIdForIssue(pkID2);
        listener.first = drawingIdForIssue;
        final ArrayList<String> mediaIdsByDrawing = MediaRepository.instance.getMediaIdsByDrawing(drawingIdForIssue);
        IncludedLayouts.getInstance().linkDrawing(drawingIdForIssue, pkID2, drawingKey);
        Intrinsics.checkNotNullExpressionValue(drawingIdForIssue, "drawingId");
        final HashMap<String, ArrayList<String>> hashMap = new HashMap<String, ArrayList<String>>();
        // The filter map gets an issueId entry only for a non-empty issue id. Otherwise an empty
        // map is passed to the annotation lookups.
        if (pkID2.length() > 0) {
            final ArrayList issueIds = new ArrayList();
            issueIds.add(pkID2);
            hashMap.put("issueId", issueIds);
        }
        IncludedLayouts.getInstance();
        final ArrayList<PDFDrawing> pdfDrawings = SharedHolder2.instance.getDrawingsForPdf(drawingIdForIssue);
        // Use the annotations of the first PDF drawing that has any
        ArrayList queryAnnotations = new ArrayList();
        // With no PDF drawings the list stays the initial empty one. When none of the drawings has
        // annotations, the list ends as the last drawing's empty result, so no preview is built.
        for (int count = pdfDrawings.size(), i = 0; i < count; ++i) {
            IncludedLayouts.getInstance();
            final String pkId2 = pdfDrawings.get(i).pkId;
            queryAnnotations = instance.getAnnotationsForDrawing(pkId2, drawingKey, hashMap);
            if (queryAnnotations.size() >= 1) {
                break;
            }
        }
        if (!mediaIdsByDrawing.isEmpty() && !queryAnnotations.isEmpty()) {
            // Only the first media id of the drawing is used. A null or empty id, or a media item
            // without a bitmap, skips the preview.
            final String s = mediaIdsByDrawing.get(0);
            if (s != null && s.length() > 0) {
                final MediaItem mediaItem = MediaRepository.instance.getMediaItem(s);
                if ((mediaItem != null ? mediaItem.bitmap : null) != null) {
                    final Object annotation2 = queryAnnotations.get(0);
                    Intrinsics.checkNotNullExpressionValue(annotation2, "drawItems!![0]");
                    final Annotation2 annotation3 = (Annotation2) annotation2;
                    // Crop up to 512px around the annotation and move the annotation into the crop's coordinates
                    final int cropX = Math.max(0, Math.min(mediaItem.bitmap.getWidth() - 512, (int)((Number)annotation3.getCenter().first).floatValue() - 256));
                    final int cropY = Math.max(0, Math.min(mediaItem.bitmap.getHeight() - 512, (int)((Number)annotation3.getCenter().second).floatValue() - 256));
                    // Width and height shrink to what remains past the offset, so the crop never
                    // reaches past the bitmap edge. For example, a bitmap 300px wide gives cropX 0
                    // and width 300.
                    final Bitmap bitmap = Bitmap.createBitmap(mediaItem.bitmap, cropX, cropY, Math.min(512, mediaItem.bitmap.getWidth() - cropX), Math.min(512, mediaItem.bitmap.getHeight() - cropY));
                    Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(\n          \u2026t())*2)\n                )");
                    listener.third = bitmap;
                    // The annotation is changed in place. An arrow moves both endpoints by the
                    // crop offset, a pin moves its point and is laid out again there, and any
                    // other type keeps its coordinates.
                    if (annotation3 instanceof ArrowItem) {
                        final ArrowItem arrowItem = (ArrowItem)annotation3;
                        arrowItem.endX -= cropX;
                        final ArrowItem arrowItem2 = (ArrowItem)annotation3;
                        arrowItem2.endY -= cropY;
                        final ArrowItem arrowItem3 = (ArrowItem)annotation3;
                        arrowItem3.startX -= cropX;
                        final ArrowItem arrowItem4 = (ArrowItem)annotation3;
                        arrowItem4.startY -= cropY;
                    }
                    else if (annotation3 instanceof PinItem) {
                        final PinItem pinItem = (PinItem)annotation3;
                        pinItem.pinX -= cropX;
                        final PinItem pinItem2 = (PinItem)annotation3;
                        pinItem2.pinY -= cropY;
                        pinItem.layout(pinItem2.pinX, pinItem2.pinY, 0.0f);
                    }
                    // second holds only that one shifted annotation, not the whole list found for
                    // the drawing.
                    listener.second = new ArrayList(kotlin.collections.CollectionsKt.listOf(annotation3));
                }
            }
        }
        final IssueBundle issueBundle = new IssueBundle(issue, labelsByIssue, list);
        issueBundle.listener = listener;
        // The loading flag is posted before the bundle, and both are posted whether or not a
        // preview was made.
        viewModel.loadingLiveData.postValue(false);
        viewModel.mutableIssue.postValue(issueBundle);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new IssueDrawingLoader(this.viewModel, this.issue, this.drawingKey, continuation);
    }

    public IssueDrawingLoader(final IssueDetailViewModel viewModel, final Issue issue, final String drawingKey, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.issue = issue;
        this.drawingKey = drawingKey;
    }
}
