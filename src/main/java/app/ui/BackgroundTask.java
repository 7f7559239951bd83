package app.ui;

import android.app.job.JobParameters;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import app.account.ImageResizer;
import app.binding.BindingAdapters;
import app.components.OptionalValueProvider;
import app.components.ProviderSet;
import app.concurrent.PriorityThreadFactory;
import app.concurrent.TaskFuture;
import app.futures.BaseFuture;
import app.location.PhotoMetadata;
import app.model.MediaItem;
import app.provider.ProviderHandler;
import app.provider.ValueProvider;
import app.report.MediaRepository;
import app.tasks.FutureCompleter;
import app.sync2.RequestThrottle;
import app.transport.EventPriority;
import app.transport.EventTransport;
import app.transport.runtime.DefaultEventTransport;
import app.transport.runtime.EventContext;
import app.transport.runtime.EventRuntime;

import com.soldevan.dalnolia.app.ImageTakerActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.dalnolia.android.data.Media;

import io.sentry.IHub;
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;
import io.sentry.android.core.AppLifecycleIntegration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

// Runs one of several unrelated tasks, chosen by taskId, on the given target and argument.
public final class BackgroundTask implements Runnable {
  public final Object argument;
  public final int taskId;
  public final Object target;

  public BackgroundTask(int taskId, Object target, Object argument) {
    this.taskId = taskId;
    this.target = target;
    this.argument = argument;
  }

  /**
   * Under the set's lock: before resolvedValues exists, the provider is queued in
   * pendingProviders. After that, it is resolved at once and its value added.
   */
  private final void deliverResult() {
    ProviderSet providerSet = (ProviderSet) this.target;
    ValueProvider provider = (ValueProvider) this.argument;
    synchronized (providerSet) {
      if (providerSet.resolvedValues == null) {
        providerSet.pendingProviders.add(provider);
      } else {
        providerSet.resolvedValues.add(provider.get());
      }
    }
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0:
        // The copied files and decoded bitmaps are appended in pairs, so index i in mediaFiles
        // always matches index i in bitmaps.
        ImageTakerActivity imageTakerActivity = (ImageTakerActivity) this.target;
        ArrayList<Uri> arrayList = (ArrayList) this.argument;
        imageTakerActivity.handler.post(new ImageTakerRunnable(imageTakerActivity, 0));
        Iterator<Uri> it = arrayList.iterator();
        while (it.hasNext()) {
          File file = imageTakerActivity.copyUriToFile(it.next());
          String absolutePath = file == null ? null : file.getAbsolutePath();
          // A URI whose copy fails (null file) is skipped, and neither list grows for it.
          if (absolutePath != null) {
            imageTakerActivity.mediaFiles.add(new PhotoMetadata(new File(absolutePath)));
            imageTakerActivity.bitmaps.add(BitmapFactory.decodeFile(ImageResizer.resizeImage(absolutePath, 100, imageTakerActivity.isLogo, true)));
          }
        }
        // If no image could be copied, no result is set and the second runnable is never posted.
        if (imageTakerActivity.bitmaps.size() > 0) {
          ArrayList<String> arrayList2 = new ArrayList<>(imageTakerActivity.bitmaps.size());
          for (int index = 0; index < imageTakerActivity.bitmaps.size(); index++) {
            Media media = new Media((Bitmap) imageTakerActivity.bitmaps.get(index), (PhotoMetadata) imageTakerActivity.mediaFiles.get(index), false);
            MediaItem mediaItem = new MediaItem((Bitmap) imageTakerActivity.bitmaps.get(index), media.pkId, media.updateDateTime);
            MediaRepository.instance.saveMedia(media, mediaItem);
            arrayList2.add(media.pkId);
          }
          Intent intent = imageTakerActivity.getIntent();
          intent.putStringArrayListExtra("MEDIA_ID_STRING_ARRAY", arrayList2);
          // -1 is Activity.RESULT_OK. The caller reads the new media ids from
          // "MEDIA_ID_STRING_ARRAY".
          imageTakerActivity.setResult(-1, intent);
          imageTakerActivity.handler.post(new ImageTakerRunnable(imageTakerActivity, 1));
          return;
        }
        return;
      case 1:
        ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
        return;
      case 2:
        OptionalValueProvider optionalProvider = (OptionalValueProvider) this.target;
        ValueProvider valueProvider = (ValueProvider) this.argument;
        // provide() may run only once. A second call finds delegate already replaced and throws.
        if (optionalProvider.delegate != OptionalValueProvider.NOT_PROVIDED) {
          throw new IllegalStateException("provide() can be called only once.");
        }
        ProviderHandler handler;
        // The pending handler is taken and cleared under the lock. It is called outside the lock,
        // with the new provider.
        synchronized (optionalProvider) {
          handler = optionalProvider.handler;
          optionalProvider.handler = null;
          optionalProvider.delegate = valueProvider;
        }
        handler.handle(valueProvider);
        return;
      case 3:
        deliverResult();
        return;
      case 5:
        PriorityThreadFactory threadFactory = (PriorityThreadFactory) this.target;
        Runnable runnable = (Runnable) this.argument;
        // Priority and StrictMode policy are applied to the current thread before the wrapped
        // runnable, so both are in force while it runs.
        android.os.Process.setThreadPriority(threadFactory.threadPriority);
        StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
        if (threadPolicy != null) {
          StrictMode.setThreadPolicy(threadPolicy);
        }
        runnable.run();
        return;
      case 6:
        Callable callable = (Callable) this.target;
        FutureCompleter completer = (FutureCompleter) this.argument;
        try {
          Object result = callable.call();
          TaskFuture future = (TaskFuture) completer.future;
          future.getClass();
          // A null result is stored as the NULL_RESULT marker because null in the value slot means
          // "not yet completed".
          Object value = result == null ? BaseFuture.NULL_RESULT : result;
          // The swap only succeeds while the future holds no value. If it already has one, this
          // result is dropped.
          if (BaseFuture.atomicHelper.compareAndSetValue(future, null, value)) {
            BaseFuture.complete(future);
            return;
          }
          return;
        } catch (Exception e) {
          completer.setException(e);
          return;
        }
      case 7:
        RequestThrottle requestThrottle = (RequestThrottle) this.target;
        CountDownLatch countDownLatch = (CountDownLatch) this.argument;
        requestThrottle.getClass();
        try {
          EventTransport transport = requestThrottle.transport;
          EventPriority priority = EventPriority.HIGHEST;
          // Only DefaultEventTransport can be flushed at highest priority. Any other transport is
          // left alone.
          if (!(transport instanceof DefaultEventTransport)) {
            if (Log.isLoggable(BindingAdapters.loggingTag("ForcedSender"), 5)) {
              String.format("Expected instance of `TransportImpl`, got `%s`.", transport);
            }
          } else {
            EventContext eventContext = ((DefaultEventTransport) transport).transportContext.withPriority(priority);
            EventRuntime.getInstance().uploader.logAndUpdateState(eventContext, 1);
          }
        } catch (SQLException ignored) {
        }
        // The latch is released on every path, including a caught SQLException, so the waiting
        // thread is never left blocked.
        countDownLatch.countDown();
        return;
      case 8:
        SendCachedEnvelopeFireAndForgetIntegration.a((SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget) this.target, (SentryOptions) this.argument);
        return;
      case 9:
        ShutdownHookIntegration.a((IHub) this.target, (SentryOptions) this.argument);
        return;
      default:
        AppLifecycleIntegration.i((AppLifecycleIntegration) this.target, (IHub) this.argument);
        return;
    }
  }
}
