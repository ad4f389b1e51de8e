/*
 * Exercises the Room DAO for fancy-day entries on the app's database, running each call on a
 * worker thread. Four inserts with uid 0 get ids 1 to 4. An insert that reuses uid 1 replaces that
 * row, an update and deletes act by uid, and queryNotExpired is checked against a fixed base time.
 * queryNotExpired must return only entries whose expireTime is strictly later than the bound,
 * soonest first.
 */
package com.pd.clock.orm.dao;

import com.pd.clock.base.BaseApp;
import com.pd.clock.host.AppTestRunner;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class FancyDaysDaoTest {

    /** Room refuses the main thread, so each call runs on a worker as the app's io scheduler does. */
    private static <T> T off(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    private static FancyDaysEntity day(long uid, String title, long expireTime) {
        FancyDaysEntity d = new FancyDaysEntity();
        d.uid = uid;
        d.title = title;
        d.expireTime = expireTime;
        return d;
    }

    private static String titles(List<FancyDaysEntity> days) {
        StringBuilder s = new StringBuilder();
        for (FancyDaysEntity d : days) {
            s.append(d.title).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void notExpiredIsStrictlyLaterSoonestFirstAndChangesPersist() throws Exception {
        FancyDaysDao dao = BaseApp.Companion.getAppDatabase().fancyDaysDao();
        // A fixed base time keeps the expected order independent of the real clock.
        long t = 1_800_000_000_000L;
        // uid 0 lets the database assign ids: late, now, past and next get 1 to 4 in that order.
        assertEquals(1L, (long) off(() -> dao.insert(day(0, "late", t + 500))));
        off(() -> dao.insert(day(0, "now", t)));
        off(() -> dao.insert(day(0, "past", t - 1)));
        off(() -> dao.insert(day(0, "next", t + 1)));
        // With bound t, now (t) is left out, so the bound is strict, and past (t-1) is older; next
        // (t+1) sorts before late (t+500).
        assertEquals("next late", titles(off(() -> dao.queryNotExpired(t))));

        // Inserting uid 1 again replaces late with later instead of failing, and still returns row
        // id 1.
        assertEquals(1L, (long) off(() -> dao.insert(day(1, "later", t + 600))));
        // The update rewrites uid 2, formerly now, as soon at t+2.
        assertEquals(1, (int) off(() -> dao.update(day(2, "soon", t + 2))));
        // Delete matches by uid, so a blank entity with uid 4 removes next; the repeat finds
        // nothing and returns 0.
        assertEquals(1, (int) off(() -> dao.delete(day(4, null, 0))));
        assertEquals(0, (int) off(() -> dao.delete(day(4, null, 0))));
        assertEquals("soon later", titles(off(() -> dao.queryNotExpired(t))));
        // Lowering the bound to t-2 brings past (t-1) back in at the front.
        assertEquals("past soon later", titles(off(() -> dao.queryNotExpired(t - 2))));
    }
}
