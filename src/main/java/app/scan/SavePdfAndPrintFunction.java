/*
 * Builds a one-page PDF holding the given text and saves it under the activity's external files.
 * It then checks that the file opens with PdfRenderer and starts a print job for it through
 * PdfPrintAdapter. The body runs straight through without suspending, and every failure path ends
 * in the same failure toast.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import com.x.secret.browser.R;
import com.x.secret.browser.ui.scan.ScanResultActivity;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.io.CloseableKt;
import android.print.PrintManager;
import android.content.Context;
import kotlin.coroutines.Continuation;
import app.core.AppUiUtilsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.errors.ErrorReporter;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SavePdfAndPrintFunction extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ScanResultActivity activity;
  public final String text;

  public SavePdfAndPrintFunction(ScanResultActivity activity, String text, Continuation continuation) {
    super(2, continuation);
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new SavePdfAndPrintFunction(activity, text, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuationObject) {
    return ((SavePdfAndPrintFunction) create((CoroutineScope) scope, (Continuation) continuationObject)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    Bitmap bitmap = ScanResultActivity.sharedBitmap;
    ScanResultActivity activity = this.activity;
    activity.getClass();
    PdfDocument document = new PdfDocument();
    int printable = 1;
    PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(300, 600, 1).create());
    Paint paint = new Paint();
    paint.setColor(-16777216);
    paint.setTextSize(12.0f);
    // The text is drawn as one unwrapped line from x 10, with its baseline at y 25.
    page.getCanvas().drawText(this.text, 10.0f, 25.0f, paint);
    document.finishPage(page);
    // The fixed name means each run overwrites the previous file.
    File file = new File(activity.getExternalFilesDir("cache"), "MyDocument.pdf");
    // The stream closes with the try block and the document in finally. A write failure clears
    // file, so the later check shows the toast.
    try (FileOutputStream stream = new FileOutputStream(file)) {
      document.writeTo(stream);
    } catch (Exception exception) {
      exception.printStackTrace();
      file = null;
    } finally {
      document.close();
    }
    if (file != null && file.exists()) {
      int sdkVersion = Build.VERSION.SDK_INT;
      int renderable = 0;
      // Checks that the written PDF can be opened before printing it
      l1:
      {
        // Below API 28, once adShown is set the check is skipped and printable stays 1, so later
        // runs print without the check.
        if (sdkVersion >= 28 || !activity.adShown) {
          // A failed open, render or close leaves this block and falls to the code below; only a
          // clean close after a successful render breaks out of l1.
          l2:
          {
            ParcelFileDescriptor descriptor;
            Throwable failure;
            try {
              descriptor = ParcelFileDescriptor.open(file, 268435456);
            } catch (Throwable openFailure) {
              failure = openFailure;
              break l2;
            }
            try {
              new PdfRenderer(descriptor).close();
              renderable = 1;
              Unit unit = Unit.INSTANCE;
              renderable = 1;
            } catch (Throwable renderFailure) {
              try {
                throw renderFailure;
              } catch (Throwable wrapped) {
                try {
                  // After a render failure the descriptor is closed with that failure attached,
                  // and the rethrown error ends the block with renderable still 0.
                  CloseableKt.closeFinally(descriptor, renderFailure);
                  throw wrapped;
                } catch (Throwable suppressed) {
                  failure = suppressed;
                  break l2;
                }
              }
            }
            try {
              CloseableKt.closeFinally(descriptor, null);
              break l1;
            } catch (Throwable ignored) {
            }
          }
          // Reached only after a failed open, render or close; a passing check exits through break
          // l1 and leaves adShown unchanged.
          if (Build.VERSION.SDK_INT < 28) {
            activity.adShown = true;
          }
          // Here renderable is 1 only when rendering worked and closing the descriptor threw.
          printable = renderable;
        }
      }
      if (printable != 0) {
        try {
          // This try covers only building the adapter, title and attributes; the print call itself
          // runs later on the UI thread.
          PdfPrintAdapter adapter = new PdfPrintAdapter(activity, file.getAbsolutePath());
          String title = activity.getString(R.string.print_job_name) + " Document";
          PrintAttributes.Builder builder = new PrintAttributes.Builder();
          builder.setColorMode(2);
          activity.runOnUiThread(() -> ((PrintManager) activity.getSystemService(Context.PRINT_SERVICE)).print(title, adapter, builder.build()));
        } catch (Throwable error) {
          ErrorReporter.report(error);
          AppUiUtilsKt.showToastResId(R.string.toast_pdf_save_print_failed, activity);
        }
      } else {
        AppUiUtilsKt.showToastResId(R.string.toast_pdf_save_print_failed, activity);
      }
    } else {
      AppUiUtilsKt.showToastResId(R.string.toast_pdf_save_print_failed, activity);
    }
    return Unit.INSTANCE;
  }
}
