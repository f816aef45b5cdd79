/*
 * Gathers the text of an HTML document's body into one buffer while it is parsed, skipping text
 * inside option and noscript elements. handleStartTag and handleEndTag keep two flags up to date:
 * one for being outside the body and one for being inside a skipped element. handleText appends
 * each run, with CR and LF removed and entities converted, only when neither flag is set. Any
 * failure logs the exception, stores a notice through MessageKeeper, sets the buffer to null and
 * stops all later callbacks.
 */
package kcop.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import kcop.MessageKeeper;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;
import kcop.util.Replace;
import kcop.util.StringUtility;

/**
 * <p>Title: K-COP jisa</p>
 *
 * <p>Description: K-COP jisa program.</p>
 *
 */

/**
 * HTMLファイルから改行を除いたほぼ全てのテキストを抽出するコールバッククラス
 *
 */
public class ExtractionTextAreaCallback extends HTMLEditorKit.ParserCallback{
    //例外処理フラグ(false:例外が発生した場合)
    private boolean _b_nonExceptionFlg = true;
    //抽出した文字列を蓄える入れ物
    private StringBuilder _sb_readStock = new StringBuilder();
    //bodyタグ外の処理判断用のフラグ
    private boolean _b_bodyTagFlg = true;
    //スキップ対象のタグ判定フラグ
    private boolean _b_textAreaNoCountTagFlg = false;
    //文字実体参照変換クラスの生成
    private CharacterEntityConverter _kcop_ceConverter = new CharacterEntityConverter(new InitializeCharacterTable(0));
    //改行削除の正規表現
    private Replace _kcop_replaceLn = new Replace("[\r\n]");

    /**
     * 抽出した全文字列を返すメソッド
     *
     * @return StringBuilder
     */
    public StringBuilder get_sb_readStock(){
        // Returns the field itself, so the caller sees the same builder the callbacks append to;
        // it is null once any callback has failed.
        return _sb_readStock;
    }


    /**
     * タグがスキップ対象か判定する
     *
     * @param strTargetTag 判定対象のタグ文字列
     * @return boolean true(スキップ対象)
     */
    private boolean checkTextAreaNoCountTag(String strTargetTag)throws Exception{
        // matches() tests the whole tag name, so only option and noscript in any letter case
        // qualify; optgroup, or a longer name containing noscript, does not.
        Pattern pattern =  Pattern.compile("(option|noscript)",Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(strTargetTag);
        return matcher.matches();
    }


    /*
     * HTMLのテキストデータを読み込み時に呼び出される
     *
     * スキップ対象以外のテキストエリアを順番に取得していく
     * @param data 読み込み時の文字列
     * @param iPos 読み込み時の開始位置
     * @return void
     */
    public void handleText(char[] data, int iPos){
        if(_b_nonExceptionFlg){
            try{
                // _b_bodyTagFlg is true outside the body, so text before the body start tag and
                // after its end tag is ignored.
                if(!_b_bodyTagFlg && !_b_textAreaNoCountTagFlg){
                    // Line breaks are dropped with no separator, so "foo\r\nbar" is stored as
                    // "foobar".
                    _sb_readStock.append(
                                         _kcop_ceConverter.convertCharacterEntityToUnicode(
                                                StringUtility.convertNonBreakingSpaceToSpace(_kcop_replaceLn.execReplaceAll(new String(data),""))));
                }
            }catch(Exception e){
                _b_nonExceptionFlg = false;
                // A null buffer is what get_sb_readStock hands back after a failure, so callers
                // must test for it.
                _sb_readStock = null;
                MessageKeeper.setMessage("例外 : 18\n\nHTMLファイルからのテキストエリアの抽出処理で例外が発生した為、\n\nページ全体取り込みに変更して取り込みました！",MessageStyle.STR_OK_INFORMATION);
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }



    /**
     * HTMLの開始タグを読み込み時に呼び出される
     *
     * bodyタグ・option/noscriptタグの開始を検知する
     * @param tag 読み込み時のHTMLタグ
     * @param attrib 読み込み時のHTMLタグ属性
     * @param iPos 読み込み時の開始位置
     * @return void
     */
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrib, int iPos){
        if(_b_nonExceptionFlg){
            // Only the body start tag opens collection, so text in head elements such as title is
            // never gathered.
            if(tag.equals(HTML.Tag.BODY)){
                _b_bodyTagFlg = false;
            }
            try{
                // tag.toString() gives the tag name that the whole-name test checks.
                if(checkTextAreaNoCountTag(tag.toString())){
                    _b_textAreaNoCountTagFlg = true;
                }
            }catch(Exception e){
                _b_nonExceptionFlg = false;
                _sb_readStock = null;
                MessageKeeper.setMessage("例外 : 19\n\nHTMLファイルからのテキストエリアの抽出処理で例外が発生した為、\n\nページ全体取り込みに変更して取り込みました！",MessageStyle.STR_OK_INFORMATION);
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }


    /**
     * HTMLの閉じタグを読み込み時に呼び出される
     *
     * bodyタグ・option/noscriptタグの終了を検知する
     * @param tag 読み込み時のHTMLタグ
     * @param iPos 読み込み時の開始位置
     * @return void
     */
    public void handleEndTag(HTML.Tag tag, int iPos){
        if(_b_nonExceptionFlg){
            // Closing the body stops collection again, so any text after it is dropped.
            if(tag.equals(HTML.Tag.BODY)){
                _b_bodyTagFlg = true;
            }
            try{
                // The skip flag is a single boolean, not a depth count, so with option nested in
                // noscript the option end tag already re-enables collection while still inside
                // noscript.
                if(checkTextAreaNoCountTag(tag.toString())){
                    _b_textAreaNoCountTagFlg = false;
                }
            }catch(Exception e){
                _b_nonExceptionFlg = false;
                _sb_readStock = null;
                MessageKeeper.setMessage("例外 : 20\n\nHTMLファイルからのテキストエリアの抽出処理で例外が発生した為、\n\nページ全体取り込みに変更して取り込みました！",MessageStyle.STR_OK_INFORMATION);
                ExceptionController exController = new ExceptionController("Exception Log");
                exController.exceptionControll(e);
            }
        }
    }
}
