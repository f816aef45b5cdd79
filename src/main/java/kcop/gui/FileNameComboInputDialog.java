package kcop.gui;

import kcop.Constants;
import kcop.exception.ExceptionController;
import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/******************************************************************
 * GUIクラス(FileNameComboInputDialog)
 *
 *
 *
 ******************************************************************/
public class FileNameComboInputDialog extends Dialog {

	/**
	 * Table 3 converter, used only by getValue on the accepted text.
	 */
	private CharacterEntityConverter _kcop_ceConverter;
	
	private String[] _arr_comboValue;
	
	private Combo _combo;
	/**
	 * The title of the dialog.
	 */
	private String title;

    /**
     * The message to display, or <code>null</code> if none.
     */
    private String message;

    /**
     * The input value; the empty string by default.
     */
    private String value = "";

    /**
     * The input validator, or <code>null</code> if none.
     */
    private IInputValidator validator;

    /**
     * Ok button widget.
     */
    private Button okButton;

    /**
     * Error message label widget.
     */
    private Text errorMessageText;

    /**
     * Creates an input dialog with OK and Cancel buttons. Note that the dialog
     * will have no visual representation (no widgets) until it is told to open.
     * <p>
     * Note that the <code>open</code> method blocks for input dialogs.
     * </p>
     *
     * @param parentShell the parent shell, or <code>null</code> to create a top-level shell
     * @param dialogTitle the dialog title, or <code>null</code> if none
     * @param dialogMessage the dialog message, or <code>null</code> if none
     * @param initialValue the initial input value, or <code>null</code> if none (equivalent to the empty string)
     * @param arrComboValue the combo entries, or <code>null</code> if none
     */
    public FileNameComboInputDialog(Shell parentShell, String dialogTitle,
            String dialogMessage, String initialValue, String[] arrComboValue) {
        super(parentShell);
        title = dialogTitle;
        message = dialogMessage;
        // A null initial value becomes empty, so createButtonsForButtonBar can put it into the
        // combo.
        if (initialValue == null)
			value = "";//$NON-NLS-1$
		else
			value = initialValue;
        // Always the file-name validator; nothing in this class replaces it, so validateInput
        // always validates.
        validator = new FileNameComboValidator();
        _kcop_ceConverter = new CharacterEntityConverter(
        		new InitializeCharacterTable(3));
        _arr_comboValue = arrComboValue;
    }

    /**
     * OK stores the combo text, and any other button stores null, which getValue then returns.
     */
    protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			value = _combo.getText();
		} else {
			value = null;
		}
		// value must be read before the superclass closes the dialog, because the combo is
		// disposed after that.
		super.buttonPressed(buttonId);
	}

    protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}

    /**
     * createDialogArea has already run, so _combo exists; setting its text here fires validation
     * once okButton exists too.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // create OK and Cancel buttons by default
        okButton = createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        //do this here because setting the text will set enablement on the ok button
        _combo.setFocus();
        if (value != null) {
        	_combo.setText(value);
        }
    }

    protected Control createDialogArea(Composite parent) {
        // create composite
        Composite composite = (Composite) super.createDialogArea(parent);

        // create message
        if (message != null) {
            Label label = new Label(composite, SWT.WRAP);
            label.setText(message);
            GridData data = new GridData(GridData.GRAB_HORIZONTAL
                    | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
                    | GridData.VERTICAL_ALIGN_CENTER);
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
            label.setLayoutData(data);
            label.setFont(parent.getFont());
        }
        
        
        _combo = new Combo(composite, SWT.SINGLE);
        // Up to 11 entries show in the drop-down before it scrolls.
        _combo.setVisibleItemCount(Constants.FILENAME_INPUTBOX_VALUE_COUNT);
        _combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // A null array leaves the list empty; entries are added in array order.
        if (_arr_comboValue != null) {
        	for (int i = 0; i < _arr_comboValue.length; i++) 
        		_combo.add(_arr_comboValue[i]);	
        }

        // アクションを管理するためにModifyListenerをComboに加える.
        _combo.addModifyListener(new ModifyListener() {
			// Runs on every edit, including list selection and setText.
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
        });

        errorMessageText = new Text(composite, SWT.READ_ONLY);
		errorMessageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        errorMessageText.setBackground(errorMessageText.getDisplay()
                .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        
        
        applyDialogFont(composite);
        return composite;
    }
    
    
    /**
     * Returns the string typed into this input dialog.
     *
     * @return the input string
     */
    public String getValue() {
    	// A null value after Cancel stays null; conversion runs on every call, not when OK is
    	// pressed.
    	String strValue = value;
    	try {
    		if (strValue != null) {
    		
    			// 文字参照を置換文字に変換する.
    			strValue = _kcop_ceConverter.convertCharacterEntityToSubstituteCharacter(strValue);
    		}
        } catch (Exception e) {
    		// A conversion failure is logged without a dialog and returned as null, the same as
    		// Cancel.
    		ExceptionController exController = new ExceptionController("Exception Log");
    		exController.exceptionControll(e);
    		strValue = null;
        }
    	
        return strValue;
    }
    
    /**
	 * Validates the input.
	 * <p>
	 * The default implementation of this framework method delegates the request
	 * to the supplied input validator object; if it finds the input invalid,
	 * the error message is displayed in the dialog's message line. This hook
	 * method is called whenever the text changes in the input field.
	 * </p>
	 */
	protected void validateInput() {
		String errorMessage = null;
		if (validator != null) {
                	errorMessage = validator.isValid(_combo.getText());
		}
		// A null message clears the text and enables OK.
		setErrorMessage(errorMessage);
	}
    
	/**
	 * Sets or clears the error message.
	 * If not <code>null</code>, the OK button is disabled.
	 *
	 * @param errorMessage the error message, or <code>null</code> to clear
	 */
	public void setErrorMessage(String errorMessage) {
		// Both widgets must exist, so this is valid only after the dialog area and button bar are
		// created.
		errorMessageText.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
	okButton.setEnabled(errorMessage == null);
	// update forces the pending repaint of the message area immediately.
	errorMessageText.getParent().update();
	}
	
}
