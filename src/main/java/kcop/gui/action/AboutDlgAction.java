/*
 * Menu and toolbar action that opens the About box over the tree window's shell. Its icon file is
 * loaded relative to this class, and open blocks until the box is dismissed.
 */
package kcop.gui.action;

import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * About KamiCombiOP ...ダイアログの表示処理 Class<br>
 */
public class AboutDlgAction extends Action {

	private SelectTree _obj_selectTree = null;

	/**
	 * AboutDlgAction コンストラクタ
	 * 
	 * @param SelectTree
	 */
	public AboutDlgAction(SelectTree objSelectTree){
		
		_obj_selectTree = objSelectTree;
		
		setText("About KamiCombiOP...(&A)");
		
		setToolTipText("About KamiCombiOP...");
		
		// ツールバーのアイコン
		setImageDescriptor(ImageDescriptor.createFromFile(AboutDlgAction.class, "notice_b.ico"));

	}
	
	/**
	 * About KamiCombiOP ...ダイアログの表示<br>
	 * 戻り値:無し
	 */
	public void run() {
	
		AboutDialog aboutDialog = new AboutDialog(_obj_selectTree.getShell());
	
		aboutDialog.open();
	}

}
