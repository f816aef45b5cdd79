/*
 * Builds the About box: an icon and a fixed multi-line text label side by side, with one OK button
 * at the right. The button uses the standard OK id, so Dialog's default handling closes the box
 * when it is pressed. The constructor is protected, so only this package or subclasses can create
 * the dialog, and the package's action opens it over the main shell.
 */
package kcop.gui.action;

import kcop.gui.ImageUtility;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * About KamiCombiOP ...ダイアログの表示 Class<br>
 */
public class AboutDialog extends Dialog {

	/**
	 * AboutDialog コンストラクタ
     */
	protected AboutDialog(Shell parentShell) {
		
		super(parentShell);

	}

	/**
	 * ウィンドウ属性設定
	 */
	protected void configureShell(Shell newShell) {
		
		newShell.setText("About KamiCombiOP");
		
		super.configureShell(newShell);
	}
	
	/**
	 * エリアの構築・状態設定
	 * 戻り値：上段親コンポジット
	 */
	protected Control createDialogArea(Composite parent) {
	
		
		GridLayout grLyComposite = new GridLayout(2,false);

		grLyComposite.marginWidth = 10;
		grLyComposite.marginHeight = 10;
		grLyComposite.horizontalSpacing = 10;
		
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayout(grLyComposite);
		
		// The icon goes in the left column and the text label in the right one, an order set by
		// the order of creation.
		CLabel clabelLeftBlank = new CLabel(composite, SWT.NONE);
		clabelLeftBlank.setImage(ImageUtility.getImageRegistry().get("abouticon"));

		Label labelMessage = new Label(composite, SWT.NONE);
		labelMessage.setText(
				"     KamiCombiOP\n\n" +
				"      version 0.36\n\n" +
				"Copyright (c) 2006 Taro Example");
		
		return composite;
	}

	/**
	 * 下段コンポジットボタンの生成メソッド
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		// OKボタンの追加
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
	
	/**
	 * 下段親コンポジットの追加
	 * 戻り値：下段親コンポジット
	 */
	protected Control createButtonBar(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		// With the single OK button added, the grid ends up with one column.
		layout.numColumns = 0; // this is incremented by createButton
		layout.makeColumnsEqualWidth = true;
		composite.setLayout(layout);
		// HORIZONTAL_ALIGN_END keeps the button bar at its preferred width against the right edge
		// instead of letting it fill the width of the dialog.
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_CENTER);
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());

		// Add the buttons to the button bar.
		createButtonsForButtonBar(composite);
		
		return composite;
	}
}
