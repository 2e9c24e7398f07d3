package app.scanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import f.e.e.c_2;
import f.e.e.e_2;
import f.e.e.j_2;
import f.e.e.k_2;
import f.e.e.m_2;
import f.e.e.n;
import f.e.e.p;
import f.e.e.q;

import i.a.a.a.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes camera preview frames and passes the first decoded result to the registered
 * ResultHandler on the main thread.
 */
public class ScannerView extends i.a.a.a.a {

    private k_2 reader;
    /**
     * Default formats, used while no list has been set through setFormats or when it was given
     * null. Filled once by the static block below.
     */
    public static final List<f.e.e.a> SUPPORTED_FORMATS = new ArrayList<>();
    private ResultHandler resultHandler;
    private List<f.e.e.a> formats;

    public ScannerView(Context context) {
        super(context);
        this.setupReader();
    }

    static {
        SUPPORTED_FORMATS.add(f.e.e.a.AZTEC);
        SUPPORTED_FORMATS.add(f.e.e.a.CODABAR);
        SUPPORTED_FORMATS.add(f.e.e.a.CODE_39);
        SUPPORTED_FORMATS.add(f.e.e.a.CODE_93);
        SUPPORTED_FORMATS.add(f.e.e.a.CODE_128);
        SUPPORTED_FORMATS.add(f.e.e.a.DATA_MATRIX);
        SUPPORTED_FORMATS.add(f.e.e.a.EAN_8);
        SUPPORTED_FORMATS.add(f.e.e.a.EAN_13);
        SUPPORTED_FORMATS.add(f.e.e.a.ITF);
        SUPPORTED_FORMATS.add(f.e.e.a.MAXICODE);
        SUPPORTED_FORMATS.add(f.e.e.a.PDF_417);
        SUPPORTED_FORMATS.add(f.e.e.a.QR_CODE);
        SUPPORTED_FORMATS.add(f.e.e.a.RSS_14);
        SUPPORTED_FORMATS.add(f.e.e.a.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(f.e.e.a.UPC_A);
        SUPPORTED_FORMATS.add(f.e.e.a.UPC_E);
        SUPPORTED_FORMATS.add(f.e.e.a.UPC_EAN_EXTENSION);
    }

    /**
     * Builds a new reader with the current format list as a hint. Runs from the constructor and
     * from setFormats, so a format change applies to the next decoded frame.
     */
    private void setupReader() {
        Map<e_2, Object> hints = new EnumMap<e_2, Object>(e_2.class);
        hints.put(e_2.POSSIBLE_FORMATS, this.getFormats());
        this.reader = new k_2();
        this.reader.f(hints);
    }

    /**
     * Never returns null. It falls back to SUPPORTED_FORMATS.
     */
    public Collection<f.e.e.a> getFormats() {
        return this.formats == null ? SUPPORTED_FORMATS : this.formats;
    }

    /**
     * Returns null when no region is available for this frame size or when building the source
     * throws. The caller then skips decoding for this frame.
     */
    public n createLuminanceSource(byte[] data, int width, int height) {
        Rect rect = this.b(width, height);
        if (rect == null) {
            return null;
        } else {
            try {
                return new n(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With no handler registered the frame is dropped, and no further preview frame is
        // requested from here.
        if (resultHandler == null) {
            return;
        }
        try {
            final Camera.Parameters parameters = camera.getParameters();
            final Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (f_2.a(this.getContext()) == 1) {
                int rotationCount = this.getRotationCount();
                // For rotation counts 1 and 3, the preview width and height are swapped before the
                // source is built.
                if (rotationCount == 1 || rotationCount == 3) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                data = this.c(data, camera);
            }

            q rawResult = null;
            n source = this.createLuminanceSource(data, width, height);
            if (source != null) {
                c_2 bitmap = new c_2(new f.e.e.y.j_2(source));
                try {
                    rawResult = this.reader.e(bitmap);
                } catch (p | NullPointerException | ArrayIndexOutOfBoundsException ignored) {
                } finally {
                    // Runs after every attempt, whether it returned a result or threw.
                    reader.c();
                }

                // second attempt on a source derived from the first one
                if (rawResult == null) {
                    j_2 derivedSource = source.e();
                    c_2 derivedBitmap = new c_2(new f.e.e.y.j_2(derivedSource));
                    try {
                        rawResult = this.reader.e(derivedBitmap);
                    } catch (m_2 ignored) {
                    } finally {
                        reader.c();
                    }
                }
            }

            if (rawResult != null) {
                final q finalRawResult = rawResult;

                // The result is delivered on the main looper. Clearing resultHandler before the
                // callback makes later frames return at the top of this method. Each registered
                // handler therefore gets at most one result until setResultHandler is called
                // again.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ScannerView.ResultHandler tmpResultHandler = resultHandler;
                        resultHandler = null;
                        h();
                        if (tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            } else {
                // A new frame is requested only after a miss. The callback is one-shot, so a
                // successful decode ends the frame loop.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (RuntimeException e) {
            // Runtime failures, such as reading camera parameters, are logged and the frame is
            // dropped. No new frame is requested in this case.
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    public void setFormats(List<f.e.e.a> formats) {
        this.formats = formats;
        this.setupReader();
    }

    public void setResultHandler(ScannerView.ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public interface ResultHandler {
        void handleResult(q rawResult);
    }
}
