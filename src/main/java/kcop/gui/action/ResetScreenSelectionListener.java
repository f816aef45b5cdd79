/*
 * Resets the main window's stored size and location after a yes/no confirmation. The values in the
 * config file are reset first, then the values currently applied, and then the settings dialog is
 * closed. An exception closes the dialog if its shell is still live and is reported through
 * ExceptionController on the main tree window's shell.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 「起動時の画面のサイズと位置をリセットする」ボタンのセレクションリスナー
 * 
 *
 */
final class ResetScreenSelectionListener extends SelectionAdapter {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	ResetScreenSelectionListener(ConfigSetupAction.PreferenceView owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceView owner;

	
	public void widgetSelected(SelectionEvent se) {
		OthersMessage oms = new OthersMessage(owner.owner._dialog.getShell(),
    			"起動時の画面のサイズと位置をリセットします！\n"
    			+ "各ビューの境界線の位置もリセットされます！\n\n"
    			+ "リセットしてもよろしいですか？",
    			MessageStyle.I_YES_NO_WARNING);
        // Only a return of 1 performs the reset; any other choice leaves both the config and the
        // window unchanged.
        if (oms.messageSelect_return() == 1) {
        	try {
        		
        		//configファイルの画面のサイズと位置を初期値にする
            	owner.owner.resetConfigMainguiSizeAndLocation();
            	
            	//設定されている画面のサイズと位置を初期値にする
            	owner.owner.resetMainguiSizeAndLocation();
            	
            	//設定ダイアログを閉じる
            	owner.owner._dialog.close();
        		
        	} catch (Exception e) {
        		
        		// If the exception came after the dialog was closed, its shell may be disposed, so
        		// close is skipped in that case.
        		if (owner.owner._dialog.getShell() != null && !owner.owner._dialog.getShell().isDisposed()) {
    				/* 画面を閉じる */
    	        	owner.owner._dialog.close();
    			}
    			
    			ExceptionController exController = new ExceptionController("Exception Log");
    	        exController.exceptionControll(e,
    	                    "例外 : 34\n\n"
    	                    + "起動時の画面のサイズと位置をリセットする処理で例外が発生しました！\n\n"
    	                    + "設定ダイアログを閉じます！\n\n"
    	                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
    	                    owner.owner._obj_selectTree.getShell());
				
    		}
        }
	}
}
