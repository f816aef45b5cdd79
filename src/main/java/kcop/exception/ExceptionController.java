/*
 * Sends a caught exception to a file log, and can first show an error dialog, either standalone or
 * owned by a given shell. Each instance owns one ExceptionLogger whose message and log paths are
 * fixed when it is built. Every overload ends by writing the exception through that logger.
 */
package kcop.exception;

import kcop.Constants;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.StandAloneDlg;

import org.eclipse.swt.widgets.Shell;

/******************************************************************
 * 例外処理クラス(ExceptionController)
 *
 *   例外処理及びログ出力用クラス!
 *
 ******************************************************************/
public class ExceptionController {

	private ExceptionLogger _obj_exceptionLogger;

	// コンストラクタ
	public ExceptionController(String strLogMessage) {
		// Uses the default log directory and file named in Constants.
		_obj_exceptionLogger = new ExceptionLogger(strLogMessage,
				Constants.LOGDIR, Constants.LOGFILE);
	}

	// コンストラクタ
	public ExceptionController(String strLogMessage, String strLogDirPath,
			String strLogFilePath) {
		_obj_exceptionLogger = new ExceptionLogger(strLogMessage, strLogDirPath,
				strLogFilePath);
	}

	public synchronized void exceptionControll(Exception ex) {
		// ログ出力
		_obj_exceptionLogger.exportLog(ex);
	}

	public void exceptionControll(Exception ex, String strMessage) {
		// ダイアログ表示
		StandAloneDlg
				.openStandAloneDlg(MessageStyle.I_OK_ERROR, strMessage);

		// ログ出力
		_obj_exceptionLogger.exportLog(ex);
	}

	/**
	 * The dialog here belongs to the caller's shell, while the overload above opens a standalone
	 * one.
	 */
	public void exceptionControll(Exception ex, String strMessage,
			Shell shellTarget) {
		// ダイアログ表示
		OthersMessage oms = new OthersMessage(shellTarget, strMessage,
				MessageStyle.I_OK_ERROR);
		// The dialog is raised before the log write, in the same order as the standalone overload.
		oms.messageSelect_void();

		// ログ出力
		_obj_exceptionLogger.exportLog(ex);
	}

}
