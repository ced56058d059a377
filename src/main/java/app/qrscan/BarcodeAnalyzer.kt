/*
 * Runs each camera frame through an ML Kit barcode scanner. It reports every decoded raw value
 * through onReadComplete and draws the detected bounding box on the overlay view, scaled from
 * image pixels to view pixels. analyze sets the scale factors for the current frame before
 * scanning, and the success callback later reads them through toViewRect, mapX and mapY. The frame
 * is closed once the scan finishes, or at once when it carries no media image.
 */
package app.qrscan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(
    context: Context,
    private val barcodeBoxView: RectOverlayView,
    private val viewHeight: Float,
    private val viewWidth: Float,
    val onReadComplete: (String) -> Unit
) : ImageAnalysis.Analyzer {

    private var scaleX = 1f
    private var scaleY = 1f

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        image.image?.let { mediaImage ->
            scaleX = viewHeight / mediaImage.height.toFloat()
            scaleY = viewWidth / mediaImage.width.toFloat()

            val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)

            val options = BarcodeScannerOptions.Builder()
                .build()
            val scanner = BarcodeScanning.getClient(options)

            scanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    onBarcodesDetected(barcodes)
                }
                .addOnCompleteListener {
                    // Closing the ImageProxy hands the frame back to CameraX so that the next one
                    // can be delivered.
                    image.close()
                    scanner.close()
                }.addOnFailureListener {
                    image.close()
                }
        } ?: image.close()
    }


    private fun onBarcodesDetected(barcodes: List<Barcode>) {
        if (barcodes.isNotEmpty()) {
            barcodes.forEach { barcode ->
                barcode.rawValue?.let { onReadComplete(it) }
                // With several barcodes, the overlay keeps the box of the last one that has a
                // bounding box.
                barcode.boundingBox?.let { r ->
                    barcodeBoxView.setRect(toViewRect(r))
                }
            }
        } else {
            // An empty RectF clears the box when no barcode is found.
            barcodeBoxView.setRect(RectF())
        }
    }

    private fun toViewRect(rect: Rect): RectF {
        return RectF(
            mapX(rect.left.toFloat()),
            mapY(rect.top.toFloat()),
            mapX(rect.right.toFloat()),
            mapY(rect.bottom.toFloat())
        )
    }

    private fun mapX(x: Float): Float {
        return x * scaleX
    }


    private fun mapY(y: Float): Float {
        return y * scaleY
    }

}
