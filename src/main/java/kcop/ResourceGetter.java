/*
 * Downloads the stylesheets and images that a saved HTML file refers to into a folder beside that
 * file. getResource lists the references with ResourceLister, creates the folder and then runs
 * downloader, which resolves each reference against the page URL, takes a file name from it and
 * creates one DownloadThread per file, handing itself over so the threads share this object. The
 * alive-thread count and the running flag are volatile because they are read across threads: the
 * count throttles how many threads are created at a time, and stopRunning ends the loop between
 * resources. Status 0 means done or nothing to do, and 1 means the folder or a download step
 * failed.
 */
package kcop;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.exception.ExceptionController;
import kcop.exception.FailureGetFileNameException;
import kcop.exception.NullUrlException;
import kcop.gui.MessageStyle;
import kcop.util.DirectoryMaker;
import kcop.util.Replace;
import kcop.util.UriUtility;

/**
 * ＨＴＭＬ ファイルが使用しているリソースを取得します。
 */
class ResourceGetter {
    
    /**
     * Base URL of the page; every listed reference is resolved against it through
     * UriUtility.createUri.
     */
    private String _str_url;
    /** 保存先ファイル */
    private File _file_copyPlaceFile;
    /** 相対ディレクトリ */
    private String _str_relativeDirPath;
    /** 相対ディレクトリの存在の有無 */
    private boolean _b_possibleOrNoRelativeDir;
    /** 終了通知 */
    private volatile boolean _b_running;
    /** 動作中のダウンロードスレッド数 */
    private volatile int _i_dlThreadAliveCount;
    
    /**
     * コンストラクタ
     * 
     * @param strUrl ＵＲＬ文字列
     * @param strCopyPlaceFilePath 保存先ファイルパス
     * @throws Exception 上位クラスにて対応
     */
    ResourceGetter(String strUrl, String strCopyPlaceFilePath) throws Exception {
        _str_url = strUrl;
        _file_copyPlaceFile = new File(strCopyPlaceFilePath);
        // Stays null until makeRelativeDir sets it, so downloader, which builds local paths from
        // it, must run after the folder is made.
        _str_relativeDirPath = null;
        
        _b_possibleOrNoRelativeDir = false;
        
        //初期化
        _b_running = true;
        _i_dlThreadAliveCount = 0;
    }
    
    /**
     * 
     * @return boolean 相対ディレクトリの存在のありなし
     */
    boolean is_b_possibleOrNoRelativeDir() {
        // True only after getResource created the folder; it stays false when nothing was listed
        // or creation failed.
        return _b_possibleOrNoRelativeDir;
    }
    
    /**
     * ダウンロードスレッドのカウントをインクリメントします
     */
    void addDlThreadAliveCount() {
        // The throttle in downloader waits on this count; since the field is private, it changes
        // only through this method and subtractDlThreadAliveCount.
        _i_dlThreadAliveCount++;
    }
    
    /**
     * ダウンロードスレッドのカウントをデクリメントします
     */
    void subtractDlThreadAliveCount() {
        _i_dlThreadAliveCount--;
    }
    
    /**
     * ダウンロード処理を停止します。
     */
    void stopRunning() {
        // The flag is checked before downloading starts and before each next resource; a thread
        // that was already created is not stopped but is still joined.
        _b_running = false;
    }
    
    /**
     * html 内のリソースを取得
     * 
     * @return int 処理ステータスの戻り値
     * @throws Exception 上位クラスにて対応
     */
    int getResource() throws Exception {
        // Returns 0 when nothing is referenced, and also when the run was stopped before
        // downloading.
        ResourceLister resourceLister = new ResourceLister();
        //リソースをハッシュセットにする
        HashSet setHashResource = resourceLister.listupResource(_file_copyPlaceFile);
        
        //リソースの取得
        //====================================
        if (setHashResource == null || setHashResource.isEmpty()) {
            // No folder is created for a file with no resources, so is_b_possibleOrNoRelativeDir
            // stays false.
            return 0;
        }

        //ディレクトリ生成
        boolean bResMakeRelativeDir = makeRelativeDir(_file_copyPlaceFile.getPath());
        if (!bResMakeRelativeDir) {
            MessageKeeper.setErrorMessage(
                    "相対フォルダの生成に失敗しました！\n"
                    + "取り込みが出来ませんのでこのまま終了します！\n\n"
                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
                    MessageStyle.STR_OK_ERROR
                    );
            return 1;
        }
        
        // Set before downloading, so it also stays true when the download later fails.
        _b_possibleOrNoRelativeDir = true;
        
        // A download failure gives 1; a stop request before this point skips downloading and
        // returns 0.
        if (_b_running && !downloader(setHashResource)) return 1;
        //====================================
        
        return 0;
    }

