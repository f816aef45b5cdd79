/*
 * Keeps the expand-level combo and its label enabled only while the expand-level checkbox is
 * checked.
 */
package kcop.gui.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *
 * 展開レベルのチェックボックスのリスナー<br>
 * <br>
 */
final class ExpandToLevelToggleSelectionListener extends SelectionAdapter {
    /** リスナーが作成されるクラスへの参照 */
    final ConfigSetupAction.PreferenceWindow preferenceWindow;
    
    ExpandToLevelToggleSelectionListener(ConfigSetupAction.PreferenceWindow window) {
        this.preferenceWindow = window;
    }
    
    public void widgetSelected(SelectionEvent se) {

        if (this.preferenceWindow._check_expandToLevel.getSelection()) {

            // Only the combo's state is tested, and the label is switched together with it, so the
            // two always change as a pair.
            if (!this.preferenceWindow._combo_expandToLevel.isEnabled()) {
                this.preferenceWindow._combo_expandToLevel.setEnabled(true);
                this.preferenceWindow._label_expandToLevel.setEnabled(true);
            }

        } else {
            // Unchecking the box disables both controls without testing their current state.
            this.preferenceWindow._combo_expandToLevel.setEnabled(false);
            this.preferenceWindow._label_expandToLevel.setEnabled(false);
        }
    }
}
