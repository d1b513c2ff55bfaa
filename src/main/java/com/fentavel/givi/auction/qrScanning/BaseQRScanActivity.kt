/*
 * Scans QR codes with the back camera and hands a validated result of a parcelable type to a
 * subclass. On creation it checks the camera permission, requesting it if needed, then binds a
 * preview and an image analysis use case to the activity lifecycle. Frames go to a QRCodeAnalyzer,
 * which reports codes back through onScannedCode, where the view model's syntax and
 * network-validation checks decide the answer. The view model's codeValidation events then either
 * pass the response to onValidCode or tell the analyzer to stop loading. Subclasses supply
 * qrValidator, toolbar and cameraPreview.
 */
package com.fentavel.givi.auction.qrScanning

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.fentavel.androidcore.func.liveData.LiveDataEventObserver
import com.fentavel.givi.func.QRCodeAnalyzer
import com.fentavel.givi.viewmodel.QRScanViewModel
import com.fentavel.givi.viewmodel.QRValidator

abstract class BaseQRScanActivity<T> : AppCompatActivity(), QRCodeAnalyzer.SimpleListener where T: Parcelable {

    companion object {
        private const val REQUIRED_PERMISSION = Manifest.permission.CAMERA
    }

    protected abstract val qrValidator: QRValidator<T>

    /**
     * Created only on first use, with this activity as its listener. The same instance is bound to
     * image analysis and is told to stop loading when validation fails.
     */
    private val analyzer by lazy {
        QRCodeAnalyzer(this)
    }
    /**
     * Assigned in onCreate before startCamera can run, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    /**
     * The factory reads the subclass's qrValidator when the view model is first requested, which
     * is in setUpViewModel during onCreate, so that property must be ready by then.
     */
    private val viewModel: QRScanViewModel<T> by viewModels {
        QRScanViewModel.Factory(qrValidator)
    }

    /**
     * Determines should load of code based on whether the code verifies and whether it needs to be validated by network.
     * If network validation is not required, it's a valid code.
     */
    override fun onScannedCode(code: String): Boolean {
        return shouldCodeLoad(code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        if (hasCameraPermission()) {
            // Runs startCamera on a later pass of the main thread's message queue rather than
            // directly inside onCreate.
            cameraPreview.post {
                startCamera()
            }
        } else {
            requestPermissionLauncher.launch(
                REQUIRED_PERMISSION
            )
        }
        toolbar.setNavigationOnClickListener { finish() }

        setUpViewModel()
    }

    /**
     * Observes the network response.
     *
     * Errors are shown as a toast. A valid code is passed to [onValidCode],
     * otherwise the analyzer stops loading.
     */
    private fun setUpViewModel() {
        viewModel.error.observe(this, LiveDataEventObserver {
            toastMessage(it.errorMessage, Toast.LENGTH_SHORT)
        })

        viewModel.codeValidation.observe(this,  LiveDataEventObserver {
            if (it.valid) {
                onValidCode(it.response)
            } else {
                analyzer.stopLoading()
            }
        })
    }

    /**
     * Called with the validated result when a scanned code is valid.
     */
    abstract fun onValidCode(result: T?)

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            REQUIRED_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun startCamera() {
        // Size 1280x960 is a 4:3 shape, the same ratio the preview targets.
        val TARGET_RESOLUTION: Size = Size(1280, 960)
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        // The listener runs on the main executor once the provider future completes, so get()
        // returns without waiting.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .build()
            val analysis = ImageAnalysis.Builder()
                // If the analyzer can't process fast enough, just drop frames in the ImageAnalysis area
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetResolution(TARGET_RESOLUTION)
                .build()

            // Analysis runs on the main thread. Because only the latest frame is kept, frames that
            // arrive while the analyzer is busy are dropped.
            analysis.setAnalyzer(ContextCompat.getMainExecutor(this), analyzer)
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, analysis)
            preview.setSurfaceProvider(cameraPreview.surfaceProvider)
        }, ContextCompat.getMainExecutor(this))

    }

    /**
     * Registered in a field initializer, so it is in place before the activity starts, as the
     * Activity Result API requires. On denial only a toast is shown and the camera is never
     * started.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            cameraPreview.post {
                startCamera()
            }
        } else {
            toastMessage("Camera permission required", Toast.LENGTH_LONG)
        }
    }

    private fun toastMessage(msg: String, length: Int) {
        // Wrapped in runOnUiThread so it can be called from any thread, such as from observer
        // callbacks.
        runOnUiThread { Toast.makeText(this, msg, length).show() }
    }

    abstract val toolbar: Toolbar

    abstract val cameraPreview: PreviewView

    /**
     * A code failing the syntax check gives false. Otherwise the answer is
     * requiresNetworkValidation's, so a well-formed code that needs no network validation also
     * gives false.
     */
    private fun shouldCodeLoad(code: String): Boolean {
        if (!viewModel.doesCodeMatchSyntax(code)) return false

        return viewModel.requiresNetworkValidation(code)
    }

}
