package kcop.parser;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.Constants;
import kcop.exception.ExceptionController;
import kcop.util.KcopUtility;

/**
 * Base タグの href 属性値（ベースURL）を抽出するパーサコールバッククラス。<br>
 * 
 */
public class ExtractionBaseTagCallback extends HTMLEditorKit.ParserCallback {
	
	// スキップフラグ
	private boolean _b_skipFlg = false;
	// 例外未発生フラグ
	private boolean _b_nonExceptionFlg = true;
	// ベースURL
	private String _str_baseUrl = null;
	// Base タグ（href 指定）の存在フラグ
	private boolean _b_baseHrefPresenceFlg = false;
	
	/**
	 * 例外発生の有無を取得するメソッド。<br>
	 * 
	 * @return boolean true : 例外発生無し / false: 例外発生
	 */
	public boolean is_b_nonExceptionFlg() {
		return _b_nonExceptionFlg;
	}
	
	/**
	 * ベースURLを取得するメソッド。最初に見つかった Base タグの href 属性値（ベースURL）を取得する。<br>
	 * 
	 * @return ベースURL（未取得の場合は null）
	 */
	public String get_str_baseUrl() {
		return _str_baseUrl;
	}
	
	/**
	 * Base タグ（href 指定）が存在するか否かを取得するメソッド。<br>
	 * 
	 * @return _b_baseHrefPresenceFlg true : Base タグ（href 指定）が存在する / false : Base タグ（href 指定）が存在しない
	 */
	public boolean is_b_baseHrefPresenceFlg() {
		return _b_baseHrefPresenceFlg;
	}
	
	/**
	 * このメソッドは、開始タグを処理をするために利用される。<br>
	 * 
	 * @override javax.swing.text.html.HTMLEditorKit.ParserCallback クラスの handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos)
	 */
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {
		try {
			// The skip flag is never cleared, so after a listed start tag no later BASE tag is
			// read. This check runs even after an exception.
			if(KcopUtility.checkTagForArrTag(tag, Constants.A_STACKAREA_STARTTAG)) {
				_b_skipFlg = true;
			}
			
		} catch (Exception e) {
			_b_nonExceptionFlg = false;
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
		}
	}
	
	/**
	 * このメソッドは、単一のタグの処理をするために利用される。<br>
	 * 
	 * @override javax.swing.text.html.HTMLEditorKit.ParserCallback クラスの handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos)
	 */
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {
		if(!_b_skipFlg && _b_nonExceptionFlg) {
			try {
				// BASE has no end tag, so the Swing parser reports it here rather than in
				// handleStartTag.
				if(tag.equals(HTML.Tag.BASE)) {
					Enumeration enume = attrib.getAttributeNames();
					
					while(enume.hasMoreElements()) {
						Object temp = enume.nextElement();
						
						if(temp.equals(HTML.Attribute.HREF)) {
							// Any href, even an empty one, ends the search, so only the first BASE
							// with href counts. An empty value leaves the base URL null.
							_b_baseHrefPresenceFlg = true;
							_b_skipFlg = true;
							Object objBaseUrl = attrib.getAttribute(HTML.Attribute.HREF);
							
							if(objBaseUrl != null && !objBaseUrl.toString().equals("")) {
								_str_baseUrl = objBaseUrl.toString();
							}
							
							break;
						}
					}					
				} else if(KcopUtility.checkTagForArrTag(tag, Constants.A_STACKAREA_SIMPLETAG)) {
					_b_skipFlg = true;
				}				
				
			} catch(Exception e) {
				// After an exception, later simple tags are ignored.
				_b_nonExceptionFlg = false;
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}
}
