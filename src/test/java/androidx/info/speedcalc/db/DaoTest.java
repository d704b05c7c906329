/*
 * Round trips through ResultDao and RirekiDao on Robolectric's SQLite database: save, load by row
 * id, list and delete. Each list's toString shows the content values, so order and membership are
 * checked as strings. A save of an object that already has a row id is expected to update that row
 * rather than add one.
 */
package androidx.info.speedcalc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call makes a new ResultDao on the same context, so it writes to the same database that
     * the test's dao reads.
     */
    private Result result(String content, String hiduke) {
        Result result = new Result();
        result.setContent(content);
        result.setHiduke(hiduke);
        return new ResultDao(context).save(result);
    }

    @Test
    public void resultDaoSavesLoadsListsAndDeletes() {
        ResultDao dao = new ResultDao(context);
        Result first = result("+1", "20260101000000");
        Result second = result("*2", "20260301000000");
        result("-3", "20260201000000");
        assertNotNull(first.getRowid());
        assertEquals("*2", dao.load(second.getRowid()).getContent());

        first.setContent("+5");
        assertEquals("+5", dao.save(first).getContent());
        // list() returns rows in the order they were first saved, and list(null, null) orders them
        // by hiduke from largest to smallest. In the selection, ? is bound to the given argument.
        assertEquals("[+5, *2, -3]", dao.list().toString());
        assertEquals("[*2, -3, +5]", dao.list(null, null).toString());
        assertEquals("[*2]", dao.list("content = ?", new String[] { "*2" }).toString());

        dao.delete(second);
        // A Result that was never saved has no row id; deleting it is expected to change nothing
        // and not throw.
        dao.delete(new Result());
        assertEquals("[+5, -3]", dao.list().toString());
    }

    @Test
    public void rirekiDaoSavesLoadsListsAndDeletes() {
        RirekiDao dao = new RirekiDao(context);
        Rireki first = new Rireki();
        first.setContent("1+2");
        first = dao.save(first);
        Rireki second = new Rireki();
        second.setContent("3*4");
        second = dao.save(second);
        assertEquals("3*4", dao.load(second.getRowid()).getContent());

        first.setContent("5-6");
        // first already has a row id, so this updates it and the list still holds two rows.
        dao.save(first);
        assertEquals("[5-6, 3*4]", dao.list().toString());

        dao.delete(first);
        assertEquals("[3*4]", dao.list().toString());
    }
}
