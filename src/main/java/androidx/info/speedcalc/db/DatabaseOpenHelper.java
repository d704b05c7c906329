/*
 * Builds the CALC.db schema the first time the database is opened: a Result table whose name and
 * columns come from Result's constants, and a rireki table with an autoincrement _id and a content
 * column.
 */
package androidx.info.speedcalc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースを作成するクラス<br>
 * The DAOs read columns by position, so each table keeps this column order.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "CALC.db";
    private static final int DB_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Result.TABLE_NAME + " (" + Result.COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Result.COLUMN_CONTENT + " TEXT, "
                + Result.COLUMN_HIDUKE + " TEXT)");
        // rireki has no date column, matching Rireki, which holds only a rowid and content.
        db.execSQL("CREATE TABLE rireki (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
