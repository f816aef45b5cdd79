/*
 * Imports a locally cached page file into a chosen folder. execCopyFile first re-encodes the
 * source into tempgetfile.tmp in the working folder as Shift_JIS, writing selected characters as
 * character references. adjustmentTempFile then rewrites that temp file in place, stripping
 * XHTML-only markup while HTML comments are swapped out. A name from FileNameMaker picks the
 * destination under _str_selectItem and the temp file is renamed there; for paste-and-split runs
 * (_i_execNo 2), SelectRangeExtractor is then run on the result. execCopyFile returns 0 or 1 and
 * keeps the final path in _str_copyPlaceFilePath, which it also hands to Processor.
 */
package kcop;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.util.CharacterEntityConverter;
import kcop.util.DirectoryMaker;
import kcop.util.FileNameMaker;
import kcop.util.InitializeCharacterTable;
import kcop.util.KcopUtility;
import kcop.util.Replace;

/**
 *  ページファイル取得のクラス
 */
class CopyFile
{

/* ---------- フィールド ---------- */

    /** 呼び出し元の処理番号 */
    private int _i_execNo;

    /** ローカルキャッシュを指定されたフォルダへ取り込むファイルのパス */
    private String _str_localCachePath;

    /** 指定されたフォルダのパス */
    private String _str_selectItem;

    /** ローカルキャッシュ取り込み完了後のファイルパス */
    private String _str_copyPlaceFilePath;

    /** クリップボードのデータ */
    private String _str_clipboardData;

    /** 事前指定されたファイル名 */
    private String _str_designatedFileName;


/* ----------------------------------------------------- コンストラクタ ----------------------------------------------------- */


    /**
     *  コンストラクタ
     */
    CopyFile()
    {

        // Default run number 1 takes the plain file-copy branch wherever _i_execNo is tested, and
        // the paths start empty rather than null.
        this._i_execNo = 1;

        this._str_localCachePath = "";

        this._str_selectItem = "";

        this._str_clipboardData = "";

        this._str_designatedFileName = "";

    }


    /**
     *  コンストラクタ
     */
    CopyFile(int iExecNo, String strLocalCachePath, String strSelectItem, String strDesignatedFileName) throws Exception
    {

        this._i_execNo = iExecNo;

        this._str_localCachePath = strLocalCachePath;

        this._str_selectItem = strSelectItem;

        this._str_designatedFileName = strDesignatedFileName;

        // Clipboard text is left empty here, so only the five-argument form supplies the text that
        // the _i_execNo 2 path passes to FileNameMaker and SelectRangeExtractor.
        this._str_clipboardData = "";

    }


    /**
     *  コンストラクタ
     */
    CopyFile
        (
         int    iExecNo,
         String strLocalCachePath,
         String strSelectItem,
         String strDesignatedFileName,
         String strClipboardData
        )
        throws Exception
    {

        this._i_execNo = iExecNo;

        this._str_localCachePath = strLocalCachePath;

        this._str_selectItem = strSelectItem;

        this._str_designatedFileName = strDesignatedFileName;

        this._str_clipboardData = strClipboardData;

    }


/* -------------------------------------------------- アクセスメソッド ----------------------------------------------------- */


    /**
     *  アクセスメソッド 取得ファイル調整
     */
    boolean accessAdjustmentTempFile(String strTargetFilePath) throws Exception
    {

        // Package-private pass-through to the private method with no logic of its own; the other
        // access methods below follow the same pattern.
        return adjustmentTempFile(strTargetFilePath);

    }


    /**
     *  アクセスメソッド xmlns属性カット
     */
    String accessCutXmlnsAttrib(String strTarget) throws Exception
    {

        return cutXmlnsAttrib(strTarget);

    }


    /**
     *  アクセスメソッド xml:lang属性カット
     */
    String accessCutXmlLangAttrib(String strTarget) throws Exception
    {

        return cutXmlLangAttrib(strTarget);

    }


