/*
 * Checks WildcardMatcher, built from a pattern, an ignore-case flag and a literal flag. find gives
 * the matched range inside a span of text, and matches tests the whole text.
 */
package selrotia.searchresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** File name patterns of the file search. */
public class WildcardMatcherTest {

	@Test
	public void findReturnsTheMatchedRange() {
		WildcardMatcher m = new WildcardMatcher("pro*20", true, false);
		MatchRange r = m.find("08_03_Prozess2010", 0, 17);
		assertEquals(6, r.start);
		// The range starts inclusive and ends exclusive. In 08_03_Prozess2010, Pro begins at index
		// 6 and the 20 sits at indexes 13 and 14, so the end is 15. Produktion has no 20, so find
		// returns null.
		assertEquals(15, r.end);
		assertNull(m.find("Produktion", 0, 10));
	}

	@Test
	public void questionMarkAndCaseAndLiteral() {
		assertTrue(new WildcardMatcher("a?c", false, false).matches("abc"));
		assertFalse(new WildcardMatcher("a?c", false, false).matches("ABC"));
		assertTrue(new WildcardMatcher("a?c", true, false).matches("ABC"));
		// With the literal flag set, ? is an ordinary character rather than a wildcard, so a?c no
		// longer matches abc.
		assertFalse(new WildcardMatcher("a?c", false, true).matches("abc"));
	}

	@Test
	public void innerStarMatchesTextThatFitsTheSegmentsExactly() {
		assertTrue(new WildcardMatcher("mont*age", true, false).matches("Montage"));
		assertTrue(new WildcardMatcher("a*b*c", false, false).matches("abc"));
		// The pattern has no trailing star, so its last segment age must end the text, and the
		// extra n of Montagen makes it fail.
		assertFalse(new WildcardMatcher("mont*age", true, false).matches("Montagen"));
	}
}
