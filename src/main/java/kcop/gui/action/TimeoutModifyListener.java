/*
 * Validates the timeout text with ConfigValueChecker.checkDesignatedProgressTime on each change
 * and enables or disables the import-settings widgets through the owning page, passing
 * WIDGET_TIMEOUT to name the field. While the owner's _b_stopModifyEventFlg is set, changes are
 * ignored. Empty text always disables the widgets; an invalid value disables them or, if they are
 * already disabled, only refreshes the error message.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * 「タイムアウト時間」のテキスト変更リスナー
 * 
 *
 */
final class TimeoutModifyListener implements ModifyListener {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	TimeoutModifyListener(ConfigSetupAction.PreferenceGet owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceGet owner;

	
	public void modifyText(ModifyEvent e) {
		
		try {
			// When the owner's flag is set, the event is dropped with no validation or message
			// change, so the owner can set the text without touching widget state.
			if (!owner._b_stopModifyEventFlg) {
				String strText = ((Text)e.getSource()).getText();
				
				if (strText != null && strText.length() != 0) {
					
					if (ConfigValueChecker.checkDesignatedProgressTime(strText)) {
						
						//有効化されていなければ有効化する
						if (!owner._b_widgetsEnabledFlg) {
							owner.setEnabledWidgets(owner.WIDGET_TIMEOUT, true, "取り込み設定", -1);
							
						}
					} else {
						//無効化されていなければ無効化する
						if (owner._b_widgetsEnabledFlg) {
							owner.setEnabledWidgets(owner.WIDGET_TIMEOUT, false, "[タイムアウト]の値が不正です！", IMessageProvider.ERROR);
							
						} else {
							owner.setMessage("[タイムアウト]の値が不正です！", IMessageProvider.ERROR);
							
						}
					}
				} else {
					// Empty text disables the widgets without checking the enabled flag, so this
					// call repeats on each edit that leaves the field empty.
					owner.setEnabledWidgets(owner.WIDGET_TIMEOUT, false, "[タイムアウト]が空です！", IMessageProvider.ERROR);

				}
			}
		} catch (Exception ex) {
			/* 画面を閉じる */
        	owner.owner._dialog.close();
			
			ExceptionController exController = new ExceptionController("Exception Log");
	        exController.exceptionControll(ex,
	                    "例外 : 34\n\n"
	                    + "タイムアウト時間の設定で例外が発生しました！\n\n"
	                    + "設定ダイアログを閉じます！\n\n"
	                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
	                    owner.owner._obj_selectTree.getShell());
			
		}
	}
}
