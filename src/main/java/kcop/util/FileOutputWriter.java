/*
 * Writes a string to a file, or copies one file to another byte by byte, and reports success as a
 * boolean instead of throwing. Both methods open their streams inside try and pass any exception
 * to an ExceptionController that logs it under "Exception Log". They close the streams in finally,
 * where a failed close also turns the result false. The methods share no state, so one instance
 * can serve any number of calls.
 */
package kcop.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import kcop.exception.ExceptionController;

/**
 * ファイルを出力するクラス
 * 
 */
public class FileOutputWriter{


    /**
     * FileWriterを使って、文字データを書き込む。
     * 出力先, 文字列
     */
    public boolean writer( String strCopyFilePath, String strWorkFileStock){
        // Starts false and becomes true only after the flush succeeds, so any earlier failure
        // leaves it false.
        boolean bResWrite = false;
        FileWriter copyFileWriter = null;
        BufferedWriter copyFileBufferedWriter = null;
        try{
            // FileWriter creates or truncates the target and encodes with the platform default
            // charset.
            copyFileWriter = new FileWriter(strCopyFilePath);
            copyFileBufferedWriter = new BufferedWriter(copyFileWriter);
            copyFileBufferedWriter.write(strWorkFileStock);
            // The flush writes the buffered text to the file before success is recorded; a later
            // close failure is caught separately and still clears the result.
            copyFileBufferedWriter.flush();
            bResWrite = true;
        }catch(Exception e){
            ExceptionController exController = new ExceptionController( "Exception Log" );
            exController.exceptionControll(e);
            bResWrite = false;
        }finally{
            try{
                if(copyFileBufferedWriter!=null){
                    copyFileBufferedWriter.close();
                }
                if(copyFileWriter!=null){
                    copyFileWriter.close();
                }
            }catch(Exception e){
                ExceptionController exController = new ExceptionController( "Exception Log" );
                exController.exceptionControll(e);
                bResWrite = false;
            }
        }
        return bResWrite;
    }


    /**
     * バイトストリーム方式による、ファイルの複製を行う。
     * コピー元, コピー先
     */
    public boolean copyByteStream( String strCopyFilePath, String strOutputFilePath ){
        boolean bResWrite = false;
        BufferedInputStream bufferedIst = null;
        BufferedOutputStream bufferedOst = null;
        try{
            bufferedIst = new BufferedInputStream( new FileInputStream( strCopyFilePath ) );
            bufferedOst = new BufferedOutputStream( new FileOutputStream( strOutputFilePath ) );
            int iData = 0;
            // Each read returns one byte as 0 to 255, or -1 at end of input; the buffered streams
            // keep this one-byte loop from touching the disk for every byte.
            while( (iData = bufferedIst.read()) != -1 ){
                bufferedOst.write(iData);
            }
            // Success is recorded before the output buffer is flushed; the remaining bytes reach
            // the file only when bufferedOst closes, so a failure there sets the result back to
            // false.
            bResWrite = true;
        }catch(FileNotFoundException e){
            ExceptionController exController = new ExceptionController( "Exception Log" );
            exController.exceptionControll(e);
            bResWrite = false;
        }catch(IOException e){
            ExceptionController exController = new ExceptionController( "Exception Log" );
            exController.exceptionControll(e);
            bResWrite = false;
        }catch(Exception e){
            ExceptionController exController = new ExceptionController( "Exception Log" );
            exController.exceptionControll(e);
            bResWrite = false;
        }finally{
            try{
                if(bufferedIst!=null){
                    bufferedIst.close();
                }
                if(bufferedOst!=null){
                    bufferedOst.close();
                }
            }catch(Exception e){
                ExceptionController exController = new ExceptionController( "Exception Log" );
                exController.exceptionControll(e);
                bResWrite = false;
            }
        }
        return bResWrite;
    }
}
