package kcop;

import static kcop.WindowTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Test;

/** Resident mode: a new start hands its page to the waiting process, which runs it in the same JVM. */
public class ResidentModeTest {

	@Before
	public void setUp() throws Exception {
		WindowTestSupport.setUp();
	}

	@Test
	public void aStartHandsItsPageToTheWaitingProcess() throws Exception {
		// the waiting process has saved Opera's cache folder and set the control value 2
		File cacheDir = new File("target/opera-cache").getAbsoluteFile();
		cacheDir.mkdirs();
		File cacheFile = new File(cacheDir, "opr0001A.htm");
		Files.copy(new File("stubs/page.html").toPath(), cacheFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		PreferencesManager waiting = new PreferencesManager();
		waiting.save_currentlocalCacheDir(cacheDir.getPath());
		waiting.save_rockData(2);
		Preferences prefs = Preferences.userNodeForPackage(Processor.class);
		prefs.flush();

		Process second = startProgram("2", cacheFile);
		boolean returned = second.waitFor(30, TimeUnit.SECONDS);
		second.destroyForcibly();
		assertTrue("the second start returns at once, without a window", returned);

		// as the waiting process does, read the settings again until the hand-off shows
		for (int i = 0; i < 50 && prefs.getInt("rockdata", 0) != 1; i++) {
			Thread.sleep(100);
			prefs.sync();
		}
		assertEquals(1, prefs.getInt("rockdata", 0));
		KamiCombiOP waitingSide = new KamiCombiOP();
		Field hook = KamiCombiOP.class.getDeclaredField("shutDownThread");
		hook.setAccessible(true);
		Runtime.getRuntime().removeShutdownHook((Thread) hook.get(waitingSide));
		Method paramData = KamiCombiOP.class.getDeclaredMethod("get_paramData");
		paramData.setAccessible(true);
		assertArrayEquals(new String[] {"2", pageUrl(), cacheDir.getPath() + File.separator + "opr0001A.htm"},
			(String[]) paramData.invoke(waitingSide));
		assertEquals(0, BOX1.list().length);
	}

	@Test
	public void quittingTheWindowSetsTheControlValueBackTo1() throws Exception {
		// one exit does not always lose the value without the mend: three in a row
		for (int round = 0; round < 3; round++) {
			Process program = startProgram("1", new File("stubs/page.html"));
			// 終了 (Ctrl+Q) in its window once it shows, again until the program has ended
			for (int i = 0; i < 10 && program.isAlive(); i++) {
				Process key = new ProcessBuilder("sh", "-c", "xdotool search --sync --onlyvisible --pid " + program.pid()
					+ " >/dev/null && xdotool key ctrl+q").inheritIO().start();
				key.waitFor(30, TimeUnit.SECONDS);
				key.destroyForcibly();
				program.waitFor(2, TimeUnit.SECONDS);
			}
			assertTrue("the program ends through its own exit", program.waitFor(10, TimeUnit.SECONDS));

			Preferences prefs = Preferences.userNodeForPackage(Processor.class);
			prefs.sync();
			assertEquals(1, prefs.getInt("rockdata", 0));
		}
	}

	/** Starts the program in a JVM of its own, as Opera does, on the given cache file. */
	private static Process startProgram(String execNo, File cacheFile) throws Exception {
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Dfile.encoding=MS932", "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
			"-Dkcop.registry=" + System.getProperty("kcop.registry"),
			"-cp", System.getProperty("java.class.path"), "kcop.KamiCombiOP", execNo, pageUrl(), cacheFile.getAbsolutePath())
			.inheritIO().start();
	}

	@Test
	public void aRunStoppedAfterASavedOneLeavesTheSavedPage() throws Exception {
		onWindow(window -> {
			selectBox(window, BOX1);
			menu(window, "選択した [ 箱 ] に取り込む").run();
		});
		assertEquals(0, start("1"));
		File saved = new File(BOX1, TITLE + ".html");
		assertTrue(saved.isFile());

		// the next run, in the same process, is stopped as soon as its wait dialog shows
		onWindow(window -> {
			selectBox(window, BOX2);
			menu(window, "選択した [ 箱 ] に取り込む").run();
			stopWhenShown(1);
		});
		assertEquals(1, start("1"));
		assertTrue(saved.isFile());
		assertTrue(new File(BOX1, TITLE + ".files/image.png").isFile());
	}
}
