/*
 * When the preference dialog's tree gains focus, records the id of the node already selected in
 * it. The id goes into the same set that the dialog's selection listener fills, so a node that is
 * selected on focus without any later selection change is still recorded.
 */
package kcop.gui.action;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * フォーカスアダプター<br>
 *
 */
final class SelectedNodeFocusAdapter extends FocusAdapter {
	/**
	 * ダイアログ
	 */
	final ExtendPreferenceDialog dialog;

	/**
	 * フォーカスアダプター生成
	 * @param dialog ダイアログ
	 */
	SelectedNodeFocusAdapter(ExtendPreferenceDialog dialog) {
		this.dialog = dialog;
		
	}

	//ツリーにフォーカスが当たった時のイベント
	public void focusGained(FocusEvent e) {
		IStructuredSelection selection = (IStructuredSelection)((PreferenceDialog) this.dialog).getTreeViewer().getSelection();
		if (!selection.isEmpty()) {
			this.dialog.get_hash_selectNodeName().add(((PreferenceNode)selection.getFirstElement()).getId());
		}
	}	
}
