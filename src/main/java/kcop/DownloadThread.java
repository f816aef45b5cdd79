/*
 * Downloads one URL into a local file on its own thread, which starts as soon as the full
 * constructor returns. run copies the stream byte by byte under a time limit from
 * PreferencesManager; for CSS files, readAndWriteStreamCss also empties the contents of url(...)
 * outside comments. A partial file is deleted when an exception occurs or the end of stream was
 * not reached in time. At the end of every run, the ResourceGetter's live-thread count is lowered
 * once, and exceptions are handed to the shared ExceptionController rather than thrown.
 */
package kcop;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import kcop.exception.ExceptionController;

/**
 *  ダウンロードスレッドクラス
 */
public class DownloadThread extends Thread
{


/* ---------- フィールド ---------- */


    /** ResourceGetter オブジェクト */
    private ResourceGetter _obj_resourceGetter;

    /** ExceptionController オブジェクト */
    private ExceptionController _obj_exceptionController;

    /** ダウンロードするファイルの元となるURLが格納された文字列 */
    private String _str_downloadUrl;

    /** ダウンロードした各ファイルの格納先となるパスなどが格納された文字列 */
    private String _str_localDownloadFilePath;

    /** ダウンロードするのが css ファイルかどうか (false : その他のファイル群、 true : css ファイル) */
    private boolean _b_cssFlg;


/* ----------------------------------------------------- コンストラクタ ----------------------------------------------------- */


    /**
     *  コンストラクタ
     */
    public DownloadThread()
    {

    	_obj_resourceGetter = null;

    	_obj_exceptionController = null;

    	_str_downloadUrl           = "";

    	_str_localDownloadFilePath = "";

        // Unlike the full constructor, this one does not start the thread.
        _b_cssFlg = false;

    }


    /**
     *  コンストラクタ
     */
    public DownloadThread
        (
         ResourceGetter      objResourceGetter,
         ExceptionController objExceptionController,
         String strName,
         String strDownloadUrl,
         String strLocalDownloadFilePath,
         boolean bCssFlg
        )
        throws Exception
    {


        // strName becomes the thread's name, as returned by getName and shown in thread dumps.
        super( strName );

    	_obj_resourceGetter = objResourceGetter;

    	_obj_exceptionController = objExceptionController;

        this._str_downloadUrl = strDownloadUrl;

        this._str_localDownloadFilePath = strLocalDownloadFilePath;

        this._b_cssFlg = bCssFlg;


        // start is the last statement, so every field is assigned first, and Thread.start makes
        // those writes visible to run. Creating the object is enough to begin the download;
        // calling start again throws IllegalThreadStateException.
        start();


    }


/* ---------------------------------------------------- アクセスメソッド ----------------------------------------------------- */


    /**
     *  アクセスメソッド css ファイルロード
     */
    int accessReadAndWriteStreamCss
        (
         BufferedInputStream bufferedIst,
         BufferedOutputStream bufferedOst,
         long lDesignatedProgressTime
        )
        throws Exception
    {

        // Package-private pass-through to the CSS copier with no added logic.
        return this.readAndWriteStreamCss(bufferedIst, bufferedOst, lDesignatedProgressTime);

    }


/* ---------------------------------------------------- run メソッド ----------------------------------------------------- */


