package kcop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Folding a long path for a dialog: no line runs past the width, and nothing is lost. */
public class StringUtilityTest {

	private static void assertFolded(String text, int width) throws Exception {
		String folded = StringUtility.foldedByteLength(text, width);
		assertEquals(text, folded.replace("\n", ""));
		for (String line : folded.split("\n")) {
			assertTrue(folded, line.getBytes("MS932").length <= width);
		}
	}

	@Test
	public void foldsAtTheWidthOrAfterABackslash() throws Exception {
		assertFolded("/tmp/kami/box1/紙の試験ページの連結先ファイル.html", 12);
		assertFolded("C:\\Documents and Settings\\user\\My Documents\\Kami\\box1\\page.html", 20);
	}
}
