/*
 * Opens the box selection dialog when the select button is pressed and copies the chosen path into
 * the designated box text field.
 */
package kcop.gui.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *
 * 箱の選択ボタンのリスナー<br>
 * 箱の選択ダイアログを開き、選択された箱のパスをテキストに設定する<br>
 * <br>
 */
final class SelectBoxSelectionListener extends SelectionAdapter {
    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceWindow preferenceWindow;
    
    SelectBoxSelectionListener(ConfigSetupAction.PreferenceWindow window) {
        this.preferenceWindow = window;
    }
    
    public void widgetSelected(SelectionEvent se) {

        ConfigBoxExplorerDialog dialog = new ConfigBoxExplorerDialog(
                preferenceWindow.owner._dialog.getShell()
                , preferenceWindow.owner._a_kamiBox
                , preferenceWindow.owner._a_kamiBoxMaster
                , preferenceWindow.owner._obj_selectTree.get_list_stockList());

        // A null result means nothing was chosen, and the field is left unchanged.
        String strSelect = dialog.openDialog();

        // setText raises an SWT Modify event, so the modify listeners on this field run for the
        // chosen path.
        if (strSelect != null) preferenceWindow._text_designationBoxPath.setText(strSelect);
    }
}