    /**
     *  アクセスメソッド XHTMLタグ終了記号付近の "/" カット
     */
    String accessCutXhtmlTagEndSlash(String strTarget) throws Exception
    {

        return cutXhtmlTagEndSlash(strTarget);

    }


    /**
     *  アクセスメソッド DOCTYPE宣言削除
     */
    String accessDeleteDoctype(String strTarget) throws Exception
    {

        return deleteDoctype(strTarget);

    }


    /**
     *  アクセスメソッド <tr>タグ直後のテキスト削除
     */
    String accessAdjustmentImmediatelyTrTag(String strTarget) throws Exception
    {

        return adjustmentImmediatelyTrTag(strTarget);

    }


/* -------------------------------------------------- セッター ----------------------------------------------------- */


    /**
     *  セッター ローカルキャッシュ取り込み後のファイルパス
     */
    private void set_str_copyPlaceFilePath(String strCopyPlaceFilePath) throws Exception
    {

        // Only execCopyFile calls this, once a non-empty destination name exists. No constructor
        // sets the field, so get_str_copyPlaceFilePath returns null until that step has run.
        this._str_copyPlaceFilePath = strCopyPlaceFilePath;

    }


/* ----------------------------------------------- ゲッター ----------------------------------------------------- */


    /**
     *  ゲッター ローカルキャッシュ取り込み後のファイルパス
     */
    String get_str_copyPlaceFilePath() throws Exception
    {

        return this._str_copyPlaceFilePath;

    }


/* ----------------------------------- ページファイル取得メソッド ---------------------------------- */


