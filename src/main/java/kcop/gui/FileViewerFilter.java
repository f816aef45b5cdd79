/*
 * Viewer filter that decides which visible regular files a file list shows, in one of two modes
 * fixed at construction. In HTML-only mode it shows only names ending in .htm or .html. Otherwise
 * it shows every file except those whose extension is in the given list, or every file when the
 * list's first entry is the marker "undesignation". Any exception during the test is logged and
 * the element is hidden.
 */
package kcop.gui;

import java.io.File;

import kcop.exception.ExceptionController;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/******************************************************************
 * GUIクラス(FileViewerFilter)
 *
 *
 *
 ******************************************************************/
public class FileViewerFilter extends ViewerFilter {

	private boolean _b_fileViewerOnlyHtml;
	
	private String[] _arr_strFilterExtension;
	
	public FileViewerFilter(
			boolean bFileViewerOnlyHtml, String[] arrStrFilterExtension) {
		_b_fileViewerOnlyHtml = bFileViewerOnlyHtml;
		_arr_strFilterExtension = arrStrFilterExtension;
	}
	
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// HTMLファイルのみの表示を行う場合, HTML/HTMファイルのみ表示する.
		try {
			if (_b_fileViewerOnlyHtml) {
				if (((File) element).isFile() && (!((File) element).isHidden())
						&& (((File) element).getName().toLowerCase().endsWith(".htm") || ((File) element).getName().toLowerCase().endsWith(".html"))) {
					return true;
				}
				return false;
			} else {
				// ファイルのみの表示を行う場合, 
				//  登録した拡張子のもの以外, 全てのファイルを表示する.
				if (!_arr_strFilterExtension[0].equals("undesignation")) {
					// フィルタするファイル拡張子の登録がある場合の処理 
					if (((File) element).isFile() && (!((File) element).isHidden())) {
						// ファイルの場合の処理.
						for (int i = 0; i < _arr_strFilterExtension.length; i++) {
							// A dot is put in front of each entry, which is then matched against
							// the lowercased name, so entries must be lowercase and have no dot:
							// the entry "txt" hides "Notes.TXT", but the entry "TXT" would hide
							// nothing.
							if (((File) element).getName().toLowerCase().endsWith("." + _arr_strFilterExtension[i])) {
								// 登録された拡張子のファイルは表示しない.
								return false;
							}
						}
						return true;
					} else {
						return false;
					}
				} else {
					// フィルタするファイル拡張子の登録がない場合の処理
					if (((File) element).isFile() && (!((File) element).isHidden())) {
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
			// The exception is written to the default log location before the element is hidden.
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
			return false;
		}
	}

}
