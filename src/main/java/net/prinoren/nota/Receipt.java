/*
 * Shows a signature pad and, when the save action in the toolbar menu is picked, writes the pad's
 * current bitmap to external storage. onOptionsItemSelected routes action_simpan to saveSignature.
 * saveSignature creates the Nota directory when needed, compresses the DrawerView bitmap into a
 * new file and reports the outcome in a toast. Other menu items fall through to the default
 * handling.
 */
package net.prinoren.nota;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import net.prinoren.nota2.R;

/**
 * "Terima nota": the customer signs on the pad, and the signature is saved as a JPEG under Nota/.
 */
public class Receipt extends AppCompatActivity {
    DrawerView drawerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle(getString(R.string.terima_nota));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        drawerView = findViewById(R.id.drawerView);
    }

    void saveSignature() {
        try {
            // If the directory cannot be created, the FileOutputStream below throws a
            // FileNotFoundException, which is an IOException, and the catch shows its message.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Nota");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named by the current time in milliseconds, so each save normally creates
            // a new file rather than replacing one.
            File file = new File(dir, new Date().getTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            drawerView.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Toast.makeText(this, R.string.berhasil_simpan, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Only IOException is caught; the toast shows the exception's message text.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.receipt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_simpan) {
            saveSignature();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
