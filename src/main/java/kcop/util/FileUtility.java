/*
 * Reads a whole text file, named by path at construction, into one string whose line breaks are
 * replaced by a separator the caller chooses.
 */
package kcop.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * ファイルを入出力するクラス
 * 
 */
public class FileUtility{
    private File _file_target = null;   //対象ファイル


    /**
     * 対象ファイルを設定する
     * 
     * strTargetFilePath - 作業ファイル
     */
    public FileUtility( String strTargetFilePath ) throws Exception{
        // Only wraps the path; whether the file exists is checked each time readFile runs.
        _file_target = new File( strTargetFilePath );
    }


    /**
     * ファイルの読み込み処理
     * ファイルに改行を含めて文字列を返す
     * 
     * strLn - 改行文字列
     */
    public String readFile( String strLn ) throws Exception{
        // A missing file or a null separator returns null rather than throwing, while read errors
        // still propagate to the caller.
        if( _file_target.exists() && strLn!=null ){
            FileReader workFileReader = null;
            BufferedReader workBufferedReader = null;
            StringBuilder sbReadFile = new StringBuilder( (int)_file_target.length() );
            String strReadLine = null;
            try{
                workFileReader = new FileReader(_file_target);
                workBufferedReader = new BufferedReader(workFileReader);
                while( (strReadLine = workBufferedReader.readLine()) != null ){
                    // Every line, including the last, gets the separator, so with "\n" a file
                    // holding "a", CRLF, "b" becomes "a\nb\n".
                    sbReadFile.append(strReadLine).append(strLn);
                }
            }finally{
                if(workBufferedReader!=null){
                    workBufferedReader.close();
                }
                if(workFileReader!=null){
                    workFileReader.close();
                }
            }
            return sbReadFile.toString();
        }else{
            return null;
        }
    }
}
