/*
 * Handles the registry-delete button: after a yes/no confirmation it deletes the stored registry
 * data through the preferences object, closes the settings dialog, and ends the main tree window
 * with result code 2. Failures take one of two paths, IllegalStateException or any other
 * Exception, which differ only in their message text. In each path the dialog is closed if its
 * shell is still live. The error is then either shown on the tree window's shell, which is closed
 * with result -1, or, if that shell is gone, stored in MessageKeeper and logged with result 1.
 */
package kcop.gui.action;

import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 「レジストリ削除」ボタンのセレクションリスナー
 * 
 *
 */
final class DeleteRegistrySelectionListener extends SelectionAdapter {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	DeleteRegistrySelectionListener(ConfigSetupAction.PreferenceDelReg owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceDelReg owner;

	
	public void widgetSelected(SelectionEvent se) {
		
		//レジストリキーの削除選択ダイアログ
		OthersMessage oms = new OthersMessage(owner.owner._dialog.getShell(),
                "[ KamiCombiOP ] 用のレジストリキーと値を全て削除します！\n"
                + "この操作を続行すると、設定データとストックリストが全て削除され、\n"
                + "終了します！\n\n"
                + "削除してもよろしいですか？",
                MessageStyle.I_YES_NO_WARNING);
        // Anything other than 1 from the confirmation leaves the registry as it is and the dialog
        // open.
        if (oms.messageSelect_return() == 1) {
        	// Deletion runs first, so a failure there reaches the catch blocks while both windows
        	// are still open.
        	try {
        		/* レジストリキー削除 */
        		owner.owner._obj_prefs.deleteRegData();

				/* 画面を閉じる */
		    	owner.owner._dialog.close();

		    	/* KamiCombiOPを終了 */
			    owner.owner._obj_selectTree.set_i_result(2);
			    owner.owner._obj_selectTree.close();
				
			} catch (IllegalStateException e) {
				
				// The shell check skips closing a dialog whose shell is already null or disposed
				// when the exception arrives.
				if (owner.owner._dialog.getShell() != null && !owner.owner._dialog.getShell().isDisposed()) {
					/* 画面を閉じる */
			    	owner.owner._dialog.close();
				}
				
				ExceptionController exController = new ExceptionController("Exception Log");
				
				if (owner.owner._obj_selectTree.getShell() != null && !owner.owner._obj_selectTree.getShell().isDisposed()) {
					
					exController.exceptionControll(e,
		                    "例外 : 07\n\n"
		                    + "設定ダイアログのレジストリキー削除処理で例外が発生しました！\n\n"
		                    + "このまま終了します！",
		                    owner.owner._obj_selectTree.getShell());
					
					owner.owner._obj_selectTree.set_i_result(-1);
        			owner.owner._obj_selectTree.close();
					
				} else {
					// With no live tree shell to parent a box, the message is kept in
					// MessageKeeper and the exception is logged with no parent window; the result
					// is set to 1 but close is not called on this path.
					MessageKeeper.setErrorMessage(
		                    "例外 : 07\n\n"
		                    + "設定ダイアログのレジストリキー削除処理で例外が発生しました！\n\n"
		                    + "このまま終了します！",
		                    MessageStyle.STR_OK_ERROR);
					
					exController.exceptionControll(e);
					
					owner.owner._obj_selectTree.set_i_result(1);
				}
			} catch (Exception e) {
				
				if (owner.owner._dialog.getShell() != null && !owner.owner._dialog.getShell().isDisposed()) {
					/* 画面を閉じる */
			    	owner.owner._dialog.close();
				}
				
				ExceptionController exController = new ExceptionController("Exception Log");
				
				if (owner.owner._obj_selectTree.getShell() != null && !owner.owner._obj_selectTree.getShell().isDisposed()) {
					
					exController.exceptionControll(e,
		                    "例外 : 01\n\n"
		                    + "設定ダイアログで例外が発生しました！\n\n"
		                    + "このまま終了します！",
		                    owner.owner._obj_selectTree.getShell());
					
					owner.owner._obj_selectTree.set_i_result(-1);
        			owner.owner._obj_selectTree.close();
					
				} else {
					MessageKeeper.setErrorMessage(
		                    "例外 : 01\n\n"
		                    + "設定ダイアログで例外が発生しました！\n\n"
		                    + "このまま終了します！",
		                    MessageStyle.STR_OK_ERROR);
					
					exController.exceptionControll(e);
					
					owner.owner._obj_selectTree.set_i_result(1);
				}
				
			}
			
        }
	}
		

}
