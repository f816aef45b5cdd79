/*
 * Collects, while a Swing HTML parser walks a page, the attribute values that name downloadable
 * resources into one set. It takes BACKGROUND values of start tags listed in
 * Constants.A_DLRESOURCE_STARTTAG, SRC values of IMG and INPUT tags, and HREF values of LINK tags
 * that end in .css. Graphic values count only when their lower-cased text ends with an entry of
 * Constants.A_STR_SUFFIX_DL_GRAPHICFILES. The first exception in either handler clears a shared
 * flag, so both handlers do nothing afterwards and the set keeps only what was gathered before the
 * failure.
 */
package kcop.parser;

import java.util.HashSet;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.util.KcopUtility;

/**
 * HTML内に記述されているサポート対象リソースのリストアップを行うクラス
 * <br>
 */
public class ResourceListupCallback extends HTMLEditorKit.ParserCallback {
	
	/**
	 * 例外発生後に以降の解析処理を止める為のフラグ
	 * 
	 * メソッド名 : handleStartTag
	 * メソッド名 : handleSimpleTag
	 */
	private boolean _b_nonExceptionFlg = true;
	
	/**
	 * HTML内に存在するリソースから、取り込み対象のものの内容を格納しておくコレクション
	 */
	private HashSet _set_hashResource = new HashSet();
	
	/**
	 * Returns the live set, not a copy; being a HashSet it holds each distinct path once and
	 * iterates in no fixed order.
	 */
	public HashSet get_set_hashResource() throws Exception {
		
		return _set_hashResource;
	}
	
	/**
	 * 開始タグの解析を行うメソッドのオーバライド
	 */
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {

		// Once either handler has failed, this flag stays false and every later start tag is
		// ignored.
		if (_b_nonExceptionFlg) {
			try {
				if (KcopUtility.checkTagForArrTag(tag, Constants.A_DLRESOURCE_STARTTAG)) {
					// 対象タグの[BACKGROUND]属性値について
					Object objValue = attrib.getAttribute(HTML.Attribute.BACKGROUND);
					if (objValue != null) {
						String strObjValue = objValue.toString();
						for (int i = 0; i < Constants.A_STR_SUFFIX_DL_GRAPHICFILES.length; i ++) {
							// Only the value is lower-cased, and the stored string keeps its
							// original case, so "Bg.PNG" and "bg.png" become two separate set
							// entries.
							if (strObjValue.toLowerCase().endsWith(Constants.A_STR_SUFFIX_DL_GRAPHICFILES[i])) {
								_set_hashResource.add(strObjValue);
								// Stops at the first matching suffix; adding an already present
								// path leaves the set unchanged.
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				// Clearing the flag also stops handleSimpleTag, so listing ends at the failure
				// point.
				_b_nonExceptionFlg = false;
				MessageKeeper.setMessage(		"例外 : 27\n\n" +
												"ダウンロード対象リソースのリストアップ処理で例外が発生しました！\n\n" +
												"例外発生時までにリストアップされたファイルはダウンロードされていますが、\n" +
												"それ以外は、ダウンロードされていません！"
												, MessageStyle.STR_OK_INFORMATION);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}
	
	/**
	 * 単独タグの解析を行うメソッドのオーバライド
	 */
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos) {

		if (_b_nonExceptionFlg) {
			try {
				// LINK, IMG and INPUT have no end tags, so the Swing parser reports them here
				// rather than in handleStartTag.
				if (tag.equals(HTML.Tag.LINK)) {
					// [LINK]タグの[HREF]属性値について
					Object objValue = attrib.getAttribute(HTML.Attribute.HREF);
					if (objValue != null &&
							objValue.toString().toLowerCase().endsWith(".css")) {
						_set_hashResource.add(objValue.toString());
					}
				} else if (tag.equals(HTML.Tag.IMG) || tag.equals(HTML.Tag.INPUT)) {
					// [IMG]タグ及び、[INPUT]タグの[SRC]属性値について
					Object objValue = attrib.getAttribute(HTML.Attribute.SRC);
					if (objValue != null) {
						String strObjValue = objValue.toString();
						for (int i = 0; i < Constants.A_STR_SUFFIX_DL_GRAPHICFILES.length; i ++) {
							if (strObjValue.toLowerCase().endsWith(Constants.A_STR_SUFFIX_DL_GRAPHICFILES[i])) {
								_set_hashResource.add(strObjValue);
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				_b_nonExceptionFlg = false;
				MessageKeeper.setMessage(		"例外 : 28\n\n" +
												"ダウンロード対象リソースのリストアップ処理で例外が発生しました！\n\n" +
												"例外発生時までにリストアップされたファイルはダウンロードされていますが、\n" +
												"それ以外は、ダウンロードされていません！"
												, MessageStyle.STR_OK_INFORMATION);
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}

}
