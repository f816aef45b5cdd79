/*
 * Cuts an HTML file down to the span of body text that matches clipboard text, then parses the cut
 * file again and rewrites it. extract finds the span's start by a regex search of the clipboard
 * text in the parsed text-area data and its end from the clipboard's non-whitespace length. It
 * slices off the markup before and after the head or body area by regex. An ExtractionCallback
 * parse fills parallel lists of items, attributes and kind codes, and bufferingListValue turns
 * those back into markup. restoreExtractionFile repeats the slicing and rebuilding on the written
 * file with a RestorationCallback. The single field passes from getPosSelectStart to extract
 * whether the start came from a shortened search.
 */
package kcop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.ParserDelegator;

import kcop.gui.MessageStyle;
import kcop.parser.ExtractionCallback;
import kcop.parser.ExtractionTextAreaCallback;
import kcop.parser.RestorationCallback;
import kcop.parser.StandardTagForStackTagAreaCallback;
import kcop.util.CharacterEntityConverter;
import kcop.util.FileOutputWriter;
import kcop.util.KcopUtility;
import kcop.util.Replace;
import kcop.util.StringUtility;

/**
 * 選択範囲抽出／復元処理クラス
 * 
 */
class SelectRangeExtractor {
	
	// 選択範囲抽出時のみ利用
	private boolean _b_getPosSelectStartOfCutSearch = false;	// 抽出処理始点取得メソッドでの切り出し有り無しの
																	// ブール
	
	/**
	 * 選択範囲抽出後のファイル復元メソッドの実行<br>
	 * 
	 * @param strTargetFilePath
	 *            抽出済みファイルパス
	 * @param standardTag
	 *            Tag型
	 * @param standardEndTag
	 *            Tag型
	 * @return ブール値
	 * @throws Exception
	 */
	boolean accessRestoreExtractionFile(String strTargetFilePath, HTML.Tag standardTag, HTML.Tag standardEndTag)
			throws Exception {
		// 指定のパーサコールバッククラスを利用し、抽出したファイルの復元を行う
		return this.restoreExtractionFile(strTargetFilePath, standardTag, standardEndTag);
	}
	
	/**
	 * クリップボードデータ調整メソッドの実行<br>
	 * 
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @return 調整後のクリップボードデータ
	 * @throws Exception
	 */
	String accessAdjustmentClipboardData(String strClipboardData) throws Exception {
		// Package-level entry that only delegates to the private method of the same role; the
		// other access methods follow this pattern and add no checks of their own.
		return this.adjustmentClipboardData(strClipboardData);
	}
	
	/**
	 * 選択範囲指定対象ファイルのテキストエリア内データ読込メソッドの実行<br>
	 * 
	 * @param strTargetFilePath
	 *            選択範囲指定対象ファイルパス
	 * @return 読み込んだテキストデータ
	 * @throws Exception
	 */
	StringBuilder accessExtractionTextArea(String strTargetFilePath) throws Exception {
		// 指定のパーサコールバッククラスを利用し、選択範囲抽出対象ファイルのテキストエリア内データを取得
		return this.extractionTextArea(strTargetFilePath);
	}
	
	/**
	 * 抽出処理始点(パターンマッチの始位置)の取得メソッドの実行<br>
	 * 
	 * @param strTarget
	 *            選択範囲抽出対象ファイルのテキストエリア内データ
	 * @param strRegex
	 *            正規表現
	 * @return パターンマッチの始位置
	 * @throws Exception
	 */
	int accessGetPosSelectStart(String strTarget, String strRegex) throws Exception {
		// Calling this directly can also set the shortened-search field that extract reads when
		// choosing how to compute the end.
		return this.getPosSelectStart(strTarget, strRegex);
	}
	
	/**
	 * 抽出処理終点(パターンマッチの終位置)の微調整メソッドの実行<br>
	 * 
	 * @param strExTextArea
	 *            選択範囲抽出対象ファイルのテキストエリア内データ
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @param iPosSelectStart
	 *            パターンマッチの始位置
	 * @param iClipboardDataLength
	 *            クリップボードデータのサイズ
	 * @return パターンマッチの終位置
	 * @throws Exception
	 */
	int accessAdjustmentPosSelectEnd(String strExTextArea, String strClipboardData, int iPosSelectStart,
			int iClipboardDataLength) throws Exception {
		return this.adjustmentPosSelectEnd(strExTextArea, strClipboardData, iPosSelectStart, iClipboardDataLength);
	}
	
	/**
	 * クリップボードデータサイズ取得メソッド(空白を除くデータの文字数のカウント)の実行<br>
	 * 
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @return クリップボードデータのサイズ
	 * @throws Exception
	 */
	int accessGetClipboardDataLength(String strClipboardData) throws Exception {
		return this.getClipboardDataLength(strClipboardData);
	}
	
	/**
	 * スタックタグエリアまでの取得メソッドの実行<br>
	 * 
	 * @param strTarget
	 *            選択範囲指定対象ファイルのテキストデータ
	 * @param standardTag
	 *            スタックタグエリアの始まりのタグ
	 * @return スタックタグエリアまでのデータ
	 * @throws Exception
	 */
	String accessGetBeforeStackTagArea(String strTarget, HTML.Tag standardTag) throws Exception {
		return this.getBeforeStackTagArea(strTarget, standardTag);
	}
	
