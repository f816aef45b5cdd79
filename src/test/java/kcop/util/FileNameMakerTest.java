package kcop.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** The name a captured page is saved under when the box already holds that name. */
public class FileNameMakerTest {

	@Test(timeout = 10000)
	public void numbersANameThatIsTaken() throws Exception {
		File box = new File("target/names").getAbsoluteFile();
		box.mkdirs();
		new File(box, "a.html").createNewFile();
		new File(box, "a (2).html").createNewFile();
		new File(box, "opr0001A.tmp").createNewFile();
		FileNameMaker maker = new FileNameMaker(box.getPath(), "opr0001A.tmp", null);
		assertEquals("a (3).html", maker.accessNumberingFileName("a.html"));
		// a name without .html, such as that of Opera's cache file
		assertEquals("opr0001A.tmp (2).html", maker.accessNumberingFileName("opr0001A.tmp"));
	}
}
