/*
 * Stores news under tag "2" and tag "3", then re-inserts ID 1 under tag "2" with a new title and a
 * later time, and reads everything back. Getting three rows, not four, shows the second insert
 * updated the record by ID. The order a2, b, c follows newest time first (01-04, 01-03, 01-02). A
 * page size of 2 caps the rows, and tag "3" returns only its own record.
 */
package com.drarono.k5.dao;

import static org.junit.Assert.assertEquals;

import com.drarono.k5.db.model.News;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records go through DBOpenHelper and DBHandler and come back filtered, updated in place and ordered. */
@RunWith(RobolectricTestRunner.class)
public class NewsDaoTest {

	private News news(String id, String title, String time) {
		// Both times get the same value, so the expected order holds whichever of the two the
		// query sorts by.
		News news = new News();
		news.setNewsid(id);
		news.setTitle(title);
		news.setCreatetime(time);
		news.setPublishtime(time);
		return news;
	}

	@Test
	public void storesUpdatesAndPagesNewsOfOneTag() {
		NewsDao dao = NewsDao.getInstance();
		dao.insertOrUpdate(new ArrayList<News>(Arrays.asList(news("1", "a", "2013-01-01 10:00:00"),
				news("2", "b", "2013-01-03 10:00:00"), news("3", "c", "2013-01-02 10:00:00"))), "2");
		dao.insertOrUpdate(new ArrayList<News>(Arrays.asList(news("9", "other", "2013-01-09 10:00:00"))), "3");
		dao.insertOrUpdate(new ArrayList<News>(Arrays.asList(news("1", "a2", "2013-01-04 10:00:00"))), "2");

		ArrayList<News> list = dao.query(1, 10, "2");
		assertEquals(3, list.size());
		assertEquals("a2", list.get(0).getTitle());
		assertEquals("b", list.get(1).getTitle());
		assertEquals("c", list.get(2).getTitle());
		assertEquals(2, dao.query(1, 2, "2").size());
		assertEquals("other", dao.query(1, 10, "3").get(0).getTitle());
	}
}
