/*
 * Validates the resident-time text on every change with ConfigValueChecker.checkResidentTime and
 * switches the resident page's widgets and message to match. Empty text is an error that always
 * disables the widgets. An invalid non-empty value either disables them or, if they are already
 * disabled, only updates the message.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * 「常駐する時間」のテキスト変更リスナー
 * 
 *
 */
final class ResidentTimeModifyListener implements ModifyListener {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	ResidentTimeModifyListener(ConfigSetupAction.PreferenceResident owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceResident owner;

	
	public void modifyText(ModifyEvent e) {
		
		try {
			String strText = ((Text)e.getSource()).getText();
			
			// Null and empty text both fall to the else branch, unlike the file filter, where
			// empty is valid.
			if (strText != null && strText.length() != 0) {
				
				if (ConfigValueChecker.checkResidentTime(strText)) {
					//有効化されていなければ有効化する
					if (!owner._b_widgetsEnabledFlg) {
						owner.setEnabledWidgets(true, "常駐機能", -1);
						
					}
				} else {
					//無効化されていなければ無効化する
					if (owner._b_widgetsEnabledFlg) {
						owner.setEnabledWidgets(false, "[常駐する時間]の値が不正です！", IMessageProvider.ERROR);
						
					} else {
						owner.setMessage("[常駐する時間]の値が不正です！", IMessageProvider.ERROR);
						
					}
				}
			} else {
				// This call does not check _b_widgetsEnabledFlg, so it runs again even when the
				// widgets are already disabled.
				owner.setEnabledWidgets(false, "[常駐する時間]の値が空です！", IMessageProvider.ERROR);

			}
		} catch (Exception ex) {
			/* 画面を閉じる */
        	owner.owner._dialog.close();
			
			ExceptionController exController = new ExceptionController("Exception Log");
	        exController.exceptionControll(ex,
	                    "例外 : 34\n\n"
	                    + "常駐する時間の設定で例外が発生しました！\n\n"
	                    + "設定ダイアログを閉じます！\n\n"
	                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
	                    owner.owner._obj_selectTree.getShell());
			
		}
	}

}
