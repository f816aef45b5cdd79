/*
 * Tests of ConnectFile, which joins a captured page in a work folder onto an existing file of a
 * box. setUp rebuilds the target/connect tree before each test: a page whose body refers to two
 * images in page.files, an empty existing.files folder and a backup folder. Each test stores the
 * connect backup size through PreferencesManager before it connects. The first test checks how
 * images with clashing names end up in the joined file and that renames are applied once each. The
 * second checks that a failed connect with backups off leaves the existing file as it was.
 */
package kcop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/** Connecting a captured page (in the work folder) to an existing file of a box. */
public class ConnectFileTest {

	/**
	 * Every path is absolute, so what ConnectFile is given does not depend on the working
	 * directory.
	 */
	private final File dir = new File("target/connect").getAbsoluteFile();
	private final File page = new File(dir, "work/page.html");
	private final File existing = new File(dir, "box/existing.html");
	private final File backup = new File(dir, "backup");

	@Before
	public void setUp() throws Exception {
		// The whole tree is removed first so that files from an earlier test cannot leak in;
		// deleteAll also copes with a folder that does not exist yet.
		WindowTestSupport.deleteAll(dir);
		new File(dir, "work/page.files").mkdirs();
		new File(dir, "box/existing.files").mkdirs();
		backup.mkdirs();
		// Only the page is written here; its two image files are written by the test that needs
		// them.
		write(page, "<html><head><title>t</title></head><body>\r\n<p><img src=\"page.files/image.png\">"
			+ "<img src=\"page.files/image_2.png\"></p>\r\n</body></html>\r\n");
	}

	private static void write(File file, String text) throws Exception {
		// MS932 matches the charset WindowTestSupport.read decodes with.
		Files.write(file.toPath(), text.getBytes("MS932"));
	}

	@Test
	public void numbersImagesWhoseNamesTheExistingFileUses() throws Exception {
		write(new File(dir, "work/page.files/image.png"), "first");
		write(new File(dir, "work/page.files/image_2.png"), "second");
		write(existing, "<html><head><title>既存</title></head><body>\r\n<p><img src=\"existing.files/image.png\"></p>\r\n</body></html>\r\n");
		write(new File(dir, "box/existing.files/image.png"), "old");
		new PreferencesManager().save_connectBackupSize(1024);

		assertEquals(0, new ConnectFile(page.getPath(), existing.getPath(), backup.getPath()).connect());
		List<String> shown = new ArrayList<>();
		// Each existing.files reference in the joined file is collected in document order, and its
		// file is read; expecting old, first and second shows that no image lost its content
		// although the page's image.png clashed with the existing one.
		Matcher matcher = Pattern.compile("existing\\.files/([^\"]+)").matcher(WindowTestSupport.read(existing));
		while (matcher.find()) shown.add(WindowTestSupport.read(new File(dir, "box/existing.files/" + matcher.group(1))));
		assertEquals(List.of("old", "first", "second"), shown);

		// a new name that is also another image's old name is not renamed again
		ConnectFile connectFile = new ConnectFile(page.getPath(), existing.getPath(), backup.getPath());
		// With image.png mapped to image_2.png, and image_2.png to image_3.png, a second pass
		// would turn the first src into image_3.png; the expected text shows each name replaced
		// once.
		connectFile.get_hash_renameFile().put("image.png", "image_2.png");
		connectFile.get_hash_renameFile().put("image_2.png", "image_3.png");
		assertEquals("<img src=\"a.files/image_2.png\"><img src=\"a.files/image_3.png\">",
			connectFile.replaceRenameResourceFileName_testAccess("<img src=\"a.files/image.png\"><img src=\"a.files/image_2.png\">"));
	}

	@Test
	public void aFailedConnectWithoutABackupLeavesTheFileAsItWas() throws Exception {
		// backup size 0: no backup is made, and one left by an earlier run is not copied back
		write(existing, "");
		write(new File(backup, "existing.html"), "<html><body>以前のバックアップ</body></html>");
		new PreferencesManager().save_connectBackupSize(0);

		// The empty existing file makes connect return 1; with size 0 it stays empty, and an error
		// message is left in MessageKeeper.
		assertEquals(1, new ConnectFile(page.getPath(), existing.getPath(), backup.getPath()).connect());
		assertEquals(0, existing.length());
		assertNotNull(MessageKeeper.getErrorMessage());
	}
}
