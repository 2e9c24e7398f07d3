package net.prinoren.menu.datamaster.barang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import f.e.e.q;

import app.scanner.a;

/**
 * Camera scanner that returns the decoded text as the "kode" extra and closes after the first
 * result.
 */
public class Scann extends Activity implements a.b {

    private a scannerView;

    String logTag="Scann.class";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new a(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.g();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.e();
    }

    @Override
    public void a(q rawResult) {
        Log.v(logTag, rawResult.f());
        Log.v(logTag, rawResult.b().toString());

        // hand the scanned code back to the caller
        Intent returnScanResult = new Intent();
        returnScanResult.putExtra("kode", rawResult.f());
        // Only a successful scan sets a result. Backing out returns RESULT_CANCELED with no
        // intent, which CreateBarang ignores.
        setResult(RESULT_OK, returnScanResult);
        finish();

    }
}
