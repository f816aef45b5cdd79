/*
 * Collects the part of an HTML body that falls inside a selected text range while Swing's HTML
 * parser drives these callbacks; the range is given as two character offsets. Each start tag,
 * simple tag, end tag, text run and comment inside the body is appended to three parallel lists.
 * One list holds the tag or string, one holds a type code (0 start, 1 simple, 2 end, 3 text, 4
 * comment), and one holds a sorted attribute string for start and simple tags only. Text lengths
 * are summed as they arrive: once the running count passes the start offset, text is kept from
 * that offset, and once it reaches or passes the end offset, nothing more is stacked. Before
 * capture starts, end tags prune unneeded tags from the tail, and a parser error about an
 * unrecognized tag makes the next tag event be skipped. An exception in any handler switches tag,
 * text and comment handling off, which callers can read from
 * is_b_nonExceptionFlgExtractionCallback before taking the lists from the getters.
 */
package kcop.parser;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;
import kcop.util.KcopUtility;
import kcop.util.Replace;
import kcop.util.StringUtility;

/**
 * HTMLEditorKit.ParserCallbackクラスを継承。<br><br>
 * 
 * パーサーの各種イベントを判断して、各々の処理を行う。<br>
 * (handleStartTagメソッド、handleEndTagメソッド、handleSimpleTagメソッド、<br>
 * handleTextメソッド、handleCommentメソッド、handleErrorメソッドの6つ)<br><br>
 * 
 * これらのメソッドは、順番に走った際に<br>
 * スタックリストとして保存する。<br>
 * 選択範囲に対するテキスト部分をカウントして、選択範囲のテキストの一文字目に達したときから<br>
 * そのテキストを格納し、テキストの最後の文字まで格納したらそこで処理は終わる。<br><br>
 * 
 * スペースに関しては連続したスペースは1つに、改行に関しては連続した改行は消える<br>
 * という決まりに合わせて正しい位置を算出するようにする。<br>
 * &lt;pre&gt;タグに囲われた部分に対しては不正確になる場合がある。<br><br>
 * 
 * また、格納するタグ情報にオブジェクト番号を付加し、<br>
 * そのタグ情報の種類を判別できるようにする。<br><br>
 * 
 * @see MessageKeeper
 * @see HTMLEditorKit.ParserCallback
 * @see Constants
 * @see KcopUtility
 **/
public class ExtractionCallback extends HTMLEditorKit.ParserCallback{

	//外部クラスから直接参照させたくないので、privateで!!
	//(正確には参照できない状態にしたいので)

	/**
	 * テキスト部分も含めたすべてのタグをスタックリストとして保存する<br>
	 * <br><br>
	 * [保存するもの]<br>
	 * ・ありとあらゆるタグ。<br>
	 * ・テキスト部分<br>
	 * ・コメント<br><br>
	 * 
	 **/
	private LinkedList _list_stack;

	/**
	 * 保存するタグの属性のみをスタックリストとして保存する<br>
	 * <br><br>
	 * [保存するもの]<br>
	 * ・開始タグと単体タグの属性を保管する<br>
	 * ・属性がない場合には空文字列を入れておく<br><br>
	 * 
	 **/
	private LinkedList _list_stackAttrib;

	/**
	 * 保存するタグのオブジェクト番号をスタックリストとして保存する<br>
	 * <br><br>
	 * [保存するもの]<br>
	 * ・htmlタグのオブジェクト番号を保管する<br>
	 * ・0:開始タグ<br>
	 * ・1:単体タグ<br>
	 * ・2:終了タグ<br>
	 * ・3:テキスト部分<br>
	 * ・4:コメント<br><br>
	 * 
	 * ※_list_stackと同期を取れるようにしてもらう。<br><br>
	 * 
	 **/
	private LinkedList _list_stackObjectNo;


	/**
	 * テキスト部分の選択開始位置を示すフィールド<br><br>
	 * 
	 **/
	private int _i_posSelectStart;

	/**
	 * テキスト部分の選択終了位置を示すフィールド<br><br>
	 * 
	 **/
	private int _i_posSelectEnd;

	/**
	 * 例外が発生していないことを示すフラグ
	 **/
	private boolean _b_nonExceptionFlgExtractionCallback;

	/**
	 * &lt;BODY&gt;タグが始まるまでのタグは無視するためのフラグ
	 **/
	private boolean _b_bodyTagFlg;
	
	/**
	 * 初めてのテキスト取り込みが行われたかを示すフラグ
	 **/
	private boolean _b_firstGetFlg;
	
	/**
	 * テキストを無視するフラグ
	 **/
	private boolean _b_ignoreTextFlg;
	
	/**
	 * テキスト部分を読み取っている文字数をチェックするためのカウント変数
	 **/
	private int _i_readTextLength;
	
	/**
	 * 選択範囲後に達したかのフラグ
	 **/
	private boolean _b_afterTextGetFlg;

	/**
	 * テキストを無視する「option」「noscript」タグの中にいるかを示すフラグ
	 **/
	private boolean _b_textAreaNoCountTagFlg;
	
	/**
	 * &lt;pre&gt;タグの中にいるかを示すフラグ
	 **/
	private boolean _b_inPreTagFlg;

	/**
	 * 文字参照を処理するためのconverterオブジェクト
	 **/
	private CharacterEntityConverter _kcop_ceConverter = null;


	/**
	 * [\n\r]にマッチさせるためのReplaceオブジェクト
	 **/
	private Replace _kcop_replaceRegexLn;
	
	/**
	 * スペースを取り除くためのReplaceオブジェクト
	 **/
	private Replace _kcop_replaceStrSpace;

	/**
	 * スペース系の文字(\s)をすべて取り除くためのReplaceオブジェクト
	 **/
	private Replace _kcop_replaceRegexSpaceCharacter;

 	/**
	 * カウント前の読み取り文字数を保持しておくための変数
	 **/
	private int _i_beforeStockLength;

