/*
 * Collects the text runs that follow a given start tag while an HTML document is parsed, and keeps
 * them in parse order for getArrContents. handleStartTag switches collection on at each target
 * start tag and off at any other start tag. End tags are not handled, so text after the target's
 * closing tag is still collected until another start tag arrives. handleText cleans each run and
 * stores it until the optional count limit is reached. A failure in either callback logs the
 * exception, empties the list and makes every later callback do nothing.
 */
package kcop.parser;

import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.exception.ExceptionController;
import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;
import kcop.util.StringUtility;

/**
 * <p>Title: K-COP jisa</p>
 *
 * <p>Description: K-COP jisa program.</p>
 *
 */

/**
 * HTMLファイルから指定された要素の文字列を抽出するコールバッククラス
 *
 */
public class ExtractionContentsCallback extends HTMLEditorKit.ParserCallback{
    //元ファイルから抽出対象となる開始タグのHTMLタグ型
    private HTML.Tag _tag_targetTag;
    //取得数しきい値
    private int _i_contentsGetLimit;
    //现在の取得数
    private int _i_contentsGetCount;
    //例外処理フラグ(false:例外が発生した場合)
    private boolean _b_nonExceptionFlg;
    //抽出対象の開始タグ内の解析フラグ
    private boolean _b_textAreaGetFlg;
    //取得した抽出対象の文字列リスト
    private LinkedList _list_extractionStock;
    //文字実体参照変換用クラス
    private CharacterEntityConverter _kcop_ceConverter;
    //空白文字列取得フラグ(trueファイルからスペース文字列も取得する)
    private boolean _b_getSpaceCharacterFlg;


    /**
     * コンストラクタ
     */
    public ExtractionContentsCallback(HTML.Tag tag, int iContentsGetLimit, boolean bGetSpaceCharacterFlg) throws Exception{
        _tag_targetTag = tag;
        // A limit of 0 means no limit in handleText; the stored count starts at 0 by default.
        _i_contentsGetLimit = iContentsGetLimit;
        // Stays true until a callback fails; once false, both callbacks ignore all further input.
        _b_nonExceptionFlg = true;
        _list_extractionStock = new LinkedList();
        _kcop_ceConverter = new CharacterEntityConverter(new InitializeCharacterTable(0));
        _b_getSpaceCharacterFlg = bGetSpaceCharacterFlg;
    }



    /**
     * 取得した抽出対象文字列配列を取得するメソッド
     * 取得対象が存在しない場合はnullを返す
     *
     * @return String[] 抽出したエレメントの文字列配列
     */
    public String[] getArrContents() throws Exception{
        // Returns null rather than an empty array when nothing was stored, including after a
        // failure cleared the list.
        if(_list_extractionStock.size() > 0){
            String[] arr = new String[_list_extractionStock.size()];
            // Copies in insertion order, so the array follows the document order of the text runs.
            ListIterator listIterator = _list_extractionStock.listIterator();
            int iIndex = 0;
            while(listIterator.hasNext()){
                arr[iIndex] = (String)listIterator.next();
                iIndex++;
            }
            if(iIndex > 0){
                return arr;
            }else{
                return null;
            }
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
        if(_b_nonExceptionFlg){
            try{
                // A second target start tag while already collecting just keeps collection on.
                if(tag.equals(_tag_targetTag)){
                    _b_textAreaGetFlg = true;
                }else if(_b_textAreaGetFlg){
                    _b_textAreaGetFlg = false;
                }
            }catch(Exception e){
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
                _b_nonExceptionFlg = false;
                // Clearing the list makes getArrContents return null after any failure, so partial
                // results are not handed out.
                _list_extractionStock.clear();
            }
        }
    }


    /**
     * HTMLのテキストデータを読み込み時に呼び出される
     *
     * 抽出対象の場合、抽出文字リストに格納する
     * @return void
     */
    public void handleText(char[] data, int iPos){
        if(_b_nonExceptionFlg){
            try{
                // The count only rises for stored runs, so with a limit of 2 the third qualifying
                // run is skipped; a limit of 0 never blocks.
                if(_b_textAreaGetFlg && (_i_contentsGetLimit == 0 || _i_contentsGetCount < _i_contentsGetLimit)){
                    // CR and LF are removed before the other conversions, so a run made only of a
                    // line break becomes an empty string.
                    String strTextArea = _kcop_ceConverter.convertCharacterEntityToUnicode(StringUtility.convertNonBreakingSpaceToSpace(new String(data).replaceAll("[\r\n]","")));
                    if(_b_getSpaceCharacterFlg){
                        // With spaces kept, only runs made entirely of '>' are dropped; an empty
                        // run still passes because + needs at least one character.
                        if(!strTextArea.matches(">+")){
                            _list_extractionStock.add(strTextArea);
                            _i_contentsGetCount++;
                        }
                    }else{
                        // Without the space flag, runs made only of spaces and '>' are dropped
                        // too, e.g. "  " or "> >".
                        if(!strTextArea.matches("[> ]+")){
                            _list_extractionStock.add(strTextArea);
                            _i_contentsGetCount++;
                        }
                    }
                }
            }catch(Exception e){
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
                _b_nonExceptionFlg = false;
                _list_extractionStock.clear();
            }
        }
    }
}
