/*
 * Shows a one-button message box on a temporary parentless shell, for use where no window is at
 * hand. The shell is disposed in the finally block, both when the box was shown and when an
 * exception was logged instead.
 */
package kcop.gui;

import kcop.exception.ExceptionController;

import org.eclipse.swt.widgets.Shell;

/**
 * 単独シェルでのダイアログ表示 Class<br>
 */
public class StandAloneDlg {

	/**
	 * ダイアログの表示
	 * 戻り値：無し
	 */
	public static void openStandAloneDlg (int iDialogType, String strMessage){
		
		Shell standAloneShell = null;
		
		try{
			standAloneShell = new Shell();
			
			OthersMessage oms = new OthersMessage(standAloneShell, strMessage, iDialogType);
			
			oms.messageSelect_void();
		}
		catch(Exception e){
			
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll (e);
		}
		finally{
			if (standAloneShell != null && !standAloneShell.isDisposed()) standAloneShell.dispose();
		}
	}
}
