/*
 * Enables the resident-time label, text box and minutes label while the resident-process checkbox
 * is checked, and disables all three when it is cleared.
 */
package kcop.gui.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 「常駐機能」のチェックボックスのセレクションリスナー
 * 
 *
 */
final class ResidentToggleSelectionListener extends SelectionAdapter {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	ResidentToggleSelectionListener(ConfigSetupAction.PreferenceResident owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceResident owner;

	
	public void widgetSelected(SelectionEvent se) {
		
		//チェックボックス状態に応じて各ウィジェットを「使用可、不可」にする
		if (owner._check_residentProcess.getSelection()) {
    		// Only the time label is tested; this listener always switches all three widgets
    		// together, so one check covers them.
    		if (!owner._label_residentTime.isEnabled()) {
    			
    			owner._label_residentTime.setEnabled(true);
    			owner._text_residentTime.setEnabled(true);
    			owner._label_residentTimeMinutes.setEnabled(true);
    			
    		}
    	} else {
    		owner._label_residentTime.setEnabled(false);
			owner._text_residentTime.setEnabled(false);
			owner._label_residentTimeMinutes.setEnabled(false);

    	}
	}
}
