/*
 * Rebuilds, as HTML text, the part of a parsed document around a given target tag, keeping tags,
 * sorted attributes, comments and entity-converted text. The start, end and simple tag callbacks
 * append markup only while the collecting flag is on, and _i_getStyle decides when the target tag
 * turns that flag on and off. handleError marks a parser message about an unrecognized tag, so
 * that the next tag callback is swallowed instead of written. After an exception every callback
 * but handleError stops, the partial text is kept, and callers can detect the failure through
 * is_b_exceptionFlg.
 */
package kcop.parser;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.exception.ExceptionController;
import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;

/**
 * <p>Title: K-COP jisa</p>
 *
 * <p>Description: K-COP jisa program.</p>
 *
 */

/**
 * HTMLファイルから指定されたタグ範囲のタグつき文字列を抽出するコールバッククラス
 *
 */
public class ExtractionWideRangeContentsCallback extends HTMLEditorKit.ParserCallback{
    //元ファイルから抽出対象となる開始タグのHTMLタグ型
    private HTML.Tag _tag_targetTag;
    //例外処理フラグ(false:例外が発生していない)
    private boolean _b_exceptionFlg;
    //抽出したタグつき文字列
    private StringBuilder _sb_contents;
    //未認識のタグと判断するフラグ
    private boolean _b_unrecognizedTagFlg;
    //判別用の正規表現用Patternオブジェクト
    private Pattern _ptn_unrecognizedTag;
    //判別用の正規表現用Matcherオブジェクト
    private Matcher _mtc_unrecognizedTag;
    //拾い上げフラグのON・OFF
    private boolean _b_designatedTagContentsFlg;
    //指定されたタグまでの追加属性リスト
    private LinkedList _list_attrib;
    //取得範囲のスタイル
    private int _i_getStyle;
    //文字実体参照変換用クラス
    private CharacterEntityConverter _kcop_ceConverter;


    /**
     * コンストラクタ
     *
     * @param targetTag 拾い上げ対象となる開始タグの型
     */
    public ExtractionWideRangeContentsCallback(HTML.Tag targetTag, int iGetStyle)throws Exception{
        _tag_targetTag = targetTag;
        _i_getStyle = iGetStyle;
        // Style 1 collects from the start of the document: the flag is on before any tag, the
        // target start tag never changes it, and the first target end tag switches it off for
        // good, so output runs up to but not including that end tag. Style 2 starts after the
        // first target start tag and is never switched off. Any other value collects only between
        // each target start tag and the next target end tag, without those two tags.
        if(iGetStyle == 1){
            _b_designatedTagContentsFlg = true;
        }
        _sb_contents = new StringBuilder();
        // Full match, ignoring case: "tag." or "end.", then "unrecognized", then one or more
        // spaces, letters, underscores or hyphens, then "??". For example, "tag.unrecognized
        // foo??" matches, while a message holding '<', '>' or digits does not.
        _ptn_unrecognizedTag = Pattern.compile("(tag|end)\\.unrecognized[ a-z_-]+\\?\\?",Pattern.CASE_INSENSITIVE);
        // Created on an empty input and re-pointed with reset for each message, so the pattern is
        // compiled only once.
        _mtc_unrecognizedTag = _ptn_unrecognizedTag.matcher("");
        _list_attrib = new LinkedList();
        _kcop_ceConverter = new CharacterEntityConverter(new InitializeCharacterTable(0));
    }



    /**
     * [TEST時のみ使用]
     * 未認識のタグのエラーメッセージかチェックするメソッド
     * エラーメッセージパターンは『tag.unrecognized ***??』
     * 判定結果はクラス変数に格納して返す
     *
     * @param strErrorMessage
     * @return boolean
     */
    boolean checkUnrecognizedTagMessage_testAccess(String strErrorMessage)throws Exception{
        // The flag is cleared first because checkUnrecognizedTagMessage does nothing while it is
        // already set.
        _b_unrecognizedTagFlg = false;
        checkUnrecognizedTagMessage(strErrorMessage);
        return _b_unrecognizedTagFlg;
    }