    /**
     *  ページファイル取得メソッド
     */
    int execCopyFile()
    {

        // Starts at 0 and stays 0 unless a branch below sets 1, so a renamed file of zero length
        // also returns 0.
        int     bResCopyFile    = 0;

        // Set from KcopUtility.checkCharset: true reads the source as UTF-8, and false lets Java's
        // JISAutoDetect decoder choose among the Japanese encodings.
        boolean bCharsetFlg     = false;

        FileInputStream      fileInputStream      = null;
        InputStreamReader    inputStreamReader    = null;
        FileOutputStream     fileOutputStream     = null;
        OutputStreamWriter   outputStreamWriter   = null;

        try
        {


            // All temporary output goes to WORKING_DIR/tempgetfile.tmp. If that folder cannot be
            // made, nothing is read and the message branch at the end returns 1.
            DirectoryMaker kcopDirectoryMaker = new DirectoryMaker(Constants.WORKING_DIR);

            // 作業フォルダを生成
            if (kcopDirectoryMaker.makeDir())
            {

                /*****************************************
                 *  取得ファイルから文字参照取り込み処理  *
                 *****************************************/

                int iRead;

                // Table 1 decides which characters are written as character references and
                // supplies the text that replaces them, while table 2 maps one Unicode character
                // to another.
                CharacterEntityConverter kcopCeConverter        = new CharacterEntityConverter(new InitializeCharacterTable(1)); // 文字参照変換オブジェクト生成

                CharacterEntityConverter kcopUnicodeCeConverter = new CharacterEntityConverter(new InitializeCharacterTable(2)); // 文字参照変換オブジェクト生成

                try
                {


                    // 読み込みファイルのキャラセットを確認
                    bCharsetFlg = KcopUtility.checkCharset(_str_localCachePath);

                    // 日本語エンコードを自動判別して読み込む場合
                    if (!bCharsetFlg)
                    {

                        // 取得元のファイル作成
                        fileInputStream    = new FileInputStream    (_str_localCachePath);
                        // Both branches write Shift_JIS to the same temp file and differ only in
                        // the decoder. FileOutputStream truncates any temp file an earlier run
                        // left behind.
                        inputStreamReader  = new InputStreamReader  (fileInputStream, "JISAutoDetect");

                        // 取得先のファイル作成
                        fileOutputStream   = new FileOutputStream   (new StringBuffer(Constants.WORKING_DIR).append(File.separator).append("tempgetfile.tmp").toString());
                        outputStreamWriter = new OutputStreamWriter (fileOutputStream, "Shift_JIS");

                    }
                    // UTF-8 で読み込む場合
                    else
                    {

                        // 取得元のファイル作成
                        fileInputStream    = new FileInputStream   (_str_localCachePath);
                        inputStreamReader  = new InputStreamReader (fileInputStream, "UTF-8");

                        // 取得先のファイル作成
                        fileOutputStream   = new FileOutputStream   (new StringBuffer(Constants.WORKING_DIR).append(File.separator).append("tempgetfile.tmp").toString());
                        outputStreamWriter = new OutputStreamWriter (fileOutputStream, "Shift_JIS");

                    }

                    // データを読み込み、一文字ずつ判別し、つど書き込み
                    while ((iRead = inputStreamReader.read()) != -1)
                    {

                        // The mapping through table 2 is applied first, so the table 1 check below
                        // sees the already mapped character. read returns one UTF-16 char at a
                        // time, so a character outside the Basic Multilingual Plane arrives as two
                        // separate surrogate values.
                        iRead = kcopUnicodeCeConverter.convertUnicodeToUnicode(iRead); // Unicode 文字同士の変換

                        // 文字参照文字に該当する場合
                        if (kcopCeConverter.checkTargetCharacter(iRead))
                        {

                            // A matched character is replaced by the String the converter returns,
                            // and that String passes through the Shift_JIS encoder like all other
                            // text.
                            outputStreamWriter.write(kcopCeConverter.convertUnicodeToCharacterEntity(iRead));

                        }
                        // 文字参照文字に非該当の場合
                        else {

                            outputStreamWriter.write(iRead);

                        }

                    }

                }
                finally
                {

                    if (inputStreamReader  != null)    { inputStreamReader.close();  }
                    if (fileInputStream    != null)    { fileInputStream.close();    }

                    // The writer is closed before its FileOutputStream so that the characters
                    // buffered in its encoder are flushed into the file while it is still open.
                    if (outputStreamWriter != null) { outputStreamWriter.close(); }
                    if (fileOutputStream   != null) { fileOutputStream.close();   }

                }


                // ################################################### /
                //   取得ファイル調整メソッド呼び出し
                // ################################################### /
                if (adjustmentTempFile
                        (
                         new StringBuffer(Constants.WORKING_DIR).append(File.separator).append("tempgetfile.tmp").toString()
                        )
                    )
                {


                    // 取得ファイルのコピー先のファイル名を作成
                    FileNameMaker objFileNameMaker;

                    // 取得ファイルコピー
                    if (this._i_execNo == 1)
                    {

                        // Run number 1 names the file from the folder, the temp file and the
                        // designated name. Any other number also passes the clipboard text, and
                        // makeFileName receives that same number.
                        objFileNameMaker = new FileNameMaker
                                (
                                 _str_selectItem,
                                 new StringBuffer(Constants.WORKING_DIR).append(File.separator).append("tempgetfile.tmp").toString(),
                                 _str_designatedFileName
                                );

                    }
                    // ペースト＆分割処理
                    else {

                        objFileNameMaker = new FileNameMaker
                                (
                                 _str_selectItem,
                                 new StringBuffer(Constants.WORKING_DIR).append(File.separator).append("tempgetfile.tmp").toString(),
                                 _str_designatedFileName,
                                 _str_clipboardData
                                );

                    }


                    // コピー先のファイル名を取得
                    String strCopyPlaceFileName = objFileNameMaker.makeFileName(this._i_execNo);

                    // An empty name means no destination could be chosen. The temp file then stays
                    // in the working folder and 1 is returned.
                    if (!strCopyPlaceFileName.equals(""))
                    {

                        // コピー先のファイルパスをセット
                        this.set_str_copyPlaceFilePath(new StringBuffer(_str_selectItem).append(File.separator).append(strCopyPlaceFileName).toString());
                        // The path is published to Processor through a static setter before the
                        // rename, so Processor holds it even when the rename below fails.
                        Processor.setStr_copyPlaceFilePath(this.get_str_copyPlaceFilePath());

                        // 取得したファイルを移動する。

                        // ファイルオブジェクトを生成(一時的な取得ファイル)
                        File objTempGetFile = new File(new StringBuffer(Constants.WORKING_DIR).append(File.separator).append("tempgetfile.tmp").toString());

                        // ファイルオブジェクトを生成(コピー先ファイル)
                        File objCopyPlaceFile = new File(_str_copyPlaceFilePath);

                        // 一時的なページ保存ファイルを指定の場所に移動
                        boolean bResRename = objTempGetFile.renameTo(objCopyPlaceFile);


                        // File.renameTo reports failure as false rather than throwing, and its
                        // behaviour is platform dependent. That case returns 1 and leaves
                        // tempgetfile.tmp where it was.
                        if (bResRename)
                        {

                            // A zero-length destination skips every branch below and leaves the
                            // result at its initial 0.
                            if (objCopyPlaceFile.length() > 0L)
                            {

                                // Only paste-and-split runs (_i_execNo 2) go on to range
                                // extraction; every other number succeeds here with 0.
                                if (this._i_execNo != 2)
                                {

                                    bResCopyFile = 0;

                                }
                                else {


                                    /*********************
                                     *  範囲抽出処理開始  *
                                     *********************/

                                    SelectRangeExtractor kcopSre = new SelectRangeExtractor();

                                    // extract works on the file already renamed into place,
                                    // together with the clipboard text. Its result is read as a
                                    // count: negative, 0 and 1 all give 0, and only values above 1
                                    // give 1. Example: a split into three files returns 3, so
                                    // execCopyFile returns 1.
                                    int iResCopyFile = kcopSre.extract(_str_copyPlaceFilePath, _str_clipboardData);


                                    // 重大エラー
                                    if (iResCopyFile < 0)
                                    {

                                        // A negative extraction result still yields 0; the renamed
                                        // file stays where it is.
                                        bResCopyFile = 0;

                                    }
                                    // 元ファイルをそのまま使用の場合
                                    else if (iResCopyFile == 0)
                                    {

                                        bResCopyFile = 0;

                                    }

                                    // 一つのファイルのみを出力した場合
                                    else if (iResCopyFile == 1)
                                    {

                                        bResCopyFile = 0;

                                    }
                                    // 複数ファイルを出力した場合
                                    else if (iResCopyFile > 1)
                                    {

                                        bResCopyFile = 1;

                                    }

                                }

                            }

                        }
                        else
                        {

                            bResCopyFile = 1;

                        }

                    }
                    else
                    {

                        bResCopyFile = 1;

                    }

                }
                else
                {

                    // adjustmentTempFile returned false, which it does when the rewritten temp
                    // file is empty.
                    bResCopyFile = 1;

                }

            }
            else
            {

                // [ 作業フォルダ ] の生成に失敗しました！
                MessageKeeper.setErrorMessage
                    (
                     new StringBuffer()
                     .append("[ 作業フォルダ ] の生成に失敗しました！\n")
                     .append("このまま終了します！\n\n")
                     .append("何度か実行しても、このエラーが出て、[ 作業フォルダ ] が生成できない場合には、\n")
                     .append("[ KamiCombiOP ] をインストールしたフォルダ内に直接 [ 作業フォルダ ] を作成して下さい！\n\n")
                     .append("[ KamiCombiOP.exe ] があるフォルダに、[ kcopwork ] という名前のフォルダを作成して下さい！\n")
                     .append("詳細は、ヘルプを参照して下さい！")
                     .toString(),
                     MessageStyle.STR_OK_ERROR
                    );

                bResCopyFile = 1;

            }

        }
        catch (Exception e)
        {

            // Any exception from reading, adjusting, naming, renaming or extraction ends here,
            // after the inner finally has closed the streams. A message is stored, the exception
            // is logged through a new ExceptionController, and 1 is returned.
            MessageKeeper.setErrorMessage
                (
                 new StringBuffer()
                 .append("例外 : 03\n\n")
                 .append("取り込み、または、終了処理で例外が発生しました！\n\n")
                 .append("このまま終了します！")
                 .toString(),
                 MessageStyle.STR_OK_ERROR
                );

            ExceptionController exController = new ExceptionController("Exception Log");

            exController.exceptionControll(e);

            bResCopyFile = 1;

        }


        return bResCopyFile;

    }


