// Stand-in for the SQLite backup helper library, which no registry here serves: copies the database file to and from a folder.
package db.backup.sqlite.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DatabaseHelper extends SQLiteOpenHelper {

    public interface BackupListener {
        void onSuccess(String message);

        void onError(Exception e);
    }

    public interface RestoreListener {
        void onSuccess(String message);

        void onError(Exception e);
    }

    private final Context context;
    private BackupListener backupListener;
    private RestoreListener restoreListener;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setBackupListener(BackupListener listener) {
        this.backupListener = listener;
    }

    public void setRestoreListener(RestoreListener listener) {
        this.restoreListener = listener;
    }

    public void backupDatabase(String folderPath) {
        try {
            File source = context.getDatabasePath(getDatabaseName());
            checkpoint(source);
            File folder = new File(folderPath);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create folder: " + folder.getPath());
            }
            copy(source, new File(folder, getDatabaseName()));
            backupListener.onSuccess("Backup berhasil");
        } catch (Exception e) {
            backupListener.onError(e);
        }
    }

    public void restoreDatabase(String folderPath) {
        try {
            File target = context.getDatabasePath(getDatabaseName());
            checkpoint(target);
            copy(new File(folderPath, getDatabaseName()), target);
            restoreListener.onSuccess("Restore berhasil");
        } catch (Exception e) {
            restoreListener.onError(e);
        }
    }

    /** Best effort: moves a write-ahead log back into the database file, so the file alone holds the data. */
    private static void checkpoint(File file) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null)) {
            cursor.moveToFirst();
        } catch (RuntimeException ignored) {
            // the plain copy below is still made
        }
    }

    private static void copy(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
