/*
 * Handles the backup-delete button in the settings dialog: it asks the user to confirm, empties
 * the backup folder through KcopUtility, and reports success or failure in a message box on the
 * dialog's shell. The owner reference reaches the dialog and the main tree window through
 * owner.owner. Any exception closes the settings dialog and is handed to ExceptionController, with
 * the tree window's shell as parent.
 */
package kcop.gui.action;

import kcop.Constants;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.util.KcopUtility;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 「バックアップ削除」ボタンのセレクションリスナー
 * 
 *
 */
final class DeleteBackupSelectionListener extends SelectionAdapter {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	DeleteBackupSelectionListener(ConfigSetupAction.PreferenceGet owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceGet owner;

	
	public void widgetSelected(SelectionEvent se) {
		
		try {
			//バックアップファイル削除選択ダイアログ
			OthersMessage oms = new OthersMessage(owner.owner._dialog.getShell(),
                    "連結取り込み時に生成されたバックアップファイルをすべて削除します！\n"
                    + "バックアップファイルがない場合は何もしません！\n\n"
                    + "削除してもよろしいですか？",
                    MessageStyle.I_YES_NO_WARNING);
            // Only a return of 1 from the yes/no box goes on; any other value leaves the folder
            // untouched and shows nothing more.
            if (oms.messageSelect_return() == 1) {
            	// The boolean from emptyInsideOfTheFolder picks the message: true shows the
            	// information box, false the error box telling the user how to clear the folder by
            	// hand.
            	if (KcopUtility.emptyInsideOfTheFolder(Constants.BACKUP_DIR)) {
            		OthersMessage omsSuccess = new OthersMessage(owner.owner._dialog.getShell(),
                            "バックアップファイルをすべて削除しました！",
                            MessageStyle.I_OK_INFORMATION);
                    omsSuccess.messageSelect_void();
            	} else {
            		//バックアップファイル削除失敗メッセージボックスの表示
                    OthersMessage omsError = new OthersMessage(owner.owner._dialog.getShell(),
                            "バックアップファイルの削除に失敗しました！\n\n"
                            + "何度か実行してもこのエラーが出る場合は、\n"
                            + "[ backup ] フォルダ内を確認し、残っているファイルを手動で削除して下さい！\n\n"
                            + "[ backup ] フォルダは、連結取り込みの初回実行時に、\n"
                            + "[ KamiCombiOP ] をインストールしたフォルダ内に生成されます！\n"
                            + "詳細は、ヘルプを参照して下さい！",
                            MessageStyle.I_OK_ERROR);
                    omsError.messageSelect_void();
            	}
                
            }
		} catch (Exception e) {
			/* 画面を閉じる */
        	owner.owner._dialog.close();
			
			// The dialog has already been closed at this point, so the error box is parented to
			// the main tree shell instead of the dialog shell.
			ExceptionController exController = new ExceptionController("Exception Log");
	        exController.exceptionControll(e,
	                    "例外 : 34\n\n"
	                    + "バックアップファイルの削除で例外が発生しました！\n\n"
	                    + "設定ダイアログを閉じます！\n\n"
	                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
	                    owner.owner._obj_selectTree.getShell());
			
		}
	}
}
