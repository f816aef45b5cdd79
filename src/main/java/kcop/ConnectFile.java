/*
 * Appends the body of one HTML file, the target, to another HTML file, the connect file, and moves
 * the files from the target's companion folder into the connect file's companion folder. connect
 * runs every step in order. controlBackup copies the connect file into the backup folder. Both
 * files are rewritten on disk in dummy-tag form and parsed by extractFileContents.
 * copyResourceFile moves the folder files and fills the rename map and copy list. The replace
 * methods then adjust the target text, and the joined text is written over the connect file. On a
 * failed step, an exception or a stop request, deleteCopiedResourceFile and restoreConnectFile
 * undo what has been changed, and messages for the user are left in MessageKeeper.
 */
package kcop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.ParserDelegator;

import kcop.exception.ExceptionController;
import kcop.exception.FailureResourceRenameException;
import kcop.gui.MessageStyle;
import kcop.parser.ExtractionWideRangeContentsCallback;
import kcop.parser.ParserUtility;
import kcop.util.DirElementLister;
import kcop.util.DirectoryMaker;
import kcop.util.FileOutputWriter;
import kcop.util.KcopUtility;
import kcop.util.Replace;
import kcop.util.ResourceCopyFilenameFilter;

/**
 * 既存HTMLファイルに新規HTMLファイルを連結するクラスです<br>
 * 
 */

public class ConnectFile {
  
  // バックアップフォルダパス
  private String _str_backupDirPath;
  // 連結取り込み対象ファイルパス
  private String _str_targetFilePath;
  // 連結先ファイルパス
  private String _str_connectFilePath;
  // 連結先ファイル
  private File _file_connectFile;
  // リネームファイル格納リスト
  private HashMap _hash_renameFile;
  // コピーファイル格納リスト
  private LinkedList _list_copyFile;
  // スレッド命令保持
  private volatile boolean _b_running;

  /**
   * コンストラクタ<br>
   * 
   * @param strTargetFilePath 取り込み対象ファイルのパス
   * @param strConnectFilePath 連結先ファイルのパス
   * @param strBackupDirPath バックアップフォルダパス
   * @throws Exception
   */
  public ConnectFile(String strTargetFilePath, String strConnectFilePath,
      String strBackupDirPath) throws Exception {
    // 変数の初期化
    this._str_targetFilePath = strTargetFilePath;
    // The connect file path is kept twice: as a string for reading, writing and folder-name
    // derivation, and below as a File whose getName() supplies the backup file name.
    this._str_connectFilePath = strConnectFilePath;
    this._str_backupDirPath = strBackupDirPath;
    // The flag starts true and only stopRunning clears it. connect reads it once, after its main
    // try/catch has finished, so a stop request does not cut a step short; it triggers rollback
    // afterwards.
    this._b_running = true;
    // getName() of this File gives both the backup file name and the source of the connect folder
    // name, so a bare name such as "top.html" and a full path give the same result.
    this._file_connectFile = new File(strConnectFilePath);
    // Maps an original folder file name to the numbered name it was given when moved, for example
    // "image.jpg" to "image_2.jpg". copyResourceFile only adds entries, and only when numbering
    // changed the name.
    this._hash_renameFile = new HashMap();
    // Holds each File that was moved into the connect folder, in move order.
    // deleteCopiedResourceFile walks it to undo the moves; entries are only added, never removed,
    // by this class.
    this._list_copyFile = new LinkedList();
  }

  /**
   * [ テスト用メソッド ] == backup ==<br>
   * バックアップファイルを生成するメソッドのテスト要メソッドです<br>
   * 
   * @param strBackupFilePath バックアップファイルのフルパス
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  boolean backup_testAccess(String strBackupFilePath) throws Exception {
    // Package-private wrappers like this one only forward to the private step, so tests in package
    // kcop can drive it against the paths and state of this instance.
    return this.backup(strBackupFilePath);
  }

  /**
   * [ テスト用メソッド ] == controlBackup ==<br>
   * バックアップファイルの生成・管理を行うメソッドのテスト要メソッドです<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  boolean controlBackup_testAccess() throws Exception {
    // Its result depends on the backup size from PreferencesManager: with size 0 it returns true
    // without creating anything.
    return this.controlBackup();
  }

   /**
   * [ テスト用メソッド ] == extractFileContents ==<br>
   * HTMLファイルから内容・タグ周辺内容を抽出するメソッドのテスト要メソッドです<br>
   * 
   * @param strTargetFilePath 対象ファイルのパス
   * @param tag 目的のタグ
   * @param iGetStyle 取得する範囲のスタイル
   * @return 抽出した文字列
   * @throws Exception
   */
  String extractFileContent_testAccess(String strTargetFilePath,
      HTML.Tag tag, int iGetStyle) throws Exception {
    // Parses whatever path is passed, not necessarily this instance's target, and reads from disk,
    // so the file must already hold the text to parse.
    return this.extractFileContents(strTargetFilePath, tag, iGetStyle);
  }
  
  /**
   * [ テスト用メソッド ] == copyResourceFile ==<br>
   * 連結対象ファイルの画像ファイルを連結先ファイルが存在するフォルダ内にコピー・リネームする
   * メソッドのテスト要メソッドです<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  boolean copyResourceFile_testAccess() throws Exception {
    // Uses the constructor's paths and adds to this instance's rename map and copy list, which the
    // rename and delete wrappers then see.
    return this.copyResourceFile();
  }
  
  /**
   * [ テスト用メソッド ] == numberingFileName ==<br>
   * 画像ファイル名を連番付与するメソッドのテスト要メソッドです<br>
   * 
   * @param arrCheckResource 連番付与のチェック対象フォルダ内のファイルの配列
   * @param strTargetFileName リネーム対象のファイル名
   * @return 連番付与された画像ファイル名
   * @throws Exception
   */
  String numberingFileName_testAccess(File[] arrCheckResource,
      String strTargetFileName) throws Exception {
    // The array is compared by name only, so tests can pass File objects for files that do not
    // exist.
    return this.numberingFileName(arrCheckResource, strTargetFileName);
  }
  
  /**
   * [ テスト用メソッド ] == replaceRenameResourceFileName ==<br>
   * 連結対象ファイルの画像ファイル名・参照パスを連結先ファイルへ反映するメソッドのテスト要メソッドです<br>
   * 
   * @param strTarget 変換対象文字列
   * @return 変換後の文字列
   * @throws Exception
   */
  String replaceRenameResourceFileName_testAccess(String strTarget) throws Exception {
    // Only changes text when the rename map has entries; tests can fill it through
    // get_hash_renameFile, since that returns the map itself.
    return this.replaceRenameResourceFileName(strTarget);
  }
  
  /**
   * [ テスト用メソッド ] == replaceRelativeDirName ==<br>
   * 設置ファイルパスを連結先ファイルの属するフォルダの相対パスに置換えるメソッドのテスト要メソッドです<br>
   * 
   * @param strTarget 変換対象文字列
   * @param strTargetRelativeDirName 連結対象ファイルの属する相対フォルダ名
   * @param strConnectRelativeDirName 連結先ファイルの属する相対フォルダ名
   * @return 置換え後の文字列
   * @throws Exception
   */
  String replaceRelativeDirName_testAccess(String strTarget,
      String strTargetRelativeDirName, String strConnectRelativeDirName) throws Exception {
    // The folder names are used as given, so tests choose them directly instead of going through
    // the html-to-files conversion done in connect.
    return this.replaceRelativeDirName(strTarget, strTargetRelativeDirName, strConnectRelativeDirName);
  }
  
  /**
   * [ テスト用メソッド ] == replacePickupDummyComment ==<br>
   * 退避した余計な改行文字を含むHTMLタグを元に戻すメソッドのテスト要メソッドです<br>
   * 
   * @param strTarget 変換対象文字列
   * @param arrTempCommentPickup 退避したコメントアウト箇所を格納した配列
   * @return 変換後の文字列
   * @throws Exception
   */
  String replacePickupDummyComment_testAccess(String strTarget,
      ArrayList arrTempCommentPickup) throws Exception {
    // With an empty list the text comes back unchanged, including any line-break marks it holds.
    return this.replacePickupDummyComment(strTarget, arrTempCommentPickup);
  }
  
