/*
 * Validates the file-view filter text on every change and switches the page's widgets and message
 * through the owning preference page. An empty string is accepted, as is text that passes the
 * regex check for comma-separated lowercase letters and digits. Anything else disables the widgets
 * or, if they are already disabled, only refreshes the error message.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * 「フィルタ」のテキスト変更リスナー
 * 
 *
 */
final class FileFilterModifyListener implements ModifyListener {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	FileFilterModifyListener(ConfigSetupAction.PreferenceFileView owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceFileView owner;

	
	public void modifyText(ModifyEvent e) {
		
		try {
			String strText = ((Text)e.getSource()).getText();
			
			if (strText != null) {
				// Length is tested first, so an empty filter counts as valid without going through
				// the regex.
				if (strText.length() == 0 || ConfigValueChecker.checkValueMatchRegex(strText, "[a-z0-9]+(,[a-z0-9]+)*")) {
					
					//有効化されていなければ有効化する
					if (!owner._b_widgetsEnabledFlg) {
						// _b_widgetsEnabledFlg is checked first so that setEnabledWidgets runs
						// only when the state changes, not on every keystroke.
						owner.setEnabledWidgets(true, "ファイルビュー", -1);

					}
				} else {
					//無効化されていなければ無効化する
					if (owner._b_widgetsEnabledFlg) {
						owner.setEnabledWidgets(false, "[フィルタ]の値が不正です！", IMessageProvider.ERROR);
						
					} else {
						owner.setMessage("[フィルタ]の値が不正です！", IMessageProvider.ERROR);

					}
				}
			} else {
				// A null text is replaced by an empty string; SWT fires another modify event for
				// it, which then takes the valid branch.
				owner._text_fileFilter.setText("");

			}
		} catch (Exception ex) {
			/* 画面を閉じる */
        	owner.owner._dialog.close();
			
			ExceptionController exController = new ExceptionController("Exception Log");
	        exController.exceptionControll(ex,
	                    "例外 : 34\n\n"
	                    + "ファイルビューに表示するファイルのフィルタの設定で例外が発生しました！\n\n"
	                    + "設定ダイアログを閉じます！\n\n"
	                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
	                    owner.owner._obj_selectTree.getShell());
			
		}
	}
}
