/*
 * Checks CollectedSongsDao round trips on the test application's database. insert returns the new
 * row id, and a lookup by song id returns null when nothing matches. update and delete return the
 * number of changed rows, so a second delete of the same id returns 0.
 */
package com.obravia.randomringtones;

import static org.junit.Assert.*;

import com.obravia.randomringtones.bean.CollectedSongs;
import com.obravia.randomringtones.db.dao.CollectedSongsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectedSongsDaoTest {

	@Test
	public void insertsLooksUpUpdatesAndDeletesRows() {
		CollectedSongsDao dao = new CollectedSongsDao(RuntimeEnvironment.getApplication());
		int first = (int) dao.insert(7);
		dao.insert(8);
		CollectedSongs row = dao.queryBySongId(7);
		assertEquals(first, row.get_id());
		assertNull(dao.queryBySongId(9));

		row.setS_id(9);
		assertEquals(1, dao.update(row));
		assertEquals(9, dao.query(first).getS_id());
		assertNull(dao.queryBySongId(7));

		assertEquals(1, dao.delete(first));
		assertEquals(0, dao.delete(first));
		assertEquals(1, dao.queryAll().size());
		assertEquals(8, dao.queryAll().get(0).getS_id());
	}
}
