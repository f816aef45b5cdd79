/*
 * Helpers that carry line positions through HTML parsing as markup. replaceLnToDummyTag reads a
 * file through FileUtility with the text mark ##zepp_mark_ln##, passes the content and the given
 * list to KcopUtility.pickupCommentReplaceDummy, and rewrites each mark as the marker comment <!--
 * zepp_mark_ln -->, then treats markers that fall inside tags. replaceDummyTagToLn turns every
 * remaining marker comment into CRLF.
 */
package kcop.parser;

import java.util.ArrayList;

import kcop.util.FileUtility;
import kcop.util.KcopUtility;
import kcop.util.Replace;

/**
 * <p>Title: Kcop jisa</p>
 *
 * <p> Description: K-COP jisa program.</p>
 *
 * K-COP内のパーサークラスで共通で行う処理を纏めたクラス
 *
 */
public class ParserUtility{
    /**
     * 改行文字をダミータグ文字列に置き換え、タグ内に入り込んだダミータグを整形する
     *
     * @param strTargetFilePath 対象ファイルパスフルパス
     * @return String 変換後のファイル内容
     */
    public static String replaceLnToDummyTag(String strTargetFilePath, ArrayList arrTempCommentPickup) throws Exception{
        //対象ファイルを読み込む
        FileUtility fileUtility = new FileUtility(strTargetFilePath);
        String strReadFile = fileUtility.readFile("##zepp_mark_ln##");

        //コメント部分を拾い上げてダミーに置き換える
        strReadFile = KcopUtility.pickupCommentReplaceDummy(strReadFile, arrTempCommentPickup);

        //##zepp_mark_ln##をダミータグに置き換える
        strReadFile = strReadFile.replaceAll("##zepp_mark_ln##","<!-- zepp_mark_ln -->");

        //タグの開始・終了記号に隣接するダミータグを取り除く
        Replace replaceInnerTagDummyComment = new Replace("(< *<!-- zepp_mark_ln -->|<!-- zepp_mark_ln --> *>)","<!-- zepp_mark_ln -->");
        // The first pattern finds a marker directly after '<' or directly before '>', with
        // optional spaces between, and an empty string is passed as the replacement.
        strReadFile = replaceInnerTagDummyComment.execReplaceCatchStringAll(strReadFile, "");
        //タグ内のダミータグを半角スペースに置き換える
        replaceInnerTagDummyComment = new Replace("(<[^>]+ <!-- zepp_mark_ln -->|<[^>]+<!-- zepp_mark_ln --> [^>])"," *<!-- zepp_mark_ln --> *");
        // This pass targets markers inside a tag that touch a space on at least one side; a space
        // replacement keeps the attributes around them apart.
        strReadFile = replaceInnerTagDummyComment.execReplaceCatchStringAll(strReadFile, " ");
        replaceInnerTagDummyComment = new Replace("<[^>]*[^> ]<!-- zepp_mark_ln -->[^> ]"," *<!-- zepp_mark_ln --> *");
        // This pass targets a marker wedged between two non-space characters inside a tag, such as
        // a line break directly between an attribute value's closing quote and the next attribute
        // name, which the previous patterns need a space to find.
        strReadFile = replaceInnerTagDummyComment.execReplaceCatchStringAll(strReadFile, " ");

        //改行文字をダミータグに置き換えて返す
        return strReadFile;
    }


    /**
     * ダミータグ文字列を改行文字に置き換える
     *
     * @param strExtractConnectFile
     * @return String 変換後の文字列
     */
    public static String replaceDummyTagToLn(String strExtractConnectFile) throws Exception{
        //内部処理で置換した全てのダミータグを改行文字に変換する
        strExtractConnectFile = strExtractConnectFile.replaceAll(new Replace("[\\\\^$.\\[\\]*+?{}|()-]").execReplaceEscape("<!-- zepp_mark_ln -->"),"\r\n");

        // The marker was escaped above, so replaceAll treats it literally, including its '-'
        // characters. Every marker becomes CR LF, while markers already turned into spaces inside
        // tags are not restored.
        return strExtractConnectFile;
    }

}