    /**
     *  run メソッド<br><br>
     *  各ファイルをダウンロードするメソッドの総合メソッド
     */	
    public void run()
    {
    	
    	
    	// Holds the copier's return value; only -1 means the end of stream was reached within the
    	// limit. It stays 0 if an exception stops run before a copier returns, which also leads to
    	// deletion.
    	int iInterruption = 0;
    	
        boolean bExceptionFlg = false;

    	// BufferedInputStream オブジェクト
    	BufferedInputStream bufferedIst = null;

        // BufferedOutputStream オブジェクト
        BufferedOutputStream bufferedOst = null;


        try
        {


            // URL クラスオブジェクト
            URL url = new URL( this._str_downloadUrl );


            // 以下、ファイルのデータを読み取って、一時ファイルに書き込む。


            // BufferedInputStreamオブジェクト (urlのストリームを使う)
            bufferedIst = new BufferedInputStream( url.openStream() );


            // BufferedOutputStreamオブジェクト (一時ファイルに書き込み)
            bufferedOst = new BufferedOutputStream
    	                      (
                                   new FileOutputStream( this._str_localDownloadFilePath )
                              );


            // _b_cssFlg picks the copier. Both receive the same limit, which is in milliseconds
            // because they compare it with currentTimeMillis differences.
            if( !this._b_cssFlg )
            {


                // そのままファイル読み込み --> 一時ファイル生成
                iInterruption = this.readAndWriteStreamExceptForCss
                                    (
                                     bufferedIst,
                                     bufferedOst,
                                     PreferencesManager.getI_designatedProgressTime()
                                    );


            }
            else
            {


                // css の URL をカットしてファイル読み込み
                iInterruption = this.readAndWriteStreamCss
                                    (
                                     bufferedIst,
                                     bufferedOst,
                                     PreferencesManager.getI_designatedProgressTime()
                                    );


            }


        }
        catch( MalformedURLException e )
        {


            // MalformedURLException and FileNotFoundException are subclasses of IOException, so
            // they must be caught before it. Every catch branch sets the flag and logs through the
            // shared ExceptionController.
            bExceptionFlg = true;

            this._obj_exceptionController.exceptionControll( e );


        }
        catch( FileNotFoundException e )
        {


            bExceptionFlg = true;

            this._obj_exceptionController.exceptionControll( e );


        }
        catch( IOException e )
        {


            bExceptionFlg = true;

            this._obj_exceptionController.exceptionControll( e );


        }
        catch( Exception e )
        {


            bExceptionFlg = true;

            this._obj_exceptionController.exceptionControll( e );


        }
        finally
        {


            try
            {


                if( bufferedIst != null )
                {

                    bufferedIst.close();

                }


                if( bufferedOst != null )
                {

                    // Closing the BufferedOutputStream flushes its buffer into the file before the
                    // delete check below, so a kept file is complete.
                    bufferedOst.close();

                }


            }
            catch( IOException e )
            {


                this._obj_exceptionController.exceptionControll( e );


            }


            // 例外発生時、又は EOF まで到達しなかった場合には保存途中のファイルを削除
            if
                (
                 bExceptionFlg
                 ||
                 iInterruption != -1   // EOFまで到達せず
                )
            {

                // ファイルパスからファイルオブジェクトを作成
                File file = new File( this._str_localDownloadFilePath );

                // ファイルが存在する場合、ファイル削除
                if (file.exists())
                {

                    // ファイル削除
                    file.delete();

                }

            }


            // ダウンロードスレッドの生存カウントを減じる。
            this._obj_resourceGetter.subtractDlThreadAliveCount();


        }

    }


/* ----------------------------------------------- css ではないファイルロードメソッド ----------------------------------------------- */


    /**
     *  css ではないファイルロードメソッド
     */
    private int readAndWriteStreamExceptForCss
        (
         BufferedInputStream bufferedIst,
         BufferedOutputStream bufferedOst,
         long lDesignatedProgressTime
        )
        throws IOException
    {


    	// 1バイト読み取り用の変数
        int iData;

        // The clock is read once here and then checked after each read. A download slower than
        // lDesignatedProgressTime therefore stops at the first byte read after the limit.
        long lStartTime = System.currentTimeMillis();


        // The read comes before the time test, so a byte read after the limit is dropped rather
        // than written. If the stream ends at that moment, read returns -1 first and the download
        // counts as complete. Example: with a limit of 30000 ms, a download needing 40 s returns a
        // byte value and run deletes the file.
        while
            (
             ((iData = bufferedIst.read()) != -1)
             &&
             (System.currentTimeMillis() - lStartTime <
                  lDesignatedProgressTime)
            )
        {


            // データを取得して一時ファイルに1バイト書き込み
            bufferedOst.write(iData);


        }


        // -1 when the stream ended within the limit, otherwise the last byte read (0 to 255); run
        // treats any value but -1 as cut short.
        return iData;


    }


/* ----------------------------------------------- css ファイルロードメソッド ----------------------------------------------- */


