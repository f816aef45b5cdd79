/*
 * A JFace action that picks the destination folder for an import on a SelectTree dialog and then
 * closes that dialog. run takes the first selected element of whichever of the dialog's tree or
 * table has focus, stores its text as the selected directory path, sets the exec flag and closes
 * the dialog. The getTarget overloads finish the same way for a path passed in directly. When
 * built for file-name input, openInputDialog first asks for a name, offering title text from the
 * cached HTML and, in exec mode 2, clipboard lines, and stores the answer on SelectTree. As a
 * focus listener, a menu-built instance is enabled when focus is gained and disabled when it is
 * lost.
 */
package kcop.gui.action;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.text.html.HTML;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.FileNameComboInputDialog;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;
import kcop.util.HtmlContentsExtractor;
import kcop.util.StringUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

public class GetAction extends Action implements FocusListener{
	
	//メニューの場合の構築タイプ
	public static final int BUILD_MENU_ACTION = 0;
	
	//コンテキストメニューの場合の構築タイプ
	public static final int BUILD_CONTEXTMENU_ACTION = 1;
	
	//SelectTree
	private SelectTree _obj_selectTree = null;
	
	//該当の[ 箱 ]にファイル名を指定できるかの設定フラグ
	private boolean _b_inputBox = false;
	
	//構築タイプ
	private int _i_buildType = 0;	
	
	//コンストラクタ
	public GetAction(SelectTree selectTree, boolean bInputBox, int iBuildType){
		// The arguments are kept because run, setEnabledFalse and the focus handlers read them
		// later.
		_obj_selectTree = selectTree;
		_b_inputBox = bInputBox;
		_i_buildType = iBuildType;
		
		//ファイル名を指定しない場合
		if (!bInputBox){
			// Menu-built actions also get a tooltip, while context-menu ones set only text and
			// icon; in JFace text, & marks the mnemonic and the part after @ is the accelerator
			// shown.
			if (iBuildType == BUILD_MENU_ACTION){
				setText("選択した [ 箱 ] に取り込む(&F)@Ctrl+F");
				setToolTipText("選択した [ 箱 ] に取り込む");
				setImageDescriptor(ImageDescriptor.createFromFile(GetAction.class, "save_b.ico"));
			}else{
				setText("この [ 箱 ] に取り込む(&F)@Ctrl+F");
				setImageDescriptor(ImageDescriptor.createFromFile(GetAction.class, "save_b.ico"));
			}
		}else{
			//ファイル名を指定して取り込む場合
			if (iBuildType == BUILD_MENU_ACTION){
				// The file-name variant uses Shift+Ctrl+F and its own icon, so both actions can
				// share one menu.
				setText("選択した [ 箱 ] にファイル名を指定して取り込む(&G)@Shift+Ctrl+F");
				setToolTipText("選択した [ 箱 ] にファイル名を指定して取り込む");
				setImageDescriptor(ImageDescriptor.createFromFile(GetAction.class, "saveAs_b.ico"));
			}else{
				setText("この [ 箱 ] にファイル名を指定して取り込む(&G)@Shift+Ctrl+F");
				setImageDescriptor(ImageDescriptor.createFromFile(GetAction.class, "saveAs_b.ico"));
			}
		}
		
	}
	
	//取り込み先を選択する本体
	public void run(){
		try{
			IStructuredSelection selection = null;
			String strSelectItem = null;
			
			// The tree is checked before the table, and the file-name dialog opens before the
			// selection is read; if neither control has focus, an information message asks for a
			// folder and nothing is stored.
			if (_obj_selectTree.get_obj_treeViewer().getTree().isFocusControl()){
				if (_b_inputBox){
					openInputDialog();
				}
				//選択オブジェクト
				selection = (IStructuredSelection)_obj_selectTree.get_obj_treeViewer().getSelection();
			}else if (_obj_selectTree.get_obj_tableViewer().getTable().isFocusControl()){
				if (_b_inputBox){
					openInputDialog();
				}
				//選択オブジェクト
				selection = (IStructuredSelection)_obj_selectTree.get_obj_tableViewer().getSelection();
			}else{
				OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "取り込み先のフォルダが選択されていません！\n\nフォルダを選択してから実行してください！", MessageStyle.I_OK_INFORMATION);
				oms.messageSelect_void();
				return;
			}
			
			// An empty selection gets the same message, leaving the exec flag and dialog
			// untouched.
			if (selection == null || selection.isEmpty()){
				OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "取り込み先のフォルダが選択されていません！\n\nフォルダを選択してから実行してください！", MessageStyle.I_OK_INFORMATION);
				oms.messageSelect_void();
				return;
			}
		
