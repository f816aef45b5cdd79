/*
 * Parses a saved HTML file with Swing's ParserDelegator and returns the set of resource references
 * that ResourceListupCallback collects while parsing; duplicates collapse in the HashSet.
 */
package kcop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;

import javax.swing.text.html.parser.ParserDelegator;

import kcop.parser.ResourceListupCallback;

/**
 * ＨＴＭＬ ファイルが使用しているリソースを取得します。
 */
class ResourceLister {
    
    /**
     * リソースを取得します
     * 
     * @param objCopyPlaceFile 解析するＨＴＭＬファイル
     * @return HashSet リソースをハッシュセットで返します
     * @throws Exception 上位クラスにて対応
     */
    HashSet listupResource(File objCopyPlaceFile) throws Exception {
        //保存ファイルのリーダー
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        //リソースのリストアップ アルゴリズムの実装
        ResourceListupCallback kcopRlCallBack = null;
        
        try{
            fileReader = new FileReader(objCopyPlaceFile);
            bufferedReader = new BufferedReader(fileReader);
            kcopRlCallBack = new ResourceListupCallback();
            ParserDelegator parserDelegator = new ParserDelegator();
            // Passing true ignores any charset declaration in the HTML, so the parse keeps the
            // reader's platform-default decoding instead of stopping with a charset change.
            parserDelegator.parse(bufferedReader, kcopRlCallBack, true);
        }
        finally {
            // Both readers are closed even when parsing throws, and the exception still reaches
            // the caller.
            if (bufferedReader != null) bufferedReader.close();
            if (fileReader != null) fileReader.close();
        }
        
        return kcopRlCallBack.get_set_hashResource();
    }
}
