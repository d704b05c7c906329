/*
 * Backs up the app database and its default preferences file through the platform backup service.
 * onCreate registers two FileBackupHelpers for copies kept in the files directory, and copies()
 * pairs each live file with its copy. onBackup copies the live files over those copies before the
 * helpers send them. onRestore lets the helpers write the copies first and then copies them back
 * to the live paths. Both run under one lock.
 */
package androidx.info.speedcalc.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.info.speedcalc.db.DatabaseOpenHelper;

import java.io.File;
import java.io.IOException;

public class DataBackupAgent extends BackupAgentHelper {

    static final String TAG = "FileBakupAgent";

    static final String PREFS = "UserDB";

    // Synchronize access to files to be backup
    static final Object LOCK = new Object();

    private static final String DEFAULT_SHARED_PREFRERNCES_KEY = "DEFAULT_SHARED_PREFRERNCES_KEY";

    @Override
    public void onCreate() {

        // バックアップするファイル名を指定する
        FileBackupHelper dbs = new FileBackupHelper(this,
                "CALC.db-BEF");
        Log.v("backup", "dbs");
        // The key names this helper's data in the backup set, and restore hands the data back by
        // the same key.
        addHelper("dbs", dbs);

        FileBackupHelper pref = new FileBackupHelper(this,
                "CALC.db-PREF");
        Log.v("backup", "pref");
        addHelper("pref", pref);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
            ParcelFileDescriptor newState) throws IOException {
        Log.d(TAG, "Backup files...");
        synchronized (LOCK) {
            for (String[] copy : copies()) {
                UtilEtc.copyFile(copy[0], copy[1]);
            }
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
            ParcelFileDescriptor newState) throws IOException {
        Log.d(TAG, "Restore files...");
        synchronized (LOCK) {
            super.onRestore(data, appVersionCode, newState);
            for (String[] copy : copies()) {
                // Creates the databases or shared_prefs folder, which may not exist yet on a fresh
                // install.
                new File(copy[0]).getParentFile().mkdirs();
                UtilEtc.copyFile(copy[1], copy[0]);
            }
        }
    }

    /** The database and the default preferences file, each with the copy that its helper backs up. */
    private String[][] copies() {
        String prefs = PreferenceManager.getDefaultSharedPreferencesName(this) + ".xml";
        // Each entry is { live path, copy path }; the copy names match the files the helpers were
        // given.
        return new String[][] {
                { getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath(), getFileStreamPath("CALC.db-BEF").getPath() },
                { new File(new File(getDataDir(), "shared_prefs"), prefs).getPath(),
                        getFileStreamPath("CALC.db-PREF").getPath() } };
    }
}
