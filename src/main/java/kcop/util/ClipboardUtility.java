/*
 * Reads the text contents of the system clipboard through SWT. Both public methods go through
 * getStringData, which creates a Clipboard and always disposes it. An empty string is turned into
 * null. Exceptions are logged with an error message and also give null.
 */
package kcop.util;

import kcop.exception.ExceptionController;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;

/**
 * クリップボードからテキストを取得するクラスです。
 */
public class ClipboardUtility {

	/**
	 * クリップボードの内容をテキストの文字列として取得します。<br>
	 * Display を新規に作成し、取得後に破棄します。
	 * 
	 * @return 取得したクリップボードの内容。空または例外発生時は null。
	 */
	public String getClipboardStringData() {
		String strClipboardData = null;
		Display display = null;
		try {
			// This Display is created here, so the finally block disposes it even when reading
			// fails.
			display = new Display();
			strClipboardData = this.getStringData(display);
		} catch (Exception e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e,
			                               "例外 : 06\n\n" +
			                               "クリップボードからの選択文字列取得時に例外が発生しました！\n\n" +
			                               "このまま終了します！");
			strClipboardData = null;
		} finally {
			//SWT のリソースは明示的に解放する。
			if (display != null && !display.isDisposed())
				display.dispose();
		}
		return strClipboardData;
	}

	/**
	 * クリップボードの内容をテキストの文字列として取得します。<br>
	 * Display Objectを引数として設定できます。
	 * 
	 * @param display クリップボードデータ取得対象の Display。
	 * @return 取得したクリップボードの内容。空または例外発生時は null。
	 */
	public String getClipboardStringData(Display display) {
		// The caller owns this Display, so it is not disposed here.
		String strClipboardData = null;
		try {
			strClipboardData = this.getStringData(display);
		} catch (Exception e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e,
			                               "例外 : 06\n\n" +
			                               "クリップボードからの選択文字列取得時に例外が発生しました！\n\n" +
			                               "このまま終了します！");
			strClipboardData = null;
		}
		return strClipboardData;
	}

	/**
	 * クリップボードの内容をテキストの文字列として取得します。<br>
	 * このメソッドは、Clipboard Object のインスタンス作成とクリップボード内容の文字列への
	 * 変換取得、及びClipboard Objectのdisposeを担う共通部分実装メソッドです。
	 * 
	 * @param display クリップボードデータ取得対象の Display。
	 * @return 取得したクリップボードの内容。空の場合は null。
	 * 
	 * @throws 例外。
	 */
	private String getStringData(Display display) throws Exception {
		String strClipboardData = null;
		Clipboard clipboard = null;
		try {
			// The Clipboard is disposed in finally so it is released even when getContents throws.
			clipboard = new Clipboard(display);
			TextTransfer textTransfer = TextTransfer.getInstance();
			// getContents gives null when the clipboard holds no text, so the null check below is
			// needed.
			strClipboardData = (String)clipboard.getContents(textTransfer);
			//クリップボードが空っぽの場合null を返す。
			if (strClipboardData != null) {
				if (strClipboardData.equals(""))
					strClipboardData = null;
			}
		} finally {
			//SWT のリソースは明示的に解放する。
			if (clipboard != null && !clipboard.isDisposed())
				clipboard.dispose();
		}
		return strClipboardData;
	}
}