    /**
     * ダウンローダー
     * @param setHashResource ダウンロードリソースファイルのハッシュセット
     * @return boolean 処理ステータスの戻り値
     */
    private boolean downloader(HashSet setHashResource) {
        //エラーロギング クラスのインスタンス化
        ExceptionController objExceptionController = new ExceptionController("Exception Log");
        
        //URI クラスのインスタンス化
        UriUtility kcopUriUtility = null;
        try {
            // A base URL that cannot be parsed ends the run before any thread is created.
            kcopUriUtility = new UriUtility(_str_url);
        }
        catch (Exception e1) {
            MessageKeeper.setErrorMessage(
                    "例外 : 29\n\n"
                    + "ベースURLの解析処理で例外が発生しました！\n\n"
                    + "このまま終了します！",
                    MessageStyle.STR_OK_ERROR
                    );
            objExceptionController.exceptionControll(e1);
            return false;
        }

        //リソースの取得
        //==================================
        Replace replace = new Replace("\\.\\./"); 

        //ダウンロードファイル名の切り出し
        Pattern ptnDlFileName =
            Pattern.compile(
                "[a-zA-Z0-9~\\.,!%\\$\\+'();@=&_-]+\\.(css|gif|jpg|jpeg|png|bmp)",
                Pattern.CASE_INSENSITIVE
            );
        Matcher mtcDlFileName = ptnDlFileName.matcher("");
        Iterator iteratorSetHashResource = setHashResource.iterator();
        String strSetHashResourceValue = "";
        //リンクリストによるスレッド参照リスト
        LinkedList llThreadList = new LinkedList();
        //ダウンロードするファイルを指すＵＲＩ
        URI objDownloadUri = null;

        // Resources are visited in HashSet order, which is not the order they appear in the HTML.
        while (iteratorSetHashResource.hasNext() && _b_running) {
            try {
                strSetHashResourceValue = (String)iteratorSetHashResource.next();
                // A reference that cannot be resolved gives null; it is logged below and the loop
                // moves on.
                objDownloadUri = kcopUriUtility.createUri(strSetHashResourceValue);
                
                if (objDownloadUri != null) {
                    //url を取得
                    String strDownloadUrl = objDownloadUri.toString();
                    
                    //「../」を取り除く
                    strDownloadUrl = replace.execReplaceAll(strDownloadUrl, "");
                    
                    //ダウンロードファイル名を取得
                    mtcDlFileName.reset(strDownloadUrl);
                    if (mtcDlFileName.find()) {
                        // Only the file name is kept, so two URLs with the same file name in
                        // different folders map to the same local path.
                        String strLocalDownloadFilePath =
                            _str_relativeDirPath + File.separator + mtcDlFileName.group();
                        
                        //ダウンロードスレッドの生成（CSS かどうかでフラグを切り替える）
                        // The file name is checked, so "a.css?v=2" is a stylesheet too.
                        if (!mtcDlFileName.group().toLowerCase().endsWith(".css")) {
                        	// After each thread is created and counted, the loop waits while more
                        	// than 5 are counted, so up to 6 can be counted before it sleeps in
                        	// steps of 50 ms.
                        	llThreadList.add(
                                new DownloadThread(
                                    this,
                                	objExceptionController,
                                	mtcDlFileName.group(),
            	                    strDownloadUrl,
            	                    strLocalDownloadFilePath,
            	                    false
            	                    )
                                );
                            addDlThreadAliveCount();
                        }
                        else {
                        	llThreadList.add(
                                new DownloadThread(
                                    this,
                                	objExceptionController,
                                	mtcDlFileName.group(),
            	                    strDownloadUrl,
            	                    strLocalDownloadFilePath,
            	                    true
            	                    )
                                );
                            addDlThreadAliveCount();
                        }                            
                        
                        //同時に動くダウンロードスレッドが５を超えないように待機
                        while (_i_dlThreadAliveCount > 5) Thread.sleep(50);
                    }
                    else {
                        // URLs with no matching file name are logged and skipped, and the
                        // remaining resources are still processed.
                        objExceptionController.exceptionControll(
                            new FailureGetFileNameException(strDownloadUrl)
                        );
                    }
                }
                else {
                    objExceptionController.exceptionControll(
                        new NullUrlException(
                            _str_url,
                            strSetHashResourceValue
                            )
                        );
                }
            }
            catch(Exception e) {
                // Any exception for one resource aborts the rest: threads already created are
                // joined and false makes getResource return 1.
                MessageKeeper.setErrorMessage(
                        "例外 : 11\n\n"
                        + "リソースのダウンロード処理で例外が発生しました！\n\n"
                        + "このまま終了します！",
                        MessageStyle.STR_OK_ERROR
                        );
                objExceptionController.exceptionControll(e);
                try {
                    if (llThreadList.size() != 0) joinThreadLink(llThreadList);
                }
                catch (Exception ex) {
                    objExceptionController.exceptionControll(ex);
                }
                return false;
            }
        }

        try {
            // Also reached after a stop request, so every created thread is waited for before
            // returning.
            if (llThreadList.size() != 0) joinThreadLink(llThreadList);
        }
        catch (Exception e) {
            objExceptionController.exceptionControll(e);
        }
        //==================================
        
        return true;
    }
    
    /**
     * スレッドの終了待ち
     * 
     * @param llThreadLink
     * @throws Exception
     */
    private void joinThreadLink(LinkedList llThreadLink) throws Exception {
        Thread thread;
        // Threads are joined in creation order; isAlive is false for a thread that ended or was
        // never started, so such threads are skipped.
        Iterator iterator = llThreadLink.iterator();
        while (iterator.hasNext()) {
            thread = (Thread)iterator.next();
            if (thread.isAlive()) thread.join();
        }
    }
    
    /**
     * 相対ディレクトリ生成
     * 
     * @param strTarget ファイルパス。末尾の拡張子 html / htm を files に置き換えます
     * @return boolean 処理ステータスの戻り値
     * @throws Exception 上位クラスにて対応
     */
    private boolean makeRelativeDir(String strTarget) throws Exception {
        //置換クラスのインスタンス化
        Replace replace = new Replace("(?<=[^\\\\]+\\.)(html|htm)$");
        
        //相対ディレクトリパスの取得
        _str_relativeDirPath = replace.execReplaceFirst(strTarget, "files");
        
        //DirectoryMaker クラスのインスタンス化
        DirectoryMaker directoryMaker = new DirectoryMaker(_str_relativeDirPath);
        //相対ディレクトリの生成
        return directoryMaker.makeDir();
    }

}
