/*
 * Integer and string codes for message dialog styles, each style given in both forms.
 */
package kcop.gui;

/******************************************************************
 * GUIクラス(MessageStyle)
 *
 *
 *
 ******************************************************************/
public class MessageStyle {

	public static final int I_OK_WARNING = 0;
	public static final String STR_OK_WARNING = "0";

	public static final int I_OK_ERROR = 1;
	public static final String STR_OK_ERROR = "1";

	public static final int I_OK_INFORMATION = 2;
	public static final String STR_OK_INFORMATION = "2";

	/**
	 * These codes reuse 0, 1 and 2, so a value alone does not tell an OK style from its yes-no or
	 * OK-cancel partner; it only has meaning together with the set the caller uses.
	 */
	public static final int I_YES_NO_WARNING = 0;
	public static final String STR_YES_NO_WARNING = "0";
	
	public static final int I_OK_CANCEL_INFORMATION = 1;
	public static final String STR_OK_CANCEL_INFORMATION = "1";

	public static final int I_YES_NO_INFORMATION = 2;
	public static final String STR_YES_NO_INFORMATION = "2";

}
