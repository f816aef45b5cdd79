/*
 * Supplies file-system content to both the box tree and the file view. A String array of box paths
 * becomes the top-level File elements, and any other input is cast to a File folder whose listing,
 * sorted by name, gives its children. hasChildren returns true only when a folder holds at least
 * one subdirectory, so folders holding only files get no expand arrow.
 */
package kcop.gui;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/******************************************************************
 * GUIクラス(DirectoryTreeContentProvider)
 *
 * 入力が [ 箱 ] のパスの String 配列の場合は各 [ 箱 ] の File を、
 * 入力がフォルダの File の場合はその中身を要素として返す。
 *
 ******************************************************************/
public class DirectoryTreeContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof String[]) {
			String[] arrKamiBox = (String[]) inputElement;
			File[] arrFileKamiBox = new File[arrKamiBox.length];
			for (int i = 0; i < arrKamiBox.length; i++) {
				arrFileKamiBox[i] = new File(arrKamiBox[i]);
			}
			return arrFileKamiBox;
		}
		// Any input other than a String array, such as a folder File set on the file view, goes
		// through the same listing as a child request.
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		File[] arrFile = ((File) parentElement).listFiles();
		// listFiles returns null for a non-directory or an unreadable folder; an empty array then
		// yields no children.
		if (arrFile == null) return new Object[0];
		// 名前順に表示する
		Arrays.sort(arrFile);
		return arrFile;
	}

	public Object getParent(Object element) {
		return ((File) element).getParentFile();
	}

	public boolean hasChildren(Object element) {
		File[] arrFile = ((File) element).listFiles();
		if (arrFile != null) {
			for (int i = 0; i < arrFile.length; i++) {
				if (arrFile[i].isDirectory()) return true;
			}
		}
		return false;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