	/**
	 * スタックタグエリア以後の取得メソッドの実行<br>
	 * 
	 * @param strTarget
	 *            選択範囲指定対象ファイルのテキストデータ
	 * @param standardEndTag
	 *            スタックタグエリアの終わりのタグ
	 * @return スタックタグエリア以後のデータ
	 * @throws Exception
	 */
	String accessGetRestStackTagArea(String strTarget, HTML.Tag standardEndTag) throws Exception {
		return this.getRestStackTagArea(strTarget, standardEndTag);
	}
	
	/**
	 * 処理の基準となるヘッドまたはボディタグの取得メソッドの実行<br>
	 * 
	 * @param strTargetFilePath
	 *            　選択範囲抽出または復元処理対象ファイルパス
	 * @param kcopSsCallback
	 *            　StandardTagForStackTagAreaCallback
	 * @throws Exception
	 */
	void accessGetStandardStockTag(String strTargetFilePath, StandardTagForStackTagAreaCallback kcopSsCallback)
			throws Exception {
		this.getStandardStockTag(strTargetFilePath, kcopSsCallback);
	}
	
	/**
	 * テキストファイル内データの読込メソッド<br>
	 * 
	 * @param strTargetFilePath
	 *            選択範囲指定対象ファイルパス
	 * @return 読み込んだテキストデータ
	 * @throws Exception
	 */
	StringBuilder accessReadFile(String strTargetFilePath) throws Exception {
		// 選択範囲抽出対象ファイルのテキストデータを取得
		return this.readFile(strTargetFilePath);
	}
	
	/**
	 * スタックスリストからの先頭データの削除<br>
	 * 
	 * @param listStack
	 * @param listStackAttrib
	 * @param listStackObjectNo
	 * @throws NoSuchElementException
	 */
	private void removeFirstStacList(LinkedList listStack, LinkedList listStackAttrib, LinkedList listStackObjectNo)
			throws NoSuchElementException {
		// Codes 0 and 1 are the two kinds written as tags with attributes, and they are the only
		// entries with an attribute string, so the attribute list is popped only for them. The
		// other two lists are always popped, which keeps all three heads on the same next item. An
		// empty code list makes getFirst throw NoSuchElementException.
		if (((Integer) listStackObjectNo.getFirst()).intValue() == 0
				|| ((Integer) listStackObjectNo.getFirst()).intValue() == 1) {
			listStackAttrib.removeFirst();
		}
		listStack.removeFirst();
		listStackObjectNo.removeFirst();
	}
	
