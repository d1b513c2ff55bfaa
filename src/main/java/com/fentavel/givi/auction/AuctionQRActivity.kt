/*
 * Scans auction QR codes with the back camera and opens the matching auction item. onCreate gets
 * the CameraX provider future and, once camera permission is held, posts startCamera onto the
 * preview view. startCamera binds a preview and an ImageAnalysis use case that runs QRCodeAnalyzer
 * on the main executor. Each scanned string reaches onQrCode, which takes the last path segment as
 * an item id and checks it against AuctionHelper's auction. A valid id starts AuctionItemActivity
 * and closes the scanner; anything else shows a retry toast.
 */
package com.fentavel.givi.auction

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.fentavel.androidcore.func.throttleClick
import com.fentavel.givi.base.BaseAuctionFragmentActivity
import com.fentavel.givi.databinding.ActivityAuctionQrBinding
import com.fentavel.givi.func.QRCodeAnalyzer
import com.fentavel.givi.singleton.AuctionHelper

class AuctionQRActivity : BaseAuctionFragmentActivity(), QRCodeAnalyzer.SimpleListener {
    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent =
            Intent(context, AuctionQRActivity::class.java)

        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAuctionQrBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity starts. The callback ignores the per-permission map and asks
     * allPermissionsGranted again.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (allPermissionsGranted()) {
            binding.cameraView.post { startCamera() }
        } else {
            toastMessage(length = Toast.LENGTH_LONG, msg = "Camera permission required")
        }
    }

    /**
     * Assigned in onCreate and read in startCamera's listener, so startCamera must not run before
     * onCreate.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private val analyzer by lazy { QRCodeAnalyzer(this) }

    /**
     * Every decoded string is handed to onQrCode; the returned value is read by QRCodeAnalyzer.
     */
    override fun onScannedCode(code: String): Boolean {
        onQrCode(code)
        return false
    }

    /**
     * Wrapped in runOnUiThread so callers on any thread can show a toast.
     */
    private fun toastMessage(length: Int = Toast.LENGTH_SHORT, msg: String) {
        runOnUiThread {
            Toast.makeText(this@AuctionQRActivity, msg, length).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        if (allPermissionsGranted()) {
            // Start the camera once the preview view is attached
            binding.cameraView.post {
                startCamera()
            }


        } else {
            requestPermissionLauncher.launch(REQUIRED_PERMISSIONS)

        }

        binding.closeButton.throttleClick{
            finish()
        }

    }

    /**
     * The scanner finishes right after launching the item screen, so Back from the item does not
     * return to the camera.
     */
    private fun goToItem(itemNumber: Long) {
        runOnUiThread {
            Intent(this, AuctionItemActivity::class.java).apply {
                putExtra("itemId", itemNumber)
                startActivity(this)
                finish()
            }
        }
    }

    private fun onQrCode(qrCode: String?) {
        val maybeQrCode = runCatching {
            if (qrCode.isNullOrEmpty()) {
                return@runCatching null
            }
            // Trailing slashes are dropped before splitting, so "a/b/42/" becomes ["a", "b", "42"]
            // and yields 42. A bare "42" splits into one part and is rejected.
            val items = qrCode.trimEnd('/').split("/")
            if (items.size <= 1) {
                return@runCatching null
            }
            // A segment that is not a number makes toLong throw; runCatching turns that into a
            // failure, which ends in the same retry toast as a null.
            val output = items.last().ifEmpty { items[items.size - 2] }.toLong()

            // The parsed id is accepted only if the auction has an item for it that is not private
            // and has already started.
            val item = AuctionHelper.getInstance().auction.items.get(output)
            if(item == null || item.isPrivate()) {
                return@runCatching null
            }
            if(!item.hasStarted()) {
                return@runCatching null
            }

            output
        }

        // A failure and a null result are treated alike: the user gets a toast and nothing else
        // happens.
        val nonNullQr = maybeQrCode.getOrNull() ?: run {
            toastMessage(msg = "Please try again!")
            return
        }

        // Any exception from goToItem is dropped silently.
        runCatching {
            goToItem(nonNullQr)
        }

    }


    private fun startCamera() {
        // 1280x960 is a 4:3 size, matching the preview's aspect ratio.
        val targetResolution = Size(1280, 960)

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            val previewConfig = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .build()

            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so only
            // the newest frame waits.
            val analyzeUseCase = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetResolution(targetResolution)
                .build()


            // Using the main executor means onScannedCode and everything after it run on the main
            // thread.
            analyzeUseCase.setAnalyzer(
                ContextCompat.getMainExecutor(this),
                analyzer
            )

            // Binding to this activity's lifecycle lets CameraX open and close the camera as the
            // activity starts and stops.
            cameraProvider.bindToLifecycle(this, cameraSelector, previewConfig, analyzeUseCase)
            previewConfig.setSurfaceProvider(binding.cameraView.surfaceProvider)

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Only CAMERA is requested, but every entry in the array must be granted.
     */
    private fun allPermissionsGranted(): Boolean {
        return REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
