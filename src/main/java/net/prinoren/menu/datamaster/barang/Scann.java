/*
 * Full-screen camera scanner that returns the first decoded code to its caller. The camera is
 * started with this activity as the result handler in onResume and stopped in onPause.
 * handleResult puts the text into a "kode" extra with RESULT_OK and finishes; CreateBarang reads
 * that extra into its kode field.
 */
package net.prinoren.menu.datamaster.barang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;

import app.scanner.ScannerView;

public class Scann extends Activity implements ScannerView.ResultHandler {

    private ScannerView scannerView;

    String logTag="Scann.class";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so results keep
        // being delivered after the activity returns from the background.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Logs the decoded text and its barcode format at verbose level.
        Log.v(logTag, rawResult.getText());
        Log.v(logTag, rawResult.getBarcodeFormat().toString());

        // hand the scanned code back to the caller
        Intent returnScanResult = new Intent();
        returnScanResult.putExtra("kode", rawResult.getText());
        // RESULT_OK is what lets CreateBarang.onActivityResult accept the returned code.
        setResult(RESULT_OK, returnScanResult);
        finish();

    }
}
