/*
 * Records the body of an HTML page as parallel lists while a Swing parser walks it. _list_stack
 * holds tag objects, text and comment strings in document order, and _list_stackObjectNo holds at
 * the same index a kind code: 0 start, 1 simple, 2 end, 3 text, 4 comment. _list_stackAttrib
 * receives one attribute string only for each start or simple tag, so its index follows the count
 * of codes 0 and 1. Recording runs strictly between the BODY start and end tags, neither of which
 * is stored. Any exception stops every handler, so callers should check
 * is_b_nonExceptionFlgRestorationCallback before using the lists.
 */
package kcop.parser;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;

/**
 * HTMLEditorKitに関するパース処理を行うクラスのサブクラス<br>
 * HTMLデータの内容を解析し、<br>
 * 選択範囲の情報のみを取り抽出しスタックに 格納・保管する<br>
 * <br>
 * ●この解析で取得できない情報<br>
 * 【 DOCTYPE定義についての記述 】<br>
 * 【 BODY要素の外側の記述 】<br>
 * ※基本的に[body]要素内のみを想定のため。<br>
 * （要素の属性の解析は「handleSimpleTagメソッド」、「handleStartTagメソッド」双方で行う）<br>
 * <br>
 * <br>
 */
public class RestorationCallback extends HTMLEditorKit.ParserCallback {
	
	/**
	 * HTMLの各要素に関する情報を格納するスタック（リスト）
	 */
	private LinkedList _list_stack;
	
	/**
	 * HTMLの各要素に関する属性情報を格納するリスト
	 */
	private LinkedList _list_stackAttrib;
	
	/**
	 * HTMLの各要素について、{_list_stack}コレクションに、どんな種類の要素が格納されているかの情報を格納するスタック
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	private LinkedList _list_stackObjectNo;
	
	/**
	 * 例外発生時にcallback処理を止める為のフラグ
	 */
	private boolean _b_nonExceptionFlgRestorationCallback = true;
	
	/**
	 * 選択範囲が存在するかチェックする為、及び、BODYタグを追うためのフラグ
	 */
	private boolean _b_bodyTagFlg = true;
	
	/**
	 * handleText解析の際に特殊文字を正しい文へ変換するためのクラス
	 */
	private CharacterEntityConverter _kcop_ceConverter = null;
	
	/**
	 * handleText文字取得の際に一時的に文字列の一時的格納バッファ
	 */
	private String _str_textArea;
	