			// Only the first element counts, and the stored path is whatever that element's
			// toString returns.
			Object objSelectItem = selection.getFirstElement();
		
			if (objSelectItem == null){
				return;
			}else{
		
				//文字列化
				strSelectItem = objSelectItem.toString();
		
				//選択されたフォルダパスをクラスに設定
				_obj_selectTree.set_str_selectDirPath(strSelectItem);
			
				//実行フラグ “true” に
				_obj_selectTree.set_b_execFlg(true);
			
				//本クラスの close
				_obj_selectTree.close();
			}
			
		}catch(Exception e){
			// Any failure clears the exec flag. If the shell is gone, the message is parked in
			// MessageKeeper and the result is 1; otherwise the error is shown on the shell, the
			// result is -1 and the dialog is closed.
			_obj_selectTree.set_b_execFlg(false);
			ExceptionController exController = new ExceptionController("Exception Log");
			if (_obj_selectTree.getShell() == null || _obj_selectTree.getShell().isDisposed()){
				MessageKeeper.setErrorMessage("例外 : 37\n\n取り込み先の [ 箱 ] を取得する処理で例外が発生しました！\n\nこのまま終了します！", MessageStyle.STR_OK_ERROR);
				exController.exceptionControll(e);
				_obj_selectTree.set_i_result(1);
			}else{
				exController.exceptionControll(e, "例外 : 37\n\n取り込み先の [ 箱 ] を取得する処理で例外が発生しました！\n\nこのまま終了します！", _obj_selectTree.getShell());
				_obj_selectTree.set_i_result(-1);
				_obj_selectTree.close();
			}
		}
	}
	
	private void openInputDialog() throws Exception{
		//コンボリスト
		String[] arrComboValue = null;
		// Mode 1 offers only the TITLE contents of the local cache file, each cut with
		// cutByteLength to the input-box length constant; any mode other than 1 or 2 leaves the
		// list null.
		if (_obj_selectTree.get_i_execNo() == 1){
			HtmlContentsExtractor extractor = new HtmlContentsExtractor(HTML.Tag.TITLE, _obj_selectTree.get_str_localCachePath(), false);
			arrComboValue = extractor.getContents();
			//コンボリスト値のチェック
			if (arrComboValue != null){
				for (int i=0; i<arrComboValue.length; i++){
					arrComboValue[i] = StringUtility.cutByteLength(arrComboValue[i], Constants.FILENAME_INPUTBOX_VALUE_LENGTH);
				}
			}
		}else if (_obj_selectTree.get_i_execNo() == 2){
			//Titleタグの中身、および、クリップボードからコンボリストを生成
			HtmlContentsExtractor extractor = new HtmlContentsExtractor(HTML.Tag.TITLE, _obj_selectTree.get_str_localCachePath(), false);
			String[] arrTilteValue = extractor.getContents();
			//コンボリスト値のチェック
			if (arrTilteValue != null){
				for (int i=0; i<arrTilteValue.length; i++){
					arrTilteValue[i] = StringUtility.cutByteLength(arrTilteValue[i], Constants.FILENAME_INPUTBOX_VALUE_LENGTH);
				}
			}
			// Clipboard text is split on CRLF by splitExcludeSpaceCharacter, passing 10 and the
			// same length constant.
			String[] arrSelectString = 
				StringUtility.splitExcludeSpaceCharacter(
					_obj_selectTree.get_str_clipboardData(), "\r\n", 10, Constants.FILENAME_INPUTBOX_VALUE_LENGTH);
			// Titles come first, then clipboard lines: for example, one title and two clipboard
			// lines give a three-entry combo. If both arrays are null or empty, the combo list
			// stays null.
			LinkedList list = new LinkedList();
			if (arrTilteValue != null){
				for (int i=0; i<arrTilteValue.length; i++){
					list.add(arrTilteValue[i]);
				}
			}
			if (arrSelectString != null){
				for (int i=0; i<arrSelectString.length; i++){
					list.add(arrSelectString[i]);
				}
			}
			if (list.size() > 0){
				arrComboValue = new String[list.size()];
				Iterator iterator = list.iterator();
				int iCount = 0;
				while(iterator.hasNext() && iCount < arrComboValue.length){
					arrComboValue[iCount] = (String)iterator.next();
					iCount++;
				}
			}
		}
		
		FileNameComboInputDialog inputDialog = 
			new FileNameComboInputDialog(_obj_selectTree.getShell(), 
					"ファイル名の指定 - KamiCombiOP", 
					"ファイル名を入力してください （拡張子は不要です）", 
					"",
					arrComboValue
			);
		int iRes = inputDialog.open();
		// OK stores the typed name; any other result, such as cancel, stores null, which
		// overwrites a name left from an earlier call.
		if (iRes == Window.OK){
			_obj_selectTree.set_str_designatedFileName(inputDialog.getValue());
		}else{
			_obj_selectTree.set_str_designatedFileName(null);
		}
	}
	
	//取り込み先の指定（InputDialog）
	public void getTarget(String strTarget, boolean bInputBox) throws Exception{
				
		// With bInputBox the file-name dialog appears first, even if the target then proves empty.
		if (bInputBox){
			openInputDialog();
		}
		
		// 取得対象の [ 箱 ] が選択されているかのチェック
		if (strTarget == null || strTarget.length() == 0){
			// A null or empty target shows a retry message, and the exec flag and dialog are left
			// as they were.
			OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "取り込み先のフォルダパスの取得に失敗しました！\n\n再実行してください！\n\n再実行してもこのメッセージが表示される場合は、\n恐れ入りますが、作者まで連絡して下さい！", MessageStyle.I_OK_INFORMATION);
			oms.messageSelect_void();
			return;
		}else{
			_obj_selectTree.set_str_selectDirPath(strTarget);
			
			//実行フラグ “true” に
			_obj_selectTree.set_b_execFlg(true);
			
			//本クラスの close
			_obj_selectTree.close();
		}
	}
	
	//取り込み先の指定（連結先ファイルあり）
	public void getTarget(String strTargetDir, String strConnectFile) throws Exception{
		
		// 取得対象の [ 箱 ] が選択されているかのチェック
		if (	strTargetDir == null || strTargetDir.length() == 0 || 
				strConnectFile == null || strConnectFile.length() == 0){
			// Both strings must be non-empty, yet only strTargetDir is stored on SelectTree.
			OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "取り込み先のフォルダパス、あるいは、\n連結先のファイルパスの取得に失敗しました！\n\n再実行してください！\n\n再実行してもこのメッセージが表示される場合は、\n恐れ入りますが、作者まで連絡して下さい！", MessageStyle.I_OK_INFORMATION);
			oms.messageSelect_void();
			return;
		}else{
			_obj_selectTree.set_str_selectDirPath(strTargetDir);
			
			//実行フラグ “true” に
			_obj_selectTree.set_b_execFlg(true);
			
			//本クラスの close
			_obj_selectTree.close();
		}
	}
	
	//Actionの無効化
	public void setEnabledFalse(){
		// The text is reset and the tooltip adds that a box must be selected in the tree view or
		// stock list before the action is disabled.
		if (!_b_inputBox){
			setText("選択した [ 箱 ] に取り込む(&F)@Ctrl+F");
			setToolTipText("選択した [ 箱 ] に取り込む\n （[ 箱 ] に取り込むにはツリービューあるいはストックリストで対象の [ 箱 ] が選択されている必要があります）");
		}else{
			setText("選択した [ 箱 ] にファイル名を指定して取り込む(&G)@Shift+Ctrl+F");
			setToolTipText("選択した [ 箱 ] にファイル名を指定して取り込む\n （[ 箱 ] に取り込むにはツリービューあるいはストックリストで対象の [ 箱 ] が選択されている必要があります）");
		}
		
		setEnabled(false);
	}
	
	/**
	 * Only menu-built actions react; context-menu actions keep their state. The plain tooltip
	 * replaces the one set by setEnabledFalse, and the action is re-enabled.
	 */
	public void focusGained(FocusEvent e) {
		//メニューでの構築の場合のみ
		if (_i_buildType == BUILD_MENU_ACTION){
			if (!_b_inputBox){
				setText("選択した [ 箱 ] に取り込む(&F)@Ctrl+F");
				setToolTipText("選択した [ 箱 ] に取り込む");
			}else{
				setText("選択した [ 箱 ] にファイル名を指定して取り込む(&G)@Shift+Ctrl+F");
				setToolTipText("選択した [ 箱 ] にファイル名を指定して取り込む");
			}
			setEnabled(true);
		}
	}

	/**
	 * Losing focus disables a menu-built action through setEnabledFalse, so it stays off until
	 * focus returns.
	 */
	public void focusLost(FocusEvent e) {
		
		//メニューでの構築の場合のみ
		if (_i_buildType == BUILD_MENU_ACTION){
			//Actionの無効化
			setEnabledFalse();
		}
	}
	
}