	/**
	 * ファイルの選択範囲の抽出処理メソッド<br>
	 * 
	 * @param strTargetFilePath
	 *            選択範囲抽出対象ファイルパス
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @return
	 *            ０：正常終了、１：抽出処理に失敗、２：その他（文字参照の置換やファイル出力などの処理で失敗）、－１：始点が見つからない
	 * @throws Exception
	 */
	int extract(String strTargetFilePath, String strClipboardData) throws Exception {
		// クリップボードデータを調整
		strClipboardData = StringUtility.convertNonBreakingSpaceToSpace(strClipboardData);
		// クリップボードデータの長さを取得
		int iClipboardDataLength = this.getClipboardDataLength(strClipboardData);
		
		// ファイル内の文字参照を正規の文字に置き換える
		CharacterEntityConverter cec = new CharacterEntityConverter();
		// The file is converted in place before any parse, so every later read of the path sees
		// the converted text; only result 2 is treated as failure.
		int iResCec = cec.convertFileCharacterEntity(strTargetFilePath);
		if (iResCec == 2) {
			// 文字実体参照の解析、置き換え処理に失敗しましたメッセージの表示
			MessageKeeper.setErrorMessage("文字実体参照の解析、置き換え処理に失敗しました！\n\n"
				+ "ファイルが壊れてしまった可能性がある為、このまま終了します！", MessageStyle.STR_OK_ERROR);
			return 2;
		}
		
		// 選択範囲抽出対象ファイルのテキストエリア内データを取得
		StringBuilder sbExTextArea = this.extractionTextArea(strTargetFilePath);
		// Null or empty text-area data leaves nothing to search, so the result is 1.
		if (sbExTextArea == null || sbExTextArea.toString().equals("")) return 1;
		
		// 抽出処理始点(パターンマッチの始位置)の取得
		int iPosSelectStart = this.getPosSelectStart(sbExTextArea.toString(), strClipboardData);
		// The not-found result of the search is passed on unchanged as -1.
		if (iPosSelectStart == -1) return -1;
		
		// 抽出処理終点(パターンマッチの終位置)の微調整
		int iPosSelectEnd;
		// Without a shortened search the end is the start plus the clipboard's non-whitespace
		// length, e.g. start 40 with clipboard "ab c" (length 3) gives 43. The field is set only
		// to true in getPosSelectStart and is never cleared here, so after one shortened search on
		// this instance, later calls also take the adjusted path.
		if (!_b_getPosSelectStartOfCutSearch) {
			// 通常
			iPosSelectEnd = iPosSelectStart + iClipboardDataLength;
		} else {
			// 検索文字を切り出して始点を取得した場合は、終点を微調整
			iPosSelectEnd = this.adjustmentPosSelectEnd(sbExTextArea.toString(), strClipboardData,
				iPosSelectStart, iClipboardDataLength);
		}
		
		// 処理の基準となるヘッド、またはボディタグの取得（パーサコールバッククラスを利用）
		StandardTagForStackTagAreaCallback kcopSsCallback = new StandardTagForStackTagAreaCallback();
		// This parse only learns which tags bound the area to keep; the getters below read what it
		// recorded.
		this.getStandardStockTag(strTargetFilePath, kcopSsCallback);
		
		// ヘッドまたはボディタグ及び、それ以後データの切出し処理のためのタグ取得
		HTML.Tag standardTag = kcopSsCallback.get_obj_tag();
		HTML.Tag standardEndTag = kcopSsCallback.get_obj_endTag();
		
		// The tags are read before this check, but they are unused when the callback reports a
		// problem, since 1 is returned here.
		if (!kcopSsCallback.is_b_nonExceptionFlg()) return 1;
		
		// 自作パーサでコメントが認識した際の不具合防止
		ArrayList arrTempCommentPickup = new ArrayList(200);
		// The comment list filled here is the one returnReplaceCommentDummy uses on both slices,
		// so both slices must come from this same returned text. readFile also joins lines with a
		// marker, which is turned back into CRLF after slicing.
		String strTargetFileCommentReplaceDummy = KcopUtility.pickupCommentReplaceDummy(
			this.readFile(strTargetFilePath).toString(), arrTempCommentPickup);
		
		// ヘッドまたはボディタグ以前のデータを取得
		String strBeforeBodyTag = this.getBeforeStackTagArea(strTargetFileCommentReplaceDummy, standardTag);
		// Null means the opening boundary tag was not found; a null tag instead gives an empty
		// prefix and carries on. This case shows an information message, not an error, yet returns
		// 1 like a parse failure.
		if (strBeforeBodyTag == null) {
			// 選択範囲抽出処理で、本文エリアの解析処理に失敗した為、
			//
			// ページ全体取り込みに変更して取り込みました！
			MessageKeeper.setMessage("選択範囲抽出処理で、本文エリアの解析処理に失敗した為、\n\n"
				+ "ページ全体取り込みに変更して取り込みました！", MessageStyle.STR_OK_INFORMATION);
			return 1;
		}
		
		// 自作パーサでコメントが認識した際の不具合防止
		strBeforeBodyTag = KcopUtility.returnReplaceCommentDummy(strBeforeBodyTag, arrTempCommentPickup)
			.replaceAll("##zepp_mark_ln##", "\r\n");
		
		// ヘッドまたはボディタグより以後のデータを取得
		String strRestBodyTag = this.getRestStackTagArea(strTargetFileCommentReplaceDummy, standardEndTag);
		// A missing closing boundary is handled the same way, and the prefix built above is
		// discarded.
		if (strRestBodyTag == null) {
			// 選択範囲抽出処理で、本文エリアの解析処理に失敗した為、
			//
			// ページ全体取り込みに変更して取り込みました！
			MessageKeeper.setMessage("選択範囲抽出処理で、本文エリアの解析処理に失敗した為、\n\n"
				+ "ページ全体取り込みに変更して取り込みました！", MessageStyle.STR_OK_INFORMATION);
			return 1;
		}
		else{
			// 自作パーサでコメントが認識した際の不具合防止
			strRestBodyTag = KcopUtility.returnReplaceCommentDummy(strRestBodyTag, arrTempCommentPickup)
				.replaceAll("##zepp_mark_ln##", "\r\n");
		}
		
		// 選択範囲抽出処理開始メソッドの実行
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		ExtractionCallback kcopExCallBack = null;
		
		try {
			// The file path is parsed again, not the comment-dummy text, so the callback sees the
			// file as converted by the entity step; the two positions are handed to the callback.
			fileReader = new FileReader(strTargetFilePath);
			bufferedReader = new BufferedReader(fileReader);
			
			kcopExCallBack = new ExtractionCallback(iPosSelectStart, iPosSelectEnd);
			ParserDelegator parserDelegator = new ParserDelegator();
			// The third argument true makes the parser ignore any charset declared in the
			// document.
			parserDelegator.parse(bufferedReader, kcopExCallBack, true);
		} finally {
			// Closing the BufferedReader also closes the wrapped FileReader, so the second close
			// has no further effect.
			if (bufferedReader != null) bufferedReader.close();
			if (fileReader != null) fileReader.close();
		}
		
		// Parse problems are reported by the callback's flag, not by an exception; kcopExCallBack
		// is non-null here because any exception from construction or parsing leaves the method.
		boolean bResExtract = kcopExCallBack.is_b_nonExceptionFlgExtractionCallback();
		
		if (bResExtract) {
			// In these parallel lists, listStack and listStackObjectNo hold one entry per item,
			// while listStackAttrib holds entries only for codes 0 and 1.
			LinkedList listStack = kcopExCallBack.get_list_stack();
			LinkedList listStackAttrib = kcopExCallBack.get_list_stackAttrib();
			LinkedList listStackObjectNo = kcopExCallBack.get_list_stackObjectNo();
			
			// 抽出後のデータファイルを生成するためのバッファ作業
			StringBuilder sbExSelectRange = new StringBuilder();
			sbExSelectRange.append(strBeforeBodyTag);
			// The file becomes prefix, rebuilt items, suffix; iCallNo 0 adds no trailing line
			// break.
			this.bufferingListValue(sbExSelectRange, listStack, listStackAttrib, listStackObjectNo, 0);
			sbExSelectRange.append(strRestBodyTag);
			
			// 選択範囲抽出処理したファイルの出力メソッドの実行
			FileOutputWriter kcopFileOutputWriter = new FileOutputWriter();
			// The target file is overwritten in place, so the original markup is gone from here
			// on.
			bResExtract = kcopFileOutputWriter.writer(strTargetFilePath, sbExSelectRange.toString());
			
			if (bResExtract) {
				// The written file is normalised by a second pass using the tags found on the
				// first pass; its failure gives 2, like a write failure, not 1.
				if (this.restoreExtractionFile(strTargetFilePath, standardTag, standardEndTag)) return 0;
				return 2;
			} else {
				// 選択範囲取得後のファイルの生成に失敗しました！
				//
				// このまま終了します！
				MessageKeeper.setErrorMessage("選択範囲取得後のファイルの生成に失敗しました！\n\n"
					+ "このまま終了します！", MessageStyle.STR_OK_ERROR);
				return 2;
			}
		}
		
		// Reached only when the extraction callback reported a problem.
		return 1;
	}
	