	/**
	 * コンストラクタ
	 * RestorationCallbackの初期化処理を行う
	 */
	public RestorationCallback() {
		
		//	変数の初期化処理
		_list_stack = new LinkedList();
		_list_stackAttrib = new LinkedList();
		_list_stackObjectNo = new LinkedList();
		_b_nonExceptionFlgRestorationCallback = true;
		// True means outside the body; it becomes false after the BODY start tag and true again at
		// the BODY end tag.
		_b_bodyTagFlg = true;
		// One converter is built here and reused for every text chunk handleText receives.
		_kcop_ceConverter = new CharacterEntityConverter(new InitializeCharacterTable(0));
		_str_textArea = null;
		
	}
	
	
	/**
	 * 開始タグの解析を行うメソッドのオーバライド
	 */
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {

		if (_b_nonExceptionFlgRestorationCallback) {
			try {
				// Tested before the BODY check below, so the BODY start tag itself is not
				// recorded; only tags after it are.
				if (!_b_bodyTagFlg) {

					// 属性の辞書順ソートがされた属性を格納しておくコレクション
					LinkedList linkAttribList = new LinkedList();
					String strAttrib = "";

					// 属性の格納の際のイテレータ
					Enumeration e = attrib.getAttributeNames();
					Object objKey = null;
					Object objAttribValue = null;
					String strAttribValue = null;
					while (e.hasMoreElements()) {
						objKey = e.nextElement();
						// The loop ends at the first null or _implied_ key, so any attributes
						// enumerated after that key are dropped.
						if (objKey == null || objKey.toString().equals("_implied_")) {
							break;
						};
						// NOWRAP is stored as the bare name without ="value".
						if (objKey.equals(HTML.Attribute.NOWRAP)) {
							// [nowrap]属性で値無い場合は特殊
							addSortedList(linkAttribList, objKey.toString());
							continue;
						}
						objAttribValue = attrib.getAttribute(objKey);
						if (objAttribValue != null) {
							strAttribValue = objAttribValue.toString();
						} else {
							// A null value ends the whole loop instead of skipping just that
							// attribute.
							break;
						}
						addSortedList(linkAttribList, objKey.toString() + "=" + "\"" +  strAttribValue + "\"");
					}
					
					// 属性のリストからコレクションの内容を取り出し　スタックに格納する
					if (linkAttribList.size() > 0) {
						// Each entry gets a leading space, e.g. entries align="left" and id="x"
						// become the string ' align="left" id="x"'.
						for (Iterator i = linkAttribList.iterator(); i.hasNext();) {
							strAttrib += (" " + (String)i.next());
						}
					} else {
						// A tag without attributes still gets an empty string, keeping one
						// attribute entry per recorded start tag.
						strAttrib = "";
					}
					// 要素と属性を別々にスタックに格納する
					this.pushTagStack(tag, strAttrib);

				}
				if (tag.equals(HTML.Tag.BODY)) {
					// BODY開始タグ以降が選択範囲の為、フラグを変更
					_b_bodyTagFlg = false;
				}
			} catch (Exception e) {
				// Clearing this flag stops all five handlers, leaving the lists partial for the
				// caller to discard.
				_b_nonExceptionFlgRestorationCallback = false;
				MessageKeeper.setErrorMessage(		"例外 : 21\n\n" +
												"選択範囲を抽出したHTMLファイルの調整処理で例外が発生しました！\n\n" +
												"このまま終了します！"
												, MessageStyle.STR_OK_ERROR);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}
	
	/**
	 * 終了タグの解析を行うメソッドのオーバライド
	 */
	public void handleEndTag(HTML.Tag tag, int iPos) {
		
		if (_b_nonExceptionFlgRestorationCallback) {
			try {
				// The flag is reset before the push test, so the BODY end tag is not recorded; end
				// tags get no attribute entry.
				if (tag.equals(HTML.Tag.BODY)) {
					// BODYタグの終了タグが出現した為フラグをTRUEに戻す
					_b_bodyTagFlg = true;
				}
				if (!_b_bodyTagFlg) {
					// 選択範囲内の終了タグをスタックに格納する
					this.pushEndTagStack(tag);
				}
			} catch (Exception e) {
				_b_nonExceptionFlgRestorationCallback = false;
				MessageKeeper.setErrorMessage(		"例外 : 22\n\n" +
												"選択範囲を抽出したHTMLファイルの調整処理で例外が発生しました！\n\n" +
												"このまま終了します！"
												, MessageStyle.STR_OK_ERROR);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
		
	}
	
	/**
	 * 単独タグの解析を行うメソッドのオーバライド
	 */
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {
		
		if (_b_nonExceptionFlgRestorationCallback) {
			try {
				// Simple tags are recorded only inside the body.
				if (!_b_bodyTagFlg) {

					// 属性の辞書順ソートがされた属性を格納しておくコレクション
					LinkedList linkAttribList = new LinkedList();
					String strAttrib = "";

					// 属性の格納の際のイテレータ
					Enumeration e = attrib.getAttributeNames();
					Object objKey = null;
					Object objAttribValue = null;
					String strAttribValue = null;
					// Same attribute loop as handleStartTag but without the NOWRAP special case.
					while (e.hasMoreElements()) {
						objKey = e.nextElement();
						if (objKey == null || objKey.toString().equals("_implied_")) {
							break;
						}
						objAttribValue = attrib.getAttribute(objKey);
						if (objAttribValue != null) {
							strAttribValue = objAttribValue.toString();
						} else {
							break;
						}
						//属性の格納処理
						addSortedList(linkAttribList, objKey.toString() + "=" + "\"" +  strAttribValue + "\"");
					}
					
					// 属性のリストからコレクションの内容を取り出し　スタックに格納する
					if (linkAttribList.size() > 0) {
						for (Iterator i = linkAttribList.iterator(); i.hasNext();) {
							strAttrib += (" " + (String)i.next());
						}
					} else {
						strAttrib = "";
					}
					// 要素と属性を別々にスタックに格納する
					this.pushSimpleTagstack(tag, strAttrib);
				}
			} catch (Exception e) {
				_b_nonExceptionFlgRestorationCallback = false;
				MessageKeeper.setErrorMessage(		"例外 : 23\n\n" +
												"選択範囲を抽出したHTMLファイルの調整処理で例外が発生しました！\n\n" +
												"このまま終了します！"
												, MessageStyle.STR_OK_ERROR);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}
	
	/**
	 * テキストタグの解析を行うメソッドのオーバライド
	 */
	public void handleText(char[] data, int iPos) {
		
		if (_b_nonExceptionFlgRestorationCallback) {
			try {
				if (!_b_bodyTagFlg) {
					// Entities are decoded to Unicode and then re-encoded, so the same character
					// is written one way; the result also stays in _str_textArea for
					// editLastTextValue.
					_str_textArea = _kcop_ceConverter.convertUnicodeToCharacterEntity(
														_kcop_ceConverter.convertCharacterEntityToUnicode(new String(data)));
					// スタックに格納する
					this.pushTextStack(_str_textArea);
				}
			} catch (Exception e) {
				_b_nonExceptionFlgRestorationCallback = false;
				MessageKeeper.setErrorMessage(		"例外 : 24\n\n" +
												"選択範囲を抽出したHTMLファイルの調整処理で例外が発生しました！\n\n" +
												"このまま終了します！"
												, MessageStyle.STR_OK_ERROR);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
		
	}
	
	/**
	 * コメントの解析を行うメソッドのオーバライド
	 */
	public void handleComment(char[] data, int iPos) {
		
		if (_b_nonExceptionFlgRestorationCallback) {
			try {
				if (!_b_bodyTagFlg) {
					// Comment text is stored as received, without the entity conversion used for
					// text.
					this.pushCommentStack(new String(data));
				}
			} catch (Exception e) {
				_b_nonExceptionFlgRestorationCallback = false;
				MessageKeeper.setErrorMessage(		"例外 : 25\n\n" +
												"選択範囲を抽出したHTMLファイルの調整処理で例外が発生しました！\n\n" +
												"このまま終了します！"
												, MessageStyle.STR_OK_ERROR);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}
	
	/**
	 * 解析終了時に改行コードを受け取って呼び出されるメソッド
	 */
	public void handleEndOfLineString(String strEol) {
		
		// The Swing parser calls this after the stream is parsed; strEol itself is not used, only
		// the trailing-space trim of the last text.
		if (_b_nonExceptionFlgRestorationCallback) {
			try {
				if (_b_nonExceptionFlgRestorationCallback) {
					// 末尾のtextデータから行末の空白を一つ取り除く
					this.editLastTextValue(" $");
				}
			} catch (Exception e) {
				_b_nonExceptionFlgRestorationCallback = false;
				MessageKeeper.setErrorMessage(		"例外 : 26\n\n" +
												"選択範囲を抽出したHTMLファイルの調整処理で例外が発生しました！\n\n" +
												"このまま終了します！"
												, MessageStyle.STR_OK_ERROR);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}
	
	/**
	 * タグの属性値リストの辞書順ソートされたコレクションに、引数のリストを追加する
	 */
	private void addSortedList(LinkedList linkAttribList, String strTarget) throws Exception {
		
		// The first attribute goes straight in since there is nothing to compare against.
		if (linkAttribList.size() == 0) {
			// 初回はそのまま追加
			linkAttribList.add(strTarget);
			return;
		}
		// The insertion index is the number of entries sorting before strTarget ignoring case;
		// e.g. for [alt=.., src=..] and id=.., only alt counts, so id goes to index 1. Equal
		// entries are not counted, so a new one lands before them.
		int iAddIndex = 0;
		for (Iterator i = linkAttribList.iterator(); i.hasNext();) {
			if (strTarget.compareToIgnoreCase(((String)i.next())) > 0) {
				//	辞書順は　この属性より後ろ
				iAddIndex++;
			}
		}
		linkAttribList.add(iAddIndex, strTarget);
	}
	
	/**
	 * スタックに最後に格納されたテキストデータから、引数の正規表現に最初に一致した部分を取り除く
	 */
	private void editLastTextValue(String strRegex) throws Exception {
		
		// _str_textArea holds the last converted text, which may lie behind later tags or comments
		// in the list.
		if (_str_textArea != null) {
			if (!_str_textArea.equals("")) {
				Object objTextArea = _str_textArea;
				if (this._list_stack.contains(objTextArea)) {
					// lastIndexOf compares by equals, so it picks the latest entry with the same
					// content, whatever its kind code.
					int iValueLastIndex = _list_stack.lastIndexOf(objTextArea);
					if (iValueLastIndex != -1) {
						// The " $" pattern removes one space at the very end only, e.g. "Hello  "
						// becomes "Hello ".
						_list_stack.set(iValueLastIndex, (((String)_list_stack.get(iValueLastIndex)).replaceFirst(strRegex, "")));
					}
				}
			} 
		}
	}
	
	/**
	 * stackにこのタグを格納する
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	private void pushTagStack(HTML.Tag tag, String strAttrib) throws Exception {
	
		// Every push adds one code and one stack entry, keeping those two lists index-aligned.
		_list_stackObjectNo.add(new Integer(0));
		_list_stack.add(tag);
		_list_stackAttrib.add(strAttrib);
	}
	
	/**
	 * stackにこの単独タグを格納する
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	private void pushSimpleTagstack(HTML.Tag tag, String strAttrib) throws Exception {
		
		_list_stackObjectNo.add(new Integer(1));
		_list_stack.add(tag);
		_list_stackAttrib.add(strAttrib);
	}
	
	/**
	 * stackにこの終了タグを格納する
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	private void pushEndTagStack(HTML.Tag tag) throws Exception {
	
		// End tags add nothing to the attribute list.
		_list_stackObjectNo.add(new Integer(2));
		_list_stack.add(tag);
	}
	
	/**
	 * stackにこのテキストデータを格納する
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	private void pushTextStack(String strData) throws Exception {
		
		_list_stackObjectNo.add(new Integer(3));
		// Text and comment entries are both plain strings; only the code 3 or 4 tells them apart.
		_list_stack.add(strData);
	}
	
	/**
	 * stackにこのコメントデータを格納する
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	private void pushCommentStack(String strData) throws Exception {
		
		_list_stackObjectNo.add(new Integer(4));
		_list_stack.add(strData);
	}
	
	/**
	 * HTMLの各要素について、{_list_stack}コレクションに
	 * どんな種類の要素が格納されているかの情報を格納するスタックを取得する
	 * 各数値の意味は以下の通り
	 *	「0」==> handleStartTagメソッドから格納された要素
	 *	「1」==> handleSimpleTagメソッドから格納された要素
	 *	「2」==> handleEndTagメソッドから格納された要素
	 *	「3」==> handleTextメソッドから格納された要素
	 *	「4」==> handleCommentメソッドから格納された要素
	 */
	public LinkedList get_list_stackObjectNo() throws Exception {
		// Returns the live list; each position matches the same position in get_list_stack.
		return _list_stackObjectNo;
	}

	/**
	 * HTMLの各要素に関する情報を格納されたスタック（リスト）を取得する<br>
	 * 　※詳しくは{_list_stack}クラス変数のコメントを参照すること
	 */
	public LinkedList get_list_stack() throws Exception {
		return _list_stack;
	}

	/**
	 * HTMLの各要素に関する属性情報を格納するリストを取得する
	 */
	public LinkedList get_list_stackAttrib() throws Exception {
		return _list_stackAttrib;
	}

	/*
	 * 例外発生フラグ 
	 */
	public boolean is_b_nonExceptionFlgRestorationCallback() {
		// False after any handler has thrown.
		return _b_nonExceptionFlgRestorationCallback;
	}
	
	
	
}
