/*
 * Tests that checkKamiBoxPath accepts a box directory or a directory below it, and rejects a
 * sibling directory outside the box.
 */
package kcop.gui.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ConfigValueCheckerTest {

	@Test
	public void boxPathMustLieInsideABox() throws Exception {
		File box = new File("target/checker/box").getAbsoluteFile();
		File sub = new File(box, "sub/subsub");
		File outside = new File("target/checker/other").getAbsoluteFile();
		// Both directories exist on disk, so the cases differ only in where each path lies.
		sub.mkdirs();
		outside.mkdirs();
		String[] boxes = {box.getPath()};
		assertTrue(ConfigValueChecker.checkKamiBoxPath(sub.getPath(), boxes));
		assertTrue(ConfigValueChecker.checkKamiBoxPath(box.getPath(), boxes));
		assertFalse(ConfigValueChecker.checkKamiBoxPath(outside.getPath(), boxes));
		// Relative text naming the same subdirectory is expected to fail.
		assertFalse(ConfigValueChecker.checkKamiBoxPath("target/checker/box/sub", boxes));
	}
}
