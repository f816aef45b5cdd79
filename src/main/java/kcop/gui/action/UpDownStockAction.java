/*
 * Moves the selected entry of a stock list one place up or down, as a JFace action built for
 * either the menu bar or a context menu. The constructor fixes the direction and build type and
 * sets the label, tooltip and icon. run reads the first selected element of the SelectTree's
 * table, finds the matching File in the shared list, swaps it with its neighbour and resets the
 * table input. As a focus listener, a menu-bar instance is enabled when focus is gained and
 * disabled through setEnabledFalse when it is lost, while a context-menu instance keeps its state.
 * Any exception in run is reported, the SelectTree's result is set to -1 and it is closed.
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
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * ストックリストの [ 箱 ] を上下に移動するための Action クラス。<br>
 * 
 */
public class UpDownStockAction extends Action implements FocusListener {
	
	// ビルドの種類 
	/** メニューバーのビルドタイプを定数で定義。 */
	public static final int BUILD_MENU_ACTION = 0;
	/** コンテクストメニューのビルドタイプを定数で定義。 */
	public static final int BUILD_CONTEXTMENU_ACTION = 1;

	/**
	 * true moves the entry up and false moves it down; it is set once in the constructor and read
	 * by run, setEnabledFalse and focusGained.
	 */
	private boolean _b_action;
	private SelectTree _obj_selectTree;
	/**
	 * The caller's list is kept by reference, so each move edits it in place and the caller sees
	 * the new order.
	 */
	private LinkedList _list_stockList;
	/**
	 * Only BUILD_MENU_ACTION changes later behaviour; any other value acts like a context-menu
	 * action.
	 */
	private int _i_buildType;
	
	/**
	 * コンストラクタ。<br>
	 * 
	 * @param bAction true : [ 箱 ] を上に移動する / false : [ 箱 ] を下に移動する
	 * @param selectTree SelectTree オブジェクト（取り扱い親クラスに対する参照オブジェクト）
	 * @param listStock 現在のストックリスト
	 * @param iBuildType メニューバーかコンテクストメニューか。
	 */
	public UpDownStockAction(boolean bAction, SelectTree selectTree, LinkedList listStock, int iBuildType) {
		_b_action = bAction;
		_obj_selectTree = selectTree;
		_list_stockList = listStock;
		_i_buildType = iBuildType;
		
		if(bAction) {
			if(iBuildType == BUILD_MENU_ACTION) {
				// JFace reads the text after '@' as the accelerator, so up is bound to
				// Shift+Ctrl+U and down to Ctrl+U.
				this.setText("選択したストックリストの [ 箱 ] を上に移動(&U)@Shift+Ctrl+U");
				this.setToolTipText("選択したストックリストの [ 箱 ] を上に移動");
				this.setImageDescriptor(ImageDescriptor.createFromFile(UpDownStockAction.class, "arrow_small_up_b.ico"));
				
			} else {
				this.setText("この [ 箱 ] を上に移動(&U)@Shift+Ctrl+U");
				this.setImageDescriptor(ImageDescriptor.createFromFile(UpDownStockAction.class, "arrow_small_up_b.ico"));
			}
			
		} else {
			if(iBuildType == BUILD_MENU_ACTION) {
				this.setText("選択したストックリストの [ 箱 ] を下に移動(&J)@Ctrl+U");
				this.setToolTipText("選択したストックリストの [ 箱 ] を下に移動");
				this.setImageDescriptor(ImageDescriptor.createFromFile(UpDownStockAction.class, "arrow_small_down_b.ico"));
			} else {
				this.setText("この [ 箱 ] を下に移動(&J)@Ctrl+U");
				this.setImageDescriptor(ImageDescriptor.createFromFile(UpDownStockAction.class, "arrow_small_down_b.ico"));
			}
		}
	}
	
