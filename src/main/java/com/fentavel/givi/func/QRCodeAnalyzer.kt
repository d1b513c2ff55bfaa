/*
 * Runs each CameraX frame through an ML Kit scanner limited to QR codes and reports results to a
 * Listener. Frames go from analyze to onScan, which picks the first barcode the listener accepts
 * and passes its display value through throttleFirst to onValidCode. Once the listener accepts a
 * code, scanLock is set and later results are ignored until stopLoading clears it. Separately,
 * disable skips frames entirely until enable is called. SimpleListener supplies empty defaults, so
 * only onScannedCode has to be implemented.
 */
package com.fentavel.givi.func

import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.fentavel.androidcore.func.throttleFirst
import java.util.concurrent.atomic.AtomicBoolean

class QRCodeAnalyzer(private val listener: Listener) : ImageAnalysis.Analyzer {
    private val detector by lazy {
        BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        )
    }

    /**
     * Makes sure the frame size is reported to the listener once, from the first frame that gets
     * this far.
     */
    private var sentActualResolution = AtomicBoolean(false)
    private val scanLock = AtomicBoolean(false)

    private val scanThrottle: (String) -> Unit = throttleFirst(1000) { onValidCode(it) }

    interface Listener {
        fun onActualPosition(resolution: Size)
        fun onBarcodeDetected(barcode: Barcode): Boolean
        fun onScannedCode(code: String): Boolean
        fun onLoading()
        fun onIdle()
        fun afterScan()
    }

    interface SimpleListener : Listener {
        override fun onActualPosition(resolution: Size) {}
        override fun onBarcodeDetected(barcode: Barcode): Boolean = true
        override fun onLoading() {}
        override fun onIdle() {}
        override fun afterScan() {}
    }

    private val isEnabled = AtomicBoolean(true)

    override fun analyze(imageProxy: ImageProxy) {
        if (!isEnabled.get()) {
            // Skipped frames must still be closed, otherwise CameraX stops delivering new frames
            // to the analyzer.
            imageProxy.close()
            return
        }

        val mediaImage = imageProxy.image ?: return

        if (!sentActualResolution.get()) {
            listener.onActualPosition(Size(mediaImage.width, mediaImage.height))
            sentActualResolution.set(true)
        }

        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        // The proxy is closed only after detection finishes in every outcome, because its media
        // image backs the InputImage being read.
        detector.process(image)
            .addOnSuccessListener { barcodes ->
                if (!scanLock.get()) {
                    onScan(barcodes)
                }
                imageProxy.close()
            }
            .addOnFailureListener {
                imageProxy.close()
            }
            .addOnCanceledListener {
                imageProxy.close()
            }
    }

    private fun onScan(barcodes: List<Barcode>) {
        // If no barcode is accepted, or the accepted one has a null displayValue, the listener is
        // told to idle; afterScan runs in both cases.
        barcodes.firstOrNull { listener.onBarcodeDetected(it) }?.displayValue?.also { code ->
            scanThrottle(code)
        } ?: run {
            listener.onIdle()
        }
        listener.afterScan()
    }

    fun stopLoading() {
        scanLock.set(false)
    }

    fun enable() {
        isEnabled.set(true)
    }

    fun disable() {
        isEnabled.set(false)
    }

    /**
     * A true result from onScannedCode locks scanning until stopLoading; false keeps scanning
     * open.
     */
    private fun onValidCode(code: String) {
        if (listener.onScannedCode(code)) {
            listener.onLoading()
            scanLock.set(true)
        } else {
            listener.onIdle()
            scanLock.set(false)
        }
    }
}