	/**
	 * 未定義タグチェックフラグ
	 **/
	private boolean _b_unrecognizedTagFlg;


	/**
	 * 未定義タグのパターンオブジェクト
	 **/
	private Pattern _ptn_unrecognizedTag;

	/**
	 * 未定義タグのマッチャーオブジェクト
	 **/
	private Matcher _mtc_unrecognizedTag;

	/**
	 * テキスト部分の選択開始位置と終了位置をセットするための<br>
	 * コンストラクターメソッド<br><br>
	 *
	 * @param iPosSelectStart  - テキスト部分の選択開始位置
	 * @param iPosSelectEnd    - テキスト部分の選択終了位置
	 * 
	 **/
	public ExtractionCallback(int iPosSelectStart,int iPosSelectEnd){
		// Both offsets are compared against _i_readTextLength, which counts characters after
		// character references are converted. The start offset is also used to cut the first
		// captured chunk.
		_i_posSelectStart = iPosSelectStart;
		_i_posSelectEnd = iPosSelectEnd;
		// The three lists must grow and shrink together. _list_stack and _list_stackObjectNo
		// always have equal length, and _list_stackAttrib holds one entry per type 0 or 1 item, in
		// the same order; popStack and removeFirstStacList rely on this.
		_list_stack = new LinkedList();
		_list_stackAttrib = new LinkedList();
		_list_stackObjectNo = new LinkedList();
		_b_nonExceptionFlgExtractionCallback = true;
		// True means the parser is outside the body, so nothing is stacked or counted until the
		// body start tag clears it.
		_b_bodyTagFlg = true;
		_b_firstGetFlg = false;
		// Stays true until text first passes the start offset and is never set back. While it is
		// true, end tags prune the stack tail and some simple tags are skipped.
		_b_ignoreTextFlg = true;
		_i_readTextLength = 0;
		_b_afterTextGetFlg = false;
		_b_textAreaNoCountTagFlg = false;
		_b_inPreTagFlg = false;
		// Used in both directions: to convert text before counting or cutting it, and to convert
		// captured text back before it is stacked.
		_kcop_ceConverter = new CharacterEntityConverter(new InitializeCharacterTable(0));
		// These three Replace objects decide which characters countAcquiredTextArea drops before
		// counting. The first drops line breaks before the selection inside pre, the second drops
		// plain spaces after the selection starts outside pre, and the third drops any whitespace
		// after it starts inside pre.
		_kcop_replaceRegexLn = new Replace("[\r\n]");
		_kcop_replaceStrSpace = new Replace(" ");
		_kcop_replaceRegexSpaceCharacter = new Replace("\\s");
		_i_beforeStockLength = 0;
		//未定義タグフラグ
		_b_unrecognizedTagFlg = false;
		//未定義タグ判定用のパターン
		_ptn_unrecognizedTag = Pattern.compile("(tag|end)\\.unrecognized[ a-z_-]+\\?\\?" , Pattern.CASE_INSENSITIVE);
		// The matcher is built once on an empty input and reset with each error message in
		// checkUnrecognizedTagMessage. matches() needs the whole message to fit the pattern, so
		// "tag.unrecognized foo??" matches but the same text with more after the "??" does not.
		_mtc_unrecognizedTag = _ptn_unrecognizedTag.matcher("");


	}

	/**
	 * 未定義タグフラグをリセットしてからエラーメッセージを判定し、<br>
	 * その結果を返すメソッド<br><br>
	 *
 	 * @param strErrorMessage - エラーメッセージ
	 *
	 * @return true OR false
	 * 
	 **/
	boolean accessCheckUnrecognizedTagMessage(String strErrorMessage) throws Exception{
		// Clearing the flag first makes the check run even if an earlier error left it set. The
		// result stays in the shared flag, so when it is true the next start, end or simple tag
		// event is skipped.
		_b_unrecognizedTagFlg = false;
		checkUnrecognizedTagMessage(strErrorMessage);
		return _b_unrecognizedTagFlg;
	}

