/*
 * End-to-end tests of the main window, started through WindowTestSupport.start, which calls
 * Processor.process with a run number, the stub page's URL and a cache file. Each test first
 * registers a job with onWindow; it only sets a timer, so it is waiting when start opens the
 * window, and it runs once the window is active. The jobs select a box or file and run menu
 * actions by their text, as a user would. start returns the program's result code, and the tests
 * then check what was written to the boxes. Run 1 captures the whole page, run 2 the text on the
 * clipboard.
 */
package kcop;

import static kcop.WindowTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.junit.Before;
import org.junit.Test;

/** The main window's jobs, run through Processor as Opera starts the program. */
public class MainWindowTest {

	@Before
	public void setUp() throws Exception {
		// Clears both boxes, rewrites the registry file and removes the saved settings, so every
		// test starts with empty boxes.
		WindowTestSupport.setUp();
	}

	@Test
	public void capturesThePageIntoTheSelectedBox() throws Exception {
		onWindow(window -> {
			selectBox(window, BOX1);
			menu(window, "選択した [ 箱 ] に取り込む").run();
		});
		assertEquals(0, start("1"));
		String page = read(new File(BOX1, TITLE + ".html"));
		assertTrue(page.contains("これは取り込みの試験に使う日本語の文章です。"));
		// The image reference now points into the local folder named after the page title, and the
		// file itself must exist there.
		assertTrue(page.contains("src=\"" + TITLE + ".files/image.png\""));
		assertTrue(new File(BOX1, TITLE + ".files/image.png").isFile());
	}

	/** Copies the text as a user selects it, captures it (run 2) into the box and returns the one page saved there. */
	private static String captureSelection(String text, File box, File cacheFile) throws Exception {
		// Run 2 takes the selection from the clipboard, so the text is put there before start; the
		// clipboard is disposed only after the run.
		Clipboard clipboard = new Clipboard(display);
		clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
		onWindow(window -> {
			selectBox(window, box);
			menu(window, "選択した [ 箱 ] に取り込む").run();
		});
		assertEquals(0, start("2", cacheFile));
		clipboard.dispose();
		File[] pages = box.listFiles((dir, name) -> name.endsWith(".html"));
		// Exactly one page is expected, which holds because setUp leaves each box empty.
		assertEquals(1, pages.length);
		return read(pages[0]);
	}

	@Test
	public void capturesOnlyTheSelectedText() throws Exception {
		String page = captureSelection("選択範囲の試験用の段落です。", BOX2, new File("stubs/page.html"));
		assertTrue(page.contains("選択範囲の試験用の段落です。"));
		assertFalse(page.contains("これは取り込みの試験に使う日本語の文章です。"));
	}

	@Test
	public void capturesSelectionsInATableRowAndPastTheEndOfTheText() throws Exception {
		// a row whose attribute holds "$1", which is kept as it is
		File table = new File("target/table.html");
		// The title attribute holds "$1", which is a group reference in java.util.regex
		// replacement strings; the assertion checks that it survives as literal text.
		Files.write(table.toPath(), ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
			+ "<title>表の試験ページ</title></head><body>\n<table>\n<tr title=\"価格 $1\">\n<td>表の中の選択範囲の試験用の文章です。</td>\n</tr>\n</table>\n</body></html>\n")
			.getBytes("UTF-8"));
		assertTrue(captureSelection("表の中の選択範囲の試験用の文章です。", BOX1, table).contains("価格 $1"));

		// a selection whose end is not in the page: it is found by its start, and kept to the end
		String page = captureSelection("これは取り込みの試験に使う日本語の文章です。\n選択範囲の試験用の段落です。\nページに無い続きの文章",
			BOX2, new File("stubs/page.html"));
		assertTrue(page.contains("これは取り込みの試験に使う日本語の文章です。"));
		assertTrue(page.contains("選択範囲の試験用の段落です。"));
	}

	@Test
	public void connectsThePageToAFileOfTheFileView() throws Exception {
		// The existing file is MS932 with CRLF inside one tag, and a "$1" in the href.
		File existing = new File(BOX2, "existing.html");
		// a tag that runs over two lines, with "$1" in a value
		Files.write(existing.toPath(), ("<html><head><title>既存</title></head><body><p>既存のページ <a href=\"x.html?a=$1\"\r\n"
			+ " title=\"t\">リンク</a></p></body></html>").getBytes("MS932"));
		onWindow(window -> {
			selectBox(window, BOX2);
			// The file table gets the focus before its selection, as a user's click would give it.
			window.get_obj_tableViewerFileViewer().getTable().setFocus();
			window.get_obj_tableViewerFileViewer().setSelection(new StructuredSelection(existing));
			menu(window, "選択した [ ファイル ] に連結して取り込む").run();
		});
		assertEquals(0, start("1"));
		String page = read(existing);
		assertTrue(page.contains("既存のページ"));
		assertTrue(page.contains("x.html?a=$1"));
		assertTrue(page.contains("これは取り込みの試験に使う日本語の文章です。"));
		// The connect made a backup copy of the file, and added no second page to the box.
		assertTrue(new File(Constants.BACKUP_DIR, "existing.html").isFile());
		assertEquals(1, BOX2.listFiles((dir, name) -> name.endsWith(".html")).length);
	}

	@Test
	public void keepsTheStockListForTheNextStart() throws Exception {
		// A subfolder is used so the stock list holds something other than a top-level box.
		File sub = new File(BOX1, "sub");
		sub.mkdir();
		onWindow(window -> {
			selectBox(window, sub);
			menu(window, "選択した [ 箱 ] をストックリストに追加").run();
			menu(window, "終了").run();
		});
		assertEquals(0, start("1"));
		// The one-element array lets the lambda hand the shown element out to the assertion after
		// the second start.
		File[] shown = new File[1];
		onWindow(window -> {
			shown[0] = (File) window.get_obj_tableViewer().getElementAt(0);
			menu(window, "終了").run();
		});
		assertEquals(0, start("1"));
		assertEquals(sub, shown[0]);
	}

	@Test
	public void stopInTheWaitDialogLeavesNoPage() throws Exception {
		// The image answer is held back 3000 ms, so the wait dialog is still up when 中断 is pressed
		// at 500 ms or later.
		imageDelay = 3000;
		onWindow(window -> {
			selectBox(window, BOX1);
			menu(window, "選択した [ 箱 ] に取り込む").run();
			stopWhenShown(500);
		});
		// A stopped run returns 1 and leaves no page in the box.
		assertEquals(1, start("1"));
		assertEquals(0, BOX1.listFiles((dir, name) -> name.endsWith(".html")).length);
	}
}