    /**
     *  <html>タグ内のxmlns属性をカットするメソッド
     */
    private String cutXmlnsAttrib(String strTarget) throws Exception
    {


        // Finds the first html start tag with something after the name. A bare <html> does not
        // match, because [^<>]+ needs at least one character.
        Pattern ptnHtmlTag = Pattern.compile("<html[^<>]+>", Pattern.CASE_INSENSITIVE);

        Matcher mtcHtmlTag = ptnHtmlTag.matcher(strTarget);

        // Matches a space, xmlns= and its value up to the next space or angle bracket,
        // case-insensitively. xmlns:prefix= forms do not match, because = must follow xmlns
        // directly.
        Pattern ptnXmlns = Pattern.compile(" xmlns=[^ <>]+", Pattern.CASE_INSENSITIVE);

        Matcher mtcXmlns = ptnXmlns.matcher("");

        Replace replaceDollMark = new Replace("(\\\\|\\$)");

        if
            (
             mtcHtmlTag.find()
            )
        {

            // The attribute search runs only inside the text of the html tag, never in the rest of
            // the document.
            mtcXmlns.reset(mtcHtmlTag.group());

            // xmlns属性が引っ掛かり次第
            if
                (
                 mtcXmlns.find()
                )
            {

                strTarget = mtcHtmlTag.replaceFirst(replaceDollMark.execReplaceEscape(mtcXmlns.replaceFirst(""))); // xmlns属性消去・・・

            }

        }

        return strTarget;

    }