	/**
	 * 開始タグに遭遇時に実行するメソッド<br><br>
	 * 
	 * @param tag 開始タグ
	 * @param attrib タグの属性
	 * @param iPos int
	 **/
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib,int iPos){
		// Once any handler has failed, this flag stays false, so every later tag, text, comment
		// and end-of-line event is ignored.
		if(_b_nonExceptionFlgExtractionCallback){
			try{
				//未定義タグが見つかった場合には処理はしない
				if(!_b_unrecognizedTagFlg){
					//preタグでないか判別する
					if(tag.equals(HTML.Tag.PRE)){
						// The flag is set before stackTag, even outside the body, so pre-specific
						// counting and cutting applies to the text that follows.
						_b_inPreTagFlg = true;
					}
					//スタック処理
					stackTag(tag,attrib);
				}
				//未定義タグであった場合にはそのフラグをオフにする
				else{
					// The tag tied to an unrecognized-tag error is dropped, and the flag is
					// cleared so that only this one event is skipped.
					_b_unrecognizedTagFlg = false;
				}
			}catch(Exception e){
				// Codes 12 to 17 in the message tell which handler failed, and the message text
				// reports a switch to whole-page capture. The failure is also passed to
				// ExceptionController for logging.
				_b_nonExceptionFlgExtractionCallback = false;
				MessageKeeper.setMessage(
					 "例外 : 12"+
					 "\n\n"+
					 "選択範囲の抽出処理で例外が発生した為、"+
					 "\n\n"+
					 "ページ全体取り込みに変更して取り込みました！"
					,MessageStyle.STR_OK_INFORMATION
				);
				ExceptionController exController
					 = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}

	/**
	 * 終了タグに遭遇時に実行するメソッド<br><br>
	 * 
	 * @param tag 終了タグ
	 * @param iPos int
	 **/
	public void handleEndTag(HTML.Tag tag, int iPos){
		if(_b_nonExceptionFlgExtractionCallback){
			try{
				//未定義タグが見つかった場合には処理はしない
				if(!_b_unrecognizedTagFlg){
					if(tag.equals(HTML.Tag.PRE)){
						_b_inPreTagFlg = false;
					}
					stackEndTag(tag);
				}
				//未定義タグであった場合にはそのフラグをオフにする
				else{
					_b_unrecognizedTagFlg = false;
				}
			}catch(Exception e){
				_b_nonExceptionFlgExtractionCallback = false;
				MessageKeeper.setMessage(
					 "例外 : 13"+
					 "\n\n"+
					 "選択範囲の抽出処理で例外が発生した為、"+
					 "\n\n"+
					 "ページ全体取り込みに変更して取り込みました！"
					,MessageStyle.STR_OK_INFORMATION
				);
				ExceptionController exController
					 = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}

	/**
	 * 単体使用されるタグに遭遇時に実行するメソッド<br><br>
	 * 
	 * @param tag 単体使用されるタグ
	 * @param attrib タグの属性
	 * @param iPos int
	 **/
	public void handleSimpleTag(HTML.Tag tag,MutableAttributeSet attrib, int iPos){
		if(_b_nonExceptionFlgExtractionCallback){
			try{
				//未定義タグが見つかった場合には処理はしない
				if(!_b_unrecognizedTagFlg){
					stackSimpleTag(tag,attrib);
				}
				//未定義タグであった場合にはそのフラグをオフにする
				else{
					_b_unrecognizedTagFlg = false;
				}
			}catch(Exception e){
				_b_nonExceptionFlgExtractionCallback = false;
				MessageKeeper.setMessage(
					 "例外 : 14"+
					 "\n\n"+
					 "選択範囲の抽出処理で例外が発生した為、"+
					 "\n\n"+
					 "ページ全体取り込みに変更して取り込みました！"
					,MessageStyle.STR_OK_INFORMATION
				);
				ExceptionController exController
					 = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}

	/**
	 * テキスト部分に遭遇時に実行するメソッド<br><br>
	 * 
	 * @param data textの部分
	 * @param iPos int
	 **/
	public void handleText(char[] data, int iPos){
		if(_b_nonExceptionFlgExtractionCallback){
			try{
				// Text is not filtered by the unrecognized-tag flag, so it is counted even right
				// after such an error.
				stackTextArea(data);
			}catch(Exception e){
				_b_nonExceptionFlgExtractionCallback = false;
				MessageKeeper.setMessage(
					 "例外 : 15"+
					 "\n\n"+
					 "選択範囲の抽出処理で例外が発生した為、"+
					 "\n\n"+
					 "ページ全体取り込みに変更して取り込みました！"
					,MessageStyle.STR_OK_INFORMATION
				);
				ExceptionController exController
					 = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}

	/**
	 * コメントに遭遇時に実行するメソッド<br><br>
	 * 
	 * @param data commentの部分
	 * @param iPos int
	 **/
	public void handleComment(char[] data,int iPos){
		if(_b_nonExceptionFlgExtractionCallback){
			try{
				//コメントをスタックする
				stackComment(data);
			}catch(Exception e){
				_b_nonExceptionFlgExtractionCallback = false;
				MessageKeeper.setMessage(
					 "例外 : 16"+
					 "\n\n"+
					 "選択範囲の抽出処理で例外が発生した為、"+
					 "\n\n"+
					 "ページ全体取り込みに変更して取り込みました！"
					,MessageStyle.STR_OK_INFORMATION
				);
				ExceptionController exController
					 = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}

	/**
	 * パーサーのエラーに遭遇時に実行するメソッド<br><br>
	 * 
	 * @param errorMsg エラーメッセージ
	 * @param pos int
	 **/
	public void handleError(String errorMsg,int pos){
		// Runs even after an exception has switched the other handlers off. It only sets the
		// unrecognized-tag flag and leaves the lists alone.
		try{
			//未定義タグフラグを確認するようにする
			checkUnrecognizedTagMessage(errorMsg);
		}catch(Exception e){
			ExceptionController exController
				= new ExceptionController("Exception Log");
			exController.exceptionControll(e);
		}
	}


	/**
	 * 行末に遭遇時に実行するメソッド<br>
	 * スタック末尾の単体タグ・コメントと、スタック先頭のコメントを取り除く<br><br>
	 * 
	 * @param strEol 改行のエントリー(Editorkitによって異なる)
	 **/
	public void handleEndOfLineString(String strEol){
		if(_b_nonExceptionFlgExtractionCallback){
			try{
				//末尾が単体タグかコメントである限り取り除く
				while (!isEmptyStack() && (((Integer)peekObjectNoStack()).intValue() == 1||((Integer)peekObjectNoStack()).intValue() == 4)){
					popStack();
				}

				//もう一度スタックのチェックをする
				while (!isEmptyStack() && ((Integer)getFirstObjectNoStack()).intValue() == 4){
					//最初のスタックがコメントならば取り除く
					removeFirstStacList();
				}
			}catch(Exception e){
				_b_nonExceptionFlgExtractionCallback = false;
				MessageKeeper.setMessage(
					 "例外 : 17"+
					 "\n\n"+
					 "選択範囲の抽出処理で例外が発生した為、"+
					 "\n\n"+
					 "ページ全体取り込みに変更して取り込みました！"
					,MessageStyle.STR_OK_INFORMATION
				);
				ExceptionController exController
					 = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}


	/**
	 * スタックリストにタグを追加する<br>
	 * メソッド<br><br>
	 * 
	 * @param tag 追加するタグ(オブジェクト型)
	 * @param strAttrib 追加するタグの属性(String型)
	 * @exception Exception
	 **/
	private void pushTagStack(HTML.Tag tag,String strAttrib) throws Exception{
		// The type code is added first, then the tag, then its attribute string, which keeps the
		// three lists aligned. Code 0 marks a start tag.
		_list_stackObjectNo.add(new Integer(0));
		_list_stack.add(tag);
		_list_stackAttrib.add(strAttrib);
	}

	/**
	 * スタックリストに単体タグを追加する<br>
	 * メソッド<br><br>
	 * 
	 * @param tag 追加するタグ(オブジェクト型)
	 * @param strAttrib 追加するタグの属性(String型)
	 * @exception Exception
	 **/
	private void pushSimpleTagstack(HTML.Tag tag,String strAttrib) throws Exception{
		_list_stackObjectNo.add(new Integer(1));
		_list_stack.add(tag);
		_list_stackAttrib.add(strAttrib);
		
	}

	
	/**
	 * スタックリストに終了タグを追加する
	 * メソッド<br><br>
	 * 
	 * @param tag 追加するタグ(オブジェクト型)
	 * @exception Exception
	 **/
	private void pushEndTagStack(HTML.Tag tag) throws Exception{
			// End tags have no attribute entry, so _list_stackAttrib is not touched.
			_list_stackObjectNo.add(new Integer(2));
			_list_stack.add(tag);
	}

	/**
	 * スタックリストにテキスト部分を追加する<br>
	 * メソッド<br><br>
	 * 
	 * @param strData テキストの文字列
	 * @exception Exception
	 **/
	private void pushTextStack(String strData) throws Exception{
		// Text, like end tags and comments, adds nothing to the attribute list.
		_list_stackObjectNo.add(new Integer(3));
		_list_stack.add(strData);
	}

	/**
	 * スタックリストにコメントを追加する<br>
	 * メソッド<br><br>
	 * 
	 * @param strData コメントの文字列
	 * @exception Exception
	 **/
	private void pushCommentStack(String strData) throws Exception{
		_list_stackObjectNo.add(new Integer(4));
		_list_stack.add(strData);
	}
	
	/**
	 * スタックリストに何も入っていないかどうかを判別し<br>
	 * true or falseを返す<br><br>
	 *
	 * @return true , false
	 *
	 * @exception Exception
	 * 
	 **/
	private boolean isEmptyStack() throws Exception{
		return _list_stack.isEmpty();
	}


	/**
	 * スタックリストの最後の値(タグ検証用)<br><br>
	 *
	 * @return 最後の値
	 *
	 * @exception NoSuchElementException
	 * 
	 **/
	private Object peekTagStack() throws NoSuchElementException{
		// Throws NoSuchElementException on an empty stack, so callers test isEmptyStack first.
		return _list_stack.getLast();
	}


	/**
	 * オブジェクト番号スタックリストの最後の値<br><br>
	 *
	 * @return 最後の値
	 *
	 * @exception NoSuchElementException
	 * 
	 **/
	private Object peekObjectNoStack() throws NoSuchElementException{
		return _list_stackObjectNo.getLast();
	}

	/**
	 * オブジェクト番号スタックリストの最初の値<br><br>
	 *
	 * @return 最初の値
	 *
	 * @exception NoSuchElementException
	 * 
	 **/
	private Object getFirstObjectNoStack() throws NoSuchElementException{
		return _list_stackObjectNo.getFirst();
	}


	/**
	 * スタックリストそれぞれの最後の値を取り除く<br><br>
	 *
	 * @exception NoSuchElementException
	 *
	 **/
	private void popStack() throws NoSuchElementException{
		//開始タグと単体タグである場合はAttribの方からも取り除く
		if(((Integer)_list_stackObjectNo.getLast()).intValue() == 0  || ((Integer)_list_stackObjectNo.getLast()).intValue() == 1){
			// The type is read before anything is removed, because the attribute list only has
			// entries for codes 0 and 1. Removing an attribute for any other code would unpair the
			// remaining attributes from their tags.
			_list_stackAttrib.removeLast();
		}

		//何かしらの事情でこれが空だとExceptionがでる
		//また、同期していないと(つまりcountがあっていないと)
		//ここも自動的にExceptionが起こされる
		_list_stack.removeLast();
		// The type-code list is shortened last because the check above needs its last element.
		_list_stackObjectNo.removeLast();
	}


	/**
	 * スタックリストそれぞれの最初の値を取り除く<br><br>
	 *
	 * @exception NoSuchElementException
	 *
	 **/
	private void removeFirstStacList() throws NoSuchElementException{
		//開始タグと単体タグの属性の方からも取り除く
		if(((Integer)_list_stackObjectNo.getFirst()).intValue() == 0  || ((Integer)_list_stackObjectNo.getFirst()).intValue() == 1){
			// Same rule as popStack, applied at the front. handleEndOfLineString uses it to drop
			// leading comments.
			_list_stackAttrib.removeFirst();
		}

		//何かしらの事情でこれが空だとExceptionがでる
		//また、同期していないと(つまりcountがあっていないと)
		//ここも自動的にExceptionが起こされる
		_list_stack.removeFirst();
		_list_stackObjectNo.removeFirst();
	}


	/**
	 * オブジェクト番号のスタックリストを返す<br>
	 * セレクタメソッド<br><br>
	 *
	 * @return List型のこのクラスフィールド変数
	 * 
	 * @exception Exception
	 *
	 **/
	public LinkedList get_list_stackObjectNo() throws Exception{
		// Returns the live list rather than a copy, so changes made by the caller affect this
		// object; the two getters below do the same.
		return _list_stackObjectNo;
	}


	/**
	 * タグ・テキスト・コメントのスタックリストを返す<br>
	 * セレクタメソッド<br><br>
	 *
	 * @return List型のこのクラスフィールド変数
	 * 
	 * @exception Exception
	 *
	 **/
	public LinkedList get_list_stack() throws Exception{
		return _list_stack;
	}
	

	/**
	 * 属性のスタックリストを返す<br>
	 * セレクタメソッド<br><br>
	 *
	 * @return List型のこのクラスフィールド変数
	 * 
	 * @exception Exception
	 *
	 **/
	public LinkedList get_list_stackAttrib() throws Exception{
		return _list_stackAttrib;
	}



	/**
	 * 例外が起きていないかどうかを返すメソッド<br><br>
	 * 
	 * @return true OR false
	 **/
	public boolean is_b_nonExceptionFlgExtractionCallback(){
		// Becomes false once any handler has caught an exception, and the lists may then be
		// partial.
		return _b_nonExceptionFlgExtractionCallback;
	}


	/**
	 * 未定義タグであるかどうかをチェックするメソッド<br><br>
	 * 
	 * @param strErrorMessage エラーメッセージ
	 * @exception Exception
	 **/
	private void checkUnrecognizedTagMessage(String strErrorMessage) throws Exception{
		// Once the flag is set, it is not tested again until a tag handler or
		// accessCheckUnrecognizedTagMessage clears it, so a later non-matching message cannot
		// clear it.
		if(!_b_unrecognizedTagFlg){
			_mtc_unrecognizedTag.reset(strErrorMessage);
			//マッチしている場合には
			//未定義タグが見つかったことを示すフラグを立てる
			_b_unrecognizedTagFlg = _mtc_unrecognizedTag.matches();
		}
	}


	/**
	 * タグがテキスト部分をカウントしないタグであるかを判別するメソッド<br><br>
	 * 
	 * @param strTargetTag 判別するタグ
	 * @return true, false
	 * @exception Exception
	 **/
	private boolean checkTextAreaNoCountTag(String strTargetTag) throws Exception{

		//パターンオブジェクトの作成
		Pattern pattern = Pattern.compile(
			"(option|noscript)"
			,Pattern.CASE_INSENSITIVE
		);
		// The pattern is compiled on every call. matches() requires the whole tag name to be
		// option or noscript, ignoring case, so "optgroup" does not match.
		Matcher matcher = pattern.matcher(strTargetTag);

		return matcher.matches();

	}
	
	
	/**
	 * 開始タグに遭遇時に実行するメソッド<br><br>
	 *
	 * @param tag 開始タグ
	 * @param attrib タグの属性
	 * @exception Exception
	 **/
	private void stackTag(HTML.Tag tag,MutableAttributeSet attrib) throws Exception{
		//&lt;BODY&gt;以外で、かつ、選択範囲後ではない場合は以下を実行
		if(!_b_bodyTagFlg && !_b_afterTextGetFlg){

			//タグがテキスト部分をカウントしないタグかを判定
			if(checkTextAreaNoCountTag(tag.toString())){
				// Text inside these elements is not counted toward the offsets until stackEndTag
				// sees the matching end tag and clears the flag. The start tag itself is still
				// stacked.
				_b_textAreaNoCountTagFlg = true;
			}


			// Attributes are collected here in case-insensitive order, so the same attributes give
			// the same string whatever order the parser reports them in.
			LinkedList linkAttribList = new LinkedList();


				//HTML.Attribute.NOWRAPだけは値を取らずに属性名のみを加える
				String strAttrib = "";
				Enumeration enumeration = attrib.getAttributeNames();
				Object objKey = null;
				Object objAttribValue = null;
				String strAttribValue = null;
				while(enumeration.hasMoreElements()){
					objKey = enumeration.nextElement();
					// The loop stops, rather than skipping one entry, at a null key, at the key
					// whose text matches ParserCallback.IMPLIED, or at a null value. Any
					// attributes after that point are left out.
					if(objKey == null || objKey.toString().equals("_implied_")){
						break;
					}
					//NOWRAPだけは気を付ける
					else if(objKey.equals(HTML.Attribute.NOWRAP)){
						// NOWRAP is kept as the bare name, with no value.
						addSortedList(linkAttribList,objKey.toString());	
					}else{
						objAttribValue = attrib.getAttribute(objKey);	

						if(objAttribValue == null){
							break;
						}
						strAttribValue = objAttribValue.toString();
						//取り込んだ属性を一時的にlistにソートしてスタックさせる
						addSortedList(linkAttribList,objKey.toString()+"="+"\""+strAttribValue+"\"");
					}
				}

				//スタックする属性を取得する
				if(linkAttribList.size() > 0){
					Iterator iterator = linkAttribList.iterator();
					while(iterator.hasNext()){
						// Each attribute gets a leading space, so the entries align="left" and
						// width="10" become ' align="left" width="10"', ready to follow the tag
						// name.
						strAttrib += " "+(String)iterator.next();
					}
				}
				//属性が何もなければ空文字列にする
				else{
					strAttrib = "";
				}

				// Reached only inside the body and before the selection end. A start tag stacked
				// here may later be popped again by stackEndTag or handleEndOfLineString.
				this.pushTagStack(tag,strAttrib);
		}

		//&lt;BODY&gt;であるかないかを決めておく
		if(tag.equals(HTML.Tag.BODY)){
			// The flag is cleared after the check above, so the body start tag itself is never
			// stacked.
			_b_bodyTagFlg = false;
		}
	}



	/**
	 * 単体タグに遭遇時に実行するメソッド<br><br>
	 *
	 * @param tag 単体タグ
	 * @param attrib タグの属性
	 * @exception Exception
	 **/

	private void stackSimpleTag(HTML.Tag tag,MutableAttributeSet attrib) throws Exception{
		//&lt;BODY&gt;以外で、かつ、選択範囲後ではない場合は以下を実行
		if(!_b_bodyTagFlg && !_b_afterTextGetFlg){

			//テキストを無視している間は、無視対象の単体タグは取り込まない
			if(_b_ignoreTextFlg && KcopUtility.checkTagForArrTag(tag,Constants.A_IGNORESIMPLETAG_FOR_IGNORETEXTFLG)){
				// While no text has been taken yet, a simple tag is dropped when
				// KcopUtility.checkTagForArrTag matches it against
				// Constants.A_IGNORESIMPLETAG_FOR_IGNORETEXTFLG. Once capture starts, those tags
				// are stacked.
				return;
			}

			LinkedList linkAttribList = new LinkedList();

				String strAttrib = "";
				Enumeration enumeration = attrib.getAttributeNames();
				Object objKey = null;
				Object objAttribValue = null;
				String strAttribValue = null;
				while(enumeration.hasMoreElements()){
					objKey = enumeration.nextElement();
					if(objKey == null || objKey.toString().equals("_implied_")){
						break;
					}
					else{
						// Unlike stackTag, NOWRAP gets no special case here, so every attribute is
						// written as name="value".
						objAttribValue = attrib.getAttribute(objKey);

						if(objAttribValue == null){
							break;
						}
						strAttribValue = objAttribValue.toString();
						//取り込んだ属性を一時的にlistにソートしてスタックさせる
						addSortedList(linkAttribList,objKey.toString()+"="+"\""+strAttribValue+"\"");
					}
				}
				//スタックする属性を取得する
				if(linkAttribList.size() > 0){
					Iterator iterator = linkAttribList.iterator();
					while(iterator.hasNext()){
						strAttrib += " "+(String)iterator.next();
					}
				}
				//属性が何もなければ空文字列にする
				else{
					strAttrib = "";
				}

				// Code 1 entries are removed again by handleEndOfLineString if they end up last in
				// the stack.
				this.pushSimpleTagstack(tag,strAttrib);

		}
	}



	/**
	 * 終了タグに遭遇時に実行するメソッド<br><br>
	 *
	 * @param tag 終了タグ
	 * @exception Exception
	 **/
	private void stackEndTag(HTML.Tag tag) throws Exception{
		if(tag.equals(HTML.Tag.BODY)){
			// The flag is set before the check below, so the body end tag is never stacked, and
			// everything after it is ignored until another body start tag.
			_b_bodyTagFlg = true;
		}

		//&lt;BODY&gt;以外で、かつ、選択範囲後ではない場合は以下を実行
		if(!_b_bodyTagFlg && !_b_afterTextGetFlg){

			//タグがテキスト部分をカウントしないタグかを判定
			if(checkTextAreaNoCountTag(tag.toString())){
				_b_textAreaNoCountTagFlg = false;
			}
			
			//テキストの取り込みが始まるまでは、不要なタグを省くためのフラグ
			//(対の場合には無視)
			if(_b_ignoreTextFlg){
				// Before capture starts, the stack holds only tags and comments, and this loop
				// pops trailing start tags, simple tags and comments. With [div(0), span(0),
				// br(1)] and end tag span, br is popped, then span is popped as the matching pair,
				// leaving [div], and no end tag is pushed. An unrelated start tag on top is popped
				// too and the search goes on. If the stack runs empty, the end tag is dropped.
				while(!isEmptyStack()){
					//テキストの場合は終了タグをスタックして終わる
					if(((Integer)peekObjectNoStack()).intValue() == 3){
						this.pushEndTagStack(tag);
						break;
					}
					else{
						//不必要なタグが最後に来ていた場合、取り除く
						if(((Integer)peekObjectNoStack()).intValue() == 0
							|| ((Integer)peekObjectNoStack()).intValue() == 1
							|| ((Integer)peekObjectNoStack()).intValue() == 4){
							//stackのtagと終わりのtagが対だった場合には
							//1つにしておきたい
							//(取りに行きながら削除するのが早い)
							if(((Integer)peekObjectNoStack()).intValue() == 0 &&
								peekTagStack().toString().equalsIgnoreCase(tag.toString())){
								if(!isEmptyStack()){
									//カレントのスタックにあるタグと終了タグが等しい場合には
									//終了タグをスタックせずに(取り除いて)終わる
									this.popStack();
								}
								// A matching start tag ends the search: the pair cancels out and
								// the end tag is not stacked.
								break;
							}else{
								if(!isEmptyStack()){
									//常に前のタグを消しておきたい
									this.popStack();
								}
							}
						}else{
								// With an end tag on top, popping stops and this end tag is
								// stacked after it.
								this.pushEndTagStack(tag);
								break;
						}
					}
				}
			}else{
						// Once capture has started, every end tag inside the body is stacked
						// without pruning.
						this.pushEndTagStack(tag);
			}
		}
	}


	/**
	 * テキスト部分に遭遇時に実行するメソッド<br><br>
	 *
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 **/
	private void stackTextArea(char[] data) throws Exception{
		//&lt;BODY&gt;以外で、かつ、選択範囲後ではない場合は以下を実行
		if(!_b_bodyTagFlg && !_b_afterTextGetFlg){

			//カウント前のカウント変数を格納しておく
			_i_beforeStockLength =_i_readTextLength;

			// The count from before this chunk has just been saved in _i_beforeStockLength, which
			// turns the selection offsets into indexes within this chunk. For example, start 5
			// with a previous count of 0 gives index 5.
			countAcquiredTextArea(data);


			//現在キャプチャしているテキスト以下の文字列が_i_posSelectStartよりも長くなったときから取り込みを開始する
			if(_i_readTextLength > _i_posSelectStart){

				//最初に取り込むときはカウントの調整を行ってから取り込む
				if(!_b_firstGetFlg){

					//これにより、初めてのテキスト取り込みが起きた時だけにif文実行
					_b_firstGetFlg = true;

					//テキストの無視フラグの変更(falseにして内部のテキストには無視しない)
					_b_ignoreTextFlg = false;

					// Worked case: start 5, end 12, first chunk "Hello world" with a count of 0
					// before it. Counting gives 11, which passes 5. The cut from index 5 is "
					// world", which holds one space, so the adjustment lowers the count to 10.
					// Because 10 is below 12, stackFirstGetTextArea stacks " world" and capture
					// continues. The adjustment must come first, because that method compares the
					// adjusted count.
					adjustmentReadTextCount(data);
					stackFirstGetTextArea(data);

				}

				//最初のテキスト取り込み以後は下記のメソッドを通る
				else{
					// Continuing the example, a next chunk "foo bar" is counted without its space
					// as 6, making 16. That passes 12, so the chunk is cut with end index 12 - 10
					// = 2 and capture stops.
					stackBeforeFirstGetTextArea(data);
				}

			}

		}
	}

	/**
	 * コメント部分に遭遇時に実行するメソッド<br><br>
	 *
	 * @param data コメント文字列の格納された文字列の配列
	 * @exception Exception
	 **/
	private void stackComment(char[] data) throws Exception{
		//&lt;BODY&gt;以外で、かつ、選択範囲後ではない場合は以下を実行
		if(!_b_bodyTagFlg && !_b_afterTextGetFlg){

			//コメントのスタックを行う
			this.pushCommentStack(new String(data));
		}
	}

	/**
	 * テキスト部分に遭遇時に実行するメソッド(最初に取り込みを開始する場合)<br><br>
	 *
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 **/
	private void stackFirstGetTextArea(char[] data) throws Exception{

		//現在取り込んでいる文字数が選択終了位置よりも小さいときは選択開始位置以降のテキストを格納する
		if (_i_readTextLength < _i_posSelectEnd){
				// Outside pre, the chunk is converted, cut from the start offset within it, and
				// converted back. Inside pre, StringUtility.substringInnerPreTag cuts the raw
				// chunk before it is converted.
				if(!_b_inPreTagFlg){
					pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(_kcop_ceConverter.convertCharacterEntityToUnicode(
						new String(data)).substring(
							_i_posSelectStart - _i_beforeStockLength)));
				}else{
					pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(
						_kcop_ceConverter.convertCharacterEntityToUnicode(
						StringUtility.substringInnerPreTag(
							new String(data)
							,_i_posSelectStart - _i_beforeStockLength)))
					);
				}
		}

		//最後の文字が選択された終了位置にぴったりあったときは、pre内では末尾の空白を除いて格納する
		else if(_i_readTextLength == _i_posSelectEnd){
				// When the count lands exactly on the end offset, the whole rest of the chunk is
				// kept. Inside pre, the regex also trims trailing whitespace.
				if(!_b_inPreTagFlg){
					pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(_kcop_ceConverter.convertCharacterEntityToUnicode(
						new String(data)).substring(
							_i_posSelectStart - _i_beforeStockLength)));
				}else{
					pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(
						_kcop_ceConverter.convertCharacterEntityToUnicode(
						StringUtility.substringInnerPreTag(
							new String(data)
							,_i_posSelectStart - _i_beforeStockLength)))
							.replaceAll("\\s+$","")
					);
				}
			// From here on, every tag, text and comment handler skips stacking, so nothing more is
			// added.
			_b_afterTextGetFlg = true;
		}

		//現在取り込んでいる文字数が選択終了位置を超えたときはそこまで格納して取り込みを終了する
		else if(_i_readTextLength > _i_posSelectEnd){
				// Here the selection starts and ends in one chunk. Both offsets are shifted by the
				// count before the chunk, so start 3, end 7 and a previous count of 0 give
				// substring(3, 7).
				if(!_b_inPreTagFlg){
					pushTextStack(
						_kcop_ceConverter.convertUnicodeToCharacterEntity(_kcop_ceConverter.convertCharacterEntityToUnicode(
						new String(data)).substring(
							_i_posSelectStart - _i_beforeStockLength,
							_i_posSelectEnd - _i_beforeStockLength)));
				}else{
					pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(
						_kcop_ceConverter.convertCharacterEntityToUnicode(
						StringUtility.substringInnerPreTag(
							new String(data)
							,_i_posSelectStart - _i_beforeStockLength,
							_i_posSelectEnd - _i_beforeStockLength))));
				}
			_b_afterTextGetFlg = true;

		}
	}


	/**
	 * テキスト部分に遭遇時に実行するメソッド(二回目以降の取り込みの場合)<br><br>
	 *
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 **/
	private void stackBeforeFirstGetTextArea(char[] data) throws Exception{
		//現在取り込んでいる文字数が選択終了位置よりも小さいときはテキストをそのまま格納していく
		if (_i_readTextLength < _i_posSelectEnd){
			// Later chunks that lie wholly inside the selection are stacked whole after a
			// convert-and-back round trip.
			pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(_kcop_ceConverter.convertCharacterEntityToUnicode(
				new String(data))
				)
			);
		}

		//最後の文字が選択された終了位置にぴったりあったときはテキストを格納して取り込みを終了する
		else if(_i_readTextLength == _i_posSelectEnd){
			pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(_kcop_ceConverter.convertCharacterEntityToUnicode(
				new String(data))
				)
			);
			_b_afterTextGetFlg = true;

		}

		//現在取り込んでいる文字数が選択終了位置を超えたときはそこまで格納して取り込みを終了する
		else if(_i_readTextLength > _i_posSelectEnd){
			// Only this cut starts at 0, because the selection began in an earlier chunk. After
			// conversion, the cut is done by StringUtility.substringIgnoreSpace outside pre and by
			// substringInnerPreTag inside pre.
			if(!_b_inPreTagFlg){
				pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(StringUtility.substringIgnoreSpace(_kcop_ceConverter.convertCharacterEntityToUnicode(
					new String(data)),
					0,
					_i_posSelectEnd - _i_beforeStockLength)));
			}else{
				pushTextStack(_kcop_ceConverter.convertUnicodeToCharacterEntity(StringUtility.substringInnerPreTag(_kcop_ceConverter.convertCharacterEntityToUnicode(
					new String(data)),
					0,
					_i_posSelectEnd - _i_beforeStockLength)));
			}

			_b_afterTextGetFlg = true;
		}
	}


	/**
	 * 最初にテキストを取り込む際に、選択開始位置以降に含まれる<br>
	 * スペースとタブの数だけ読み取り文字数を減らして調整するメソッド<br><br>
	 * 
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 **/
	private void adjustmentReadTextCount(char[] data) throws Exception{
		//スペースを取得する
		Pattern ptnFirstGetSpace = Pattern.compile("[ \t]");
		// Matches spaces and tabs only, so line breaks and other whitespace are not subtracted.
		Matcher mtcFirstGetSpace = ptnFirstGetSpace.matcher("");

			//&lt;pre&gt;タグ内ではない場合
		if(!_b_inPreTagFlg){

			//文字参照をユニコードへ変換し、選択開始位置以降を切り出してから
			//ノンブレークスペースをスペースに置換する
			mtcFirstGetSpace.reset(
				StringUtility.convertNonBreakingSpaceToSpace(
					_kcop_ceConverter.convertCharacterEntityToUnicode(
						new String(data)).substring(
							_i_posSelectStart - _i_beforeStockLength)
				)
			);
		}

			//&lt;pre&gt;タグ内である場合
		else{

			//pre内の切り出しを行ってから文字参照をユニコードへ変換し、
			//ノンブレークスペースをスペースに置換する
			mtcFirstGetSpace.reset(
				StringUtility.convertNonBreakingSpaceToSpace(
					_kcop_ceConverter.convertCharacterEntityToUnicode(
						StringUtility.substringInnerPreTag(
							new String(data),
							_i_posSelectStart - _i_beforeStockLength)
					)
				)
			);
		}

		// Each space or tab from the start offset onward lowers the count by one, after
		// StringUtility.convertNonBreakingSpaceToSpace has been applied. This brings the first
		// chunk's count closer to the space-free counting used for later chunks.
		while(mtcFirstGetSpace.find()){
			_i_readTextLength--;
		}

	}


	/**
	 * 文字数を数えるメソッド<br><br>
	 *
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 **/
	private void countAcquiredTextArea(char[] data) throws Exception{

		//無視フラグが立っているときとそれ以外のときでは
		//異なるカウント作業を行う。
		//つまり、選択範囲の始まり前と始まり以降では
		//読み込んだ文字列に対してカウントの仕方が異なる

		if(_b_ignoreTextFlg){
			//&lt;option&gt;などの中の文字を飛ばす
			if(!_b_textAreaNoCountTagFlg){

				//取得したdataに対して文字数を調べてカウントを増やす
				//(ただし文字参照をユニコードへ戻してからカウントする)
				if(!_b_inPreTagFlg){

					// Nothing is counted inside option or noscript. Before the selection, text
					// outside pre is counted in full, spaces included, after conversion; inside
					// pre, line breaks are removed before counting.
					_i_readTextLength = countBeforeSelectingText(data);

				}else{

					//pre内では改行を除いてカウントする
					_i_readTextLength = countBeforeSelectingText(data,_kcop_replaceRegexLn);

				}
			}
		}

		else{
			//&lt;option&gt;などの中の文字を飛ばす
			if(!_b_textAreaNoCountTagFlg){

				//取得したdataに対して文字数を調べてカウントを増やす
				//(ただし文字参照をユニコードへ戻してからカウントする)
				//pre外ではスペースを、pre内ではスペース系の文字をすべて除いてカウントする
				if(!_b_inPreTagFlg){

					// After capture starts, plain spaces are left out of the count outside pre,
					// and all \s characters inside pre. This means the end offset is measured
					// without them.
					_i_readTextLength = countAfterSelectingText(data,_kcop_replaceStrSpace);
				}else{

					_i_readTextLength = countAfterSelectingText(data,_kcop_replaceRegexSpaceCharacter);

				}
			}
		}
	}



	/**
	 * 選択したテキストより前にある文字列を<br>
	 * カウントして文字カウントを増やすメソッド<br><br>
	 * 
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 * 
	 **/
	private  int countBeforeSelectingText(char[] data) throws Exception{

		// Returns the new total rather than an increment, and the caller assigns it back to
		// _i_readTextLength. A character reference is measured by its length after conversion, not
		// by its source length.
		return _i_readTextLength + _kcop_ceConverter.convertCharacterEntityToUnicode(
			new String(data)
		).length();

	}

	/**
	 * 選択したテキストより前にある文字列を<br>
	 * カウントして文字カウントを増やすメソッド<br><br>
	 * 
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 * 
	 **/
	private  int countBeforeSelectingText(char[] data,Replace replace) throws Exception{

		//指定パターンを消去してから文字参照を処理してカウントする
		return _i_readTextLength + _kcop_ceConverter.convertCharacterEntityToUnicode(
			replace.execReplaceAll(
				new String(data),"")
		).length();

	}




	/**
	 * 選択したテキスト以降の文字列をカウントして<br>
	 * 文字カウントを増やすメソッド<br><br>
	 * 
	 * @param data テキスト文字列の格納された文字列の配列
	 * @exception Exception
	 * 
	 **/
	private  int countAfterSelectingText(char[] data,Replace replace) throws Exception{
		//ノンブレークスペースをスペースにして文字参照を処理してから、指定パターンを消去してカウントする
		return _i_readTextLength + replace.execReplaceAll(
			_kcop_ceConverter.convertCharacterEntityToUnicode(
				StringUtility.convertNonBreakingSpaceToSpace(
					new String(data)
				)
			),
			""
		).length();

	}

	/**
	 * タグ情報をソートしてリストに加えていくメソッド<br><br>
	 * 基本的に辞書順に並べる
	 * 
	 * @see String#compareToIgnoreCase(String)
	 * @param linkAttribList ソートするリスト
	 * @param strTarget 加える文字列
	 * @exception Exception
	 * 
	 **/
	private void addSortedList(LinkedList linkAttribList, String strTarget) throws Exception{

		// The insertion index is the number of existing entries that the target sorts after,
		// ignoring case. Because the list is kept sorted, that index is the target's sorted
		// position. With entries align="..." and width="..." and target height="...", only align
		// is smaller, so the index is 1. An equal entry scores 0, not above 0, so it goes before
		// existing equals.
		if(linkAttribList.size() != 0){
			//大文字、小文字の区別無しに辞書順に並べる(compareToIgnoreCase)
			Iterator iterator = linkAttribList.iterator();
			int iAddIndex = 0;
			while(iterator.hasNext()){
				if(strTarget.compareToIgnoreCase(((String)iterator.next()))>0){
					iAddIndex++;	
				}
			}
			linkAttribList.add(iAddIndex,strTarget);
		}
		else{
			linkAttribList.add(strTarget);
		}

	}

}