	/**
	 * 選択範囲抽出後のファイル復元メソッド<br>
	 * 
	 * @param strTargetFilePath
	 *            抽出済みファイルパス
	 * @param standardTag
	 *            Tag型
	 * @param standardEndTag
	 *            Tag型
	 * @return ブール値
	 * @throws Exception
	 */
	private boolean restoreExtractionFile(String strTargetFilePath, HTML.Tag standardTag, HTML.Tag standardEndTag)
			throws Exception {
		// 自作パーサでコメントが認識した際の不具合防止
		ArrayList arrTempCommentPickup = new ArrayList(200);
		// Same slicing as in extract, but on the file just written and with the boundary tags
		// passed in, not found again. A missing boundary here ends with false and an error
		// message, not a fallback.
		String strTargetFileCommentReplaceDummy = KcopUtility.pickupCommentReplaceDummy(
			this.readFile(strTargetFilePath).toString(), arrTempCommentPickup);
		
		// ヘッドまたはボディタグ以前のデータを取得
		String strBeforeBodyTag = this.getBeforeStackTagArea(strTargetFileCommentReplaceDummy, standardTag);
		if (strBeforeBodyTag == null) {
			// 選択範囲抽出処理で、本文エリアの解析処理に失敗しました！
			//
			// このまま終了します！
			MessageKeeper.setErrorMessage("選択範囲抽出処理で、本文エリアの解析処理に失敗しました！\n\n"
				+ "このまま終了します！", MessageStyle.STR_OK_ERROR);
			return false;
		}
		
		// 自作パーサでコメントが認識した際の不具合防止
		strBeforeBodyTag = KcopUtility.returnReplaceCommentDummy(strBeforeBodyTag, arrTempCommentPickup)
			.replaceAll("##zepp_mark_ln##", "\r\n");
		
		// ヘッドまたはボディタグより以後のデータを取得
		String strRestBodyTag = this.getRestStackTagArea(strTargetFileCommentReplaceDummy, standardEndTag);
		if (strRestBodyTag == null) {
			// 選択範囲抽出処理で、本文エリアの解析処理に失敗しました！
			//
			// このまま終了します！
			MessageKeeper.setErrorMessage("選択範囲抽出処理で、本文エリアの解析処理に失敗しました！\n\n"
				+ "このまま終了します！", MessageStyle.STR_OK_ERROR);
			return false;
		}
		else{
			// 自作パーサでコメントが認識した際の不具合防止
			strRestBodyTag = KcopUtility.returnReplaceCommentDummy(strRestBodyTag, arrTempCommentPickup)
				.replaceAll("##zepp_mark_ln##", "\r\n");
		}
		
		// 選択範囲抽出後のファイル復元処理開始メソッドの実行
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		RestorationCallback kcopRestorationCallBack = null;
		
		try {
			fileReader = new FileReader(strTargetFilePath);
			bufferedReader = new BufferedReader(fileReader);
			
			// Unlike ExtractionCallback, this callback is given no span positions.
			kcopRestorationCallBack = new RestorationCallback();
			ParserDelegator parserDelegator = new ParserDelegator();
			parserDelegator.parse(bufferedReader, kcopRestorationCallBack, true);
		} finally {
			if (bufferedReader != null) bufferedReader.close();
			if (fileReader != null) fileReader.close();
		}
		
		// A false flag leads to false without any message from this method.
		boolean bResExtract = kcopRestorationCallBack.is_b_nonExceptionFlgRestorationCallback();
		
		if (bResExtract) {
			LinkedList listStack = kcopRestorationCallBack.get_list_stack();
			LinkedList listStackAttrib = kcopRestorationCallBack.get_list_stackAttrib();
			LinkedList listStackObjectNo = kcopRestorationCallBack.get_list_stackObjectNo();
			
			// 抽出したファイルのデータを復元するためのバッファ作業
			StringBuilder sbExSelectRange = new StringBuilder();
			sbExSelectRange.append(strBeforeBodyTag);
			// iCallNo 1 makes bufferingListValue end the rebuilt area with one more CRLF before
			// the suffix.
			this.bufferingListValue(sbExSelectRange, listStack, listStackAttrib, listStackObjectNo, 1);
			sbExSelectRange.append(strRestBodyTag);
			
			// 復元処理したファイルの出力メソッドの実行
			FileOutputWriter kcopFileOutputWriter = new FileOutputWriter();
			bResExtract = kcopFileOutputWriter.writer(strTargetFilePath, sbExSelectRange.toString());
			
			if (!bResExtract) {
				MessageKeeper.setErrorMessage("抽出したHTMLファイルの調整処理後、ファイル生成に失敗しました！\n\n"
					+ "このまま終了します！", MessageStyle.STR_OK_ERROR);
			}
		}
		
		// True only when both the parse flag and the write succeeded.
		return bResExtract;
	}
	
