/*
 * Maps Result objects to rows of the result table through a DatabaseOpenHelper. Each public method
 * opens the database, runs one statement and closes it in a finally block, so no connection is
 * held between calls. save writes the row and then reloads it through load. Both list methods walk
 * a cursor from the first row to past the last and turn each row into a Result with getRecord.
 */
package androidx.info.speedcalc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * データベースを操作するクラス
 *
 */
public class ResultDao {

    /** ヘルパークラス */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     */
    public ResultDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * DBに保存する
     * */
    public Result save(Result result) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(Result.COLUMN_CONTENT, result.getContent());
            cv.put(Result.COLUMN_HIDUKE, result.getHiduke());

            Long rowid = result.getRowid();
            // A null id means the object was never stored, so it is inserted; any other id updates
            // the row with that _id, replacing its content and date with the object's values.
            if (rowid == null) {
                // 新規
                rowid = db.insert(Result.TABLE_NAME, null, cv);
            } else {
                // 更新
                db.update(Result.TABLE_NAME, cv, Result.COLUMN_ID + "=?",
                        new String[] { String.valueOf(rowid) });
            }
            // Reloads the row so the caller gets what is stored. After an insert, rowid is the id
            // that insert returned, or -1 after a failed insert, for which load gives null.
            return this.load(rowid);

        } finally {
            db.close();
        }
    }

    /** DBから削除する */

    public void delete(Result result) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Only the id picks the row; the content and date of the argument are ignored.
            db.delete(Result.TABLE_NAME,
                    Result.COLUMN_ID + "=?",
                    new String[] { String.valueOf(result.getRowid()) });
        } finally {
            db.close();
        }
    }

    /** 指定したIDに対応するレコードの情報を返します */

    public Result load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor c = db.query(Result.TABLE_NAME, null, Result.COLUMN_ID
                    + "=?", new String[] { String.valueOf(rowid) }, null, null,
                    null);
            // Reads only the first row; an id with no row gives null.
            Result result = c.moveToFirst() ? getRecord(c) : null;
            c.close();
            return result;
        } finally {
            db.close();
        }
    }

    /** 全レコードの情報をListで返します */
    public List<Result> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Sorted by _id ascending. On an empty table moveToFirst leaves the cursor after the
            // last row, so the loop never runs and an empty list is returned.
            Cursor c = db.query(Result.TABLE_NAME, null, null, null, null,
                    null, Result.COLUMN_ID);
            List<Result> list = new ArrayList<Result>();
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                list.add(getRecord(c));
                c.moveToNext();
            }
            c.close();
            return list;
        } finally {
            db.close();
        }
    }

    /** 条件に一致するレコードを日付の降順で返します */
    public List<Result> list(String whereString, String[] whereDatas) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Result> list = new ArrayList<Result>();

        try {

            // Rows are ordered by the date text descending, so stored dates must sort as text in
            // time order. Each ? in whereString is filled from whereDatas in order.
            Cursor c = db.query(Result.TABLE_NAME, null, whereString, whereDatas,
                    null, null, Result.COLUMN_HIDUKE + " DESC");

            c.moveToFirst();
			while (c.isAfterLast() == false) {
                list.add(getRecord(c));
                c.moveToNext();
            }
            c.close();

        } catch (Exception e) {
			// Any failure is logged, and the rows read so far, possibly none, are still returned
			// instead of an exception.
			Log.e("error -- ", e.toString(), e);

        } finally {
            db.close();
        }

        return list;
    }

    /**
     * 現在のカーソルの位置にあるレコードの情報をResultオブジェクトにセットして返します。
     *
     * @param c
     *            カーソル
     * @return Resultオブジェクト
     */
    private Result getRecord(Cursor c) {

        // Reads columns by position 0, 1 and 2, so it relies on the null column list in the
        // queries returning _id, content and hiduke in that order.
        Result result = new Result();
        result.setRowid(c.getLong(0));
        result.setContent(c.getString(1));
		result.setHiduke(c.getString(2));
        return result;
    }

}