    /**
     * [TEST時のみ使用]
     * 開始タグ文字列を取得するメソッド
     *
     * @param tag
     * @param strAttrib
     * @return String
     */
    String createStrTag_testAccess(HTML.Tag tag, String strAttrib)throws Exception{
        return createStrTag(tag,strAttrib);
    }



    /**
     * 閉じタグ文字列を取得するメソッド
     *
     * @param tag
     * @return String
     */
    String createStrEndTag_testAccess(HTML.Tag tag)throws Exception{
        return createStrEndTag(tag);
    }



    /**
     * コメントタグ文字列を取得するメソッド
     *
     * @param strComment
     * @return String
     */
    String createStrComment_testAccess(String strComment)throws Exception{
        return createStrComment(strComment);
    }



    /**
     * 文字列をリストにソートする
     *
     * @param listAttrib
     * @param strTarget
     * @return void
     */
    void addSortedList_testAccess(LinkedList listAttrib, String strTarget)throws Exception{
        addSortedList(listAttrib, strTarget);
    }



    /**
     * 例外発生フラグを返す
     *
     * @return boolean
     */
    public boolean is_b_exceptionFlg(){
        // True after any callback has failed; the collected text is not cleared then, so callers
        // check this before trusting getContentsToString.
        return _b_exceptionFlg;
    }



    /**
     * 取得したタグ内の文字列を取得するメソッド
     * 抽出対象のタグがない場合、nullを返す
     *
     * @return String コンテンツ文字列(実体参照済み)
     */
    public String getContentsToString()throws Exception{
        // An empty buffer yields null, e.g. with style 0 when the target tag never appeared.
        if(_sb_contents.length() > 0){
            return _sb_contents.toString();
        }else{
            return null;
        }
    }



