/*
 * Extends MessageDialog with per-button disabling and an optional label that shows a path. The
 * constructor only stores its arguments. JFace later calls createButtonsForButtonBar and
 * createCustomArea while it builds the dialog, and both read those stored fields. In the mask, bit
 * 1 disables button index 1 and bit 0 disables button index 2, so at least three labels are needed
 * whenever either bit is set.
 */
package kcop.gui.action;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FileConnectLastTimeDialog extends MessageDialog {
    private Button[]  buttons;
    private String[]  buttonLabels;
    private int        defaultButtonIndex;
	/**
	 * Bit mask of buttons to disable: 0 leaves all enabled, 1 disables only index 2, and 3 (binary
	 * 11) disables both index 1 and index 2. Index 0 can never be disabled.
	 */
	private int _i_buttonEnabled= 0;
	private String _str_connectFilePath = null;
    public FileConnectLastTimeDialog(Shell parentShell, String dialogTitle,
        Image dialogTitleImage, String dialogMessage,
		String strConnectFilePath,
        int dialogImageType, String[] dialogButtonLabels, int defaultIndex ,
		int iButtonEnabled
        ) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
            dialogImageType, dialogButtonLabels, defaultIndex);
			_str_connectFilePath = strConnectFilePath;
            buttonLabels = dialogButtonLabels;
            defaultButtonIndex = defaultIndex;
			_i_buttonEnabled = iButtonEnabled;
    }    
    protected void createButtonsForButtonBar(Composite parent) {
        buttons = new Button[buttonLabels.length];
        for (int i = 0; i < buttonLabels.length; i++) {
            String label = buttonLabels[i];
            // Each button's id is its label index, so the value returned by open() is the index of
            // the pressed button.
            Button button = createButton(parent, i, label, defaultButtonIndex == i);
            buttons[i] = button;
        }
		//1=無効にする
		if( (_i_buttonEnabled & (0x01 << 1)) == (0x01 << 1) ){
			buttons[1].setEnabled(false);
		}
		//2=無効にする
		if( (_i_buttonEnabled & (0x01 << 0)) == (0x01 << 0) ){
			buttons[2].setEnabled(false);
		}
    }   
    protected Control createCustomArea(Composite parent) {
    	// A null path means no custom area is added and the dialog shows only its message.
    	if(_str_connectFilePath == null){
    		return null;
    	}
        GridLayout grLyParent = new GridLayout();
        grLyParent.marginWidth = 10;
        grLyParent.marginHeight = 10;
        // This replaces the layout of the composite passed in, leaving a 10-pixel margin around
        // the path label.
        parent.setLayout(grLyParent);
        Label labelPath = new Label(parent , SWT.NONE);
        labelPath.setText(_str_connectFilePath);
        return labelPath;
    }
}
