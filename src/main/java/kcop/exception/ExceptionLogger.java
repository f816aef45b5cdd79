/*
 * Appends an exception's stack trace, with a fixed message, to a log file through
 * java.util.logging. Each exportLog call first deletes the file if it is over the size limit. It
 * then makes sure the log directory exists, trying up to five times, and attaches a FileHandler to
 * the class-named logger for that one record only. Every failure along the way is caught and
 * dropped, so logging never throws to the caller.
 */
package kcop.exception;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import kcop.Constants;
import kcop.util.DirectoryMaker;

/******************************************************************
 * 例外処理クラス(ExceptionLogger)
 *
 *   スタックトレースをログ出力する!
 *   ログファイルの存在するディクトリを探す.    無い場合、作成する.
 *   ログファイルとして扱うファイルのサイズを調べる.    規定サイズを超える場合、ファイルを削除する.
 *   ログ出力処理中のシステム異常発生時は何も処理しない
 *
 ******************************************************************/
class ExceptionLogger {

	private Logger _obj_logger;

	private String _str_logMessage;

	private String _str_logDirPath;

	private String _str_logFilePath;

	/**
	 * ログ出力OBJを取得する.
	 */
	ExceptionLogger(String strLogMessage, String strLogDirPath,
			String strLogFilePath) {
		// Logger.getLogger hands back one shared logger per name, so all instances write through
		// the same logger; this is why handlers are added and removed on each call.
		_obj_logger = Logger.getLogger(getClass().getName());
		_str_logMessage = strLogMessage;
		_str_logDirPath = strLogDirPath;
		_str_logFilePath = strLogFilePath;
	}

	/**
	 * ログにアクセスするテスト処理
	 */
	void accessCheckLogFileSize() throws Exception {
		// Package-visible entry that runs the size check alone, without writing a record.
		checkLogFileSize();
	}

	/**
	 * ログ出力
	 */
	void exportLog(Exception ecex) {
		try {

			// ログファイルのサイズチェックをする.
			checkLogFileSize();

			// ログディレクトリを作成する.
			DirectoryMaker directoryMaker = new DirectoryMaker(_str_logDirPath);

			// Stays false if all five makeDir attempts fail, and then nothing is written.
			boolean bResMakeLogDir = false;

			// 最大5回まで作成を試みる.
			for (int i = 0; i < 5; i++) {

				// ログディレクトリの作成及び存在チェック
				bResMakeLogDir = directoryMaker.makeDir();

				if (bResMakeLogDir) {
					break;
				}
			}

			// ログディレクトリが存在する場合、ログ出力する.
			if (bResMakeLogDir) {
				// ログファイルオブジェクトを生成する.
				FileHandler fileHandlerLog = null;
				try {
					// Append mode keeps earlier records, so the size check above is the only thing
					// that clears the file.
					fileHandlerLog = new FileHandler(_str_logFilePath, true);
					fileHandlerLog.setFormatter(new SimpleFormatter());
					_obj_logger.addHandler(fileHandlerLog);
					// Setting the logger to Level.ALL lets the Level.ALL record pass the logger's
					// own level check.
					_obj_logger.setLevel(Level.ALL);

					// ログを出力する.
					_obj_logger.log(Level.ALL, _str_logMessage, ecex);
				} finally {
					// ログストリームを閉じる.
					if (fileHandlerLog != null) {
						// Removed from the shared logger and closed after every write, so the
						// handler's file lock is released between calls and no handlers pile up.
						_obj_logger.removeHandler(fileHandlerLog);
						fileHandlerLog.close();
					}
				}
			}

		} catch (SecurityException se) {
			// 何も処理しない
		} catch (IOException ioe) {
			// 何も処理しない
		} catch (Exception e) {
			// 何も処理しない
		}
	}

	/**
	 * ログにするファイルのサイズチェックする.
	 * 規定値(1M)を超えたものとして、ファイルを削除する.
	 */
	private void checkLogFileSize() throws Exception {
		File fileLog = new File(_str_logFilePath);
		// A file exactly at the limit is kept; only a longer one is deleted, and the result of
		// delete is ignored.
		if (fileLog.exists() && fileLog.length() > Constants.L_EXCEPTION_LOGFILE_SIZELIMIT) {
			fileLog.delete();
		}
	}

}
