/*
 * Holds one row of the result table: its id, content text and date-time text, along with the table
 * and column names that ResultDao uses in its queries. A null rowid marks an object not yet
 * stored, which makes save insert rather than update.
 */
package androidx.info.speedcalc.db;

import java.io.Serializable;

public class Result

implements Serializable {


    private static final long serialVersionUID = -8473537223874405996L;

    /** テーブル名 */

    public static final String TABLE_NAME = "result";

    /** id */
    public static final String COLUMN_ID = "_id";
    /** 内容 */
    public static final String COLUMN_CONTENT = "content";

    /** 日付・時間  履歴並び替え用 */
    public static final String COLUMN_HIDUKE = "hiduke";

    private Long rowid = null; // DBのID
    private String content = null; // 内容
    private String hiduke = null; // 日付・時間

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	/**
	 * Content that is null gives the text "null".
	 */
	@Override
	public String toString() {
        return "" + getContent();
    }
}