	/**
	 * テキストファイル内データの読込メソッド<br>
	 * 
	 * @param strTargetFilePath
	 *            選択範囲指定対象ファイルパス
	 * @return 読み込んだテキストデータ
	 * @throws Exception
	 */
	private StringBuilder readFile(String strTargetFilePath) throws Exception {
		File fileTarget = new File(strTargetFilePath);
		FileReader workFileReader = null;
		BufferedReader workBufferedReader = null;
		// The capacity is the file size in bytes cast to int; it is only a starting size.
		StringBuilder sbReadFile = new StringBuilder((int) fileTarget.length());
		
		String strReadLine;
		
		try {
			// FileReader decodes with the platform default charset.
			workFileReader = new FileReader(fileTarget);
			workBufferedReader = new BufferedReader(workFileReader);
			
			// The pattern matches a run of leading spaces or a tab anywhere in the line, so inner
			// tabs are removed as well.
			Replace replace = new Replace("(^ +|\\t)");
			
			// テキストデータの作成
			// 行頭の空白とタブを除去し、改行位置に目印を付ける
			while ((strReadLine = workBufferedReader.readLine()) != null) {
				sbReadFile.append(replace.execReplaceAll(strReadLine, ""));
				// Every line, the last included, ends with the marker instead of a line break, so
				// the result is a single line. For example, lines "  <p>" and "x" become
				// "<p>##zepp_mark_ln##x##zepp_mark_ln##".
				sbReadFile.append("##zepp_mark_ln##");
			}
		} finally {
			if (workBufferedReader != null) workBufferedReader.close();
			if (workFileReader != null) workFileReader.close();
		}
		
		return sbReadFile;
	}
	
	/**
	 * 処理の基準となるヘッド、またはボディタグの取得メソッド<br>
	 * 
	 * @param strTargetFilePath
	 *            　選択範囲抽出または復元処理対象ファイルパス
	 * @param kcopSsCallback
	 *            　StandardTagForStackTagAreaCallback
	 * @throws Exception
	 */
	private void getStandardStockTag(String strTargetFilePath, StandardTagForStackTagAreaCallback kcopSsCallback)
			throws Exception {
		// Results go only into the callback the caller supplied; the caller reads the tags and the
		// success flag from it after this returns.
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		
		try {
			fileReader = new FileReader(strTargetFilePath);
			bufferedReader = new BufferedReader(fileReader);
			
			ParserDelegator parserDelegator = new ParserDelegator();
			parserDelegator.parse(bufferedReader, kcopSsCallback, true);
		} finally {
			if (bufferedReader != null) bufferedReader.close();
			if (fileReader != null) fileReader.close();
		}
	}
	
	/**
	 * スタックタグエリアまでの取得メソッド<br>
	 * 
	 * @param strTarget
	 *            選択範囲指定対象ファイルのテキストデータ
	 * @param standardTag
	 *            スタックタグエリアの始まりのタグ
	 * @return スタックタグエリアまでのデータ
	 * @throws Exception
	 */
	private String getBeforeStackTagArea(String strTarget, HTML.Tag standardTag) throws Exception {
		Pattern pattern;
		Matcher matcher;
		
		// ヘッドまたはボディの判定
		if (standardTag != null) {
			// BODY keeps everything through the first opening body tag with its attributes, HEAD
			// through the first </head>, and any other tag through the first opening html tag;
			// case is ignored. For example, with BODY, "<html><head></head><body id=a>text" gives
			// "<html><head></head><body id=a>" plus CRLF.
			if (standardTag.equals(HTML.Tag.BODY)) {
				pattern = Pattern.compile("<body[^<>]*>", Pattern.CASE_INSENSITIVE);
			} else if (standardTag.equals(HTML.Tag.HEAD)) {
				pattern = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE);
			} else {
				pattern = Pattern.compile("<html[^<>]*>", Pattern.CASE_INSENSITIVE);
			}
		} else {
			// With no tag the prefix is empty, not null, so callers carry on.
			return "";
		}
		
		matcher = pattern.matcher(strTarget);
		
		// 一致する文字があれば以前のデータを生成した文字列をリターンする
		if (matcher.find()) return new StringBuffer(strTarget.substring(0, matcher.end())).append(
			"\r\n").toString();
		
