/*
 * Copies a given text file line by line into one fixed working file inside the configured working
 * directory, creating the directory first. The single method reports success as a boolean. Every
 * exception, including one raised while closing the streams, is logged through ExceptionController
 * and turns the result false rather than propagating.
 */
package kcop.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import kcop.Constants;
import kcop.exception.ExceptionController;

/*******************************************************
 * <P>
 * 作業用ファイル生成クラス
 *
 *******************************************************/
public class WorkingFileMaker {
	/**
	 * <P>作業用ファイル生成メソッド<BR>
	 * 作業用ファイルを生成します。
	 *
	 * @param  strTargetFilePath コピー元ファイルパス
	 * @return 結果フラグ（正常時はtrue, エラー時はfalse）
	 */
	public boolean makeWorkingFile(String strTargetFilePath)
	{
		FileReader targetFileReader = null;
		BufferedReader targetBufferedReader = null;
		FileWriter workFileWriter = null;
		BufferedWriter workBufferedWriter = null;

		String strReadLine = null;
		boolean resMakeWorkingFile = false;

		try {
			//tmpフォルダファイル作成
			DirectoryMaker directoryMaker = new DirectoryMaker(Constants.WORKING_DIR);
			boolean resMkDir = directoryMaker.makeDir();
			// When the directory cannot be made, no file is opened and false is returned.
			if(resMkDir){
				targetFileReader = new FileReader(strTargetFilePath);
				targetBufferedReader = new BufferedReader(targetFileReader);
				// The file name is fixed, so every call overwrites the same file.
				workFileWriter = new FileWriter(new StringBuffer(String.valueOf(Constants.WORKING_DIR)).append(File.separator).append("kcopwork.tmp").toString());
				workBufferedWriter = new BufferedWriter(workFileWriter);

				//作業用ファイルにコピー
				while((strReadLine = targetBufferedReader.readLine()) != null){
					workBufferedWriter.write(strReadLine);
					workBufferedWriter.newLine();
				}
				workBufferedWriter.flush();
				// Success is set only after flush, so buffered data has been written before the
				// result turns true; a failing flush leaves it false.
				resMakeWorkingFile = true;
			}else{
				resMakeWorkingFile = false;
			}
		} catch (FileNotFoundException e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
			resMakeWorkingFile = false;
		} catch (IOException e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
			resMakeWorkingFile = false;
		} catch (Exception e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
			resMakeWorkingFile = false;
		} finally{
			// Closing runs whether or not copying succeeded; a failure here also marks the result
			// false.
			try{
				if(targetBufferedReader != null){
					targetBufferedReader.close();
				}
				if(targetFileReader != null){
					targetFileReader.close();
				}
				if(workBufferedWriter != null){
					workBufferedWriter.close();
				}
				if(workFileWriter != null){
					workFileWriter.close();
				}
			}catch(Exception e){
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
				resMakeWorkingFile = false;
			}
		}
		return resMakeWorkingFile;
	}
}
