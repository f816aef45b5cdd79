/*
 * Enables the filter label and text box while the all-files radio button is selected, and disables
 * both otherwise, keeping the two widgets in the same state.
 */
package kcop.gui.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 「全てのファイル」ラジオボタンのセレクションリスナー
 * 
 *
 */
final class FileFilterToggleSelectionListener extends SelectionAdapter {

	
	/**
	 * コンストラクタ<br>
	 * ユーザがこのクラスを拡張してはいけない。
	 */
	FileFilterToggleSelectionListener(ConfigSetupAction.PreferenceFileView owner) {
		this.owner = owner;

	}
	final ConfigSetupAction.PreferenceFileView owner;
	
	
	public void widgetSelected(SelectionEvent se) {
		
		//ラジオボタンの状態に応じて[フィルタ]を「使用可、不可」する
		if (owner._radio_allFile.getSelection()) {
    		// Only the label is tested, since this listener always switches the label and the text
    		// box together.
    		if (!owner._label_fileFilter.isEnabled()) {
        
    			owner._label_fileFilter.setEnabled(true);
    			owner._text_fileFilter.setEnabled(true);

    		}
    	} else {
    		owner._label_fileFilter.setEnabled(false);
			owner._text_fileFilter.setEnabled(false);

    	}
	}
}
