/*
 * Runs one pass of Processor on the command-line arguments and coordinates with other launches
 * through a control value kept in Preferences. If another process is already waiting in resident
 * mode, the launch saves its arguments, sets the control value to PREF_ROCKDATA_NONPROCESS and
 * exits so that the waiting process does the work. Otherwise it claims the control value with
 * PREF_ROCKDATA_GETPROCESS, clears the saved parameters and runs. When the result is 0 and
 * resident mode is on, it stores the cache folder, sets PREF_ROCKDATA_LOOPPROCESS and polls every
 * 500 ms, rerunning on the parameters that get_paramData rebuilds. A shutdown hook resets the
 * control value and parameters on exit, and the finally block always ends the process with
 * System.exit(0).
 */
package kcop;

import java.io.File;
import java.util.prefs.Preferences;

import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.StandAloneDlg;
import kcop.util.StringUtility;

import org.eclipse.swt.widgets.Display;

/**
 * [ KamiCombiOP ] のエントリークラス。
 * 
 * 処理を実行して、残留プロセスモードが有効な場合は制御用レジストリキーの値を監視し、
 * 値 1 を確認した場合は保存された起動パラメータで処理を再実行する。
 * 値 3 または 4 を確認した場合、または残留時間を超えた場合は終了する。
 * 
 * @see  Processor
 * @see  ShutdownThread
 * @see  PreferencesManager
 * 
 */
public class KamiCombiOP {
	
	/**
	 * All reads and writes of the control value and the saved parameters go through this wrapper,
	 * so main and the resident loop share its state with any other process that uses the same
	 * Preferences.
	 */
	private PreferencesManagerExAccess _obj_PrefExAccess;
	/**
	 * The field initializer runs before the constructor body, so the hook object already exists
	 * when the constructor registers it.
	 */
	private ShutdownThread shutDownThread = new ShutdownThread(this);
	
	public KamiCombiOP() throws Exception {
		
		// The hook is registered before the wrapper is built, so if the wrapper's constructor
		// throws, the exit in main's finally block still resets the control value. The hook writes
		// through Preferences directly and does not need the wrapper.
		Runtime.getRuntime().addShutdownHook(shutDownThread);
		//PreferencesManagerのwrapperの生成
		_obj_PrefExAccess = new PreferencesManagerExAccess();
	}
	