  /**
   * [ テスト用メソッド ] == restoreConnectFile ==<br>
   * 連結先ファイルをバックアップファイルから復旧するメソッドのテスト要メソッドです<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  boolean restoreConnectFile_testAccess() throws Exception {
    // Returns false when the backup size is 0, even if a backup file exists.
    return this.restoreConnectFile();
  }
  
  /**
   * [ テスト用メソッド ] == deleteCopiedResourceFile ==<br>
   * コピーした連結先ファイルの画像ファイルを削除するメソッドのテスト要メソッドです<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  boolean deleteCopiedResourceFile_testAccess() throws Exception {
    // Returns true on an empty copy list, so it can be called before anything was moved.
    return this.deleteCopiedResourceFile();
  }
  
  /**
   * リネーム画像ファイルの格納リストを返す<br>
   * 
   * @return リネーム画像ファイルの格納リスト
   */
  public HashMap get_hash_renameFile() {
    // The returned object is the field itself, so a caller's changes alter what
    // replaceRenameResourceFileName uses.
    return _hash_renameFile;
  }
  
  /**
   * コピー画像ファイルの格納リストを返す<br>
   * 
   * @return コピー画像ファイルの格納リスト
   */
  public LinkedList get_list_copyFile() {
    // The field itself is returned, and deleteCopiedResourceFile iterates over it, so entries
    // added by a caller are deleted on rollback too.
    return _list_copyFile;
  }
  
  /**
   * スレッド停止用メソッド<br>
   */
  public void stopRunning() {
    // Because the field is volatile, a call from another thread is seen by connect's check after
    // its main block, which then deletes moved files and restores the backup.
    this._b_running = false;
  }
  
