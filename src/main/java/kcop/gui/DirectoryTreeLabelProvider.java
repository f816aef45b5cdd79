/*
 * Labels directory tree nodes with the file's own name. It picks the shared "box" icon when the
 * node's absolute path is one of the paths given at construction, and "childbox" for any other
 * node.
 */
package kcop.gui;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/******************************************************************
 * GUIクラス(DirectoryTreeLabelProvider)
 *
 *
 *
 ******************************************************************/
public class DirectoryTreeLabelProvider extends LabelProvider {

	private String[] _a_kamiBox;

	public DirectoryTreeLabelProvider(String[] arrKamiBox) {
		_a_kamiBox = arrKamiBox;
	}

	public String getText(Object element) {
		return ((File) element).getName();
	}

	public Image getImage(Object element) {
		// The array must not be null; paths are matched without regard to case, and the first
		// match returns.
		for (int i = 0; i < _a_kamiBox.length; i++) {
			if (((File) element).getAbsolutePath().equalsIgnoreCase(_a_kamiBox[i])) {
				return ImageUtility.getImageRegistry().get("box");
			}
		}
		return ImageUtility.getImageRegistry().get("childbox");
	}

}
