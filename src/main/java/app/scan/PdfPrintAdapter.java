/*
 * Hands an existing file to the Android print framework as a document. The framework calls
 * onLayout first, which reports an unknown page count, then onWrite, which copies the file's bytes
 * unchanged into the destination it provides. No rendering or page splitting happens here.
 */
package app.scan;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.x.secret.browser.ui.scan.ScanResultActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PdfPrintAdapter extends PrintDocumentAdapter {

    public final Context context;
    public String filePath = "";

    /**
     * The activity serves only as the context, and the path should name a readable file because
     * onWrite opens it on each write.
     */
    public PdfPrintAdapter(ScanResultActivity activity, String path) {
        context = activity;
        filePath = path;
    }

    /**
     * Reports the content as changed only when the new print attributes differ from the old ones.
     */
    @Override
    public final void onLayout(PrintAttributes oldAttributes,
                               PrintAttributes newAttributes,
                               CancellationSignal cancellationSignal,
                               LayoutResultCallback callback,
                               Bundle metadata) {

        // Respond to cancellation request
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // The number of printed pages is unknown
        int pages = -1;

        // Return print information to print framework
        PrintDocumentInfo info = new
                PrintDocumentInfo.Builder(filePath)
                .setContentType(
                        PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pages)
                .build();
        // Content layout reflow is complete
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    /**
     * Requested page ranges are ignored; the whole file is copied and reported as all pages.
     */
    @Override
    public final void onWrite(PageRange[] pageRanges,
                              ParcelFileDescriptor destination,
                              CancellationSignal cancellationSignal,
                              WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            File file = new File(filePath);

            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[16384];
            int bytesRead;

            // Stops at end of file, when read returns -1, or as soon as cancellation is seen after
            // a read; that chunk is then not written, and a partial copy may remain.
            while ((bytesRead = input.read(buf)) >= 0
                    && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

            }

        } catch (Exception e) {
            // Any error, such as a missing file, ends the job as failed with the exception
            // message, which may be null.
            callback.onWriteFailed(e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after success, cancel or failure alike, and close errors are only logged.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
