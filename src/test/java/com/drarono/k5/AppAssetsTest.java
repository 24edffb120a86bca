/*
 * Checks the province list the app loads. Rows must be sorted by first letter, each new letter
 * must open with a row whose city name is empty, and every other row must name a province that has
 * cities.
 */
package com.drarono.k5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarono.k5.model.Province;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The province list comes from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AppAssetsTest {

	@Test
	public void provincesAreSortedWithALetterRowBeforeEachGroup() {
		ArrayList<Province> provinces = HOApp.getInstance().getProvinces();
		assertTrue(provinces.size() > 2);
		// Starting from "" makes the first row count as a new letter, so it must be a letter row.
		String last = "";
		for (int i = 0; i < provinces.size(); i++) {
			Province p = provinces.get(i);
			// Letters never go backwards, so all rows for a letter form one unbroken group.
			assertTrue(p.getFirstChar().compareTo(last) >= 0);
			if (!p.getFirstChar().equals(last)) {
				// the first row of a letter is the letter row alone
				assertEquals("", p.getCityName());
				last = p.getFirstChar();
			} else {
				assertFalse(p.getCityName().isEmpty());
				assertFalse(p.getCities().isEmpty());
			}
		}
	}
}
