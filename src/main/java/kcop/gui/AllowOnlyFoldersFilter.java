/*
 * Viewer filter that shows only visible directories whose names do not end in ".files", compared
 * without regard to case.
 */
package kcop.gui;

import java.io.File;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/******************************************************************
 * GUIクラス(AllowOnlyFoldersFilter)
 *
 *
 *
 ******************************************************************/
public class AllowOnlyFoldersFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Elements must be File instances, or the cast throws; a folder named "Page.FILES" is
		// hidden by the lowercase check.
		if (((File) element).isDirectory() && (!((File) element).isHidden())
				&& (!((File) element).getName().toLowerCase().endsWith(".files"))) {
			return true;
		}
		return false;
	}

}
