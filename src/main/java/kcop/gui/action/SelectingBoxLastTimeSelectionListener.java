/*
 * Ties the expand-level controls to the last-time radio button. Selecting it enables the checkbox
 * and, if the box is checked, the combo and label. Deselecting it disables all three.
 */
package kcop.gui.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *
 * 箱の選択方法のラジオボタンアイテムのアクセスメソッド<br>
 * <br>
 */
final class SelectingBoxLastTimeSelectionListener extends SelectionAdapter {
    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceWindow preferenceWindow;
    
    SelectingBoxLastTimeSelectionListener(ConfigSetupAction.PreferenceWindow window) {
        this.preferenceWindow = window;
    }
    
    public void widgetSelected(SelectionEvent se) {

        if (this.preferenceWindow._radio_selectingBoxLastTime.getSelection()) {

            if (!this.preferenceWindow._check_expandToLevel.isEnabled()) {
                this.preferenceWindow._check_expandToLevel.setEnabled(true);
            }

            // The checkbox keeps its checked state while disabled, so selecting the radio again
            // restores the combo from that state.
            if (this.preferenceWindow._check_expandToLevel.getSelection()) {
                this.preferenceWindow._combo_expandToLevel.setEnabled(true);
                this.preferenceWindow._label_expandToLevel.setEnabled(true);
            }

        } else {
            // As with any SWT radio button, this branch runs when another choice in the group
            // takes the selection.
            this.preferenceWindow._check_expandToLevel.setEnabled(false);

            if (this.preferenceWindow._combo_expandToLevel.isEnabled()) {
                this.preferenceWindow._combo_expandToLevel.setEnabled(false);
                this.preferenceWindow._label_expandToLevel.setEnabled(false);
            }
        }
    }
}
