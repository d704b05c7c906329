package androidx.info.speedcalc.db;

/**
 * One saved expression of the rireki table: a Result's rowid and content, without its date. A null
 * rowid means the row has not been inserted yet, so RirekiDao.save inserts it instead of updating it.
 */
public class Rireki extends Result {

    private static final long serialVersionUID = 1L;
}
