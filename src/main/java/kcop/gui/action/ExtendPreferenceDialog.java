/*
 * Extends the JFace preference dialog so that it records the id of each preference node the user
 * selects in its left-hand tree, and opens help from the help button, the dialog contents or the
 * tree. createContents builds the standard dialog first. It then hooks a selection listener and a
 * SelectedNodeFocusAdapter onto the tree, and both add ids to the one set returned by
 * get_hash_selectNodeName. Because the ids are kept in a set, selecting the same page twice stores
 * its id once, and nothing is recorded until createContents has run.
 */
package kcop.gui.action;

import java.util.HashSet;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 設定ダイアログ拡張
 *
 */
public class ExtendPreferenceDialog extends PreferenceDialog  {

	/**
	 * ツリーノードの選択名のハッシュセット
	 */
	HashSet _hash_selectNodeName = new HashSet();
	
	/**
	 * ヘルプ
	 */
	private OpenHelpAction _obj_openHelpAction = new OpenHelpAction(); 
	
	/**
	 * ダイアログ生成
	 * @param parentShell
	 * @param manager
	 */
	public ExtendPreferenceDialog(Shell parentShell, PreferenceManager manager) {
		super(parentShell, manager);
	}
	/**
	 * ツリーノード選択項目一覧取得
	 * @return this._hash_selectNodeName ツリーノード選択項目一覧
	 */
	public HashSet get_hash_selectNodeName() {
		return this._hash_selectNodeName;
	}

	/**
	 * TreeViewer：左ペインツリーベース
	 * @return TreeViewer
	 */
	public TreeViewer getMasterTreeViewer() {
		return this.getTreeViewer();
	}
	
	/**
	 * ヘルプボタンが押された時のイベント
	 */
	protected void helpPressed() {
		//ヘルプを開く
		_obj_openHelpAction.openHelp(getShell());
	}

	protected Control createContents(Composite parent) {
		// The base dialog must build its contents first, because the tree viewer used below exists
		// only after that.
		Control control = super.createContents(parent);
		this.getTreeViewer().addSelectionChangedListener(
				new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection selection = (IStructuredSelection)event.getSelection();
						if (!selection.isEmpty()) {
							// The first selected element is cast to PreferenceNode, so every node
							// in the tree must be a PreferenceNode. An empty selection, such as
							// after clearing, adds nothing.
							_hash_selectNodeName.add(((PreferenceNode)selection.getFirstElement()).getId());
						}
					}
				});
		//ツリーにフォーカスが当たった時に選択ノードを記録
		this.getTreeViewer().getTree().addFocusListener(new SelectedNodeFocusAdapter(this));
		
		//ヘルプリスナー追加
		control.addHelpListener(new HelpListener() {
			public void helpRequested(HelpEvent e) {
				//ヘルプを開く
				_obj_openHelpAction.openHelp(getShell());
			} 
		});
		this.getTreeViewer().addHelpListener(new HelpListener() {
			public void helpRequested(HelpEvent e) {
				//ヘルプを開く
				_obj_openHelpAction.openHelp(getShell());
			} 
		});
		
		return control;
	}
	
}
