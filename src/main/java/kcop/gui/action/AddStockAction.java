/*
 * Adds folders or files to a shared stock list shown in a table, and skips any item whose absolute
 * path is already in the list, ignoring case. run takes the first item selected in the tree and
 * acts only while the tree has focus; addTarget takes a path string and can move focus to the
 * table. After each addition the table's input is reset to the list and the new entry is selected.
 * The menu-built instance also enables itself when focus arrives and disables itself when focus
 * leaves.
 */
package kcop.gui.action;

import java.io.File;
import java.util.LinkedList;
import java.util.ListIterator;

import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * ストックボック追加処理 Class<br>
 */
public class AddStockAction extends Action implements FocusListener{

	/**
	 * Sets the label and the focus behaviour: only the menu type sets a tooltip and reacts to
	 * focus events.
	 */
	public static final int BUILD_MENU_ACTION = 0; // 実行場所：ローカルメニュー
	public static final int BUILD_CONTEXTMENU_ACTION = 1; // 実行場所：コンテキストメニュー
	
	private SelectTree _obj_selectTree = null;
	/**
	 * This list is the table viewer's input, and its elements are cast to File, so an element of
	 * any other type throws during the duplicate check.
	 */
	private LinkedList _list_stockList = null;
	private int _i_buildType = 0;

	/**
	 * AddStockAction コンストラクタ
	 * 
	 * @param SelectTree,LinkedList,int
	 */
	public AddStockAction(SelectTree selectTree, LinkedList listStock, int iBuildType){

		_obj_selectTree = selectTree;
		
		_list_stockList = listStock;
		
		_i_buildType = iBuildType;

		if (iBuildType == BUILD_MENU_ACTION) {

			// In JFace action text, the part after @ is shown as the accelerator, here Ctrl+A.
			setText("選択した [ 箱 ] をストックリストに追加(&A)@Ctrl+A");
			
			setToolTipText("選択した [ 箱 ] をストックリストに追加");
			
			// ツールバーのアイコン
			setImageDescriptor(ImageDescriptor.createFromFile(AddStockAction.class, "arrow_large_right_b.ico"));
		}
		else {

			setText("この [ 箱 ] をストックリストに追加(&A)@Ctrl+A");
			
			// ツールバーのアイコン
			setImageDescriptor(ImageDescriptor.createFromFile(AddStockAction.class, "arrow_large_right_b.ico"));
		}
	}

	public void run(){

		try{
			
			// Without tree focus, nothing is added and a hint box is shown instead.
			if (_obj_selectTree.get_obj_treeViewer().getTree().isFocusControl()){
				
				IStructuredSelection selection = (IStructuredSelection)_obj_selectTree.get_obj_treeViewer().getSelection();
	
				if (!selection.isEmpty()){
				
					// When several items are selected, only the first one is added.
					Object entry = selection.getFirstElement(); // 複数選択された場合の先頭を取得
					
					if (entry != null){
					
						ListIterator obj_listiteratorStock = _list_stockList.listIterator(0);
						
						boolean isStock = false;
						
						while(obj_listiteratorStock.hasNext()){
							
							// C:\Data and c:\data count as the same entry here, so adding the
							// second one is refused.
							if (((File)obj_listiteratorStock.next()).getAbsolutePath()
									.equalsIgnoreCase(((File)entry).getAbsolutePath())){
								
								isStock = true; break;
							}
						}
						
						if (!isStock){
						
							_list_stockList.add(entry); // Stockリストに選択されたファイル/フォルダを追加
							
							// Passing the same list again as input makes the viewer rebuild its
							// rows, so the new element appears.
							_obj_selectTree.get_obj_tableViewer().setInput(_list_stockList); // ラベルプロバイダの更新
							
							_obj_selectTree.get_obj_tableViewer().setSelection(new StructuredSelection(entry)); // 選択状態の設定					
						}
						else{
							
							OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "選択したフォルダは既にリストアップ済みです！", MessageStyle.I_OK_INFORMATION);
							oms.messageSelect_void();
						}
					}
					else{
							OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ツリービューのフォルダが選択されていません！\n\nツリービューのフォルダを選択して下さい！", MessageStyle.I_OK_INFORMATION);
							oms.messageSelect_void();
					}
				}
				else{
					OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ツリービューのフォルダが選択されていません！\n\nツリービューのフォルダを選択して下さい！", MessageStyle.I_OK_INFORMATION);
						oms.messageSelect_void();	
				}
			}
			else{
				
				OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ツリービューのフォルダが選択されていません！\n\nツリービューにフォーカスを移して、フォルダを選択して下さい！", MessageStyle.I_OK_INFORMATION);
					oms.messageSelect_void();
			}
			
		}
		catch(Exception e){
			
			// Any failure here is fatal: after the log and the message, the tree window is closed
			// with result -1.
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll (e, "例外 : 31" + "\n\n" + "ストックリストへの追加処理で例外が発生しました！" + "\n\n" +  "このまま終了します！", _obj_selectTree.getShell());

			// ダイアログを閉じる
			_obj_selectTree.set_i_result(-1);
			_obj_selectTree.close();
		}
	}
	
	/**
	 * Throws to its caller instead of catching; the target string is compared as given against
	 * each stored absolute path.
	 */
	public void addTarget(String strTarget,boolean bFocus)throws Exception{

		ListIterator obj_listiteratorStock = _list_stockList.listIterator(0);
		
		boolean isStock = false;
		
		while(obj_listiteratorStock.hasNext()){
			
			if (((File)obj_listiteratorStock.next()).getAbsolutePath().equalsIgnoreCase(strTarget)){
				
				isStock = true; break;
			}
		}
		
		if (!isStock){
		
			_list_stockList.add(new File(strTarget)); // Stockリストに選択されたファイル/フォルダを追加
			
			_obj_selectTree.get_obj_tableViewer().setInput(_list_stockList); // ラベルプロバイダの更新
			
			// getLast is the entry just added, because add appends to the end of the list.
			_obj_selectTree.get_obj_tableViewer().setSelection(new StructuredSelection(_list_stockList.getLast())); // 選択状態の設定
			
			// Keyboard focus moves to the table only when bFocus is true.
			if (bFocus) _obj_selectTree.get_obj_tableViewer().getTable().setFocus();				
		}
		else{
			
			OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "選択したフォルダは既にリストアップ済みです！", MessageStyle.I_OK_INFORMATION);
			oms.messageSelect_void();
		}
	}

	/**
	 * ラベル表示等の設定 (外部アクセス用)<br>
	 * 戻り値:無し
	 */
	public void setEnabledFalse(){

		// Used by focusLost and by other classes; the longer tooltip explains why the action is
		// greyed out.
		setText("選択した [ 箱 ] をストックリストに追加(&A)@Ctrl+A");
		setToolTipText("選択した [ 箱 ] をストックリストに追加\n （[ 箱 ] をストックリストに追加するにはツリービューで対象の [ 箱 ] が選択されている必要があります）");

		setEnabled(false);
	}

	public void focusGained(FocusEvent e) {
	
		// A context-menu instance ignores focus changes and keeps its label and enabled state.
		if (_i_buildType == BUILD_MENU_ACTION){
			
			setText("選択した [ 箱 ] をストックリストに追加(&A)@Ctrl+A");
			setToolTipText("選択した [ 箱 ] をストックリストに追加");
	
			setEnabled(true);
		}
	}

	public void focusLost(FocusEvent e) {

		if (_i_buildType == BUILD_MENU_ACTION) setEnabledFalse();
	}
	
}
