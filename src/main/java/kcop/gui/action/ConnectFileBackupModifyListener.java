/*
 * Checks the backup total-size text field on every edit and updates the settings dialog through
 * the shared PreferenceGet. An empty value, or one other than -1, 0 or 1 to 10000, disables the
 * widgets and shows an error message. A valid value re-enables the widgets, but only if they are
 * currently disabled. Any exception closes the dialog and is reported through ExceptionController.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 *
 * バックアップの総容量の入力値を監視するリスナー<br>
 * <br>
 */
final class ConnectFileBackupModifyListener implements ModifyListener {

    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceGet preferenceGet;


    /**
     * コンストラクター
     * @param get <code>PreferenceGet</code>を参照
     */
    ConnectFileBackupModifyListener(ConfigSetupAction.PreferenceGet get) {
        super();
        this.preferenceGet = get;
    }


    /**
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        try {

            // While the owner's stop flag is set, edits are ignored, so neither the message nor
            // the widget state changes.
            if (this.preferenceGet._b_stopModifyEventFlg) return;

            String strText = ((Text) e.getSource()).getText();

            // An empty field always disables the widgets, without checking the enabled flag first.
            if (strText == null || strText.length() == 0) {
                //==========================================
                // 連結取り込み用バックアップファイルの総容量がnull または空であるとき
                //==========================================
                this.preferenceGet.setEnabledWidgets(
                        this.preferenceGet.WIDGET_CONNECT_FILE_BACKUP, false, "[バックアップの総容量]が空です！"
                        , IMessageProvider.ERROR);
               
            } else {
	            // matches() must cover the whole string, so "10000" passes through the last
	            // alternative and "9999" through the four-digit one, while "10001", "-2" and "007"
	            // fail.
	            if (ConfigValueChecker.checkValueMatchRegex(strText, "(-1|0|[1-9][0-9]{0,3}|10000)")) {
	                //==========================================
		            // バックアップファイルの総容量が正常値であるとき
		            //==========================================
	                if (!this.preferenceGet._b_widgetsEnabledFlg) {
	                	this.preferenceGet.setEnabledWidgets(
	                			this.preferenceGet.WIDGET_CONNECT_FILE_BACKUP, true, "取り込み設定"
    					        , -1);
	                }
	
		        } else {
		            //==========================================
		            // バックアップファイルの総容量が不正値であるとき
		            //==========================================
		            if (this.preferenceGet._b_widgetsEnabledFlg) {
		                this.preferenceGet.setEnabledWidgets(
		                        this.preferenceGet.WIDGET_CONNECT_FILE_BACKUP, false, "[バックアップの総容量]の値が不正です！"
		                        , IMessageProvider.ERROR);
		            } else {
		                // The widgets are already disabled here, so only the error message is
		                // replaced.
		                this.preferenceGet.setMessage(
		                        "[バックアップの総容量]の値が不正です！"
		                        , IMessageProvider.ERROR);
		            }
		        }
		    }
		    
        } catch (Exception ex) {

            // The dialog is closed before the report, so the error is shown on the tree's shell
            // rather than on the dialog's.
            this.preferenceGet.owner._dialog.close();

            ExceptionController exController = new ExceptionController("Exception Log");
            exController.exceptionControll(
                    ex
                    , "例外 : 34" + "\n\n"
                    + "連結取り込み用バックアップファイルの総容量の設定で例外が発生しました！\n\n"
                    + "設定ダイアログを閉じます！"  + "\n\n"
                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
                    , this.preferenceGet.owner._obj_selectTree.getShell()
            );
        }
    }
}
