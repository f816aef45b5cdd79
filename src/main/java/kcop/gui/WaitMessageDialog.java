/*
 * Shows a small progress dialog while a page-fetching thread works, with one stop button wired to
 * that thread. The shell has only a title bar, and pressing stop asks the thread to end but leaves
 * the dialog open; code outside closes it through buttonNoPressedClose. The body places a dark
 * strip beside a gradient label with an icon, with no margins or spacing.
 */
package kcop.gui;

import kcop.PageGetterThread;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 取り込み中メッセージの表示 Class<br>
 */
public class WaitMessageDialog extends Dialog {

	/**
	 * The dialog uses this thread only to call stopRunning on it.
	 */
	private PageGetterThread _obj_pageGetterThread = null;
	
	/**
	 * WaitMessageDialog コンストラクタ
     */
	public WaitMessageDialog(Shell parentShell, PageGetterThread objPageGetterThread) {
		
		super(parentShell);
			
		// SWT.TITLE alone leaves out the close box and the resize border.
		setShellStyle(SWT.TITLE); // タイトルバーのみ
		
		_obj_pageGetterThread = objPageGetterThread;

	}

	/**
	 * ウィンドウ属性設定
	 */
	protected void configureShell(Shell newShell) {
		
		newShell.setText("KamiCombiOP");
		
		super.configureShell(newShell);
	}
	
	/**
	 * エリアの構築・状態設定
	 * 戻り値：上段親コンポジット
	 */
	protected Control createDialogArea(Composite parent) {
	
		
		GridLayout grLyComposite = new GridLayout(2,false);

		grLyComposite.marginWidth = 0;
		grLyComposite.marginHeight = 0;
		grLyComposite.horizontalSpacing = 0;
		grLyComposite.verticalSpacing = 0;
		
		// The base Dialog composite is reused, but its layout is replaced so that the two children
		// sit side by side as columns.
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayout(grLyComposite);
		
		GridData grDataLabelLeftBlank = new GridData();
		
		grDataLabelLeftBlank.widthHint = 16;
		grDataLabelLeftBlank.heightHint = 70;
		
		Label labelLeftBlank = new Label(composite, SWT.NONE);
		labelLeftBlank.setLayoutData(grDataLabelLeftBlank);
		// Display.getCurrent returns a display only on the UI thread, so this dialog has to be
		// built there.
		labelLeftBlank.setBackground(ImageUtility.getColorRegistry(Display.getCurrent()).get("darkblue"));
		
		GridData grDataClabelMessage = new GridData();
	
		grDataClabelMessage.widthHint = 140;
		grDataClabelMessage.heightHint = 70;
		
		CLabel clabelMessage = new CLabel(composite, SWT.NONE);
		clabelMessage.setLayoutData(grDataClabelMessage);
		clabelMessage.setText("取 り 込 み 中 ......");
		clabelMessage.setImage(ImageUtility.getImageRegistry().get("dlicon"));
		// Three colours with the percentages 50 and 100 paint dark blue to blue over the first
		// half of the label, then blue to white over the second half.
		clabelMessage.setBackground(new Color[]{ImageUtility.getColorRegistry(Display.getCurrent()).get("darkblue"), ImageUtility.getColorRegistry(Display.getCurrent()).get("blue"), ImageUtility.getColorRegistry(Display.getCurrent()).get("white")}, new int[] {50, 100});
		clabelMessage.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		return composite;
	}
	
	/**
	 * 下段コンポジットボタンの生成メソッド
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		createButton(parent, IDialogConstants.STOP_ID, "中断", true);
	}
	
	/**
	 * 下段親コンポジットの追加
	 * 戻り値：下段親コンポジット
	 */
	protected Control createButtonBar(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		// Starting at 0 leaves exactly one column once createButton adds the single stop button.
		layout.numColumns = 0; // this is incremented by createButton
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 0;
		layout.marginHeight=0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing= 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL);
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());

		// Add the buttons to the button bar.
		createButtonsForButtonBar(composite);
		
		return composite;
	}
	
	/**
	 * Overrides the default sizing so the button fills the width of the bar at a fixed height of
	 * 25 pixels.
	 */
	protected void setButtonLayoutData(Button button) {
		
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		
		data.heightHint = 25;
		
		button.setLayoutData(data);
	}
	
	/**
	 * ダイアログを閉じる
	 */
	public void buttonNoPressedClose(){
		
		// Public so that code outside the dialog can close it, since the stop button never does.
		close();
	}
	
	/**
	 * 中断ボタンの処理
	 */
	protected void buttonPressed(int buttonId) {
		
		// Overriding buttonPressed skips Dialog's default OK and Cancel handling, so any other
		// button id is ignored.
		if (buttonId == IDialogConstants.STOP_ID) {
			
			_obj_pageGetterThread.stopRunning();
		}
	}
}
