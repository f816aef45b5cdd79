/*
 * Enables the designated box path field and its select button while the designation radio button
 * is selected, and disables both otherwise.
 */
package kcop.gui.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *
 * 箱の選択方法のラジオボタンアイテムのアクセスメソッド<br>
 * <br>
 */
final class SelectingBoxDesignationSelectionListener extends SelectionAdapter {
    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceWindow preferenceWindow;
    
    SelectingBoxDesignationSelectionListener(ConfigSetupAction.PreferenceWindow window) {
        this.preferenceWindow = window;
    }
    
    public void widgetSelected(SelectionEvent se) {

        // SWT also sends a selection event to a radio button when it loses the selection, so this
        // handler runs when another choice is picked and then takes the disabling branch.
        if (this.preferenceWindow._radio_selectingBoxDesignation.getSelection()) {

            if (!this.preferenceWindow._text_designationBoxPath.isEnabled()) {
                this.preferenceWindow._text_designationBoxPath.setEnabled(true);
                this.preferenceWindow._btn_selectBox.setEnabled(true);
            }
        } else {
            this.preferenceWindow._text_designationBoxPath.setEnabled(false);
            this.preferenceWindow._btn_selectBox.setEnabled(false);
        }
    }
}
