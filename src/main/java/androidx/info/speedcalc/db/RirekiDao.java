/*
 * Stores Rireki objects in the rireki table, with the table and column names written as literals.
 * It uses the same pattern as ResultDao, opening and closing the database on every call, but keeps
 * only the id and content and has no filtered list. save writes a row and reloads it through load,
 * and list and load build objects with getRireki.
 */
package androidx.info.speedcalc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * データベースを操作するクラス
 *
 */
public class RirekiDao {

    /** ヘルパークラス */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     */
    public RirekiDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * DBに保存する
     * */
    public Rireki save(Rireki rireki) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // Only content is written; the row id comes from insert or from the object.
            cv.put("content", rireki.getContent());

            Long rowid = rireki.getRowid();
            // A null id inserts a new row. Otherwise the row with that _id is updated; an id with
            // no row changes nothing, and the following load then returns null.
            if (rowid == null) {
                // 新規
                rowid = db.insert("rireki", null, cv);
            } else {
                // 更新
                db.update("rireki", cv, "_id=?",
                        new String[] { String.valueOf(rowid) });
            }
            return this.load(rowid);

        } finally {
            db.close();
        }
    }

    /** DBから削除する */
    public void delete(Rireki rireki) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // The row is matched on its id alone.
            db.delete("rireki",
                    "_id=?",
                    new String[] { String.valueOf(rireki.getRowid()) });
        } finally {
            db.close();
        }
    }


    /** 指定したIDに対応するレコードの情報を返します */
    public Rireki load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor c = db.query("rireki", null, "_id=?",
                    new String[] { String.valueOf(rowid) }, null, null,
                    null);
            // Only the first row is read; an id with no row gives null.
            Rireki rireki = c.moveToFirst() ? getRireki(c) : null;
            c.close();
            return rireki;
        } finally {
            db.close();
        }
    }


    /** 全レコードの情報をListで返します */
    public List<Rireki> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Rows come back in ascending _id order, and an empty table yields an empty list.
            Cursor c = db.query("rireki", null, null, null, null,
                    null, "_id");
            List<Rireki> list = new ArrayList<Rireki>();
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                list.add(getRireki(c));
                c.moveToNext();
            }
            c.close();
            return list;
        } finally {
            db.close();
        }
    }


    /**
     * 現在のカーソルの位置にあるレコードの情報をRirekiオブジェクトにセットして返します。
     *
     * @param c
     *            カーソル
     * @return Rirekiオブジェクト
     */
    private Rireki getRireki(Cursor c) {
        // Reads columns 0 and 1 by position, relying on the null column list returning _id and
        // then content.
        Rireki rireki = new Rireki();
        rireki.setRowid(c.getLong(0));
        rireki.setContent(c.getString(1));
        return rireki;
    }

}
