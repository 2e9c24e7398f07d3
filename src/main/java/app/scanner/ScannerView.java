/*
 * Decodes barcodes from camera preview frames and hands the first result to a registered handler
 * on the main thread. Each frame is rotated for portrait when needed, cropped to the framing
 * rectangle and decoded by a MultiFormatReader limited to the chosen formats. A frame that fails
 * is tried again with inverted luminance. On success the handler is cleared and the preview
 * stopped, so one registration yields one result. Otherwise the one-shot preview callback is
 * re-armed for the next frame.
 */
package app.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScannerView extends BarcodeScannerView {

    private MultiFormatReader reader;
    /**
     * The default list of 17 formats, filled by the static block. It is used whenever formats is
     * null.
     */
    public static final List<BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<>();
    private ResultHandler resultHandler;
    /**
     * Null until setFormats gives a list. getFormats falls back to SUPPORTED_FORMATS while it is
     * null.
     */
    private List<BarcodeFormat> formats;

    public ScannerView(Context context) {
        super(context);
        // Runs after super, when formats is still null, so the first reader accepts the full
        // default list.
        this.setupReader();
    }

    static {
        SUPPORTED_FORMATS.add(BarcodeFormat.AZTEC);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(BarcodeFormat.MAXICODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.PDF_417);
        SUPPORTED_FORMATS.add(BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    /**
     * Builds a new reader rather than changing the old one, so it must run again whenever the
     * format list changes. setFormats does this.
     */
    private void setupReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, this.getFormats());
        this.reader = new MultiFormatReader();
        this.reader.setHints(hints);
    }

    public Collection<BarcodeFormat> getFormats() {
        return this.formats == null ? SUPPORTED_FORMATS : this.formats;
    }

    public PlanarYUVLuminanceSource createLuminanceSource(byte[] data, int width, int height) {
        // Returns null when there is no framing rectangle, or when the crop does not fit the
        // frame. PlanarYUVLuminanceSource rejects such a crop with an exception, which the catch
        // turns into null.
        Rect rect = this.getFramingRectInPreview(width, height);
        if (rect == null) {
            return null;
        } else {
            try {
                return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With no handler the frame is dropped, and no further one-shot callback is requested.
        if (resultHandler == null) {
            return;
        }
        try {
            final Camera.Parameters parameters = camera.getParameters();
            final Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (DisplayUtils.getScreenOrientation(this.getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = this.getRotationCount();
                // For rotation counts 1 and 3 the dimensions are swapped to match the rotated
                // data. Example: a 1280x720 preview is cropped and decoded as 720x1280.
                if (rotationCount == 1 || rotationCount == 3) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                data = this.getRotatedData(data, camera);
            }

            Result rawResult = null;
            PlanarYUVLuminanceSource source = this.createLuminanceSource(data, width, height);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    rawResult = this.reader.decodeWithState(bitmap);
                } catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException ignored) {
                } finally {
                    // Reset runs in finally, so each attempt starts from a fresh reader state even
                    // after an exception.
                    reader.reset();
                }

                // second attempt on a source derived from the first one
                if (rawResult == null) {
                    // Inverting swaps dark and light, so a code printed light on dark can still be
                    // read. Frames without any code are decoded twice.
                    LuminanceSource invertedSource = source.invert();
                    BinaryBitmap invertedBitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
                    try {
                        rawResult = this.reader.decodeWithState(invertedBitmap);
                    } catch (NotFoundException ignored) {
                    } finally {
                        reader.reset();
                    }
                }
            }

            if (rawResult != null) {
                final Result finalRawResult = rawResult;

                // Clearing the handler before stopping the preview means any later frame finds it
                // null and is ignored. Each setResultHandler call therefore gets at most one
                // result, delivered on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ScannerView.ResultHandler tmpResultHandler = resultHandler;
                        resultHandler = null;
                        stopCameraPreview();
                        if (tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            } else {
                // The callback fires only once, so it has to be re-armed after every frame without
                // a result, or scanning stops.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (RuntimeException e) {
            // A RuntimeException from camera access or decoding is logged, and the frame is
            // abandoned.
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    /**
     * Rebuilds the reader so the new list takes effect. Passing null restores the default list.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        this.setupReader();
    }

    /**
     * Must be set before frames are decoded. It is cleared after each successful scan, so it has
     * to be set again to scan another code.
     */
    public void setResultHandler(ScannerView.ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }
}