    /**
     *  <html>タグ内の xml:lang属性をカットするメソッド
     */
    private String cutXmlLangAttrib(String strTarget) throws Exception
    {

        Pattern ptnHtmlTag = Pattern.compile("<html[^<>]+>", Pattern.CASE_INSENSITIVE);

        Matcher mtcHtmlTag = ptnHtmlTag.matcher(strTarget);

        // Same steps as cutXmlnsAttrib with the attribute xml:lang; for example, <html lang="ja"
        // xml:lang="ja"> becomes <html lang="ja">.
        Pattern ptnXmlns = Pattern.compile(" xml:lang=[^ <>]+", Pattern.CASE_INSENSITIVE);

        Matcher mtcXmlns = ptnXmlns.matcher("");

        Replace replaceDollMark = new Replace("(\\\\|\\$)");

        if
            (
             mtcHtmlTag.find()
            )
        {

            mtcXmlns.reset(mtcHtmlTag.group());

            // xml:lang属性が引っ掛かり次第
            if
                (
                 mtcXmlns.find()
                )
            {

                strTarget = mtcHtmlTag.replaceFirst(replaceDollMark.execReplaceEscape(mtcXmlns.replaceFirst(""))); // xml:lang属性消去・・・

            }

        }

        return strTarget;

    }


    /**
     *  XHTMLタグ終了記号付近のスペース& "/"をカットするメソッド
     */
    private String cutXhtmlTagEndSlash(String strTarget) throws Exception
    {

        // Removes each / directly followed by > together with at most one space before it. <br />
        // and <br/> both become <br>, and <img src="a.png" /> becomes <img src="a.png">. Only one
        // space is taken, so <br  /> keeps one.
        Replace replace = new Replace(" ?/(?=>)");

        return replace.execReplaceAll(strTarget, "");

    }


