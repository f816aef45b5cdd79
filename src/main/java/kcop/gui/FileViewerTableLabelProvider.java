/*
 * Supplies the file list's name text and its first-column icon. Non-HTML files, HTML files, and
 * the one HTML file whose absolute path equals the path given at construction each get a different
 * shared registry image. The listener and dispose hooks do nothing, and no property change ever
 * causes a relabel.
 */
package kcop.gui;

import java.io.File;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/******************************************************************
 * GUIクラス(FileViewerTableLabelProvider)
 *
 *
 *
 ******************************************************************/
public class FileViewerTableLabelProvider implements ITableLabelProvider {

	private String _str_connectLastTimeFilePath;

	public FileViewerTableLabelProvider(String strConnectLastTimeFilePath) {
		_str_connectLastTimeFilePath = strConnectLastTimeFilePath;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Only column 0 gets an icon.
		if (columnIndex != 0) {
			return null;
		}

		// The extension test ignores case, but the path comparison below is case-sensitive, so the
		// marked file needs an exact path match.
		if (!((File) element).getName().toLowerCase().endsWith(".htm")
				&& !((File) element).getName().toLowerCase().endsWith(".html")) {
			return ImageUtility.getImageRegistry().get("otherfile");
		} else if (!((File) element).getAbsolutePath().equals(_str_connectLastTimeFilePath)) {
			return ImageUtility.getImageRegistry().get("htmlfile");
		} else {
			return ImageUtility.getImageRegistry().get("htmlconnect");
		}

	}

	public String getColumnText(Object element, int columnIndex) {
		// Every column shows the file name, whatever columnIndex is.
		return ((File) element).getName();
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

}