  /**
   * 既存ファイルへの連結処理を行うメソッド<br>
   * <br>
   * ◎ 連結シーケンス<br>
   * [ 01 ] 連結先ファイルのバックアップ作成<br>
   * [ 02 ] 連結対象ファイルの改行文字をダミータグに置換え+退避<br>
   * [ 03 ] 連結対象ファイルのBody内容を抽出<br>
   * [ 04 ] 連結先ファイルの改行文字をダミータグに置換え+退避<br>
   * [ 05 ] 連結先ファイルのBody内容を抽出<br>
   * [ 06 ] 連結対象ファイルの画像ファイルを連結先ファイルの相対フォルダに移動・リネーム<br>
   * [ 07 ] リネームした画像ファイル名・相対フォルダ名を連結対象ファイルの抽出内容に反映<br>
   * [ 08 ] 退避した箇所を元に戻す<br>
   * [ 09 ] 連結先ファイルに連結対象ファイルの本文を追記し、ダミータグを改行文字に戻して書き出し<br>
   * <br>
   * 途中で失敗・例外が発生した場合や中断指示があった場合は、移動した画像ファイルの削除と
   * 連結先ファイルのバックアップからの書き戻しを行う<br>
   * 
   * @return int ( 0=正常終了、1=異常終了 )
   */
  public int connect() {

    // The result starts at 0 and is set to 1 by every failing branch. After a clean rollback on
    // stop, it keeps whatever the main block left.
    int iReturn = 0;
    // 連結先ファイルの編集処理の有無(処理中例外時に連結先ファイルをバックアップファイルから復旧するためのフラグ)
    boolean bConnectFileEditFlg = false;
    // 画像ファイルの移動処理の有無(処理中例外時に移動した画像ファイルを削除するためのフラグ)
    boolean bResourceCopyFlg = false;

    // Two local flags record how far the run got: bConnectFileEditFlg means the connect file may
    // have been overwritten, and bResourceCopyFlg means files may have been moved. The catch block
    // picks its rollback from them.
    try {
      // バックアップファイルの生成・管理
      if (controlBackup()) {
        // 連結対象ファイルの改行文字をダミータグに置換えるため、対象文字列退避用リストを生成
        ArrayList arrTempCommentPickupTarget = new ArrayList();
        // 連結先ファイルの改行文字をダミータグに置換えるため、対象文字列退避用リストを生成
        ArrayList arrTempCommentPickupConnect = new ArrayList();

        // 連結対象ファイルの改行文字をダミータグに置換え・退避
        String strTarget = ParserUtility.replaceLnToDummyTag(_str_targetFilePath,
            arrTempCommentPickupTarget);

        // 置換え結果があり、連結対象ファイルに書き出せた場合
        if (strTarget != null && strTarget.length() > 0
            && new FileOutputWriter().writer(_str_targetFilePath, strTarget)) {

          // 連結対象ファイルからBodyブロック内容を抽出
          String strTargetExtractContents = extractFileContents(_str_targetFilePath,
              HTML.Tag.BODY, 2);

          // extractFileContents reads from disk, which is why the dummy-tag text had to be written
          // back over the target file first. Style 2 is used for the target and style 1 for the
          // connect file, and the two results are joined later.
          if (strTargetExtractContents != null
              && strTargetExtractContents.length() > 0) {

            // ここから連結先の編集処理実行
            // 連結先ファイルが変更されたフラグをTRUEに変更
            bConnectFileEditFlg = true;

            // 連結先ファイルの改行文字をダミータグに置換え・退避
            String strConnect = ParserUtility.replaceLnToDummyTag(_str_connectFilePath,
                arrTempCommentPickupConnect);

            // bConnectFileEditFlg is set before this write, so even a write that fails partway
            // through leads to a restore from the backup.
            if (strConnect != null && strConnect.length() > 0
                && new FileOutputWriter().writer(_str_connectFilePath, strConnect)) {

              // 連結先ファイルからBodyブロック内容を抽出
              String strConnectExtractContents = extractFileContents(_str_connectFilePath,
                  HTML.Tag.BODY, 1);

              // The text extracted here with style 1 is, after the target text is appended,
              // written out as the whole new connect file.
              if (strConnectExtractContents != null
                  && strConnectExtractContents.length() > 0) {

                // 画像ファイルの移動処理開始
                bResourceCopyFlg = true;

                // 連結対象ファイル関連の画像ファイルを連結先ファイルが設置してあるフォルダにコピー&リネーム
                if (copyResourceFile()) {

                  // リネーム対象があった場合、画像ファイルのリネーム対応
                  if (_hash_renameFile != null && _hash_renameFile.size() > 0) {
                    // The rewrite runs while the target text still names the target's own folder.
                    // Its pattern only requires ".files/" before a name, so it works before the
                    // folder names are swapped.
                    strTargetExtractContents = replaceRenameResourceFileName(
                        strTargetExtractContents);
                  }

                  // 連結対象ファイルの相対ディレクトリ名を連結先ファイルの相対ディレクトリ名に変換
                  String strTargetRealtiveDirName = new File(_str_targetFilePath).getName();
                  // Turns the file name into its companion folder name, for example "news.html" to
                  // "news.files" or "news.htm" to "news.files". The match is case-sensitive, so
                  // "news.HTML" stays as it is, and that unchanged name becomes the text that is
                  // replaced.
                  strTargetRealtiveDirName = strTargetRealtiveDirName.replaceFirst(
                      "(?<=[^\\\\]+\\.)(html|htm)$", "files");
                  // Built the same way from the connect file, for example "top.html" gives
                  // "top.files". This is also the folder copyResourceFile moved the files into.
                  String strConnectRealtiveDirName = _file_connectFile.getName();
                  // With both names, every "news.files" in the target text becomes "top.files", so
                  // moved files are found under the connect file's folder.
                  strConnectRealtiveDirName = strConnectRealtiveDirName.replaceFirst(
                      "(?<=[^\\\\]+\\.)(html|htm)$", "files");
                  // The rename and folder rewrites both run before the saved sections are put
                  // back, so text held in the lists is restored as saved and neither rewrite
                  // touches it.
                  strTargetExtractContents = replaceRelativeDirName(strTargetExtractContents,
                      strTargetRealtiveDirName, strConnectRealtiveDirName);

                  // 連結対象ファイルの抽出内容の退避箇所を元に戻す
                  strTargetExtractContents = replacePickupDummyComment(
                      strTargetExtractContents, arrTempCommentPickupTarget);
                  // 連結先ファイルの抽出内容の退避箇所を元に戻す
                  strConnectExtractContents = replacePickupDummyComment(
                      strConnectExtractContents, arrTempCommentPickupConnect);

                  // 連結先ファイルの抽出内容に下記の文字列を追記しながら連結
                  // \r\n<br><br><br>\r\n + (連結対象ファイルの抽出内容)
                  StringBuffer buffer = new StringBuffer(String.valueOf(strConnectExtractContents));
                  // The target text is appended after a line break, three br tags and another line
                  // break. It is added after everything the style-1 extraction returned for the
                  // connect file.
                  buffer.append("\r\n").append("<br><br><br>").append("\r\n").append(
                      strTargetExtractContents);
                  // The joined text still holds dummy tags from both files; the next call turns
                  // them all back into line breaks in one pass.
                  strConnectExtractContents = buffer.toString();

                  // ダミータグを改行文字に戻す
                  strConnectExtractContents = ParserUtility.replaceDummyTagToLn(
                      strConnectExtractContents);

                  // A new writer is made for the final write of the whole connect file; its
                  // boolean result decides whether rollback runs.
                  FileOutputWriter output = new FileOutputWriter();
                  // 連結先ファイルの書き出しに失敗
                  if (!output.writer(_str_connectFilePath, strConnectExtractContents)) {
                    // Whether or not deletion succeeds, restoreConnectFile is called exactly once,
                    // and the four messages report which of the two steps worked. The same pattern
                    // is used in the copy-failure and exception branches.
                    if (deleteCopiedResourceFile()) {
                      if (restoreConnectFile()) {
                        MessageKeeper.setErrorMessage(new StringBuffer(
                            "連結処理後のファイルの書き出しに失敗しました！\n\n")
                            .append("このまま終了します！\n\n")
                            .append("既にコピー済みの画像ファイルの削除と、\n")
                            .append("連結先ファイルのバックアップを書き戻す処理を実行しました！\n\n")
                            .append("もし連結先のHTMLファイルが元に戻っていない場合は、手作業で書き戻してください！\n\n")
                            .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                            .append("[ backup ] というフォルダの中にあります！")
                            .toString(), MessageStyle.STR_OK_ERROR);
                      }
                      else {
                        MessageKeeper.setErrorMessage(new StringBuffer(
                            "連結処理後のファイルの書き出しに失敗しました！\n\n")
                            .append("このまま終了します！\n\n")
                            .append("既にコピー済みの画像ファイルの削除と、\n")
                            .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\n")
                            .append("連結先ファイルを書き戻す処理に失敗した可能性があります！\n\n")
                            .append("連結先のHTMLファイルを御確認いただき、もし元に戻っていない場合は、\n")
                            .append("申し訳ありませんが、手作業で書き戻してください！\n\n")
                            .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                            .append("[ backup ] というフォルダの中にあります！")
                            .toString(), MessageStyle.STR_OK_ERROR);
                      }
                    }
                    else if (restoreConnectFile()) {
                      MessageKeeper.setErrorMessage(new StringBuffer(
                          "連結処理後のファイルの書き出しに失敗しました！\n\n")
                          .append("このまま終了します！\n\n")
                          .append("既にコピー済みの画像ファイルの削除と、\n")
                          .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\n")
                          .append("画像ファイルの削除に失敗した可能性があります！\n\n")
                          .append("そのままでも問題ありませんが、気になる場合は、\n")
                          .append("連結先ファイルの相対フォルダを御確認いただき、\n")
                          .append("もし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
                          .append("連結先のHTMLファイルをバックアップから書き戻す処理は成功していますが、\n")
                          .append("もし元に戻っていない場合は、手作業で書き戻してください！\n\n")
                          .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                          .append("[ backup ] というフォルダの中にあります！")
                          .toString(), MessageStyle.STR_OK_ERROR);
                    }
                    else {
                      MessageKeeper.setErrorMessage(new StringBuffer(
                          "連結処理後のファイルの書き出しに失敗しました！\n\n")
                          .append("このまま終了します！\n\n")
                          .append("既にコピー済みの画像ファイルの削除と、\n")
                          .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\n")
                          .append("画像ファイルの削除、バックアップを書き戻す処理、\n")
                          .append("共に失敗した可能性があります！\n\n")
                          .append("画像ファイルは、そのままでも問題ありませんが、気になる場合は、\n")
                          .append("連結先ファイルの相対フォルダを御確認いただき、\n")
                          .append("もし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
                          .append("連結先のHTMLファイルは、御確認いただき、もし元に戻っていない場合は、\n")
                          .append("申し訳ありませんが、手作業で書き戻してください！\n\n")
                          .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                          .append("[ backup ] というフォルダの中にあります！")
                          .toString(), MessageStyle.STR_OK_ERROR);
                    }
                    // Rollback here is done inline, but the stop check after the try block may run
                    // delete and restore again. Both repeat without harm: deletion skips files
                    // already gone, and restore copies the backup again.
                    iReturn = 1;
                  }
                }
                else {
                  // 画像ファイルのコピーに失敗
                  if (deleteCopiedResourceFile()) {
                    if (restoreConnectFile()) {
                      MessageKeeper.setErrorMessage(new StringBuffer(
                          "画像ファイルのコピーで入出力エラーが発生しました！\n\n")
                          .append("このまま終了します！\n\n")
                          .append("既にコピー済みの画像ファイルの削除と、\n")
                          .append("連結先ファイルのバックアップを書き戻す処理を実行しました！\n\n")
                          .append("もし連結先のHTMLファイルが元に戻っていない場合は、手作業で書き戻してください！\n\n")
                          .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                          .append("[ backup ] というフォルダの中にあります！")
                          .toString(), MessageStyle.STR_OK_ERROR);
                    }
                    else {
                      MessageKeeper.setErrorMessage(new StringBuffer(
                          "画像ファイルのコピーで入出力エラーが発生しました！\n\n")
                          .append("このまま終了します！\n\n")
                          .append("既にコピー済みの画像ファイルの削除と、\n")
                          .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\n")
                          .append("連結先ファイルを書き戻す処理に失敗した可能性があります！\n\n")
                          .append("連結先のHTMLファイルを御確認いただき、もし元に戻っていない場合は、\n")
                          .append("申し訳ありませんが、手作業で書き戻してください！\n\n")
                          .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                          .append("[ backup ] というフォルダの中にあります！")
                          .toString(), MessageStyle.STR_OK_ERROR);
                    }
                  }
                  else if (restoreConnectFile()) {
                    MessageKeeper.setErrorMessage(new StringBuffer(
                        "画像ファイルのコピーで入出力エラーが発生しました！\n\n")
                        .append("このまま終了します！\n\n")
                        .append("既にコピー済みの画像ファイルの削除と、\n")
                        .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\n")
                        .append("画像ファイルの削除に失敗した可能性があります！\n\n")
                        .append("そのままでも問題ありませんが、気になる場合は、\n")
                        .append("連結先ファイルの相対フォルダを御確認いただき、\n")
                        .append("もし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
                        .append("連結先のHTMLファイルをバックアップから書き戻す処理は成功していますが、\n")
                        .append("もし元に戻っていない場合は、手作業で書き戻してください！\n\n")
                        .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                        .append("[ backup ] というフォルダの中にあります！")
                        .toString(), MessageStyle.STR_OK_ERROR);
                  }
                  else {
                    MessageKeeper.setErrorMessage(new StringBuffer(
                        "画像ファイルのコピーで入出力エラーが発生しました！\n\n")
                        .append("このまま終了します！\n\n")
                        .append("既にコピー済みの画像ファイルの削除と、\n")
                        .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\n")
                        .append("画像ファイルの削除、バックアップを書き戻す処理、\n")
                        .append("共に失敗した可能性があります！\n\n")
                        .append("画像ファイルは、そのままでも問題ありませんが、気になる場合は、\n")
                        .append("連結先ファイルの相対フォルダを御確認いただき、\n")
                        .append("もし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
                        .append("連結先のHTMLファイルは、御確認いただき、もし元に戻っていない場合は、\n")
                        .append("申し訳ありませんが、手作業で書き戻してください！\n\n")
                        .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                        .append("[ backup ] というフォルダの中にあります！")
                        .toString(), MessageStyle.STR_OK_ERROR);
                  }
                  // The copy-failure branch ends with result 1 whatever the rollback outcome; the
                  // message tells the user what to check by hand.
                  iReturn = 1;
                }
              }
              else {
                // 連結先ファイルの抽出内容が無い場合
                if (restoreConnectFile()) {
                  MessageKeeper.setErrorMessage(new StringBuffer(
                      "連結先ファイルの抽出処理に失敗しました！\n\n")
                      .append("このまま終了します！\n\n")
                      .append("連結先ファイルが変更されている為、バックアップを書き戻しましたが、\n")
                      .append("もしファイルが元に戻っていない場合は、手作業で書き戻してください！\n\n")
                      .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                      .append("[ backup ] というフォルダの中にあります！")
                      .toString(), MessageStyle.STR_OK_ERROR);
                }
                else {
                  MessageKeeper.setErrorMessage(new StringBuffer(
                      "連結先ファイルの抽出処理に失敗しました！\n\n")
                      .append("このまま終了します！\n\n")
                      .append("連結先ファイルが変更されている為、バックアップを書き戻そうと試みましたが、\n")
                      .append("その処理に失敗した可能性があります！\n\n")
                      .append("連結先ファイルを御確認いただき、もし元に戻っていない場合は、\n")
                      .append("申し訳ありませんが、手作業で書き戻してください！\n\n")
                      .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                      .append("[ backup ] というフォルダの中にあります！")
                      .toString(), MessageStyle.STR_OK_ERROR);
                }
                iReturn = 1;
              }
            }
            else {
              // 連結先ファイルの改行文字ダミー化処理に失敗した場合
              if (restoreConnectFile()) {
                MessageKeeper.setErrorMessage(new StringBuffer(
                    "連結先ファイルの事前処理に失敗しました！\n\n")
                    .append("このまま終了します！\n\n")
                    .append("連結先ファイルが変更されている可能性がある為、バックアップを書き戻しましたが、\n")
                    .append("もしファイルが元に戻っていない場合は、手作業で書き戻してください！\n\n")
                    .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                    .append("[ backup ] というフォルダの中にあります！")
                    .toString(), MessageStyle.STR_OK_ERROR);
              }
              else {
                MessageKeeper.setErrorMessage(new StringBuffer(
                    "連結先ファイルの事前処理に失敗しました！\n\n")
                    .append("このまま終了します！\n\n")
                    .append("連結先ファイルが変更されている可能性がある為、\n")
                    .append("バックアップを書き戻そうと試みましたが、その処理に失敗した可能性があります！\n\n")
                    .append("連結先ファイルを御確認いただき、もし元に戻っていない場合は、\n")
                    .append("申し訳ありませんが、手作業で書き戻してください！\n\n")
                    .append("バックアップファイルは、[ KamiCombiOP ] をインストールしたフォルダ内の\n")
                    .append("[ backup ] というフォルダの中にあります！")
                    .toString(), MessageStyle.STR_OK_ERROR);
              }
              iReturn = 1;
            }
          }
          else {
            // 連結対象ファイルの抽出内容が無い場合
            MessageKeeper.setErrorMessage(new StringBuffer(
                "連結対象ファイルの抽出処理に失敗しました！\n\n")
                .append("このまま終了します！").toString(), MessageStyle.STR_OK_ERROR);
            iReturn = 1;
          }
        }
        else {
          // 連結対象ファイルの改行文字ダミー化処理に失敗した場合
          MessageKeeper.setErrorMessage(new StringBuffer(
              "連結対象ファイルの事前処理に失敗しました！\n\n")
              .append("このまま終了します！").toString(), MessageStyle.STR_OK_ERROR);
          iReturn = 1;
        }
      }
      else {
        // controlBackup has already set its own message on each false path, so only the result is
        // set here.
        iReturn = 1;
      }
    }
    catch(Exception e) {
      
      // The flag pairs run in order: bResourceCopyFlg is set only after bConnectFileEditFlg, so
      // the pair false and true cannot occur and the three branches cover every reachable state.
      if (!bConnectFileEditFlg && !bResourceCopyFlg) { // 連結先ファイルに変更が発生する前に処理中例外発生
        
        MessageKeeper.setErrorMessage(new StringBuffer(
            "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
            "発生しました！\n\n").append("このまま終了します！") 
            .toString(), MessageStyle.STR_OK_ERROR);
      }
      else if (bConnectFileEditFlg && !bResourceCopyFlg) { // 連結先ファイルに変更が発生後、画像ファイル移動前の処理中例外発生
        // If the rollback itself throws, a separate message is set and the second exception is
        // logged, without hiding the first one, which is logged below.
        try {
          // 連結先ファイルのバックアップ書き戻し処理
          if (restoreConnectFile()) {
            MessageKeeper.setErrorMessage(new StringBuffer(
                "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
                "発生しました！\n\n").append("このまま終了します！\n\n")
                .append("連結先ファイルが変更されている可能性がある為、" +
                "バックアップを書き戻しましたが、\n").append("もしファイル" +
                "が元に戻っていない場合は、手作業で書き戻してください！\n\n")
                .append("バックアップファイルは、").append("[ KamiCombiOP" +
                " ] を").append("インストールしたフォルダ内の\n").append(
                "[ backup ] というフォルダの中にあります！")
                .toString(), MessageStyle.STR_OK_ERROR);
          }
          else {
            MessageKeeper.setErrorMessage(new StringBuffer(
                "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
                "発生しました！\n\n").append("このまま終了します！\n\n").append(
                "連結先ファイルが変更されている可能性がある為、\nバックアップを書き戻そうと試みましたが、" +
                "その処理に失敗した可能性があります！\n\n").append("連結先ファイルを御確認いただ" +
                "き、もし元に戻っていない場合は、\n申し訳ありませんが、手作業で書き戻してくださ" +
                "い！\n\n").append("バックアップファイルは、").append("[ KamiCombiOP ] を")
                .append("インストールしたフォルダ内の\n").append("[ backup ]" +
                " というフォルダの中にあります！")
                .toString(), MessageStyle.STR_OK_ERROR);
          }
        }
        catch (Exception ex) {
          // The nested exception is passed to its own ExceptionController here; the original
          // exception e is still logged after the branches.
          MessageKeeper.setErrorMessage(new StringBuffer(
              "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
              "発生しました！\n\n").append("このまま終了します！\n\n")
              .append("連結先ファイルが変更されている可能性がある為、" +
              "\nバックアップを書き戻そうと試みましたが、" +
              "その処理でさらに例外が発生しました！\n\n")
              .append("連結先ファイルを御確認いただ").append("き、もし元に" +
              "戻っていない場合は、\n").append("申し訳ありませんが、手作業で" +
              "書き戻してください！\n\n").append("バックアップファイルは、")
              .append("[ KamiCombiOP ] を").append("インストールしたフォルダ" +
              "内の\n").append("[ backup ]" + " というフォルダの中にあります！")
              .toString(), MessageStyle.STR_OK_ERROR);
          // エクセプションコントローラーへ例外を渡す
          ExceptionController exController = new ExceptionController("Exception Log");
          exController.exceptionControll(ex);
        }
      }
      else if (bConnectFileEditFlg && bResourceCopyFlg) { // 画像ファイル移動開始後の処理中例外発生
        // Files are deleted before the connect file is restored, the same order as in the
        // non-exception branches, and a failed deletion does not prevent the restore.
        try {
          // コピーオブジェクト削除
          if (deleteCopiedResourceFile()) {
            // 連結先ファイルのバックアップ書き戻し処理
            if (restoreConnectFile()) {
              MessageKeeper.setErrorMessage(new StringBuffer(
                  "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
                  "発生しました！\n\n").append("このまま終了します！\n\n").append(
                  "既にコピー済みの画像ファイルの削除と、\n").append(
                  "連結先ファイルのバックアップを書き戻す処理を実行しました！\n\n").append(
                  "もし連結先のHTMLファイルが元に戻っていない場合は、手作業で書き戻してください！\n\n")
                  .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
                  .append("インストールしたフォルダ内の\n").append("[ backup ]" +
                  " というフォルダの中にあります！")
                  .toString(), MessageStyle.STR_OK_ERROR);
            }
            else {
              MessageKeeper.setErrorMessage(new StringBuffer(
                  "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
                  "発生しました！\n\n").append("このまま終了します！\n\n").append(
                  "既にコピー済みの画像ファイルの削除と、\n").append(
                  "連結先ファイルのバックアップを書き戻す処理を試みましたが、\n").append(
                  "連結先ファイルを書き戻す処理に失敗した可能性があります！\n\n").append(
                  "連結先のHTMLファイルを御確認いただき、もし元に戻っていない場合は、\n").append(
                  "申し訳ありませんが、手作業で書き戻してください！\n\n")
                  .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
                  .append("インストールしたフォルダ内の\n").append("[ backup ]" +
                  " というフォルダの中にあります！")
                  .toString(), MessageStyle.STR_OK_ERROR);
            }
          }
          else if (restoreConnectFile()) {
            MessageKeeper.setErrorMessage(new StringBuffer(
                "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
                "発生しました！\n\n").append("このまま終了します！\n\n").append(
                "既にコピー済みの画像ファイルの削除と、\n").append(
                "連結先ファイルのバックアップを書き戻す処理を試みましたが、\n").append(
                "画像ファイルの削除に失敗した可能性があります！\n\n").append(
                "そのままでも問題ありませんが、気になる場合は、\n").append(
                "連結先ファイルの相対フォルダを御確認いただき、\nもし余分なファイルが残っている場合は、" +
                "手作業で削除して下さい！\n\n").append(
                "連結先のHTMLファイルをバックアップから書き戻す処理は成功していますが、\n").append(
                "もし元に戻っていない場合は、手作業で書き戻してください！\n\n")
                .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
                .append("インストールしたフォルダ内の\n").append("[ backup ]" +
                " というフォルダの中にあります！")
                .toString(), MessageStyle.STR_OK_ERROR);
          }
          else {
            MessageKeeper.setErrorMessage(new StringBuffer(
                "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
                "発生しました！\n\n").append("このまま終了します！\n\n").append(
                "既にコピー済みの画像ファイルの削除と、\n").append(
                "連結先ファイルのバックアップを書き戻す処理を試みましたが、" +
                "\n画像ファイルの削除、バックアップを書き戻す処理、\n共に失敗した可能性があります！" +
                "\n\n").append("画像ファイルは、そのままでも問題ありませんが、気になる場合は、\n").append(
                "連結先ファイルの相対フォルダを御確認いただき、\nもし余分なファイルが残っている場合は、" +
                "手作業で削除して下さい！\n\n").append(
                "連結先のHTMLファイルは、御確認いただき、もし元に戻っていない場合は、\n申し訳ありま" +
                "せんが、手作業で書き戻してください！\n\n").append("バックアップファイルは、")
                .append("[ KamiCombiOP ] を").append("インストールしたフォルダ内の\n").append(
                "[ backup ] というフォルダの中にあります！")
                .toString(), MessageStyle.STR_OK_ERROR);
          }
        }
        catch (Exception ex) {
          // When deleting or restoring throws, the user is told to check both the folder and the
          // HTML file by hand, since neither outcome is known.
          MessageKeeper.setErrorMessage(new StringBuffer(
              "例外 : 44\n\n").append("既存ファイルへの連結処理で例外が" +
              "発生しました！\n\n").append("このまま終了します！\n\n").append(
              "既にコピー済みの画像ファイルの削除と、\n")
              .append("連結先ファイルのバックアップを書き戻す処理を試みましたが、\nその処理でさらに例外が発生しました！\n\n")
              .append("画像ファイルは、そのままでも問題ありませんが、気になる場合は、\n")
              .append("連結先ファイルの相対フォルダを御確認いただき、\nもし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
              .append("連結先のHTMLファイルは、御確認いただき、もし元に戻っていない場合は、\n申し訳ありませんが、手作業で書き戻してください！\n\n")
              .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
              .append("インストールしたフォルダ内の\n").append("[ backup ]" +
              " というフォルダの中にあります！")
              .toString(), MessageStyle.STR_OK_ERROR);
          // エクセプションコントローラーへ例外を渡す
          ExceptionController exController = new ExceptionController("Exception Log");
          exController.exceptionControll(ex);
        }
      }

      // 処理中に発生した例外出力
      // エクセプションコントローラーへ例外を渡す
      ExceptionController exController = new ExceptionController("Exception Log");
      // Every exception that reached this catch is logged here, whichever branch ran above.
      exController.exceptionControll(e);
      
      // Any exception makes the result 1, even if the rollback above succeeded.
      iReturn = 1;
    }

    // 中断指示が発生した場合
    if (!_b_running) {
      // Exceptions from deleting or restoring during a stop are caught here and logged, so connect
      // itself never throws.
      try {
        // コピーオブジェクト削除
        if (deleteCopiedResourceFile()) {
          // 連結先ファイルのバックアップ書き戻し処理
          if (!restoreConnectFile()) {
            // Only the failure case sets a message and result 1; when both steps succeed the stop
            // is silent.
            MessageKeeper.setErrorMessage(new StringBuffer(
                "中断ボタンが押された為、既にコピー済みの画像ファイルの削除と、\n").append(
                "連結先ファイルのバックアップを書き戻す処理を試みましたが、\n連結先ファイルを書き戻す処理に失敗した可能性があります！\n\n")
                .append("連結先のHTMLファイルを御確認いただき、もし元に戻っていない場合は、\n申し訳ありませんが、手作業で書き戻してください！\n\n")
                .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
                .append("インストールしたフォルダ内の\n").append("[ backup ]" +
                " というフォルダの中にあります！")
                .toString(), MessageStyle.STR_OK_ERROR);
            // When both rollback steps succeed no branch runs, and the result keeps the main
            // block's value, which can be 0.
            iReturn = 1;
          }
        }
        else if (restoreConnectFile()) {
          MessageKeeper.setErrorMessage(new StringBuffer(
              "中断ボタンが押された為、既にコピー済みの画像ファイルの削除と、\n").append(
              "連結先ファイルのバックアップを書き戻す処理を試みましたが、\n画像ファイルの削除に失敗した可能性があります！\n\n").append(
              "そのままでも問題ありませんが、気になる場合は、\n").append(
              "連結先ファイルの相対フォルダを御確認いただき、\nもし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n").append(
              "連結先のHTMLファイルをバックアップから書き戻す処理は成功していますが、\nもし元に戻っていない場合は、手作業で書き戻してください！\n\n")
              .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
              .append("インストールしたフォルダ内の\n").append("[ backup ]" +
               " というフォルダの中にあります！")
              .toString(), MessageStyle.STR_OK_ERROR);
          iReturn = 1;
        }
        else {
          MessageKeeper.setErrorMessage(new StringBuffer(
              "中断ボタンが押された為、既にコピー済みの画像ファイルの削除と、\n").append(
              "連結先ファイルのバックアップを書き戻す処理を試みましたが、\n画像ファイルの削除、バックアップを書き戻す処理、\n共に失敗した可能性があります！\n\n")
              .append("画像ファイルは、そのままでも問題ありませんが、気になる場合は、\n")
              .append("連結先ファイルの相対フォルダを御確認いただき、\nもし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
              .append("連結先のHTMLファイルは、御確認いただき、もし元に戻っていない場合は、\n申し訳ありませんが、手作業で書き戻してください！\n\n")
              .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
              .append("インストールしたフォルダ内の\n").append("[ backup ]" +
               " というフォルダの中にあります！")
              .toString(), MessageStyle.STR_OK_ERROR);
          iReturn = 1;
        }
      }
      catch (Exception ex) {
        MessageKeeper.setErrorMessage(new StringBuffer(
            "中断ボタンが押された為、既にコピー済みの画像ファイルの削除と、\n").append(
            "連結先ファイルのバックアップを書き戻す処理を試みましたが、\nその処理でさらに例外が発生しました！\n\n")
            .append("画像ファイルは、そのままでも問題ありませんが、気になる場合は、\n")
            .append("連結先ファイルの相対フォルダを御確認いただき、\nもし余分なファイルが残っている場合は、手作業で削除して下さい！\n\n")
            .append("連結先のHTMLファイルは、御確認いただき、もし元に戻っていない場合は、\n申し訳ありませんが、手作業で書き戻してください！\n\n")
            .append("バックアップファイルは、").append("[ KamiCombiOP ] を")
            .append("インストールしたフォルダ内の\n").append("[ backup ]" +
             " というフォルダの中にあります！")
            .toString(), MessageStyle.STR_OK_ERROR);
        // エクセプションコントローラーへ例外を渡す
        ExceptionController exController = new ExceptionController("Exception Log");
        exController.exceptionControll(ex);
        // An exception during stop rollback always makes the result 1.
        iReturn = 1;
      }
    }
    
    return iReturn;

  }

  /**
   * コピーしたファイルの削除を行うメソッド<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  private boolean deleteCopiedResourceFile() throws Exception {

    // コピーファイルリストが無いか、もしくは0だった場合は正常終了
    if (_list_copyFile == null || _list_copyFile.size() < 1) {
      // With nothing moved there is nothing to undo, and returning true lets callers go on to
      // restore the connect file.
      return true;
    }
    
    // 連結先ファイルの相対フォルダ
    File fileConnectRelativeDir = new File(new Replace("(?<=[^\\\\]+\\.)" +
    "(html|htm)$").execReplaceFirst(_str_connectFilePath, "files"));

    // 相対フォルダが無い場合は正常終了
    if (!fileConnectRelativeDir.exists()) {
      // Every entry in the list was created inside this folder, so a missing folder means none of
      // them exist.
      return true;
    }
    
    File fileDeleteTarget = null;
    Iterator iterator = _list_copyFile.iterator();
    // Entries are visited in move order. Files already gone are skipped, which makes a second call
    // after a successful one return true.
    while (iterator.hasNext()) {
      fileDeleteTarget = (File)iterator.next();
      if (fileDeleteTarget.exists()) {
        // The first failed delete stops the loop and returns false, leaving later entries in
        // place. The list itself is not emptied either way.
        if (!fileDeleteTarget.delete()) {
          return false;
        }
      }
    }
    // True means every listed file is gone, whether deleted now or already missing.
    return true;
  }

  /**
   * 連結先ファイルのバックアップファイルからの連結先ファイル復旧を行うメソッド<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  private boolean restoreConnectFile() throws Exception {
    // 連結先ファイルのバックアップファイルの存在チェック
    StringBuffer bufPath = new StringBuffer(String.valueOf(_str_backupDirPath)).append(
    File.separator).append(_file_connectFile.getName());
    // This path must match the one built in controlBackup: backup folder, separator, connect file
    // name. With a backup size of 0 controlBackup makes no backup, so a file of that name is one
    // left by an earlier run and is not used. Without a backup the restore reports failure; with
    // it, the file is copied over the connect file.
    if (PreferencesManager.getI_connectBackupSize() != 0 && new File(bufPath.toString()).exists()) {
      // 存在した場合、コピーのオブジェクト生成＋連結先ファイルを書き戻し
      FileOutputWriter fileOutputWriter = new FileOutputWriter();
      // Copies the backup back over the connect file and returns the writer's result, so a failed
      // copy makes the caller report that manual restoring may be needed.
      return fileOutputWriter.copyByteStream(
      bufPath.toString(), _str_connectFilePath);
    }
    // Reached when the backup size is 0 or no backup file exists; callers treat it as a failed
    // restore.
    return false;
  }

  /**
   * 退避したダミーコメントを元に戻すメソッド<br>
   * 
   * @param strTarget 置換え対象文字列
   * @param arrTempCommentPickup 退避したコメントアウト箇所を格納した配列
   * @return 置換え後の文字列
   * @throws Exception
   */
  private String replacePickupDummyComment(String strTarget,
      ArrayList arrTempCommentPickup) throws Exception {
    // コメントアウト箇所が1以上あった場合のみ
    if (arrTempCommentPickup.size() > 0) {
      // 退避したダミーコメントを元に戻す
      strTarget = KcopUtility.returnReplaceCommentDummy(strTarget, 
          arrTempCommentPickup);
      // The line-break mark becomes CRLF only inside this branch, so with an empty list any marks
      // in the text are left as they are.
      strTarget = strTarget.replaceAll("##zepp_mark_ln##", "\r\n");
    }
    return strTarget;
  }

  /**
   * 連結対象ファイルの設置パスを連結先ファイルが存在するフォルダの相対パスに置換えるメソッド<br>
   * 
   * @param strTarget 置換え対象文字列
   * @param strTargetRelativeDirName 連結対象ファイルが属する相対フォルダ名
   * @param strConnectRelativeDirName 連結先ファイルが属する相対フォルダ名
   * @return 置換え後の文字列
   * @throws Exception
   */
  private String replaceRelativeDirName(String strTarget,
      String strTargetRelativeDirName, String strConnectRelativeDirName) 
      throws Exception {

    // Null or empty input, or either folder name missing, returns the text unchanged, including a
    // null text.
    if (strTarget == null || strTarget.length() <= 0 ||
        strTargetRelativeDirName == null || 
        strTargetRelativeDirName.length() <= 0 || 
        strConnectRelativeDirName == null || 
        strConnectRelativeDirName.length() <= 0) {
      return strTarget;
    }

    // The class lists the regex metacharacters. Escaping them lets a folder name such as
    // "news.files" be matched literally; unescaped, its dot would match any character.
    Replace replaceForRegexEscape = new Replace("[\\\\^$.\\[\\]*+?{}|()-]");
    // 置換えパターンをエスケープ
    strTargetRelativeDirName = replaceForRegexEscape.execReplaceEscape(
        strTargetRelativeDirName);

    // 置換え文字列をエスケープ
    Replace replaceForReplacementStringEscape = 
      new Replace("(\\\\|\\$)");
    // In a replaceAll replacement only the backslash and the dollar sign have a special meaning,
    // so only those two are escaped in the new folder name.
    strConnectRelativeDirName = replaceForReplacementStringEscape.
      execReplaceEscape(strConnectRelativeDirName);

    // Every occurrence in the text is replaced, including plain text outside links or image paths
    // that happens to contain the folder name.
    strTarget = strTarget.replaceAll(strTargetRelativeDirName, 
        strConnectRelativeDirName);

    // The returned text still holds dummy tags and set-aside sections; connect restores those
    // afterwards.
    return strTarget;

  }

  /**
   * 連結対象ファイルの参照パス・画像ファイル名を連結先ファイル表記用に置換えるメソッド<br>
   * 
   * @param strTarget 置換え対象文字列
   * @return 置換え後の文字列
   * @throws Exception
   */
  private String replaceRenameResourceFileName(String strTarget) throws Exception {
    // リネームリストが無いか、もしくは0だった場合は対応不要のため終了
    if (_hash_renameFile == null || _hash_renameFile.size() <= 0) {
      // Without entries no file was given a new name, so the text needs no change.
      return strTarget;
    }
    
    StringBuffer buffer = null;
    Replace replaceForRegexEscape = new Replace("[\\\\^$.\\[\\]*+?{}|()-]");
    // Keys are the original file names found on disk, matched case-sensitively in the text.
    Iterator iterator = _hash_renameFile.keySet().iterator();
    Object objKey = null;
    String strHashValue = null;
    
    // リネームファイルのリストの情報をもとに、相対フォルダ内の画像ファイル名を置換える
    while (iterator.hasNext()) {
      objKey = iterator.next();
      // The value is the numbered name chosen by numberingFileName, for example "image_2.jpg".
      strHashValue = (String)_hash_renameFile.get(objKey);

      // The lookbehind limits the rewrite to names that directly follow ".files/", so the same
      // name elsewhere in the text is left alone. Keys are escaped before use as patterns. HashMap
      // iteration order is unspecified, so a new name is written behind a mark that keeps it from
      // being taken for another entry's old name; the marks are removed after the loop.
      buffer = new StringBuffer("(?<=\\.files/)");
      // 置換えパターンをエスケープ
      buffer.append(replaceForRegexEscape.execReplaceEscape(((String)objKey)));
      // Example: with "image.jpg" mapped to "image_2.jpg", "news.files/image.jpg" becomes
      // "news.files/##zepp_mark_rename##image_2.jpg". quoteReplacement keeps any $ or backslash in
      // the new name literal.
      strTarget = strTarget.replaceAll(buffer.toString(),
          Matcher.quoteReplacement("##zepp_mark_rename##" + strHashValue));

    }
    
    // Removing the marks in one literal pass gives "news.files/image_2.jpg"; this is safe only
    // after every key has been processed.
    return strTarget.replace("##zepp_mark_rename##", "");
    
  }

  /**
   * 連結対象ファイルの画像ファイル群を連結処理を行う連結先ファイルの相対フォルダにコピーするメソッド<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  private boolean copyResourceFile() throws Exception {

    // 連結対象ファイルの相対フォルダ
    File fileTargetRelativeDir = new File(new Replace("(?<=[^\\\\]+\\.)(" +
    "html|htm)$").execReplaceFirst(_str_targetFilePath, "files"));

    // 相対フォルダが無い場合は正常終了
    if (!fileTargetRelativeDir.exists()) {
      // A target without a companion folder has nothing to move, which counts as success and
      // leaves the map and list empty.
      return true;
    }
    
    // DirEleListerのオブジェクトを生成
    DirElementLister targetLister = new DirElementLister(fileTargetRelativeDir);

    // getElementFileListメソッドを呼出す
    File[] arrFileTargetResource = targetLister.getElementFileList(
        new ResourceCopyFilenameFilter());

    // 戻り値=null の場合はエラーとして終了
    if (arrFileTargetResource == null) {
      // A null listing is treated as a read error and stops before anything is moved.
      return false;
    }

    // 取込み対象ファイルの相対フォルダ内の画像ファイルが0の場合
    else if (arrFileTargetResource.length <= 0) {
      // An empty folder needs nothing moved, and the connect folder is not created.
      return true;
    }

    else {
      // 連結先ファイルの相対フォルダ
      File fileConnectRelativeDir = new File(new Replace("(?<=[^\\\\]+\\.)" +
      "(html|htm)$").execReplaceFirst(_str_connectFilePath, "files"));

      // 相対フォルダが無かったら作成する
      if (!fileConnectRelativeDir.exists()) {
        // The folder is created only when there is something to move; if creation fails, false is
        // returned before any file has moved.
        DirectoryMaker dirMaker = new DirectoryMaker(fileConnectRelativeDir.
            getAbsolutePath());
        // DircotryMakerのmakeDirメソッドでエラーが発生した場合
        if (!dirMaker.makeDir()) {
          return false;
        }
      }

      // DirEleListerのオブジェクトを生成
      DirElementLister connectLister = new DirElementLister(fileConnectRelativeDir);

      // getElementFileListメソッドを呼出す
      File[] arrFileConnectResource = connectLister.getElementFileList(
          new ResourceCopyFilenameFilter());

      // リネーム失敗時の例外出力用
      ExceptionController exController = new ExceptionController("Exception Log");

      // 戻り値=null の場合はエラーとして終了
      if (arrFileConnectResource == null) {
        // A failed listing of the connect folder stops the run before any move, like the
        // target-side check.
        return false;
      }

      // 連結先ファイルの相対フォルダ内の画像ファイルが0の場合
      else if (arrFileConnectResource.length <= 0) {
        // The connect folder holds no filtered files, so names are kept unchanged and no rename
        // entries are made.
        File fileCopyFile = null;
        // コピーファイルのフルパスを生成
        StringBuffer bufPath = null;

        // 取込み対象ファイル(画像)全てをコピー
        for (int i = 0; i < arrFileTargetResource.length; i++) {

          bufPath = new StringBuffer(fileConnectRelativeDir.getAbsolutePath());
          // Paths are joined with the system's separator. The backup path is built the same way.
          bufPath.append(File.separator).append(arrFileTargetResource[i].getName());
          // コピーオブジェクト生成
          fileCopyFile = new File(bufPath.toString());

          // リネーム実行
          if (arrFileTargetResource[i].renameTo(fileCopyFile)) {
            // コピーリスト(リバート用)に保存
            _list_copyFile.add(fileCopyFile);
          } 
          // リネーム失敗
          else {
            // エクセプションコントローラーへ例外を渡す
            bufPath = new StringBuffer("[").append((new File(
                _str_targetFilePath).getName()));
            bufPath.append("][").append(arrFileTargetResource[i].getName()
                ).append("]");
            // The message names the target file and the folder file, for example
            // "[news.html][image.jpg]". Files moved earlier in this loop stay in the copy list for
            // rollback.
            exController.exceptionControll(new FailureResourceRenameException(
                bufPath.toString()));
            // 移動できなかった画像への参照が残らないよう、コピー失敗として終了
            return false;
          }
        }
        
        // Reached only when every file was moved; each one is then in the copy list.
        return true;

      }

      else {
        File fileCopyFile = null;
        String strCheckResourceName = null;
        // コピーファイルのフルパスを生成
        StringBuffer bufPath = null;

        // 連結先相対フォルダ画像ファイルとのファイル名チェック
        for (int i = 0; i < arrFileTargetResource.length; i++) {

          // Names are compared without regard to case, both for this special file and in
          // numberingFileName.
          strCheckResourceName = arrFileTargetResource[i].getName();

          // 退避画像の場合は連番付与しない
          if (strCheckResourceName.equalsIgnoreCase("spacer_kcop.gif")) {
            bufPath = new StringBuffer(fileConnectRelativeDir.getAbsolutePath());
            bufPath.append(File.separator).append(strCheckResourceName);
            // コピーオブジェクト生成
            fileCopyFile = new File(bufPath.toString());
            
            // 連結先に退避画像が存在しない場合のみ移動
            if (!fileCopyFile.exists()) {
              // リネーム
              if (arrFileTargetResource[i].renameTo(fileCopyFile)) {
                // コピーリスト(リバート用)に保存
                _list_copyFile.add(fileCopyFile);
              } 
              // リネーム失敗
              else {
                // エクセプションコントローラーへ例外を渡す
                bufPath = new StringBuffer("[").append((new File(
                    _str_targetFilePath).getName()));
                bufPath.append("][").append(arrFileTargetResource[i].getName()
                    ).append("]");
                exController.exceptionControll(new FailureResourceRenameException(
                    bufPath.toString()));
                return false;
              }
            }
          }
          else {
            // The destination name comes from numberingFileName against the current listing, for
            // example "image.jpg" becomes "image_2.jpg" when "image.jpg" is already there.
            bufPath = new StringBuffer(fileConnectRelativeDir.getAbsolutePath());
            // The existing names are listed again after each move, so a file moved in an earlier
            // pass of this loop is among the names checked here.
            bufPath.append(File.separator).append(numberingFileName(arrFileConnectResource, 
                strCheckResourceName));
            // コピーオブジェクト生成
            fileCopyFile = new File(bufPath.toString());

            // 番号付与でファイル名が変化した場合、参照の置換えのためリネームリストに保存
            if (!strCheckResourceName.equalsIgnoreCase(fileCopyFile.getName())) {
              // The entry is stored before the move is tried; if the move then fails, the method
              // returns false and connect rolls back, so the map is not used for rewriting.
              _hash_renameFile.put(strCheckResourceName, fileCopyFile.getName());
            }
            
            // リネーム実行
            if (arrFileTargetResource[i].renameTo(fileCopyFile)) {
              // コピーリスト(リバート用)に保存
              _list_copyFile.add(fileCopyFile);
              // 移動したファイルを含めて連結先の画像ファイルを取得し直す
              arrFileConnectResource = connectLister.getElementFileList(
                  new ResourceCopyFilenameFilter());
            } 
            // リネーム失敗
            else {
              // エクセプションコントローラーへ例外を渡す
              bufPath = new StringBuffer("[").append((new File(
                  _str_targetFilePath).getName()));
              bufPath.append("][").append(arrFileTargetResource[i].getName()
                  ).append("]");
              exController.exceptionControll(new FailureResourceRenameException(
                  bufPath.toString()));
              return false;
            }
          }
        }

        // True here means every file except a spacer already present in the connect folder was
        // moved, and every numbered name is in the rename map.
        return true;

      }
    }
  }

  /**
   * 取込む画像ファイルで、連結先の画像ファイルと同じファイル名が存在する場合に<BR>
   * 連番を振って連番付きのファイル名で返すメソッド<BR>
   * 
   * <pre>
   * 例 既存ファイル [ 連結先.files ] フォルダ内の
   *       [ image.jpg, image_2.jpg ]
   *     の2ファイルに対し、
   *     strTargetFileName="image.jpg" の場合、
   *       → "image_3.jpg"を返す
   * 例 既存ファイル [ 連結先.files ] フォルダ内の
   *       [ strip.gif ]
   *     のファイルに対し、
   *     strTargetFileName="image.jpg" の場合、
   *       → "image.jpg"を返す
   * </pre>
   * 
   * @param arrCheckResource 連番付与のチェック対象フォルダ内のファイルの配列
   * @param strTargetFileName リネーム対象のファイル名
   * @return コピーファイル名
   * @throws Exception
   */
  private String numberingFileName(File[] arrCheckResource, 
      String strTargetFileName) throws Exception {

    // The result starts as the given name and only changes when a clash with the checked names is
    // found.
    String strAfterNumberingFileName = strTargetFileName;

    // 配列なし確認、もしくは引数Nullの場合は連番は付与しない
    if (arrCheckResource == null || strTargetFileName == null) {
      // A missing array or name means there is nothing to compare, so the name is returned as
      // given.
      return strAfterNumberingFileName;
    }
    
    // 連番
    int iNumberringNo = 1;
    
    // Only these image extensions can be numbered, matched without regard to case, for example
    // ".JPG" as well as ".jpg".
    Pattern pattern = Pattern.compile("\\.(gif|png|jpg|jpeg|bmp)$", 
    Pattern.CASE_INSENSITIVE);
    // The matcher stays on the original name, so each new candidate is built from it, for example
    // "image_3.jpg" and never "image_2_3.jpg".
    Matcher matcher = pattern.matcher(strTargetFileName);

    for (int i = 0; i < arrCheckResource.length; i++) {
      
      // Example from the doc: for [image.jpg, image_2.jpg] and "image.jpg", the first pass hits
      // image.jpg and gives "image_2.jpg", the restart hits image_2.jpg and gives "image_3.jpg",
      // and the next full pass finds no clash.
      if (strAfterNumberingFileName.equalsIgnoreCase(arrCheckResource[i].getName())) {
        
        // 同名のファイルが存在した場合、連番を進める
        iNumberringNo++;
        
        // 拡張子が正規表現にヒットしない場合は連番を付与しない
        if (matcher.find(0) == false) {
          // A name without a listed extension is returned unchanged even though it clashes, so the
          // caller's move then targets an existing name.
          strAfterNumberingFileName = strTargetFileName;
          break;
        }
        
        // 拡張子の前に連番を付与
        strAfterNumberingFileName = matcher.replaceFirst(new StringBuffer(
            "_").append(Integer.toString(iNumberringNo)).append(
            matcher.group()).toString());
        
        // 連番付きのファイル名と同じファイル名が連結先フォルダにあるか検索するため、ループを先頭から再実行
        i = -1;
      }
    }
    
    return strAfterNumberingFileName;
    
  }

  /**
   * HTMLタグ内の内容もしくはHTMLタグ周辺の内容を抽出するメソッド<br>
   * 
   * @param strTargetFilePath 抽出対象ファイル
   * @param tag 検索対象のタグ
   * @param iGetStyle 取得スタイル
   * @return 抽出した文字列
   * @throws Exception
   */
  private String extractFileContents(String strTargetFilePath, 
      HTML.Tag tag, int iGetStyle) throws Exception {

    // FileReader decodes with the platform default charset, and the parser is told below to ignore
    // charset declarations in the document, so files in another encoding are read with that
    // default.
    FileReader fileReader = null;
    BufferedReader bufferedReader = null;
    // HTMLのタグ値、値前後の抽出対応クラス
    ExtractionWideRangeContentsCallback callBack = null;

    try {
      // 対象ファイルの読み込み
      fileReader = new FileReader(strTargetFilePath);
      bufferedReader = new BufferedReader(fileReader);
      // HTMLのタグ値、値前後の抽出対応クラス、コンテンツ範囲取得スタイルでインスタンス化
      callBack = new ExtractionWideRangeContentsCallback(tag, iGetStyle);
      // HTMLタグ内の内容もしくはHTMLタグ周辺の内容を抽出
      ParserDelegator parser = new ParserDelegator();
      // The third argument true tells ParserDelegator to ignore a charset declared in the HTML
      // instead of stopping with a ChangedCharSetException.
      parser.parse(bufferedReader, callBack, true);
    }
    finally {
      // Both readers are closed even when parsing throws. Closing the BufferedReader already
      // closes the FileReader, and closing that again has no effect.
      if (bufferedReader != null) {
        bufferedReader.close();
      }
      if (fileReader != null) {
        fileReader.close();
      }
    }

    // If opening or parsing threw, this line is not reached, so callBack is never null here.
    return callBack.getContentsToString();

  }

  /**
   * [ KamiCombiOP.exe ] が設置されたフォルダ内のバックアップフォルダ内のファイルを管理するメソッド<br>
   * 
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  private boolean controlBackup() throws Exception {
    // バックアップサイズが0の場合は何もせずに正常終了
    if (PreferencesManager.getI_connectBackupSize() != 0) {
      // A backup size of 0 skips this block and returns true, so no backup is made, and
      // restoreConnectFile then reports failure.
      DirectoryMaker directoryMaker = new DirectoryMaker(_str_backupDirPath);
      // The folder is tried up to five times, and the loop stops at the first success.
      boolean bResMakeDir = false;
      // バックアップ用のフォルダ生成(最大5回実行)
      for (int i = 0; i < 5; i++) {
        bResMakeDir = directoryMaker.makeDir();
        if (bResMakeDir == true) {
          break;
        }
      }
      // A negative backup size skips the size check below but still creates the folder and the
      // backup, while 0 skips everything.
      if (bResMakeDir == true) {
        // バックアップサイズが正の値の場合は容量判定
        if (PreferencesManager.getI_connectBackupSize() > 0) {
          // 容量判定
          if (!KcopUtility.emptyInsideOfTheFolder(_str_backupDirPath,
            PreferencesManager.getI_connectBackupSize())) {
            MessageKeeper.setMessage(new StringBuffer(
                "バックアップファイルの合計サイズが指定サイズを超えていた為、\n").append(
                "削除処理を実行しましたが、一部のファイルの削除に失敗しました！\n\n")
                .append("取り込みには影響ありませんが、\nこのエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者" +
                "まで連絡して下さい！").toString(), MessageStyle.STR_OK_INFORMATION);
          }
        }
        // [ バックアップファイル ] の生成
        if (backup(new StringBuffer(String.valueOf(_str_backupDirPath)).append(File.separator).append(
            _file_connectFile.getName()).toString())) {
          return true;
        } 
        else {
          MessageKeeper.setErrorMessage(new StringBuffer(
              "[ バックアップファイル ] の生成に失敗しました！\n").append(
              "連結取り込みを行わずに、このまま終了します！\n\n").append("何度か実行しても、" +
              "このエラーが出る場合は、\n").append(
              "[ KamiCombiOP ] の作者まで" +
              "連絡して下さい！").toString(), MessageStyle.STR_OK_ERROR);
          // Without a backup the run stops here, before either HTML file is changed.
          return false;
        }
      } 
      else {
        MessageKeeper.setErrorMessage(new StringBuffer(
            "[ バックアップフォルダ ] の生成に失敗しました！\n").append(
            "このまま終了します！\n\n").append("何度か" +
            "実行しても、このエラーが出て、[ バックアップフォルダ ] が" +
            "生成できない場合には、\n").append(
            "[ KamiCombiOP ] をインストールしたフォルダ内に" +
            "直接 [ バックアップフォルダ ] を作成して下さい！\n\n").append(
            "[ KamiCombiOP.exe ] があるフォルダに、[ backup ] という名前のフォルダを作成して下さい！\n").append(
            "詳細は、ヘルプを参照して下さい！").toString(), MessageStyle.STR_OK_ERROR);
        // A folder that could not be created after five tries also stops the run before any file
        // is changed.
        return false;
      }
    }
    // Reached only when the backup size is 0: the run goes on with no backup, and a later restore
    // will report failure.
    return true;
  }

  /**
   * 連結先ファイルにエラーが発生しても連結先ファイルを復旧できるようバックアップファイルを作成するメソッド<br>
   * 
   * @param strBackupFilePath バックアップファイルのフルパス
   * @return true:正常完了、false:異常終了
   * @throws Exception
   */
  private boolean backup(String strBackupFilePath) throws Exception {

        // Copies the connect file to the backup path in its current state, before connect changes
        // anything; the writer's result is this method's result.
        FileOutputWriter fileOutputWriter = new FileOutputWriter();
        return fileOutputWriter.copyByteStream(_str_connectFilePath, 
            strBackupFilePath);

  }

}