    /**
     *  DOCTYPE宣言行を削除するメソッド
     */
    private String deleteDoctype(String strTarget) throws Exception
    {

        // Deletes only the first DOCTYPE and, when a line marker directly follows, that marker
        // too, so no empty line is left where the declaration stood. A declaration containing < or
        // > does not match.
        Replace replace = new Replace("<!DOCTYPE[^<>]+>(##zepp_mark_ln##)?");

        return replace.execReplaceFirst(strTarget, "");

    }


    /**
     *  <tr>タグ > <th>タグ || <td>タグ間テキストの削除メソッド
     */
    private String adjustmentImmediatelyTrTag(String strTarget) throws Exception
    {

        // Matches a tr start tag and, lazily, everything up to the next <th or <td.
        // adjustmentTempFile has joined all lines with ##zepp_mark_ln##, so '.' can span former
        // line breaks: <tr class="x">##zepp_mark_ln##  <td> becomes <tr class="x"><td>.
        Pattern ptnImmediatelyTrTag = Pattern.compile("<tr[^<>]*>.*?(?=<(th|td))");

        Matcher mtcImmediatelyTrTag = ptnImmediatelyTrTag.matcher(strTarget);


        Pattern ptnTrTag = Pattern.compile("<tr[^<>]*>");

        Matcher mtcTrTag = ptnTrTag.matcher("");


        // The appendReplacement and appendTail overloads used here take a StringBuffer. Its
        // capacity is the input length, since removing text never makes the output longer.
        StringBuffer sb = new StringBuffer(strTarget.length());


        while
            (
             mtcImmediatelyTrTag.find()
            )
        {


            // The whole match begins with the tr tag, so this search finds it, and only the tag is
            // kept as the replacement, inserted as it is ($ and \ in its attributes included).
            mtcTrTag.reset(mtcImmediatelyTrTag.group());


            if
                (
                 mtcTrTag.find()
                )
            {

                mtcImmediatelyTrTag.appendReplacement(sb, Matcher.quoteReplacement(mtcTrTag.group()));

            }


        }

        // Copies everything after the last match, or the whole input when no tr tag was followed
        // by th or td.
        mtcImmediatelyTrTag.appendTail(sb);

        return sb.toString();

    }


