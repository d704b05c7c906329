package androidx.info.speedcalc.db;

import java.io.Serializable;

/**
 * One saved expression of the rireki table. A null rowid means the row has not been inserted yet,
 * so RirekiDao.save inserts it instead of updating it.
 */
public class Rireki implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long rowid = null; // DBのID
    private String content = null; // 内容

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

    @Override
    public String toString() {
        return "" + getContent();
    }
}
