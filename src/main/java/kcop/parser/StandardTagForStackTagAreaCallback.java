/*
 * Looks through the start of a page to find which structural tags were written out rather than
 * supplied by the parser. handleStartTag keeps the latest explicit HTML, HEAD or BODY start tag
 * and stops after BODY, a tag from Constants.A_STACKAREA_STARTTAG, or a simple tag from
 * Constants.A_STACKAREA_SIMPLETAG. handleEndTag keeps an explicit BODY or HTML end tag and ignores
 * all end tags after BODY. Tags whose first attribute is _implied_ are not taken, and an implied
 * BODY or HTML also stops its end tag from being kept.
 */
package kcop.parser;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.util.KcopUtility;

/**
 * [HTML][HEAD][BODY]の各タグを取得し、
 * スタック対象エリアの開始（{@link Constants#A_STACKAREA_STARTTAG}等）を
 * 判別するためのクラス。<br>
 * <br>
 */
public class StandardTagForStackTagAreaCallback extends HTMLEditorKit.ParserCallback {

	/**
	 * スキップ（解析処理や取得処理スル―）フラグ
	 */
	private boolean _b_skipFlg = false;
	
	/**
	 * スキップ（解析処理や取得処理スル―）＊終了タグ＊フラグ
	 */
	private boolean _b_skipEndTagFlg = false;
	
	/**
	 * 例外フラグ
	 */
	private boolean _b_nonExceptionFlg = true;
	
	/**
	 * 属性取得の際に利用するオブジェクト
	 */
	private Object _obj_Key = null;
	
	/**
	 * タグを格納する
	 */
	private HTML.Tag _obj_tag = null;

	/**
	 * 終了タグを格納する
	 */
	private HTML.Tag _obj_endTag = null;
	
	/**
	 * 暗黙的に補完された（_implied_）BODYタグ・HTMLタグかどうかのフラグ
	 */
	private boolean _b_impliedBodyTag = false;
	/**
	 * Set in handleStartTag and read in handleEndTag, so start tags must be seen first.
	 */
	private boolean _b_impliedHtmlTag = false;
	
	
	/**
	 * <tag>の取得
	 * @return HTMLタグ
	 */
	public HTML.Tag get_obj_tag() {
		
		return _obj_tag;
	}

	/**
	 * </tag>の取得
	 * @return 終了HTMLタグ
	 */
	public HTML.Tag get_obj_endTag() {
		
		return _obj_endTag;
	}
	
	/**
	 * 例外フラグの返却
	 * @return true:例外なし、　false:例外発生中
	 */
	public boolean is_b_nonExceptionFlg() {
		
		return _b_nonExceptionFlg;
	}
	

	/**
	 * 開始タグの解析を行うメソッドのオーバライド
	 */
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {
				
		if (!_b_skipFlg) {
			if (_b_nonExceptionFlg) {
				try {
					
					Enumeration e = attrib.getAttributeNames();
					// Only the first attribute name is inspected, so _implied_ is detected only
					// when it is enumerated first.
					if (e.hasMoreElements()) {
						_obj_Key = e.nextElement();						
					} else {
						_obj_Key = null;
					}
					
					
					if (!(_obj_Key == null) && _obj_Key.toString().equals("_implied_")) {
						
						if (tag.equals(HTML.Tag.BODY)) {
							_b_impliedBodyTag = true;
						} else if (tag.equals(HTML.Tag.HTML)) {
							_b_impliedHtmlTag = true;
						}
					} else  if (tag.equals(HTML.Tag.HTML) || tag.equals(HTML.Tag.HEAD)) {
						_obj_tag = tag;
					} else if (tag.equals(HTML.Tag.BODY)) {
						_obj_tag = tag;
						// 以降の開始タグの解析はスキップする
						_b_skipFlg = true;
					} else if (KcopUtility.checkTagForArrTag(tag, Constants.A_STACKAREA_STARTTAG)) {
						// These tags end the scan without touching _obj_tag, which keeps the
						// earlier HTML or HEAD, or null.
						_b_skipFlg = true;
					}
				} catch (Exception e) {
					_b_nonExceptionFlg = false;
					
					MessageKeeper.setMessage("例外 : 28\n\n" +
											"[HTML][HEAD][BODY]各タグの解析処理で例外が発生した為、\n\n" +
											"ページ全体取り込みに変更して取り込みました！"
											, MessageStyle.STR_OK_INFORMATION
											);
					ExceptionController	exController = new ExceptionController("Exception Log");
					exController.exceptionControll(e);
				}
			}
		}
		
		
	}
	
	/**
	 * 終了タグの解析を行うメソッドのオーバライド
	 */
	public void handleEndTag(HTML.Tag tag, int iPos) {
				
		if (!_b_skipEndTagFlg) {
			if (_b_nonExceptionFlg) {
				try {
					
					// An implied BODY never sets _obj_endTag, and an explicit BODY end stops all
					// later end-tag handling.
					if (tag.equals(HTML.Tag.BODY) && !_b_impliedBodyTag) {
						_obj_endTag = tag;
						_b_skipEndTagFlg = true;
					} else if (tag.equals(HTML.Tag.HTML) && !_b_impliedHtmlTag) {
						// An HTML end tag does not set the skip flag, so a later explicit end tag
						// can still replace it.
						_obj_endTag = tag;
					}
					
				} catch (Exception e) {
					_b_nonExceptionFlg = false;
					
					MessageKeeper.setMessage("例外 : 28\n\n" +
											"[HTML][HEAD][BODY]各タグの解析処理で例外が発生した為、\n\n" +
											"ページ全体取り込みに変更して取り込みました！"
											, MessageStyle.STR_OK_INFORMATION
											);
					ExceptionController	exController = new ExceptionController("Exception Log");
					exController.exceptionControll(e);
				}
			}
		}
	}

	
	/**
	 * 単独タグの解析を行うメソッドのオーバライド
	 */
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {

		// This handler ignores the exception flag and leaves it set on failure; it only sets
		// _b_skipFlg, which affects start tags, not end tags.
		try {
			
			if (KcopUtility.checkTagForArrTag(tag, Constants.A_STACKAREA_SIMPLETAG)) {
				_b_skipFlg = true;
			}
			
		} catch (Exception e) {
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
		}
	}

}