    /**
     *  取得したファイルを調整するメソッド
     */
    private boolean adjustmentTempFile(String strTargetFilePath) throws Exception
    {

        // True only when the rewritten file is non-empty. An empty source gives an empty file and
        // false, which execCopyFile turns into 1.
        boolean bResTempFileEdit = false;


        // ###################################################### //
        //       ページファイルのコメント解除 & 清書              //
        // ###################################################### //

        // 取得ファイル読み込み(一時保存ファイル) -> 文字列変数

        FileReader     fileReader     = null;
        BufferedReader bufferedReader = null;

        StringBuilder sbReadStock = new StringBuilder();

        try
        {


            // FileReader decodes with the platform default charset, not with a charset chosen
            // here.
            fileReader     = new FileReader(strTargetFilePath);

            bufferedReader = new BufferedReader(fileReader);

            String strReadLine;

            // readLine drops \n, \r and \r\n alike, and every line, the last included, gets the
            // ##zepp_mark_ln## marker. The file thus becomes one string without real line breaks,
            // so the edits below can match across original lines. The marker later turns every
            // line ending into \r\n.
            while ((strReadLine = bufferedReader.readLine()) != null)
            {


                sbReadStock.append(strReadLine);

                sbReadStock.append("##zepp_mark_ln##");


            }


        }
        finally
        {


            if (bufferedReader != null) { bufferedReader.close(); }
            if (fileReader     != null) { fileReader.close();     }


        }


        /**
         *  取得ファイル string データに対して、コメントをダミーに変換
         */


        ArrayList arrTempCommentPickup = new ArrayList(200);


        // The edits between this call and returnReplaceCommentDummy run with comments taken out.
        // arrTempCommentPickup carries the removed comments and must reach the restoring call
        // unchanged.
        String strReadStock = KcopUtility.pickupCommentReplaceDummy(sbReadStock.toString(), arrTempCommentPickup); // コメントにダミーマークをつけて削除 & コメントリスト受け取り


        /**
         *  ---------- XHTML文書調整 ----------
         */

        Replace replace; // 正規表現クラス

        // XMLの宣言行を削除
        replace    = new Replace("^<\\?xml version=\"1.0\"[^<>]+encoding=[^<>]+\\?>");

        // ^ anchors to the start of the whole string. The declaration is therefore removed only
        // when it is the very first text, its version is exactly "1.0" and an encoding is given.
        // The line marker after it is kept.
        strReadStock = replace.execReplaceFirst(strReadStock, "");


        // meta タグ内の charset 属性の属性値を検出し、それを "Shift_JIS" に統一する。
        replace      = new Replace("<meta [^<>]*charset ?= ?[a-zA-Z0-9_-]+(\"|')?[^<>]*>", "(?<=charset ?= ?)[a-zA-Z0-9_-]+");

        // The first pattern picks meta tags carrying a charset value, and the second picks the
        // value after charset, an optional space, = and an optional space. Example:
        // content="text/html; charset=EUC-JP" becomes content="text/html; charset=Shift_JIS", the
        // encoding execCopyFile writes the temp file in.
        strReadStock = replace.execReplaceCatchString(strReadStock, "Shift_JIS");


        // xmlns属性を html タグ内で見つけ出し、消去する。
        strReadStock = cutXmlnsAttrib(strReadStock);

        // xml:lang属性を html タグ内で見つけ出し、消去する。
        strReadStock = cutXmlLangAttrib(strReadStock);


        // タグ終了記号直前の半角スペース& 半角スラッシュを消去。
        strReadStock = cutXhtmlTagEndSlash(strReadStock);


        // DOCTYPE宣言を消去。
        strReadStock = deleteDoctype(strReadStock);


        // ペースト＆分割処理の場合のみ実行する。
        if (this._i_execNo == 2)
        {

            // Only the paste-and-split run trims text between tr and its first cell. It does so
            // before comment tags are removed and comments restored.
            strReadStock = adjustmentImmediatelyTrTag(strReadStock);

        }


        /**
         *  comment タグ消去、ComByDummy 復帰
         */


        // comment タグ消去
        replace      = new Replace("<comment[^<>]*>.*?</comment>");

        // Removes each comment element. The lazy .*? stops at the first closing tag and, with the
        // lines joined, can cover several original lines.
        strReadStock = replace.execReplaceAll(strReadStock, "");


        // Puts the saved comments back in place of the dummies. This must follow all the edits
        // above so that the restored comments are left untouched by them.
        strReadStock = KcopUtility.returnReplaceCommentDummy(strReadStock, arrTempCommentPickup); // ダミーマーク削除 & コメント復帰


        /**
         *  文字列データの改行ダミーマークを改行へ変換してから、一時保存ファイルに同じ名前で書き込む
         */

        replace      = new Replace("##zepp_mark_ln##");

        // Runs only after the comments are restored, because they were cut from the marked text
        // and carry markers of their own.
        strReadStock = replace.execReplaceAll(strReadStock, "\r\n");


        // 文字列変数 -> 取得ファイル書き込み
        FileWriter     fileWriter     = null;

        BufferedWriter bufferedWriter = null;

        try
        {


            // FileWriter truncates and rewrites the same path, again in the platform default
            // charset. The reader was closed above, so the file is not open twice.
            fileWriter     = new FileWriter(strTargetFilePath);

            bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(strReadStock);

            bufferedWriter.flush();


        }
        finally
        {


            // Closing the BufferedWriter also closes the FileWriter it wraps, so the second close
            // has no further effect.
            if (bufferedWriter != null) { bufferedWriter.close(); }
            if (fileWriter     != null) { fileWriter.close();     }


        }


        File objTempFile = new File(strTargetFilePath);

        // The length is read from disk after both writers are closed, so it counts everything
        // written.
        if (objTempFile.length() > 0L) { bResTempFileEdit = true; }


        return bResTempFileEdit;


    }


}
