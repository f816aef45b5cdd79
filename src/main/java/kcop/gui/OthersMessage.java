/*
 * Shows a modal SWT message box over a given shell, using an integer style code to pick both the
 * icon and the buttons. The constructor only stores the shell, the text and the code, so nothing
 * appears until one of the two public methods is called. messageSelect_void maps the code to a
 * one-button OK box, while messageSelect_return maps the same code to a two-button box and reports
 * the choice as 1 or 0.
 */
package kcop.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * その他、メッセージ・ボックス Class<br>
 */
public class OthersMessage {

	private Shell _shell_target = null;
	private String _str_message = null;
	/**
	 * Both public methods read this code, but they read it differently: 0 is a warning in both,
	 * while 1 is an error box for the void form and an OK/Cancel information box for the returning
	 * form.
	 */
	private int _i_style = 0;
	
	/**
	 *　OthersMessage コンストラクタ
	 */
	public OthersMessage(Shell shellTarget, String strMessage, int iStyle) {
		
		_shell_target = shellTarget;
		_str_message = strMessage;
		_i_style = iStyle;
	}
	
	/**
	 * メッセージタイプ別の通常処理<br>
	 * 戻り値：無し
	 */
	public void messageSelect_void(){
		
		// A code other than 0, 1 or 2 matches no branch, so no box is shown and the call returns
		// at once.
		if(_i_style == 0) ok_warning();
		else if(_i_style == 1) ok_error();
		else if(_i_style == 2) ok_information();
	}

	/**
	 * メッセージタイプ別の選択処理<br>
	 * 戻り値：あり
	 */
	public int messageSelect_return(){

		// Stays 0 when the code matches no branch, so an unknown code reads the same as No or
		// Cancel.
		int messageSelectRtVal = 0;
		
		if (_i_style == 0) messageSelectRtVal = yes_no_warning();
		else if(_i_style == 1) messageSelectRtVal = ok_cancel_information();
		else if(_i_style == 2) messageSelectRtVal = yes_no_information();

		return messageSelectRtVal;
	}

	/**
	 * OK警告メッセージボックスの表示
	 * 戻り値：無し
	 */
	private void ok_warning(){
		MessageBox mbx = new MessageBox(_shell_target, SWT.OK
				| SWT.ICON_WARNING);

		mbx.setText("KamiCombiOP");

		mbx.setMessage(_str_message);

		// open blocks until the user dismisses the box; its result is not needed because OK is the
		// only button.
		mbx.open();
	}

	/**
	 * OKエラーメッセージボックスの表示
	 * 戻り値：無し
	 */
	private void ok_error(){
		MessageBox mbx = new MessageBox(_shell_target, SWT.OK
				| SWT.ICON_ERROR);

		mbx.setText("KamiCombiOP");

		mbx.setMessage(_str_message);

		mbx.open();
	}

	/**
	 * OK情報メッセージボックスの表示
	 * 戻り値：無し
	 */
	private void ok_information(){
		MessageBox mbx = new MessageBox(_shell_target, SWT.OK
				| SWT.ICON_INFORMATION);

		mbx.setText("KamiCombiOP");

		mbx.setMessage(_str_message);

		mbx.open();

	}

	/**
	 * YesNo警告メッセージボックスの表示
	 * 戻り値：YesNo選択結果
	 */
	private int yes_no_warning(){

		int iYesNoReturnVal = 0;
		
		MessageBox mbx = new MessageBox(_shell_target, SWT.YES | SWT.NO
				| SWT.ICON_WARNING);

		mbx.setText("KamiCombiOP");

		mbx.setMessage(_str_message);

		// YesNo選択
		if (mbx.open() == SWT.YES) iYesNoReturnVal = 1;

		// 1 means Yes; No, or closing the box any other way, gives 0.
		return iYesNoReturnVal;
	}

	/**
	 * OkCancel情報メッセージボックスの表示
	 * 戻り値：OkCancel選択結果
	 */
	
	private int ok_cancel_information(){

		int iOkCancelReturnVal = 0;
		
		MessageBox mbx= new MessageBox(_shell_target, SWT.OK | SWT.CANCEL | SWT.ICON_INFORMATION);

		mbx.setText("KamiCombiOP");

		mbx.setMessage(_str_message);

		// OkCancel選択
		if (mbx.open() == SWT.OK) iOkCancelReturnVal = 1;

		return iOkCancelReturnVal;
	}

	/**
	 * YesNo情報メッセージボックスの表示
	 * 戻り値：YesNo選択結果
	 */
	private int yes_no_information(){

		int iOkCancelReturnVal = 0;
		
		MessageBox mbx= new MessageBox(_shell_target, SWT.YES | SWT.NO | SWT.ICON_INFORMATION);

		mbx.setText("KamiCombiOP");

		mbx.setMessage(_str_message);

		// YesNo選択
		if (mbx.open() == SWT.YES) iOkCancelReturnVal = 1;

		return iOkCancelReturnVal;
	}
}
