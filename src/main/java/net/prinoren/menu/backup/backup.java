/*
 * Backs up a local SQLite database, opened through DatabaseHelper as database_barang version 5, to
 * a server, and restores it from there, showing an interstitial ad after a successful run. Upload
 * path: once storage permission is confirmed, createBackupFile has DatabaseHelper copy the
 * database into the Nota folder, and its BackupListener success callback posts that file with the
 * user id, showing percent progress. Restore path: downloadBackup asks the server for the stored
 * file name, downloads the file into the Nota folder, and passes that folder to restoreDatabase,
 * whose RestoreListener shows the ad. Closing the ad finishes the activity. Both paths read
 * sessionManager.getUser().getId(), so they need a logged-in user.
 */
package net.prinoren.menu.backup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import db.backup.sqlite.helper.DatabaseHelper;

import java.io.File;

import net.prinoren.helper.SessionManager;
import net.prinoren.nota2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class backup extends AppCompatActivity {
    Button uploadButton;
    Button restoreButton;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Null until an ad loads, and set back to null when it is shown, so each loaded ad is shown at
     * most once. It is loaded only in onCreate.
     */
    private InterstitialAd interstitialAd;
    /**
     * Runs in two asynchronous steps: a GET with the user id returns JSON whose "files" value is
     * appended to the server base URL, and that URL is then downloaded into Nota/ under the file
     * name database_barang, after which restoreDatabase runs. The progress views are made visible
     * before the first request and hidden on errors.
     */
    void downloadBackup() {
        Log.e("", "respon nama file 1 https://server.example/api/nota/namafile");
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        ANRequest.GetRequestBuilder getRequest = AndroidNetworking.get("https://server.example/api/nota/namafile");
        getRequest.addQueryParameter("id", String.valueOf(sessionManager.getUser().getId()));
        getRequest.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                // HTTP 500 from the name lookup is shown as the "no backup yet" message; any other
                // failure gets the generic toast.
                if (error.getErrorCode() == 500 ){
                    Toast.makeText(backup.this, R.string.belum_pernah_backup,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(backup.this,"Error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // mendapatkan nama file backup
                    String namaFile = "https://server.example/"+jsonObject.getString("files");

                    // download file backup
                    String restoreFilePath = Environment.getExternalStorageDirectory().getPath()+"/Nota/";
                    // The download file name matches the database name given to DatabaseHelper in
                    // onCreate.
                    ANRequest.DownloadBuilder downloadRequest = AndroidNetworking.download(namaFile, restoreFilePath, "database_barang");

                    downloadRequest.setTag("downloadTest")
                            .setPriority(Priority.MEDIUM);

                    ANRequest downloadFile = downloadRequest.build();
                    // progress download
                    downloadFile.setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long downloadedBytes, long totalBytes) {
                            // Skips the update when the total size is unknown or zero, which would
                            // otherwise divide by zero.
                            if (totalBytes <= 0) {
                                return;
                            }
                            // Multiplies before dividing to keep integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25, shown as "25 %".
                            long downloadProgress = (downloadedBytes * 100) / totalBytes;
                            Log.e("backup.class", "progress restore " + downloadProgress);
                            progressBar.setProgress((int) downloadProgress);
                            progressText.setText(downloadProgress + " %");
                        }
                    });

                    // download selesai
                    downloadFile.startDownload(new DownloadListener() {
                        @Override
                        public void onError(ANError error) {
                            // A failed download hides the progress views and shows the generic
                            // error.
                            showError();
                        }

                        @Override
                        public void onDownloadComplete() {
                            try {
                                // The directory is passed, not the file path; the outcome is
                                // reported through the RestoreListener set in onCreate, and
                                // exceptions thrown here are only logged.
                                databaseHelper.restoreDatabase(restoreFilePath);
                            } catch (Exception e) {
                                Log.e("backup.class","path file => "+e.getMessage());
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a "files" string ends here with the generic error.
                    showError();
                }
            }
        });
    }

    /**
     * Shared failure handler for both paths: hides both progress views and shows a generic toast.
     */
    void showError() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        Toast.makeText(backup.this,"Error",Toast.LENGTH_SHORT).show();
    }

    /**
     * Only starts the backup; the result arrives through the BackupListener set in onCreate, whose
     * success callback starts the upload. Exceptions thrown directly are only printed.
     */
    void createBackupFile() {
        File fileDir = Environment.getExternalStorageDirectory();
        try {
            databaseHelper.backupDatabase(fileDir.getPath()+"/Nota/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an interstitial using the ad unit id from the interstisial string resource. On success
     * it stores the ad and attaches callbacks: showing clears the field, and dismissal finishes
     * the activity. On failure the field stays null, so success handlers log instead of showing an
     * ad.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.interstisial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                backup.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                backup.this.interstitialAd = ad;
                backup.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("Backup.class", "The ad was dismissed.");

                        // This is what closes the backup screen after a successful backup or
                        // restore, but only when an ad was actually shown.
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.

                        Log.d("Backup.class", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.

                        backup.this.interstitialAd = null;
                        Log.d("Backup.class", "The ad was shown.");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

        // admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        loadInterstitialAd();

        // Must run before any request is built in the click handlers and listeners below.
        AndroidNetworking.initialize(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Backup");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        sessionManager = new SessionManager(this);
        uploadButton = findViewById(R.id.buttonUpload);
        restoreButton = findViewById(R.id.buttonRestore);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.textProgress);
        // Version 5 and the name database_barang; the same name is used for the upload path
        // through getDatabaseName and as the download file name.
        databaseHelper = new DatabaseHelper(backup.this, "database_barang", 5);

        // The backup callbacks chain the upload: an error is shown as a toast with the exception
        // message, and success shows the message and then uploads the copy.
        databaseHelper.setBackupListener(new DatabaseHelper.BackupListener() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String message) {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                File fileDir = Environment.getExternalStorageDirectory();
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);

                // backup ke server
                ANRequest.MultiPartBuilder uploadRequest = AndroidNetworking.upload("https://server.example/api/nota/upload");
                // The file is looked up at Nota/ plus getDatabaseName() under the external storage
                // root, and it is sent with the user id as multipart form data.
                uploadRequest.addMultipartFile("data", new File(fileDir.getPath()+"/Nota/"+databaseHelper.getDatabaseName()));
                uploadRequest.addMultipartParameter("id",String.valueOf(sessionManager.getUser().getId()));
                uploadRequest.setPriority(Priority.HIGH);

                ANRequest request = uploadRequest.build();

                request.setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long uploadedBytes, long totalBytes) {
                        // For example, 300 of 1200 bytes gives 30000 / 1200 = 25 percent.
                        long progress = (uploadedBytes*100)/totalBytes;
                        Log.e("backup.class","progress "+progress);
                        progressBar.setProgress((int)progress);
                        progressText.setText(progress+" %");
                    }
                });

                // The response body is not read; any successful reply shows the ad if one is
                // loaded, and otherwise only logs, leaving the screen open.
                request.getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        Log.e("","respon backup error "+error.toString());
                        showError();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (interstitialAd != null) {
                            interstitialAd.show(backup.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }
                });
            }
        });

        // Restore success shows only the ad, with no message of its own; restore errors show the
        // exception message.
        databaseHelper.setRestoreListener(new DatabaseHelper.RestoreListener() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String message) {
                if (interstitialAd != null) {
                    interstitialAd.show(backup.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });

        // Backup proceeds when both read and write storage permissions are granted, or on API
        // levels below 23 where no runtime grant exists. Otherwise it requests both with code 0;
        // that tap does nothing more, and a new tap after granting starts the backup.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // android 6 ke atas perlu menambahkan akses runtime penyimpanan
                if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        || android.os.Build.VERSION.SDK_INT < 23
                ) {
                    createBackupFile();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
        });

        // Uses the same permission rule as the upload button before downloading and restoring.
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // android 6 ke atas perlu menambahkan akses runtime penyimpanan
                if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        || android.os.Build.VERSION.SDK_INT < 23
                ) {
                    downloadBackup();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
        });
    }
}
