/*
 * Checks the designated box path on every edit with ConfigValueChecker.checkKamiBoxPath, against
 * the owner's master path list. A valid path re-enables the window's widgets if they are disabled.
 * An invalid path disables them, or only shows the error if they are already disabled. An empty
 * field always disables them. Exceptions close the settings dialog and are reported.
 */
package kcop.gui.action;

import kcop.exception.ExceptionController;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 *
 * 指定の箱の入力値を監視するリスナー<br>
 * <br>
 */
final class DesignationBoxPathModifyListener implements ModifyListener {

    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceWindow preferenceWindow;

    /**
     * コンストラクター
     * @param window PreferenceWindow を参照
     */
    DesignationBoxPathModifyListener(ConfigSetupAction.PreferenceWindow window) {
        super();
        this.preferenceWindow = window;
    }


    /**
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        try {

            // While the stop flag is set, the edit is not validated at all.
            if (this.preferenceWindow._b_stopModifyEventFlg) return;

            String strText = ((Text) e.getSource()).getText();

            if (strText != null && strText.length() != 0) {
                // The path passes only if it has the drive-letter or leading-slash form, exists on
                // disk, and equals a master entry (ignoring case), either as it stands or after
                // trailing segments are stripped one by one; for example "C:\a\b" passes with
                // master "C:\a" once "\b" is removed.
                if (ConfigValueChecker.checkKamiBoxPath(strText
                        , this.preferenceWindow.owner._a_kamiBoxMaster)) {
                    //==========================================
                    // 指定の箱が正常値であるとき
                    //==========================================
                    if (!this.preferenceWindow._b_widgetsEnabledFlg) {
                        // The enabled flag lives on the shared PreferenceWindow, which the
                        // box-count listener also reads.
                        this.preferenceWindow.setEnabledWidgets(
                                this.preferenceWindow.WIDGET_DESIGNATION_BOX_PATH, true, "画面設定"
                                , -1);
                    }
                } else {
                    //==========================================
                    // 指定の箱が不正値であるとき
                    //==========================================
                    if (this.preferenceWindow._b_widgetsEnabledFlg) {
                        this.preferenceWindow.setEnabledWidgets(
                                this.preferenceWindow.WIDGET_DESIGNATION_BOX_PATH, false, "[指定の箱]の値が不正です！"
                                , IMessageProvider.ERROR);
                    } else {
                        this.preferenceWindow.setMessage(
                                "[指定の箱]の値が不正です！"
                                , IMessageProvider.ERROR);
                    }
                }
            } else {
                // Empty text disables the widgets whatever the current flag says.
                this.preferenceWindow.setEnabledWidgets(
                        this.preferenceWindow.WIDGET_DESIGNATION_BOX_PATH, false, "[指定の箱]が空です！"
                        , IMessageProvider.ERROR);
            }

        } catch (Exception ex) {

            // The dialog is closed first, so the error is then shown on the tree's shell instead.
            this.preferenceWindow.owner._dialog.close();

            ExceptionController exController = new ExceptionController("Exception Log");
            exController.exceptionControll(
                    ex
                    , "例外 : 34" + "\n\n"
                    + "指定の箱の設定で例外が発生しました！\n\n"
                    + "設定ダイアログを閉じます！"  + "\n\n"
                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
                    , this.preferenceWindow.owner._obj_selectTree.getShell()
            );
        }
    }
}