    /**
     * HTMLの開始タグを読み込み時に呼び出される
     *
     * @return void
     */
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos){
        if(!_b_exceptionFlg){
            try{
                // When an unrecognized-tag message came just before this call, the tag is skipped
                // entirely, neither written nor compared with the target, and the mark is
                // consumed.
                if(!_b_unrecognizedTagFlg){
                    if(_b_designatedTagContentsFlg){
                        // The list is a shared field, so it is cleared for each tag.
                        _list_attrib.clear();
                        String strAttrib = "";
                        Enumeration enumeration = attrib.getAttributeNames();
                        while(enumeration.hasMoreElements()){
                            Object objKey = enumeration.nextElement();
                            // Enumeration stops, rather than skipping, at a null key or at the
                            // ParserCallback.IMPLIED marker "_implied_", so any attributes after
                            // it are left out.
                            if(objKey != null && !objKey.toString().equals("_implied_")){
                                if(objKey.equals(HTML.Attribute.NOWRAP)){
                                    //nowrapは値を持たないので属性名のみ追加する
                                    addSortedList(_list_attrib,objKey.toString());
                                }else{
                                    Object objAttribValue = attrib.getAttribute(objKey);
                                    // A null value also ends the enumeration for this tag,
                                    // dropping the remaining attributes.
                                    if(objAttribValue == null){
                                        break;
                                    }
                                    // Each pair is written as name="value" from the value's
                                    // toString, and is inserted at its sorted place.
                                    addSortedList(_list_attrib,new StringBuffer(objKey.toString()).append("=").append("\"").append(objAttribValue.toString()).append("\"").toString());
                                }
                            }else{
                                break;
                            }
                        }
                        // Joining puts a space before every pair, e.g. [class="a", id="b"] gives '
                        // class="a" id="b"', which createStrTag turns into <div class="a" id="b">;
                        // sorting makes this independent of the enumeration order.
                        if(_list_attrib.size() > 0){
                            Iterator iterator = _list_attrib.iterator();
                            while(iterator.hasNext()){
                                strAttrib = new StringBuffer(strAttrib).append(" ").append((String)iterator.next()).toString();
                            }
                        }else{
                            strAttrib = "";
                        }
                        // The tag is appended before the target test below, so with style 1 the
                        // target's own start tag is part of the output, and with other styles it
                        // is not.
                        _sb_contents.append(createStrTag(tag,strAttrib));
                    }
                    //指定されたタグ文字列か?
                    if(tag.equals(_tag_targetTag)){
                        //抽出スタイルが閉じタグのみなら無視する
                        if(_i_getStyle != 1){
                            // Style 2 and any style other than 1 switch collection on here; a
                            // later target start tag while already collecting changes nothing.
                            _b_designatedTagContentsFlg = true;
                        }
                    }
                }else{
                    _b_unrecognizedTagFlg = false;
                }
            }catch(Exception e){
                _b_exceptionFlg = true;
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }



    /**
     * HTMLの閉じタグを読み込み時に呼び出される
     *
     * @return void
     */
    public void handleEndTag(HTML.Tag tag, int iPos){
        if(!_b_exceptionFlg){
            try{
                if(!_b_unrecognizedTagFlg){
                    //指定されたタグと同じ型か?
                    if(tag.equals(_tag_targetTag)){
                        //指定されたタグスタイルが開始のみなら無視する
                        if(_i_getStyle != 2){
                            // The flag is cleared before the end tag is written, so the target's
                            // end tag is left out except in style 2, which never clears it. With
                            // nested target tags, the first inner end tag already stops
                            // collection.
                            _b_designatedTagContentsFlg = false;
                        }
                    }
                    if(_b_designatedTagContentsFlg){
                        _sb_contents.append(createStrEndTag(tag));
                    }
                }else{
                    // An unrecognized end tag is swallowed the same way and consumes the mark.
                    _b_unrecognizedTagFlg = false;
                }
            }catch(Exception e){
                    _b_exceptionFlg = true;
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }



    /**
     * HTMLの単発タグを読み込み時に呼び出される
     *
     * @return void
     */
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos){
		if(!_b_exceptionFlg){
			try{
				if(!_b_unrecognizedTagFlg){
					// Simple tags never switch collection on or off, even when one equals the
					// target.
					if(_b_designatedTagContentsFlg){
                        _list_attrib.clear();
						String strAttrib = "";
						Enumeration enumeration = attrib.getAttributeNames();
                        while(enumeration.hasMoreElements()){
                            Object objKey = enumeration.nextElement();
                            // Same attribute rules as handleStartTag, except that NOWRAP gets no
                            // name-only case here, so it is written with its value like any other
                            // attribute.
                            if(objKey != null && !objKey.toString().equals("_implied_")){
                                Object objAttribValue = attrib.getAttribute(objKey);
                                if(objAttribValue == null){
                                    break;
                                }
                                addSortedList(_list_attrib,new StringBuffer(objKey.toString()).append("=").append("\"").append(objAttribValue.toString()).append("\"").toString());
                            }else{
                                break;
                            }
                        }
                        if(_list_attrib.size() > 0){
                            Iterator iterator = _list_attrib.iterator();
                            while(iterator.hasNext()){
                                strAttrib = new StringBuffer(strAttrib).append(" ").append((String)iterator.next()).toString();
                            }
                        }else{
                            strAttrib = "";
                        }
                        _sb_contents.append(createStrTag(tag,strAttrib));
					}
				}else{
					_b_unrecognizedTagFlg = false;
				}
			}catch(Exception e){
                _b_exceptionFlg = true;
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(e);
			}
		}
	}



    /**
     * HTMLのテキストデータを読み込み時に呼び出される
     *
     * 抽出対象の場合、対象タグ文字列にテキストを追加していく
     * @return void
     */
    public void handleText(char[] data, int iPos){
        if(!_b_exceptionFlg){
            try{
                // Text is written whatever the unrecognized-tag mark says; only tag callbacks
                // consume the mark.
                if(_b_designatedTagContentsFlg){
                    // Entities are first turned into characters and then encoded again through the
                    // same converter, so raw and entity-written input go through one common
                    // conversion before being appended.
                    _sb_contents.append(_kcop_ceConverter.convertUnicodeToCharacterEntity(_kcop_ceConverter.convertCharacterEntityToUnicode(new String(data))));
                }
            }catch(Exception e){
                _b_exceptionFlg = true;
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }



    /**
     * HTMLのタグ内のコメント文字を読み込み時に呼び出される
     *
     * 抽出対象の場合、対象コメントタグ文字列にテキストを追加していく
     * @return void
     */
    public void handleComment(char[] data, int iPos){
        if(!_b_exceptionFlg){
            try{
                if(_b_designatedTagContentsFlg){
                    // The comment text is wrapped back in <!-- and -->, which also carries the
                    // marker comments written by ParserUtility into the output.
                    _sb_contents.append(createStrComment(new String(data)));
                }
            }catch(Exception e){
                _b_exceptionFlg = true;
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }



    /**
     * HTMLファイルの読み込み時にエラーが発生した時に呼ばれる
     * [エラーメッセージ例] tag.unrecognized <xxxx> in file??
     *
     * @return void
     */
    public void handleError(String errorMsg, int pos){
        try{
            // Not guarded by the exception flag; it only records the mark, and the next tag
            // callback acts on it.
            checkUnrecognizedTagMessage(errorMsg);
        }catch(Exception e){
            ExceptionController exController = new ExceptionController("Exception Log");
            exController.exceptionControll(e);
        }
    }



    /**
     * 未認識のタグかチェックするメソッド
     * エラーメッセージパターンは『tag.unrecognized ***??』
     *
     * @param strErrorMessage
     * @return void
     */
    private void checkUnrecognizedTagMessage(String strErrorMessage)throws Exception{
        // Once a mark is set, later messages are ignored until a tag callback consumes it, so two
        // errors before one tag still skip only one tag.
        if(!_b_unrecognizedTagFlg){
            _mtc_unrecognizedTag.reset(strErrorMessage);
            _b_unrecognizedTagFlg = _mtc_unrecognizedTag.matches();
        }
    }



    /**
     * 文字列をリストにソートする
     *
     * @param listAttrib
     * @param strTarget
     * @return void
     */
    private void addSortedList(LinkedList listAttrib, String strTarget)throws Exception{
        // Counts the elements that strTarget sorts after, ignoring case, and inserts at that
        // index; because the list is kept sorted, this count is the insert position.
        if(listAttrib.size() != 0){
            int iAddIndex = 0;
            Iterator iterator = listAttrib.iterator();
            while(iterator.hasNext()){
                // Example: for list [class="a", id="b"] and strTarget href="c", href sorts after
                // class but not after id, so it goes in at index 1. An equal entry is not counted,
                // so the new string lands before it.
                if(strTarget.compareToIgnoreCase((String)iterator.next()) > 0){
                    iAddIndex++;
                }
            }
            listAttrib.add(iAddIndex,strTarget);
        }else{
            listAttrib.add(strTarget);
        }
    }



    /**
     * 開始タグ文字列を取得するメソッド
     *
     * @param tag
     * @param strAttrib
     * @return String
     */
    private String createStrTag(HTML.Tag tag, String strAttrib){
        // strAttrib must be empty or begin with a space, as the tag callbacks build it, otherwise
        // the name and the first attribute run together.
        return new StringBuffer("<").append(tag.toString()).append(strAttrib).append(">").toString();
    }



    /**
     * 閉じタグ文字列を取得するメソッド
     *
     * @param tag
     * @return String
     */
    private String createStrEndTag(HTML.Tag tag){
        return new StringBuffer("</").append(tag.toString()).append(">").toString();
    }



    /**
     * コメントタグ文字列を取得するメソッド
     *
     * @param strComment
     * @return String
     */
    private String createStrComment(String strComment){
        return new StringBuffer("<!--").append(strComment).append("-->").toString();
    }


}
