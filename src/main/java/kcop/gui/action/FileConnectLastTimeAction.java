/*
 * Builds the menu action that passes the path of the last imported file to
 * ConnectGetAction.connectTarget. The constructor reads that path once from PreferencesManager and
 * keeps it. The action stays enabled only when the file exists and its parent folder passes
 * ConfigValueChecker.checkKamiBoxPath against the master list; otherwise it is disabled and the
 * tooltip adds the reason. When run fails, it clears the SelectTree exec flag and reports the
 * error in one of two ways, depending on whether the tree's shell can still host a dialog.
 */
package kcop.gui.action;

import java.io.File;

import kcop.MessageKeeper;
import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

public class FileConnectLastTimeAction extends Action {
	private SelectTree _obj_selectTree = null;
	private String[] _a_kamiBoxMaster = null;
	private ConnectGetAction _obj_connectGetAction = null;
	private String _str_connectFilePath = "";
	public FileConnectLastTimeAction (	SelectTree selectTree,
								String[] aKamiBoxMaster,
								ConnectGetAction objConnectGetAction
							) throws Exception {

		_obj_selectTree = selectTree;
		_a_kamiBoxMaster = aKamiBoxMaster;
		_obj_connectGetAction = objConnectGetAction;
		// The path is captured here, so run uses this value even if the preference changes later.
		_str_connectFilePath = PreferencesManager.getStr_connectLastTimeFilePath();
		File fileConnectFile = new File(_str_connectFilePath);
		// Because of the short-circuit &&, checkKamiBoxPath is called only for a file that exists.
		// Both branches set the same text and icon.
		if(
			fileConnectFile.exists() &&
			ConfigValueChecker.checkKamiBoxPath(fileConnectFile.getParent(),_a_kamiBoxMaster)
		){
			this.setText("[ 前回取り込んだファイル ] に連結して取り込む(&J)@Ctrl+J");
			this.setToolTipText("[ 前回取り込んだファイル ] に連結して取り込む");
			this.setImageDescriptor(ImageDescriptor.createFromFile(FileConnectLastTimeAction.class, "file_plu_bl_b.ico"));
		}else {
			this.setText("[ 前回取り込んだファイル ] に連結して取り込む(&J)@Ctrl+J");
			this.setToolTipText("[ 前回取り込んだファイル ] に連結して取り込む\n （[ 前回取り込んだファイル ] が [ 紙copi ] の [ 箱 ] あるいは、[ 小箱 ] に存在していません）");
			this.setImageDescriptor(ImageDescriptor.createFromFile(FileConnectLastTimeAction.class, "file_plu_bl_b.ico"));
			this.setEnabled(false);
		}
	}
	public void run ()	{
		try{
			_obj_connectGetAction.connectTarget(_str_connectFilePath);
			
		}catch (Exception e) {
			_obj_selectTree.set_b_execFlg(false);
			ExceptionController exController = new ExceptionController("Exception Log");
			// With no usable shell, the message is queued in MessageKeeper, the result is set to
			// Window.CANCEL and the method returns without closing. Otherwise the error is shown
			// on the shell, the result becomes -1 and the tree is closed.
			if(_obj_selectTree.getShell() == null || _obj_selectTree.getShell().isDisposed()){
				MessageKeeper.setErrorMessage("例外 : 47\n\n前回取り込んだファイルに連結して取り込む為の\n一時取り込み先を取得する処理で例外が発生しました！\n\nこのまま終了します！", MessageStyle.STR_OK_ERROR);
				exController.exceptionControll(e);
				_obj_selectTree.set_i_result(Window.CANCEL);
				return;
			}
			exController.exceptionControll(	e, "例外 : 47\n\n前回取り込んだファイルに連結して取り込む為の\n一時取り込み先を取得する処理で例外が発生しました！\n\nこのまま終了します！", _obj_selectTree.getShell());
			_obj_selectTree.set_i_result(-1);
			_obj_selectTree.close();
		}
	}
}