		// Null only when the chosen boundary does not occur in the text.
		return null;
	}
	
	/**
	 * スタックタグエリア以後の取得メソッド<br>
	 * 
	 * @param strTarget
	 *            選択範囲指定対象ファイルのテキストデータ
	 * @param standardEndTag
	 *            スタックタグエリアの終わりのタグ
	 * @return スタックタグエリア以後のデータ
	 * @throws Exception
	 */
	private String getRestStackTagArea(String strTarget, HTML.Tag standardEndTag) throws Exception {
		Pattern pattern;
		Matcher matcher;
		
		// ヘッドまたはボディの判定
		if (standardEndTag != null) {
			// HTML keeps the text from the first </html> on; any other non-null tag keeps it from
			// the first </body> on. The slice starts at the match, so the closing tag belongs to
			// the suffix.
			if (standardEndTag.equals(HTML.Tag.HTML)) {
				pattern = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE);
			} else {
				pattern = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE);
			}
		} else {
			// With no tag the suffix is empty, not null.
			return "";
		}
		
		matcher = pattern.matcher(strTarget);
		
		// 一致する文字があれば以降のデータを文字列でリターンする
		if (matcher.find()) return strTarget.substring(matcher.start());
		
		return null;
	}
	
	/**
	 * 抽出処理始点(パターンマッチの始位置)の取得メソッド<br>
	 * 
	 * @param strTarget
	 *            選択範囲抽出対象ファイルのテキストエリア内データ
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @return パターンマッチの始位置
	 * @throws Exception
	 */
	private int getPosSelectStart(String strTarget, String strClipboardData) throws Exception {
		int iHitPos = -1;
		
		// 検索文字を先頭100文字以内に切り詰める
		if (strClipboardData.length() > 100) strClipboardData = strClipboardData.substring(0, 100);
		// The cut to 100 characters happens before escaping, so it counts clipboard characters,
		// not pattern characters.
		Pattern pattern = Pattern.compile(this.adjustmentClipboardData(strClipboardData));
		Matcher matcher = pattern.matcher(strTarget);
		
		// 選択範囲指定対象ファイルのテキストエリア内データ読込の始位置の取得
		if (matcher.find()) {
			// The result is the index of the first match in the text-area data.
			iHitPos = matcher.start();
		} else {
			/*
			 * 一致しない場合は文型の語尾をカットしながら再チェックをして、一致文型が発見できたらその始点の位置を取得する
			 */
			// 5の倍数の長さに切り詰める
			strClipboardData = strClipboardData.substring(0, strClipboardData.length() / 5 * 5);
			
			// 20文字以上ある間、再検索を繰り返す
			while (strClipboardData.length() > 19) {
				// Retries use lengths of 20 or more, in steps of 5. A 37-character clipboard is
				// tried at 37, then at 35, 30, 25 and 20. A clipboard shorter than 20 gets no
				// retry and yields -1.
				pattern = Pattern.compile(this.adjustmentClipboardData(strClipboardData));
				matcher = pattern.matcher(strTarget);
				
				if (matcher.find()) {
					iHitPos = matcher.start();
					// 切り出しての検索で一致したことを記録（終点の微調整に使用）
					_b_getPosSelectStartOfCutSearch = true;
					break;
				}
				
				// 末尾を5文字切り落とし
				strClipboardData = strClipboardData.substring(0, (strClipboardData.length() / 5 - 1) * 5);
			}
		}
		return iHitPos;
	}
	
	/**
	 * 抽出処理終点(パターンマッチの終位置)の微調整メソッド<br>
	 * クリップボードデータとファイルのテキストデータを比較し、一致しない文字の分だけ終点を微調整する
	 * 
	 * @param strExTextArea
	 *            選択範囲抽出対象ファイルのテキストエリア内データ
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @param iPosSelectStart
	 *            パターンマッチの始位置
	 * @param iClipboardDataLength
	 *            クリップボードデータのサイズ
	 * @return パターンマッチの終位置
	 * @throws Exception
	 */
	private int adjustmentPosSelectEnd(String strExTextArea, String strClipboardData, int iPosSelectStart,
			int iClipboardDataLength) throws Exception {
		// 空白の除去
		Replace replace = new Replace("\\s");
		// Both strings lose all whitespace, and the text is taken from the start position on, so
		// the walk below pairs characters from the match start.
		strExTextArea = replace.execReplaceAll(strExTextArea.substring(iPosSelectStart), "");
		strClipboardData = replace.execReplaceAll(strClipboardData, "");
		
		char[] aExTextArea = strExTextArea.toCharArray();
		char[] aClipboardData = strClipboardData.toCharArray();
		// クリップボードデータとファイルテキストデータの差を見て終点を微調整する
		// (ファイルテキストデータの末尾に達したら終了)
		for (int i = 0, iTextAreaPos = 0; i < aClipboardData.length && iTextAreaPos < aExTextArea.length; i++, iTextAreaPos++) {
			for (; i < aClipboardData.length; i++) {
				// For each text character, clipboard characters that differ from it are skipped,
				// one subtracted per skip; a '?' in the text accepts any clipboard character. For
				// text "abd", clipboard "abcd" and length 4: a and b pair, c is skipped (length
				// 3), d pairs, so the end is start plus 3.
				if (aExTextArea[iTextAreaPos] == '?' || aExTextArea[iTextAreaPos] == aClipboardData[i]) break;
				
				// iClipboardDataLengthをデクリメント
				iClipboardDataLength--;
			}
		}
		// If the text runs out first, the clipboard characters left unvisited are not subtracted.
		return iPosSelectStart + iClipboardDataLength;
	}
	
	/**
	 * クリップボードデータサイズ取得メソッド<br>
	 * クリップボードデータに含まれる空白を除くデータの文字数のカウント
	 * 
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @return クリップボードデータのサイズ
	 * @throws Exception
	 */
	private int getClipboardDataLength(String strClipboardData) throws Exception {
		// クリップボードデータ中の各タブ及び改行時に含まれる空白データの除去
		Replace replace = new Replace("\\s");
		// By default \s matches only ASCII whitespace, which is why extract turns non-breaking
		// spaces into spaces first; for example, "ab c\n" counts 3.
		strClipboardData = replace.execReplaceAll(strClipboardData, "");
		return strClipboardData.length();
	}
	
	/**
	 * クリップボードデータ調整メソッド<br>
	 * 正規表現に影響する文字に対するエスケープ処理とタブ、改行コードに対する調整
	 * 
	 * @param strClipboardData
	 *            クリップボードデータ
	 * @return 調整後のクリップボードデータ
	 * @throws Exception
	 */
	private String adjustmentClipboardData(String strClipboardData) throws Exception {
		// 正規表現の特殊文字(バックスラッシュ、^、$、.、[、]、*、+、?、{、}、|、(、)、-)を
		// エスケープする
		Replace workReplace = new Replace("[\\\\^$.\\[\\]*+?{}|()-]");
		// Escaping has to come first, or the class added in the next step would be escaped as
		// well.
		strClipboardData = workReplace.execReplaceEscape(strClipboardData);
		
		// 指定行内における改行コード及びタブ文字の存在を考慮して空白文字を正規表現へ設定
		workReplace = new Replace("\\s");
		// Each whitespace character becomes a starred class of space and tab, so a line break or
		// tab in the clipboard can match zero or more spaces or tabs in the text-area data.
		strClipboardData = workReplace.execReplaceAll(strClipboardData, "[ \\\\t]*");
		
		return strClipboardData;
	}
	
	/**
	 * テキストエリア内データ読込メソッド<br>
	 * 
	 * @param strTargetFilePath
	 *            　選択範囲指定対象ファイルパス
	 * @return テキストエリア内データ
	 * @throws Exception
	 */
	private StringBuilder extractionTextArea(String strTargetFilePath) throws Exception {
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		ExtractionTextAreaCallback kcopExTextAreaCallBack = null;
		
		try {
			fileReader = new FileReader(strTargetFilePath);
			bufferedReader = new BufferedReader(fileReader);
			
			kcopExTextAreaCallBack = new ExtractionTextAreaCallback();
			
			ParserDelegator parserDelegator = new ParserDelegator();
			parserDelegator.parse(bufferedReader, kcopExTextAreaCallBack, true);
		} finally {
			if (bufferedReader != null) bufferedReader.close();
			if (fileReader != null) fileReader.close();
		}
		
		// The collected text is returned as it is and may be null or empty; extract treats both as
		// failure.
		return kcopExTextAreaCallBack.get_sb_readStock();
	}
	
	/**
	 * スタック内の値のバッファリング処理メソッド
	 * 
	 * @param sbExSelectRange
	 *            バッファ用StringBuilder変数
	 * @param listStack
	 *            スタック用変数
	 * @param listStackAttrib
	 *            スタック用変数
	 * @param listStackObjectNo
	 *            スタック用変数
	 * @param iCallNo
	 *            呼び出し元No.（0：抽出処理、1：復元処理。1の場合は末尾に改行を追加）
	 * @throws Exception
	 */
	private void bufferingListValue(StringBuilder sbExSelectRange, LinkedList listStack, LinkedList listStackAttrib,
			LinkedList listStackObjectNo, int iCallNo) throws Exception {
		// The size is taken once, because each handled item removes the head, so the count fixes
		// the number of passes.
		int iListSize = listStackObjectNo.size();
		// Records whether the last output ended with a line break added here, so the next tag does
		// not add a second one.
		boolean bLnFlg = false;
		// True from a PRE start tag to its end tag; it suppresses the breaks otherwise added
		// around tags and comments.
		boolean bPreInFlg = false;
		// Gives the first text inside a PRE one leading break, and later texts in it none.
		boolean bPreInFirstTextPlusLnFlg = false;
		
		for (int i = 0; i < iListSize; i++) {
			// スタックのscanning
			if (((Integer) listStackObjectNo.getFirst()).intValue() == 0) {
				// バッファ変数にセット
				Object objTempObject = listStack.getFirst();
				
				// Start tags in the front-break set get a CRLF before them unless inside PRE or
				// right after a break added here.
				if (KcopUtility.checkTagForArrTag(objTempObject, Constants.A_CHECK_FRONTLN_STARTTAG)) {
					// 改行コードを付加
					if (!bPreInFlg && !bLnFlg) sbExSelectRange.append("\r\n");
				}
				
				// The attribute string is placed right after the tag name, so it must bring its
				// own leading space.
				sbExSelectRange.append(this.createStrTag((HTML.Tag) objTempObject, (String) listStackAttrib.getFirst()));
				
				// The trailing break is added outside PRE; the PRE flag is switched on only after
				// this, so a <pre> in this set still gets its CRLF.
				if (KcopUtility.checkTagForArrTag(objTempObject, Constants.A_CHECK_PLUSLN_STARTTAG)) {
					if (!bPreInFlg) {
						sbExSelectRange.append("\r\n");
						bLnFlg = true;
					} else {
						bLnFlg = false;
					}
				} else {
					bLnFlg = false;
				}
				
				// バッファリング処理したデータはスタックリストより削除
				if (((HTML.Tag) objTempObject).equals(HTML.Tag.PRE)) bPreInFlg = true;
				this.removeFirstStacList(listStack, listStackAttrib, listStackObjectNo);
			} else if (((Integer) listStackObjectNo.getFirst()).intValue() == 1) {
				// バッファ変数にセット
				Object objTempObject = listStack.getFirst();
				// Code 1 items are written like start tags but get no front break and never change
				// the PRE state.
				sbExSelectRange.append(this.createStrTag((HTML.Tag) objTempObject,
					(String) listStackAttrib.getFirst()));
				
				// preタグ内以外では改行コードを付加
				if (KcopUtility.checkTagForArrTag(objTempObject, Constants.A_CHECK_PLUSLN_SIMPLETAG)) {
					if (!bPreInFlg) {
						sbExSelectRange.append("\r\n");
						bLnFlg = true;
					} else {
						bLnFlg = false;
					}
				} else {
					bLnFlg = false;
				}
				
				// バッファリング処理したデータはスタックリストより削除
				this.removeFirstStacList(listStack, listStackAttrib, listStackObjectNo);
			} else if (((Integer) listStackObjectNo.getFirst()).intValue() == 2) {
				// バッファ変数にセット
				Object objTempObject = listStack.getFirst();
				
				// Leaving PRE is handled before the breaks are chosen, so </pre> is treated like a
				// tag outside PRE and the next PRE starts its first-text rule afresh.
				if (((HTML.Tag) objTempObject).equals(HTML.Tag.PRE)) bPreInFlg = bPreInFirstTextPlusLnFlg = false;
				
				if (KcopUtility.checkTagForArrTag(objTempObject, Constants.A_CHECK_FRONTLN_ENDTAG)) {
					// A front break is added only if the buffer does not already end in \n, so a
					// break from the prefix or from text is not doubled.
					if (!bPreInFlg && !bLnFlg) {
						// 改行コードを付加
						if (sbExSelectRange.substring(sbExSelectRange.length() - 1).equals("\n") == false)
							sbExSelectRange.append("\r\n");
					}
				}
				
				// End tags carry no attributes, so the one-argument form writes the closing tag.
				sbExSelectRange.append(this.createStrTag((HTML.Tag) objTempObject));
				
				// preタグ内以外では改行コードを付加
				if (KcopUtility.checkTagForArrTag(objTempObject, Constants.A_CHECK_PLUSLN_ENDTAG)) {
					if (!bPreInFlg) {
						sbExSelectRange.append("\r\n");
						bLnFlg = true;
					} else {
						bLnFlg = false;
					}
				} else {
					bLnFlg = false;
				}
				
				// バッファリング処理したデータはスタックリストより削除
				this.removeFirstStacList(listStack, listStackAttrib, listStackObjectNo);
			} else if (((Integer) listStackObjectNo.getFirst()).intValue() == 3) {
				// バッファ変数にセット
				Object objTempObject = listStack.getFirst();
				
				// preタグ内の最初のテキストの前に改行を付加
				if (bPreInFlg && !bPreInFirstTextPlusLnFlg) {
					// The first text after a PRE start gets a CRLF in front unless one was just
					// added; the flag stops later texts in the same PRE from getting one.
					if (!bLnFlg) sbExSelectRange.append("\r\n");
					bPreInFirstTextPlusLnFlg = true;
				}
				
				sbExSelectRange.append((String) objTempObject);
				// Text never counts as a break, even when it ends with one.
				bLnFlg = false;
				
				// バッファリング処理したデータはスタックリストより削除
				this.removeFirstStacList(listStack, listStackAttrib, listStackObjectNo);
			} else if (((Integer) listStackObjectNo.getFirst()).intValue() == 4) {
				Object objTempObject = listStack.getFirst();
				// Inside PRE no CRLF follows the comment, yet bLnFlg is still set, so a following
				// start tag adds no front break.
				sbExSelectRange.append(this.createStrComment((String) objTempObject));
				if (!bPreInFlg) sbExSelectRange.append("\r\n");
				bLnFlg = true;
				
				// バッファリング処理したデータはスタックリストより削除
				this.removeFirstStacList(listStack, listStackAttrib, listStackObjectNo);
			}
		}
		// 復元処理時は末尾に改行を付加
		if (iCallNo == 1) sbExSelectRange.append("\r\n");
	}
	
	/**
	 * タグの作成メソッド
	 * 
	 * @param tag
	 *            タグオブジェクト
	 * @param strAttrib
	 *            属性
	 * @return String
	 */
	private String createStrTag(HTML.Tag tag, String strAttrib) {
		// For example, tag div with attribute string " id=a" gives "<div id=a>"; the name comes
		// from HTML.Tag.toString.
		String strTag = new StringBuffer("<").append(tag.toString()).append(strAttrib).append(">").toString();
		return strTag;
	}
	
	/**
	 * タグの作成メソッド
	 * 
	 * @param tag
	 *            タグオブジェクト
	 * @return String
	 */
	private String createStrTag(HTML.Tag tag) {
		// Gives the closing form, e.g. "</div>".
		return new StringBuffer("</").append(tag.toString()).append(">").toString();
	}
	
	/**
	 * コメントの作成メソッド
	 * 
	 * @param strData
	 *            コメント内容
	 * @return String
	 */
	private String createStrComment(String strData) {
		// Wraps the text unchanged, e.g. "x" gives "<!--x-->".
		return new StringBuffer("<!--").append(strData).append("-->").toString();
	}
}
