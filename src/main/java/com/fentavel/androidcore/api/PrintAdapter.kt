/*
 * Passes an existing file at pathName to the Android print framework as a document named fileName,
 * with an unknown page count. onLayout reports the document info or the cancellation, onWrite
 * copies the file's bytes unchanged into the descriptor the framework supplies, and onFinish runs
 * the optional callback after the superclass. The content is not rendered or split into pages
 * here, so the file's bytes are exactly what the print system receives.
 */
package com.fentavel.androidcore.api

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PrintAdapter(
        private val pathName: String,
        private val fileName: String = "PDF File",
        private val onFinish: (() -> Unit)? = null
) : PrintDocumentAdapter() {

    override fun onLayout(oldAttributes: PrintAttributes, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal, layoutResultCallback: LayoutResultCallback,extras: Bundle?) {

        if ( cancellationSignal.isCanceled ) {
            layoutResultCallback.onLayoutCancelled()
        } else {
            PrintDocumentInfo.Builder(fileName)
                    .setContentType( PrintDocumentInfo.CONTENT_TYPE_DOCUMENT )
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build()
                    .apply {
                        // The second argument tells the framework whether the layout changed; it
                        // is true when the attributes differ, which prompts a new write.
                        layoutResultCallback.onLayoutFinished( this, newAttributes != oldAttributes )
                    }
        }
    }

    override fun onWrite(pageRanges: Array<PageRange>?, parcelFileDescriptor: ParcelFileDescriptor, cancellationSignal: CancellationSignal, writeResultCallback: WriteResultCallback) {
        var input:InputStream? = null
        var output:OutputStream? = null

        try {
            input = FileInputStream( File( pathName ) )
            output = FileOutputStream( parcelFileDescriptor.fileDescriptor )

            val buf = ByteArray(16384)
            var bytesRead = input.read(buf)
            // Copying stops at end of file, when read returns -1, or at cancellation, which is
            // checked between 16 KB chunks.
            while( bytesRead >= 0 && !cancellationSignal.isCanceled ) {
                output.write(buf, 0, bytesRead)
                bytesRead = input.read(buf)
            }

            if ( cancellationSignal.isCanceled ) {
                writeResultCallback.onWriteCancelled()
            } else {
                // The requested pageRanges are ignored, and the whole file is always reported as
                // written.
                writeResultCallback.onWriteFinished( arrayOf( PageRange.ALL_PAGES ) )
            }
        } catch ( e: Exception ) {
            // The exception message may be null, which is passed on as it is.
            writeResultCallback.onWriteFailed( e.message )
        } finally {
            try {
                input?.close()
                output?.close()
            } catch ( e: IOException ) {
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        // Runs after the superclass cleanup, once the framework has finished with the adapter.
        onFinish?.invoke()
    }
}