	/**
	 * パラメータ用内部レジストリキーの値を初期化するメソッド。
	 */
	private void resetParamData() throws Exception {
		//現処理起動パラメータ (実行番号)を 0 で初期化。
		_obj_PrefExAccess.save_execNo(Constants.PREF_DEFAULT_EXECNO);
		//キャッシュURLを "empty" で初期化。
		_obj_PrefExAccess.save_paramUrl("empty");
		//キャッシュファイル名を "empty" で初期化。
		_obj_PrefExAccess.save_localCacheName("empty");
	}
	
	
	/**
	 * 残留処理用に、現処理起動パラメータ (実行番号)、Web 検索先キャッシュ URL 、
	 * ローカルキャッシュファイルパスを取得して引数配列を返すメソッド。
	 * いずれかが正常に取得出来ない場合は null を返す。
	 */
	private String[] get_paramData() throws Exception {
		
		// The slots follow the command-line layout: exec number, URL, and full cache path. main
		// later takes the parent folder of slot 2. Any check that fails returns null, so the
		// "empty" values written by resetParamData are rejected and a request is rebuilt only
		// after a handing-over launch has saved fresh values.
		String[] args = new String[3];
		//実行番号を取得する。
		int iExecNo = _obj_PrefExAccess.getI_execNo();
		//実行番号が正常か判定する。
		if (iExecNo == 1 || iExecNo == 2 || iExecNo == 3) {
			//引数0番(実行番号部)に変換して、正常であれば値を格納する。
			args[0] = StringUtility.intToString(iExecNo);
		} else {
			//正常な起動ではないので、null を返す。
			return null;
		}
		//WebサイトURLを取得する。
		String strParamUrl = _obj_PrefExAccess.getStr_paramUrl();
		//WebサイトURLが正常か判定する。
		if (strParamUrl != null && ! strParamUrl.equals("") &&
				! strParamUrl.equals("empty")) {
			//引数1番(WebサイトURL部)に正常であれば値を格納する。
			args[1] = strParamUrl;
		} else {
			//正常な起動ではないので、null を返す。
			return null;
		}
		//ローカルキャッシュファイルパス(Operaのキャッシュディレクトリ)を取得する。
		String strCurrentCacheDir = _obj_PrefExAccess.getStr_currentlocalCacheDir();
		//ローカルキャッシュファイル名を取得する。
		String strLocalCacheName = _obj_PrefExAccess.getStr_localCacheName();
		//ローカルキャッシュファイルパスが正常か判定する。
		if (strCurrentCacheDir != null && ! strCurrentCacheDir.equals("") &&
				! strCurrentCacheDir.equals("empty") && strLocalCacheName != null &&
					! strLocalCacheName.equals("") && ! strLocalCacheName.equals("empty")) {
			//ローカルキャッシュファイル名を付加して、Operaのキャッシュディレクトリからキャッシュファイルの
			//フルパスを生成して、引数2番(ローカルキャッシュファイルID)部に正常であれば値を格納する。
			args[2] = (new StringBuffer(strCurrentCacheDir)).append(File.separator).append(strLocalCacheName).toString();
		} else {
			//正常な起動ではないので、null を返す。
			return null;
		}
		
		// Example: a cache dir of "dir" and a name of "abc" give args[2] = "dir/abc", joined with
		// the system's separator.
		return args;
	}
	
	
	/**
	 * [ KamiCombiOP ] のエントリーポイントメソッド
	 * 
	 * @param args 起動パラメータ
	 */
	public static void main(String[] args) {
		
		// The outer try/finally makes the Display cleanup and System.exit run even when the
		// logging in the inner catch throws.
		try {
			// The inner catch also covers the constructor, so a Preferences failure is logged
			// instead of escaping main.
			try {
				
				// KamiCombiOP を生成する。
				KamiCombiOP thisClass = new KamiCombiOP();
				
				// Processor を生成する。
				Processor processer = new Processor();
				
				// 常駐しているプロセスが待機中 (制御用レジストリキーの値 2) の場合は、起動パラメータを
				// 保存して値 1 をセットし、処理を常駐プロセスに任せて終了する。
				if (thisClass._obj_PrefExAccess.getI_rockData() == Constants.PREF_ROCKDATA_LOOPPROCESS && args.length == 3) {
					// This branch runs only with exactly three arguments, and stringToInt must
					// accept args[0]. The resident process clears these values again as soon as
					// get_paramData has read them.
					thisClass._obj_PrefExAccess.save_execNo(StringUtility.stringToInt(args[0]));
					thisClass._obj_PrefExAccess.save_paramUrl(args[1]);
					// Only the last path element is saved, because the folder comes from the
					// resident process's saved cache directory. For example, "a/b/abc" stores
					// "abc", and get_paramData joins it back onto that directory.
					thisClass._obj_PrefExAccess.save_localCacheName(new File(args[2]).getName());
					// The control value is written last. The resident loop acts on
					// PREF_ROCKDATA_NONPROCESS, so the parameters have to be in place before it
					// sees that value.
					thisClass._obj_PrefExAccess.save_rockData(Constants.PREF_ROCKDATA_NONPROCESS);
					// 終了時のシャットダウンフックで、保存した値を初期化しないように解除する。
					Runtime.getRuntime().removeShutdownHook(thisClass.shutDownThread);
					// return still passes through the finally block and exits. Because the hook
					// was removed, the saved request is not reset before the waiting process reads
					// it.
					return;
				}
				
				// 制御用レジストリキーに値 3 (KamiCombiOP 処理実行中)をセットする。
				if (thisClass._obj_PrefExAccess.save_rockData(Constants.PREF_ROCKDATA_GETPROCESS)) {
					
					// パラメータ用内部レジストリキーの値を初期化する。
					thisClass.resetParamData();
					
					// KamiCombiOP の処理を実行する。
					int iRet = processer.process(args);
					
					// 処理結果が 0 の場合のみ残留処理の判定を行う。
					if (iRet == 0) {
						
						// 残留プロセスフラグが有効になっていた場合は、
						// 残留処理を行う。
						if (thisClass._obj_PrefExAccess.isB_residentProcess()) {
							
							// Processor の参照を解放する。
							processer = null;
							
							// ローカルキャッシュファイル(Operaのキャッシュファイル)の親パスを取得する。
							File fileLocalCacheParentDir = new File(args[2]).getParentFile();
							//親パスが正常か判定する。
							if (fileLocalCacheParentDir != null && fileLocalCacheParentDir.exists()) {
								//親パスを取得する。
								String strLocalCacheParentPath = fileLocalCacheParentDir.getAbsolutePath();
								//パスが正常か判定する。
								if (strLocalCacheParentPath != null && strLocalCacheParentPath.length() != 0) {
									
									//親パスを保存する。
									thisClass._obj_PrefExAccess.save_currentlocalCacheDir(strLocalCacheParentPath);
									
									// 残留開始時刻を取得する。
									long lStartTime = System.currentTimeMillis();
									
									// 残留処理のスイッチとして、制御用レジストリキーに値 2 をセットする。
									if (thisClass._obj_PrefExAccess.save_rockData(Constants.PREF_ROCKDATA_LOOPPROCESS)) {
										
										// 残留時間を取得する。
										int iResidentTime = thisClass._obj_PrefExAccess.getI_residentTime();
										
										// The time check comes first, and iResidentTime is in ms.
										// For example, with 60000 the loop ends once 60 s pass
										// without a request, with up to about 500 ms of delay from
										// the sleep. lStartTime is reset after each rerun, so the
										// window starts over.
										for ( ; ; ) {
											
											// 経過時間が残留時間を超えたか判定する。
											if (System.currentTimeMillis() - lStartTime >= iResidentTime) {
												// 経過時間が設定した残留時間を超えた場合は、ループ処理を抜ける。
												break;
											}
											
											// 制御用レジストリキーの値を取得する。
											int iRockData = thisClass._obj_PrefExAccess.getI_rockData();
											// PREF_ROCKDATA_LOOPPROCESS, which this process wrote
											// itself, and any value not tested below fall through
											// to the sleep and keep waiting.
											if (iRockData == Constants.PREF_ROCKDATA_NONPROCESS) {
												// 制御用レジストリキーに値 1 を確認出来た場合は、
												// 保存された起動パラメータで処理を再実行する。
												
												// Processor を生成する。
												Processor processerLoopCase = new Processor();
												
												// 制御用レジストリキーに値 3 (KamiCombiOP 処理実行中)をセットする。
												if (thisClass._obj_PrefExAccess.save_rockData(Constants.PREF_ROCKDATA_GETPROCESS)) {
													
													// 起動用パラメータを取得する。
													args = thisClass.get_paramData();
													
													// 起動に必要なパラメータが取得出来たか判定する。
													if (args != null) {
														
														// The saved request is cleared right after it is
														// read, so a later poll cannot rerun the same
														// request unless a new launch saves fresh values.
														thisClass.resetParamData();
														
														// KamiCombiOP の処理を実行する。
														iRet = processerLoopCase.process(args);
														
														// A result of 1 ends residency, and 2 is handled as
														// in the non-resident path. Any other result,
														// including 0, goes on to the resident checks below.
														if (iRet == 1) {
															// ループ処理を抜ける。
															break;
														} else if (iRet == 2) {
															// 処理結果が 2 の場合。
															
															// プロセス終了時のシャットダウンフックを解除する。
															boolean booleanRet = Runtime.getRuntime().removeShutdownHook(thisClass.shutDownThread);
															
															// removeShutdownHook returns true only when the hook
															// was registered and is now removed. Once it is
															// removed, exit no longer writes the reset values
															// back.
															if (booleanRet) {
																// レジストリキーと値の個別削除に成功した事を通知する
																StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_INFORMATION,
																	"レジストリキーと値の削除に成功しました！");
															} else {
																// レジストリキーと値の個別削除に失敗によってキーと
																// 値が残っている事を通知する
																StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_WARNING,
																	"一部のレジストリキーと値が削除出来ずに残ってしまっている可能性があります！\n\n" +
																	"[ KcopUtility.exe ] を起動して、[ 設定データの強制削除 ] を実行して下さい！\n\n" +
																	"[ KcopUtility.exe ] の [ KamiCombiOP の動作状況 ] に、\n" +
																	"[ KamiCombiOP 用のレジストリデータがありません ] と表示されている場合は、\n" +
																	"削除に成功しており、レジストリキーと値は残っていません！"
																);
															}
															// 処理を終了する。
															break;
														}
														
														// Processor の参照を解放する。
														processerLoopCase = null;
														
														// 残留プロセスが無効になっているか判定する。
														if (! thisClass._obj_PrefExAccess.isB_residentProcess()) {
															// 無効な場合は、残留プロセスループを抜ける。
															break;
														}
														
														// 残留時間を更新する。
														iResidentTime = thisClass._obj_PrefExAccess.getI_residentTime();
														// 残留開始時刻を更新する。
														lStartTime = System.currentTimeMillis();
														
														// 残留処理のスイッチとして、制御用レジストリキーに値 2 をセットする。
														if (! thisClass._obj_PrefExAccess.save_rockData(Constants.PREF_ROCKDATA_LOOPPROCESS)) {
															// 値をセット出来ない場合は、
															// 例外メッセージボックスを表示して終了する。
															StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
																"制御用データのセーブに失敗しました！\n" +
																"設定の如何を問わず、プロセスに常駐しないで、このまま終了します！\n\n" +
																"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
															);
															// Every break from the loop leads to the finally
															// block. Unless the hook was removed, it then resets
															// the control value to PREF_ROCKDATA_NONPROCESS, so
															// a later launch does not try to hand work to a
															// process that has already exited.
															break;
														}
													} else {
														// 起動用パラメータが取得出来なくなった場合、例外メッセージボックスを
														// 表示して終了する。
														StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
															"起動用パラメータの取得に失敗しました！\n\n" +
															"このまま終了します！"
														);
														// Reached when a request was signalled but
														// get_paramData found an exec number outside 1–3 or
														// an "empty" value.
														break;
													}
												} else {
													// 値をセット出来ない場合は、例外メッセージボックスを表示して終了する。
													StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
														"制御用データのセーブに失敗しました！\n" +
														"設定の如何を問わず、プロセスに常駐しないで、このまま終了します！\n\n" +
														"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
													);
													// The claim failed, so the loop stops before
													// rebuilding or running anything.
													break;
												}
												
											} else if (iRockData == Constants.PREF_ROCKDATA_GETPROCESS) {
												// なんらかの原因によってプロセス常駐制御に失敗した場合、例外
												// メッセージボックスを表示して終了する。
												StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
													"プロセス常駐制御に失敗しました！\n" +
													"プロセスの常駐を解除して、このまま終了します！\n\n" +
													"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
												);
												// While this process waits, it wrote
												// PREF_ROCKDATA_LOOPPROCESS, and the handover path
												// writes PREF_ROCKDATA_NONPROCESS. Seeing
												// PREF_ROCKDATA_GETPROCESS therefore means the value
												// was changed some other way, and the loop stops.
												// PREF_ROCKDATA_ESCAPEPROCESS ends the loop without
												// a dialog.
												break;
											} else if (iRockData == Constants.PREF_ROCKDATA_ESCAPEPROCESS) {
												// 制御用ロックに値 4 を確認出来た場合は、何もしないで処理を終了する。
												break;
											}
											
											// 0.5秒休眠する。
											Thread.sleep(500);
										}
									} else {
										// 値をセット出来ない場合は、例外メッセージボックスを表示して終了する。
										StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
											"制御用データのセーブに失敗しました！\n" +
											"設定の如何を問わず、プロセスに常駐しないで、このまま終了します！\n\n" +
											"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
										);
									}
								} else {
									// 例外メッセージボックスを表示して終了する。
									StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
										"[ Opera ] のキャッシュフォルダの取得に失敗しました！\n" +
										"設定の如何を問わず、プロセスに常駐しないで、このまま終了します！\n\n" +
										"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
									);
								}
							} else {
								// 例外メッセージボックスを表示して終了する。
								StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
									"[ Opera ] のキャッシュフォルダの取得に失敗しました！\n" +
									"設定の如何を問わず、プロセスに常駐しないで、このまま終了します！\n\n" +
									"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
								);
							}
						}
					} else if (iRet == 2) {
						// 処理結果が 2 の場合。
						
						// プロセス終了時のシャットダウンフックを解除する。
						boolean booleanRet = Runtime.getRuntime().removeShutdownHook(thisClass.shutDownThread);
						
						// This mirrors the result-2 handling inside the resident loop.
						if (booleanRet) {
							// レジストリキーと値の個別削除に成功した事を通知する
							StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_INFORMATION,
								"レジストリキーと値の削除に成功しました！"
							);
						} else {
							// レジストリキーと値の個別削除に失敗によってキーと値が残っている事を通知する
							StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_WARNING,
								"一部のレジストリキーと値が削除出来ずに残ってしまっている可能性があります！\n\n" +
								"[ KcopUtility.exe ] を起動して、[ 設定データの強制削除 ] を実行して下さい！\n\n" +
								"[ KcopUtility.exe ] の [ KamiCombiOP の動作状況 ] に、\n" +
								"[ KamiCombiOP 用のレジストリデータがありません ] と表示されている場合は、\n" +
								"削除に成功しており、レジストリキーと値は残っていません！"
							);
						}
					}
				} else {
					// 制御用レジストリキーの値をセット出来ない場合、例外メッセージボックスを表示して終了する。
					StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR,
						"制御用データのセーブに失敗しました！\n" +
						"設定の如何を問わず、プロセスに常駐しないで、このまま終了します！\n\n" +
						"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
					);
				}
			} catch (Exception e) {
				// After logging, control falls to the finally block, so the process still exits
				// and the hook resets the control value.
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(
					e, "例外 : 49\n\n" +
					"メインループで例外が発生しました！\n\nこのまま終了します！\n\n" +
					"プロセスに常駐している場合は、常駐が解除されます！"
				);
			}
		} finally {
			
			// 終了前に Display インスタンスが残っていれば dispose() してプロセス終了する。
			try {
				// Display.getCurrent returns only the display bound to this thread, so it is
				// disposed here before System.exit ends the process.
				if (Display.getCurrent() != null && ! (Display.getCurrent().isDisposed())) {
					Display.getCurrent().dispose();
				}
			} catch (Exception e) {
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
			// プロセスを終了する。
			System.exit(0);
		}
	}
	
	/**
	 * The class is static, so it cannot reach the outer instance implicitly and takes one through
	 * its constructor.
	 */
	private static class ShutdownThread extends Thread {
		
		// KamiCombiOP
		final KamiCombiOP kamiCombiOP;
		
		// プロセス終了時に実行スレッド
		ShutdownThread(KamiCombiOP op) {
			
			kamiCombiOP = op;
		}
		
		/**
		 * Runs at JVM exit, including the System.exit in main. It writes through java.util.prefs
		 * on the node for this class's package rather than through the wrapper, which may have
		 * failed to build.
		 */
		public void run() {
			
			// Writes the control value and resets the three parameters, then flushes so they are
			// stored before the JVM halts.
			try {
				// プロセス終了時に制御用ロックを 1 に戻し、起動パラメータを初期化する。
				Preferences objPefs = Preferences.userNodeForPackage(getClass());
				//制御用ロックを 1 でセットする。
				objPefs.putInt("rockdata", Constants.PREF_ROCKDATA_NONPROCESS);
				//現処理起動パラメータ (実行番号)を 0 で初期化。
				objPefs.putInt("execno", Constants.PREF_DEFAULT_EXECNO);
				//キャッシュURLを "empty" で初期化。
				objPefs.put("paramurl", "empty");
				//キャッシュファイル名を "empty" で初期化。
				objPefs.put("localcachename", "empty");
				//終了時の自動の書き出しを待たずに、ここで書き出す。
				objPefs.flush();
			} catch (Exception e) {
				// If any step fails, the failure is logged and only the control value is retried.
				// That value matters most, because main's handover branch tests for
				// PREF_ROCKDATA_LOOPPROCESS.
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
				// A fresh node lookup is made here because objPefs is not in scope inside the
				// catch.
				Preferences objPefs2 = Preferences.userNodeForPackage(getClass());
				//制御用ロックを 1 でセットする。
				objPefs2.putInt("rockdata", Constants.PREF_ROCKDATA_NONPROCESS);
				// A failure of this second flush is also logged and nothing more is retried.
				try {
					objPefs2.flush();
				} catch (Exception e2) {
					exController.exceptionControll(e2);
				}
			}
		}
	}
	
	/**
	 * 
	 * KamiCombiOP 用のPreferencesManagerのwrapperクラス
	 * 
	 * @see PreferencesManager
	 * 
	 */
	private class PreferencesManagerExAccess {
		
		/**
		 * Set once in the constructor. Each instance method below delegates to it one to one.
		 */
		private PreferencesManager _obj_prefManager;
		
		/**
		 * KamiCombiOP 用のPreferencesManagerのwrapperクラスのコンストラクタ
		 * 
		 * @throws Exception PreferencesManager の生成に失敗した場合、
		 * Exceptionが送出する。
		 */
		PreferencesManagerExAccess() throws Exception {
			// If this constructor throws, the outer constructor fails and main's catch logs the
			// exception.
			_obj_prefManager = new PreferencesManager();
		}
		
		/**
		 * 制御用レジストリキーの値を取得する。
		 *
		 * @return int 制御用レジストリキーの値
		 */
		private int getI_rockData() throws Exception {
			// main compares this value with the PREF_ROCKDATA_* constants to choose between
			// handover, processing and the resident loop.
			return _obj_prefManager.getI_rockData();
		}
		
		/**
		 * Preferencesの[ 制御用レジストリキー ]に上書きセーブする。
		 *
		 * @param iValue [ 制御用レジストリキー ]書き換え値
		 * 
		 * @return boolean セーブに成功した場合は true
		 */
		private boolean save_rockData(int iValue) throws Exception {
			// main treats false as failing to take or hand back control. It shows an error and
			// stops instead of running or staying resident.
			return _obj_prefManager.save_rockData(iValue);
		}
		
		/**
		 * 現処理起動パラメータ (実行番号)を取得する。
		 * 
		 * @return int 現処理起動パラメータ (実行番号)取得値
		 */
		private int getI_execNo() throws Exception {
			return _obj_prefManager.getI_execNo();
		}
		
		/**
		 * 現処理起動パラメータ (実行番号)を保存する。
		 * 
		 * @param iValue 現処理起動パラメータ (実行番号)
		 */
		private void save_execNo(int iValue) throws Exception {
			// Written both when clearing, through resetParamData, and on handover. get_paramData
			// accepts only 1, 2 or 3.
			_obj_prefManager.save_execNo(iValue);
		}
		
		/**
		 * 現処理起動パラメータ (検索サイトURL)を取得する。
		 * 
		 * @return String 現処理起動パラメータ (検索サイトURL)取得値
		 */
		private String getStr_paramUrl() throws Exception {
			return _obj_prefManager.getStr_paramUrl();
		}
		
		/**
		 * 現処理起動パラメータ (検索サイトURL)を保存する。
		 * 
		 * @param strValue 現処理起動パラメータ (検索サイトURL)
		 */
		private void save_paramUrl(String strValue) throws Exception {
			// The value "empty" marks a cleared URL, and get_paramData rejects it.
			_obj_prefManager.save_paramUrl(strValue);
		}
		
		/**
		 * ローカルキャッシュファイルIDを取得する。
		 * 
		 * @return String ローカルキャッシュファイルID取得値
		 */
		private String getStr_localCacheName() throws Exception {
			return _obj_prefManager.getStr_localCacheName();
		}
		
		/**
		 * ローカルキャッシュファイルIDを保存する。
		 * 
		 * @param strValue ローカルキャッシュファイルID
		 */
		private void save_localCacheName(String strValue) throws Exception {
			// Holds only the file name. The folder is stored separately through
			// save_currentlocalCacheDir.
			_obj_prefManager.save_localCacheName(strValue);
		}
		
		/**
		 * 現在のローカルキャッシュファイルのOperaキャッシュディレクトリを取得する。
		 * 
		 * @return String 現在のローカルキャッシュファイルのOperaキャッシュディレクトリ
		 */
		private String getStr_currentlocalCacheDir() throws Exception {
			// This getter, along with isB_residentProcess and getI_residentTime, is called
			// statically on PreferencesManager rather than on _obj_prefManager.
			return PreferencesManager.getStr_currentlocalCacheDir();
		}
		
		/**
		 * 現在のローカルキャッシュファイルのOperaキャッシュディレクトリを保存する。
		 * 
		 * @param strValue 現在のローカルキャッシュファイルのOperaキャッシュディレクトリ
		 */
		private void save_currentlocalCacheDir(String strValue) throws Exception {
			// main saves this once before entering resident mode, and get_paramData joins it with
			// the saved file name.
			_obj_prefManager.save_currentlocalCacheDir(strValue);
		}
		
		/**
		 * 残留プロセスモードが有効になっているか判定する。
		 * 
		 * @return boolean true (有効) / false (無効)
		 */
		private boolean isB_residentProcess() throws Exception {
			// main checks this after the first run and again after each rerun, so turning resident
			// mode off ends the loop after the current request.
			return PreferencesManager.isB_residentProcess();
		}
		
		/**
		 * 残留時間を取得する。
		 * 
		 * @return int 残留時間(単位はms)
		 */
		private int getI_residentTime() throws Exception {
			// main reads this once on entering the loop and rereads it after each rerun, so a
			// changed setting applies to the next waiting window.
			return PreferencesManager.getI_residentTime();
		}
	}
}
