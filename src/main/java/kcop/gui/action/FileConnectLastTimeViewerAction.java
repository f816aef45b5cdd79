/*
 * Shows the full path of the last imported file in a FileConnectLastTimeDialog, then acts on the
 * button the user picks. run builds the button mask from whether the file exists and whether its
 * parent folder is in the master list and in the tree's current list. It then folds the path for
 * display, opens the dialog, and either calls ConnectGetAction.connectTarget or calls
 * selectFileViewItem. selectFileViewItem checks the stock list to choose between selecting the
 * parent folder in the table viewer and expanding the folder tree to it. In both cases it then
 * updates the status and the file viewer and selects the file.
 */
package kcop.gui.action;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;
import kcop.util.StringUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;

public class FileConnectLastTimeViewerAction extends Action {
	private SelectTree _obj_selectTree = null;
	private String[] _a_kamiBoxMaster = null;
	/**
	 * Holds File entries. Their absolute paths are compared with the target's parent folder, and
	 * the first entry is the fallback selection in the table viewer.
	 */
	private LinkedList _list_stockList = null;
	private ConnectGetAction _obj_connectGetAction = null;
	private ExpandAndSelectionElementsAction _obj_exAndSelectElementsAction = null;
	public FileConnectLastTimeViewerAction (
								SelectTree selectTree,
								String[] aKamiBoxMaster,
								LinkedList listStockList,
								ConnectGetAction objConnectGetAction,
								ExpandAndSelectionElementsAction objExAndSelectElementsAction
							) {
		
		_obj_selectTree = selectTree;
		_a_kamiBoxMaster = aKamiBoxMaster;
		_list_stockList = listStockList;
		_obj_connectGetAction = objConnectGetAction;
		_obj_exAndSelectElementsAction = objExAndSelectElementsAction;
		this.setText("[ 前回取り込んだファイル ] を確認(&K)@Shift+Ctrl+L");
		this.setToolTipText("[ 前回取り込んだファイル ] を確認");
		this.setImageDescriptor(ImageDescriptor.createFromFile(FileConnectLastTimeViewerAction.class, "paste_text_b.ico"));
	}
	public void run ()	{
		try{
			// aKamiBox is the tree's current list, while _a_kamiBoxMaster is the list given at
			// construction.
			String[] aKamiBox = _obj_selectTree.get_a_kamiBox();
			String strConnectFilePath = PreferencesManager.getStr_connectLastTimeFilePath();
			File fileConnectFile = new File(strConnectFilePath);
			int iButtonEnabled = 0;
			
			//Enabledの設定
			if(
				fileConnectFile.exists() &&
				ConfigValueChecker.checkKamiBoxPath(fileConnectFile.getParent(),_a_kamiBoxMaster)
			){
				// Example: the file exists and its parent is in the master list but not in the
				// current list, so the mask is 1. Only "show in file view" is disabled and
				// connecting stays possible. A missing file, or a parent outside the master list,
				// gives a mask of 3, which disables both action buttons.
				if(!ConfigValueChecker.checkKamiBoxPath(fileConnectFile.getParent(),aKamiBox)){
					//無効にする
					iButtonEnabled = iButtonEnabled | (0x01 << 0);
				}
			}else {
		//1=無効にする 1+2 
				iButtonEnabled = iButtonEnabled | (0x01 << 1);
		//2=無効にする 1+2
				iButtonEnabled = iButtonEnabled | (0x01 << 0);
			}
			
			String strMessage = "前回取り込んだファイルのフルパスです！";
			String strFoldedFilePath = null;
			int iDialogImageType = MessageDialog.INFORMATION;
			// If folding fails, strFoldedFilePath stays null, so the dialog shows no path label.
			// The message becomes an error and both action buttons are disabled, leaving only OK.
			try{
				// Only the display text is folded; connectTarget below still receives the unfolded
				// path.
				strFoldedFilePath = StringUtility.foldedByteLength(strConnectFilePath,Constants.FILECONNECTLASTTIME_FOLDEDBYTELENGTH);
			}catch(Exception e){
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
				strMessage = "パス文字列の取得に失敗しました！\n\n度々このメッセージが表示される場合は、\n恐れ入りますが、作者まで連絡して下さい！";
				iDialogImageType = MessageDialog.ERROR;
				//1=無効にする
				iButtonEnabled = iButtonEnabled | (0x01 << 1);
				//2=無効にする
				iButtonEnabled = iButtonEnabled | (0x01 << 0);
			}

			FileConnectLastTimeDialog dlg = new FileConnectLastTimeDialog(
				_obj_selectTree.getShell(),
				"前回取り込んだファイル",
				null,
				strMessage,
				strFoldedFilePath,
				iDialogImageType,
				new String[]{
					"OK",
					"このファイルに連結して取り込む(&F)",
					"ファイルビューに表示(&V)"
				},
				0,
				iButtonEnabled
			);

			int iButtonIndex = dlg.open();
			//Index = 1
			if(iButtonIndex == (0x01 << 0)){
				//ConnectGetActionを実行
				_obj_connectGetAction.connectTarget(strConnectFilePath);
			}//Index = 2
			else if(iButtonIndex == (0x01 << 1)){
				this.selectFileViewItem(fileConnectFile);
			}
		}catch (Exception e) {
			_obj_selectTree.set_b_execFlg(false);
			ExceptionController exController = new ExceptionController("Exception Log");
			// Same reporting as the other action: with no usable shell, the message is queued and
			// the result set to CANCEL; otherwise the error is shown, the result becomes -1 and
			// the tree is closed.
			if(_obj_selectTree.getShell() == null || _obj_selectTree.getShell().isDisposed()){
				MessageKeeper.setErrorMessage("例外 : 46\n\n前回取り込んだファイルの確認処理で例外が発生しました！\n\nこのまま終了します！", MessageStyle.STR_OK_ERROR);
				exController.exceptionControll(e);
				_obj_selectTree.set_i_result(Window.CANCEL);
				return;
			}
			exController.exceptionControll(
				e,
				"例外 : 46\n\n前回取り込んだファイルの確認処理で例外が発生しました！\n\nこのまま終了します！",
				_obj_selectTree.getShell()
			);
			_obj_selectTree.set_i_result(-1);
			_obj_selectTree.close();
		}
	}
	/**
	 * Makes fileTarget visible: it puts the parent folder in the folder views, sets it as the file
	 * viewer's input, then selects fileTarget in the file viewer.
	 */
	private void selectFileViewItem(File fileTarget) throws Exception {
		if(fileTarget != null){
			// getParent returns null for a path with no parent folder; that case and an empty
			// string both end with a message and no change to the selection.
			String strParentDirPath = fileTarget.getParent();
			if(
				strParentDirPath == null ||
				strParentDirPath.length() <= 0
			){
				OthersMessage oms = new OthersMessage(	
					_obj_selectTree.getShell(),
					"対象ファイルの親フォルダのパスの取得に失敗しました！\n\n再実行してください！\n\n再実行してもこのメッセージが表示される場合は、\n恐れ入りますが、作者まで連絡して下さい！",
					MessageStyle.I_OK_INFORMATION
				);
				oms.messageSelect_void();
				return;
			}
			boolean bStockAliveFlg = false;
			// The comparison ignores case and stops at the first stock entry whose absolute path
			// equals the parent path.
			Iterator iterator = _list_stockList.iterator();
			while(iterator.hasNext()){
				if(
					strParentDirPath.equalsIgnoreCase(
						((File)iterator.next()).getAbsolutePath()
					)
				){
					bStockAliveFlg = true;
					break;
				}
			}

			// The parent folder is itself a stock entry, so it is selected directly in the table
			// viewer.
			if(bStockAliveFlg){
				_obj_selectTree.get_obj_tableViewer().getTable().setFocus();
				_obj_selectTree.get_obj_tableViewer().setSelection(new StructuredSelection(new File(strParentDirPath)));
				// The selection is read back, so if the viewer has no matching element it stays
				// empty, the status shows "<empty selection>" and the file viewer input is
				// cleared.
				IStructuredSelection selection = (IStructuredSelection) _obj_selectTree.get_obj_tableViewer().getSelection();
				if (!selection.isEmpty()) {
					Object objSelectDir = selection.getFirstElement();
					if (objSelectDir != null) {
						_obj_selectTree.setStatus(objSelectDir.toString());
					} else {
						_obj_selectTree.setStatus("<empty selection>");
					}		/*	ファイルビューアの選択に伴う設定	*/
					_obj_selectTree.setInputFileViewer(objSelectDir);
				} else {
					_obj_selectTree.setStatus("<empty selection>");	/*	ファイルビューアの選択解除に伴う設定	*/
					_obj_selectTree.setInputFileViewer(null);
				}
				/*	ファイルビューアの選択に伴う設定	*/
				//ファイルビューにフォーカスを移す
				_obj_selectTree.get_obj_tableViewerFileViewer().getTable().setFocus();
				// The file is selected after setInputFileViewer has given the file viewer its
				// parent folder, so the file can appear among its elements.
				_obj_selectTree.get_obj_tableViewerFileViewer().setSelection(new StructuredSelection(fileTarget));
				
			}else {
				// The parent folder is not a stock entry. The first stock entry is selected, if
				// the list has any, and the folder tree is then expanded and selected down to the
				// parent path.
				if(!_list_stockList.isEmpty()){
					_obj_selectTree.get_obj_tableViewer().setSelection(new StructuredSelection(_list_stockList.get(0)));
				}
				_obj_exAndSelectElementsAction.expandAndSelectTarget(strParentDirPath);
				/*	対象フォルダの選択に伴う設定	*/
				//フォルダツリーにフォーカスを移す
				_obj_selectTree.get_obj_treeViewer().getTree().setFocus();
				// Here the tree viewer's selection, not the table's, decides the status text and
				// the file viewer input.
				IStructuredSelection selection = (IStructuredSelection) _obj_selectTree.get_obj_treeViewer().getSelection();
				if (!selection.isEmpty()) {
					Object objSelectDir = selection.getFirstElement();
					if (objSelectDir != null) {
						_obj_selectTree.setStatus(objSelectDir.toString());
					} else {
						_obj_selectTree.setStatus("<empty selection>");
					}		/*	ファイルビューアの選択に伴う設定	*/
					_obj_selectTree.setInputFileViewer(objSelectDir);
				} else {
					_obj_selectTree.setStatus("<empty selection>");	/*	ファイルビューアの選択解除に伴う設定	*/
					_obj_selectTree.setInputFileViewer(null);
				}
				/*	ファイルビューアの選択に伴う設定	*/
				//ファイルビューにフォーカスを移す
				_obj_selectTree.get_obj_tableViewerFileViewer().getTable().setFocus();
				_obj_selectTree.get_obj_tableViewerFileViewer().setSelection(new StructuredSelection(fileTarget));
			}
		}else {
			OthersMessage oms = new OthersMessage(
				_obj_selectTree.getShell(),
				"対象のファイルの取得に失敗しました！\n\n再実行してください！\n\n再実行してもこのメッセージが表示される場合は、\n恐れ入りますが、作者まで連絡して下さい！",
				MessageStyle.I_OK_INFORMATION
			);
			oms.messageSelect_void();
		}
		return;
	}
}