	/**
	 * このメソッドは、処理を実行する。<br>
	 * 
	 * @override org.eclipse.jface.action.Action クラスの run()
	 */
	public void run() {		
		try {
			// Moves happen only while the table holds focus, so a shortcut pressed elsewhere shows
			// a message instead.
			if(_obj_selectTree.get_obj_tableViewer().getTable().isFocusControl()) {
				IStructuredSelection sel = (IStructuredSelection) _obj_selectTree.get_obj_tableViewer().getSelection();
				if(!sel.isEmpty()) {
					
					Object firstSel = sel.getFirstElement();
					
					if(firstSel != null) {
						if(_b_action) {
							// size stands for "not found" and stays if no path matches.
							int iPreviousIndex = _list_stockList.size();
							
							// Scans from the end, so with duplicate paths the last match is moved.
							ListIterator listIterator = _list_stockList.listIterator(_list_stockList.size());
							while(listIterator.hasPrevious()) {
								// Entries match by absolute path with case ignored; elements and
								// the selection are cast to File, and any other type throws into
								// the catch below.
								if(((File) listIterator.previous()).getAbsolutePath().equalsIgnoreCase(((File) firstSel).getAbsolutePath())) {
									// After previous() returned index k, previousIndex() is k-1,
									// the slot of the entry above; for the top entry it is -1.
									iPreviousIndex = listIterator.previousIndex();
									break;
								}
							}
							
							if(iPreviousIndex == _list_stockList.size() || iPreviousIndex == -1) {
								// 最上段に存在する場合や何かのエラーが発生すると何もせずそのまま処理を終了する。
							} else {
								// Example: [A,B,C] with C selected gives k=2 and iPreviousIndex=1;
								// remove(2) leaves [A,B] and add(1,C) gives [A,C,B]. The selected
								// object, not the list's own element, is inserted.
								_list_stockList.remove(iPreviousIndex + 1);
								_list_stockList.add(iPreviousIndex, firstSel);
								// Setting the same list as input makes the table show the new
								// order.
								_obj_selectTree.get_obj_tableViewer().setInput(_list_stockList);
							}
						
						} else {
							int iNextIndex = -1;
							
							// Scans from the start, so with duplicate paths the first match is
							// moved.
							ListIterator listIterator = _list_stockList.listIterator(0);
							while(listIterator.hasNext()) {
								if(((File) listIterator.next()).getAbsolutePath().equalsIgnoreCase(((File) firstSel).getAbsolutePath())) {
									// After next() returned index k, nextIndex() is k+1, the slot
									// of the entry below; for the last entry it equals size.
									iNextIndex = listIterator.nextIndex();
									break;
								}
							}
							
							if(iNextIndex == -1 || iNextIndex == _list_stockList.size()) {
								// 最下段に存在する場合や何かのエラーが発生すると何もせずそのまま処理を終了する。
							} else {
								// Example: [A,B,C] with A selected gives iNextIndex=1; remove(0)
								// leaves [B,C] and add(1,A) gives [B,A,C].
								_list_stockList.remove(iNextIndex - 1);
								_list_stockList.add(iNextIndex, firstSel);
								_obj_selectTree.get_obj_tableViewer().setInput(_list_stockList);
							}
						}
						
					} else {
						OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(),
															"ストックリストのフォルダが選択されていません！\n\n" +
															"ストックリストのフォルダを選択して下さい！",
															MessageStyle.I_OK_INFORMATION);
						oms.messageSelect_void();
					}
				} else {
					OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(),
														"ストックリストのフォルダが選択されていません！\n\n" +
														"ストックリストのフォルダを選択して下さい！",
														MessageStyle.I_OK_INFORMATION);
					oms.messageSelect_void();
				}
			} else {
				OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(),
						"ストックリストのフォルダが選択されていません！\n\n" +
						"ストックリストににフォーカスを移して、フォルダを選択して下さい！",
						MessageStyle.I_OK_INFORMATION);
				oms.messageSelect_void();
			}
			
		} catch(Exception e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e, "例外 : 38\n\n" +
												"ストックリストの [ 箱 ] の移動処理で例外が発生しました！\n\n" +
												"このまま終了します！", _obj_selectTree.getShell());		
			// Any failure, including those casts, sets the result to -1 and closes the SelectTree.
			_obj_selectTree.set_i_result(-1);
			_obj_selectTree.close();
		}
	}
		
	/**
	 * このメソッドは、アクションが無効であるという事を表す。<br>
	 * 
	 */
	public void setEnabledFalse() {
		if(_b_action) {
			this.setText("選択したストックリストの [ 箱 ] を上に移動(&U)@Shift+Ctrl+U");
			this.setToolTipText("選択したストックリストの [ 箱 ] を上に移動\n （[ 箱 ] を上に移動するにはストックリストで対象の [ 箱 ] が選択されている必要があります）");
			this.setEnabled(false);
		} else {
			this.setText("選択したストックリストの [ 箱 ] を下に移動(&J)@Ctrl+U");
			this.setToolTipText("選択したストックリストの [ 箱 ] を下に移動\n （[ 箱 ] を下に移動するにはストックリストで対象の [ 箱 ] が選択されている必要があります）");
			this.setEnabled(false);
		}
	}
	
	/**
	 * このメソッドは、イベントの通知を受信する。
	 * 
	 * @param e FocusEvent （FocusListener インタフェース）
	 * @override FocusListener インタフェースの focusGained()
	 */
	public void focusGained(FocusEvent e) {
		if(_b_action) {
			// Only menu-bar actions are re-enabled here; context-menu actions keep the state they
			// were built with.
			if(_i_buildType == BUILD_MENU_ACTION) {
				this.setText("選択したストックリストの [ 箱 ] を上に移動(&U)@Shift+Ctrl+U");
				this.setToolTipText("選択したストックリストの [ 箱 ] を上に移動");
				this.setEnabled(true);
			}
		} else {
			if(_i_buildType == BUILD_MENU_ACTION) {
				this.setText("選択したストックリストの [ 箱 ] を下に移動(&J)@Ctrl+U");
				this.setToolTipText("選択したストックリストの [ 箱 ] を下に移動");
				this.setEnabled(true);
			}			
		}
	}

	/**
	 * このメソッドは、イベントの通知を受信する。
	 * 
	 * @param e FocusEvent （FocusListener インタフェース）
	 * @override FocusListener インタフェースの focusLost()
	 */
	public void focusLost(FocusEvent e) {
		// Context-menu actions are never disabled by focus loss.
		if(_i_buildType == BUILD_MENU_ACTION) {
			setEnabledFalse();
		}
	}

}
