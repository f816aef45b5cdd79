/*
 * Parses a locally cached HTML file with the Swing HTML parser and returns the text that an
 * ExtractionContentsCallback collects for one tag. The constructor only stores the tag, the path
 * and the space flag. getContents does all the work: it picks a decoder from the file's charset
 * declaration, runs the parser, and returns null if any step throws.
 */
package kcop.util;

import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.ParserDelegator;

import kcop.exception.ExceptionController;
import kcop.parser.ExtractionContentsCallback;

/**
 * Htmlを解析し、指定されたHtmlタグにあるコンテンツを抽出するクラス
 * 
 */
public class HtmlContentsExtractor{
    private HTML.Tag _tag_targetTag = null;
    private String _str_localCachePath = null;
    private boolean _b_getSpaceCharacterFlg = false;


    public HtmlContentsExtractor( HTML.Tag tag, String strLocalCachePath, boolean bGetSpaceCharacterFlg ){
        _tag_targetTag = tag;
        _str_localCachePath = strLocalCachePath;
        _b_getSpaceCharacterFlg = bGetSpaceCharacterFlg;
    }


    public String[] getContents(){
        //ファイル読み込み
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        String[] arrContents = null;
        try{
            // checkCharset reads the file once before parsing; a UTF-8 declaration selects UTF-8,
            // otherwise the JDK's JISAutoDetect decoder guesses among Japanese encodings.
            if( !KcopUtility.checkCharset(_str_localCachePath) ){
                //日本語の文字コードを自動判別
                fileInputStream = new FileInputStream(_str_localCachePath);
                inputStreamReader = new InputStreamReader(fileInputStream, "JISAutoDetect" );
            }else{
                //UTF-8
                fileInputStream = new FileInputStream(_str_localCachePath);
                inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            }
            ExtractionContentsCallback callBack = new ExtractionContentsCallback( _tag_targetTag, 0, _b_getSpaceCharacterFlg );
            ParserDelegator parserDelegator = new ParserDelegator();
            // The true argument makes the parser ignore charset declarations inside the document,
            // because the reader has already fixed the decoding.
            parserDelegator.parse( inputStreamReader, callBack, true );
            arrContents = callBack.getArrContents();
        }catch(Exception e){
            ExceptionController exController = new ExceptionController( "Exception Log" );
            exController.exceptionControll(e);
            arrContents = null;
        }finally{
            // Close failures are only logged; contents already extracted are still returned.
            try{
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }catch(Exception e){
                ExceptionController exController = new ExceptionController( "Exception Log" );
                exController.exceptionControll(e);
            }
        }
        return arrContents;
    }
}
