/*
 * Checks the box-count limit field on every edit through ConfigValueChecker.checkSettingBoxNum and
 * updates the shared PreferenceWindow's message and widget state. A valid value re-enables the
 * widgets only when they are disabled. An invalid value disables them, or only sets the error
 * message if they are already disabled. An empty field always disables them. An exception closes
 * the settings dialog and is reported through ExceptionController on the tree's shell.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 *
 * 箱の数の上限の入力値を監視するリスナー<br>
 * <br>
 */
final class SettingBoxNumModifyListener implements ModifyListener {

    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceWindow preferenceWindow;

    /**
     * コンストラクター
     * @param window PreferenceWindow を参照
     */
    SettingBoxNumModifyListener(ConfigSetupAction.PreferenceWindow window) {
        super();
        this.preferenceWindow = window;
    }


    /**
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        try {

            // While the stop flag is set, an edit causes no validation, no message and no widget
            // change.
            if (this.preferenceWindow._b_stopModifyEventFlg) return;

            String strText = ((Text) e.getSource()).getText();

            // The empty case falls to the else branch, which disables the widgets regardless of
            // the enabled flag.
            if (strText != null && strText.length() != 0) {
                // Accepted values are 1 to 200 written without leading zeros: "150" matches
                // 1[0-9]{2} and "200" the last alternative, while "0", "050" and "201" fail.
                if (ConfigValueChecker.checkSettingBoxNum(strText)) {
                    //==========================================
                    // 箱の数の上限が正常値であるとき
                    //==========================================
                    if (!this.preferenceWindow._b_widgetsEnabledFlg) {
                        // The first argument here names the box-count field, while the designated-box
                        // listener names the path field. Re-enabling runs only when the widgets are
                        // currently disabled.
                        this.preferenceWindow.setEnabledWidgets(
                                this.preferenceWindow.WIDGET_SETTING_BOX_NUM, true, "画面設定"
                                , -1);
                    }

                } else {
                    //==========================================
                    // 箱の数の上限が不正値であるとき
                    //==========================================
                    if (this.preferenceWindow._b_widgetsEnabledFlg) {
                        // The widgets are disabled here only when they are enabled, so repeated
                        // bad edits do not disable them again.
                        this.preferenceWindow.setEnabledWidgets(
                                this.preferenceWindow.WIDGET_SETTING_BOX_NUM, false, "[箱の数の上限]の値が不正です！"
                                , IMessageProvider.ERROR);
                    } else {
                        // The widgets are already disabled, so only the error message is replaced.
                        this.preferenceWindow.setMessage(
                                "[箱の数の上限]の値が不正です！"
                                , IMessageProvider.ERROR);
                    }
                }

            } else {
                //==========================================
                // 箱の数の上限がnull または空であるとき
                //==========================================
                this.preferenceWindow.setEnabledWidgets(
                        this.preferenceWindow.WIDGET_SETTING_BOX_NUM, false, "[箱の数の上限]が空です！"
                        , IMessageProvider.ERROR);
            }

        } catch (Exception ex) {

            // The dialog is closed before the report, so the tree's shell, not the dialog's, is
            // passed as the parent.
            this.preferenceWindow.owner._dialog.close();

            ExceptionController exController = new ExceptionController("Exception Log");
            exController.exceptionControll(
                    ex
                    , "例外 : 34" + "\n\n"
                    + "ツリービューに表示する [ 箱 ] の数の上限の設定で例外が発生しました！\n\n"
                    + "設定ダイアログを閉じます！"  + "\n\n"
                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
                    , this.preferenceWindow.owner._obj_selectTree.getShell()
            );
        }
    }
}