    /**
     *  css ファイルロードメソッド
     */
    private int readAndWriteStreamCss
        (
         BufferedInputStream bufferedIst,
         BufferedOutputStream bufferedOst,
         long lDesignatedProgressTime
        )
        throws IOException
    {


    	// 1バイト読み取り用の変数
        int     iData;

    	// 確認する文字が [u] かどうかのフラグ
        boolean bTargetCharCheckFlg   = false;

        // 確認文字のカウント用インデックス変数
        int     iTargetCharIndex      = 0;

    	// 確認する文字が url() 内の [(] かどうかのフラグ
        boolean bSkipFlg              = false;

        // コメント開始予備フラグ
        boolean bPreCommentFlg        = false;

        // コメントフラグ
        boolean bCommentFlg           = false;

        // Same time rule as the plain copier. The flags above carry the comment and url( state
        // from one byte to the next.
        long lStartTime = System.currentTimeMillis();


        while
                (
                 ((iData = bufferedIst.read()) != -1)
                 &&
                 (System.currentTimeMillis() - lStartTime <
                      lDesignatedProgressTime)
                )
        {


            // /*～ コメント処理 ～*/
            if ( !bCommentFlg )
            {


                // Comment detection runs in every mode, skip mode included. A "/" that only
                // prepares a comment is not written here; it falls through to the url matching
                // below, which writes it unless skip mode is on.
                if ( !bPreCommentFlg )
                {

                    if ( iData == '/' )
                    {

                        bPreCommentFlg = true;

                    }

                }
                else
                {

                    // コメント中に移行
                    if (iData == '*')
                    {

                        // From the opening "*" on, every byte is written by the comment branch
                        // below until the closing "/", so a url( inside a comment is copied
                        // unchanged.
                        bCommentFlg = true;

                    }
                    // コメント開始予告解除
                    else
                    {

                        // Any byte other than "*" after "/" cancels the pending start, so "//" or
                        // "a/b" do not open a comment.
                        bPreCommentFlg = false;

                    }

                }


            }


            if (bCommentFlg)
            {


                // データを取得して一時ファイルに1バイト書き込み
                bufferedOst.write(iData);


                // bPreCommentFlg is reused inside a comment. The opening "*" clears it here. While
                // it is clear, a "/" ends the comment, a "*" keeps it clear and any other byte sets
                // it; while it is set, a "*" clears it again. So "/**/" and "**/" end a comment.
                if (bPreCommentFlg)
                {

                    // コメント終了
                    if (iData == '*')
                    {

                        bPreCommentFlg = false;

                    }

                }
                else
                {

                    // コメント終了
                    if (iData == '/')
                    {

                        bCommentFlg = false;

                    }
                    else if (iData != '*')
                    {

                        bPreCommentFlg = true;

                    }

                }


                // Comment bytes never reach the url matching.
                continue;

            }


            // Outside comments, bytes are matched against "u", "r", "l", then "(". Matching is
            // case-sensitive and byte-wise. Once "(" is written, skip mode drops bytes until ")"
            // or "}", which is written and ends skip mode: "url(img/a.png)" becomes "url()". A
            // ";" does not end it, since a data URI such as "url(data:image/png;base64,...)" holds one.
            if (
                    !bSkipFlg
                    )
            {


                if (
                        !bTargetCharCheckFlg
                        )
                {

                    // 文字[u] を発見
                    if (iData == 'u')
                    {

                        // A "u" arms the matcher at index 1, and the "u" itself is written as
                        // usual.
                        bTargetCharCheckFlg = true;
                        iTargetCharIndex++;

                    }

                    // データを取得して一時ファイルに1バイト書き込み
                    bufferedOst.write(iData);

                    continue;

                }


                // インデックスが1(文字[r]を検索中)で、文字が[r]の場合、完了
                if (iTargetCharIndex == 1 && iData == 'r')
                {

                    iTargetCharIndex++; // インデックスを2(文字[l]を検索中)に

                }
                // インデックスが2(文字[l]を検索中)で、文字が[l]である場合、完了
                else if (iTargetCharIndex == 2 && iData == 'l')
                {

                    iTargetCharIndex++; // インデックスを3(文字[(]又は[半角スペース]を検索中)に

                }
                // インデックスが3(文字[(]又は[半角スペース]を検索中)で、文字が[(]又は[半角スペース]の場合、完了
                else if (iTargetCharIndex == 3 && (iData == '(' || iData == ' '))
                {

                    // At index 3 a space leaves the state unchanged, so "url (" and "url   (" are
                    // accepted as well. Only "(" switches on skip mode and resets the matcher.
                    if (iData == '(')
                    {

                        bSkipFlg            = true;  // スキップフラグを立てる

                        bTargetCharCheckFlg = false; // チェックフラグを寝かせる

                        iTargetCharIndex    = 0;     // インデックスを0に戻す

                    }

                }
                // 上記に当てはまらなければ初期化
                else
                {


                    // 文字確認作業を中止する。
                    bTargetCharCheckFlg = false;

                    // A mismatch returns to the idle state, and the byte is still written below.
                    iTargetCharIndex    = 0;


                }


                // データを取得して一時ファイルに1バイト書き込み
                bufferedOst.write(iData);


            }
            else
            {


                // In skip mode, every byte other than ")" or "}" is dropped without being written.
                if
                    (
                     iData == ')' // url() 清算
                     ||
                     iData == '}'
                    )
                {

                    // The closing byte is written, so a "}" that ends skip mode stays in place and
                    // the rule it closes keeps its brace.
                    bSkipFlg = false;

                    // データを取得して一時ファイルに1バイト書き込み
                    bufferedOst.write(iData);

                }


            }


        }

        // Same return rule as the plain copier: -1 only when the stream ended within the limit.
        return iData;

    }


}
