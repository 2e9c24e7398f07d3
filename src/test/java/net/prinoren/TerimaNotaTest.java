package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import net.prinoren.nota.MainActivity;
import net.prinoren.nota.Receipt;
import net.prinoren.nota2.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerimaNotaTest {

    private static void touch(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void signatureDrawnOnThePadIsSavedAsJpegUnderNota() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridMenu)).performItemClick(null, 1, 1);
        Receipt receipt = Screens.next(main);

        View pad = receipt.findViewById(R.id.drawerView);
        touch(pad, MotionEvent.ACTION_DOWN, 20, 40);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 40);
        touch(pad, MotionEvent.ACTION_MOVE, 220, 40);
        touch(pad, MotionEvent.ACTION_UP, 220, 40);
        assertTrue(shadowOf(receipt).clickMenuItem(R.id.action_simpan));

        assertEquals(receipt.getString(R.string.berhasil_simpan), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Nota").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap signature = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(pad.getWidth(), signature.getWidth());
        assertTrue(Color.red(signature.getPixel(120, 40)) < 100);
        assertTrue(Color.red(signature.getPixel(120, 100)) > 200);
    }
}
