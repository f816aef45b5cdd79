/*
 * Builds java.net.URI values for links, resolving relative ones against a base URL given at
 * construction, and reads an HTML file to report its base tag. The two instance methods share the
 * parsed base held in the field. The static base-tag check stands alone and encodes its outcome as
 * a string.
 */
package kcop.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.text.html.parser.ParserDelegator;

import kcop.parser.ExtractionBaseTagCallback;

public class UriUtility {
	URI _obj_uri;

	public UriUtility(String strBaseUrl) throws Exception{
		_obj_uri = new URI(strBaseUrl);
	}

	public URI createUri(String strResourceLink) throws Exception{
		try{
			URI linkUri = new URI(strResourceLink);
			if(!linkUri.isAbsolute()){
				return _obj_uri.resolve(strResourceLink);
			}
			// Absolute but opaque links, such as a mailto: address, have no path to follow and
			// give null, unlike createUriNonAbsoluteCase, which returns them as they are.
			if(linkUri.isOpaque()){
				return null;
			}
			return linkUri;
		}catch(URISyntaxException e){
			// Unparseable or null links give null instead of throwing; any other exception is
			// passed on.
			return null;
		}catch(NullPointerException e){
			return null;
		}catch(Exception e){
			throw e;
		}
	}

	public URI createUriNonAbsoluteCase(String strLink) throws Exception{
		try{
			URI linkUri = new URI(strLink);
			if(!linkUri.isAbsolute()) {
				return _obj_uri.resolve(strLink);
			}else {
				return linkUri;
			}
		}catch(URISyntaxException e) {
			return null;
		}catch(NullPointerException e){
			return null;
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * <p>baseタグ有無の確認処理メソッド<br>
	 * htmlファイル内のbaseタグ有無と、href属性値の取得をします。<br>
	 * 戻り値の内容は下記の通りです。<br>
	 * 1)baseタグ有り。タグ内のhrefの値が返る。<br>
	 * hrefの値が無い場合は_non_href_value_<br>
	 * 2)baseタグ無し<br>
	 * null<br>
	 * 3)例外発生時<br>
	 * _exception_
	 **/
	public static String checkBaseTag(String strTargetFilePath) throws Exception{
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		ExtractionBaseTagCallback kcopBtCallBack = null;
		try{
			fileReader = new FileReader(strTargetFilePath);
			bufferedReader = new BufferedReader(fileReader);
			// baseタグ抽出
			kcopBtCallBack = new ExtractionBaseTagCallback();
			ParserDelegator parserDelegator = new ParserDelegator();
			// The third argument makes the parser ignore a charset declaration in the page; the
			// callback collects the flags read below.
			parserDelegator.parse(bufferedReader, kcopBtCallBack, true);
		}finally{
			if(bufferedReader != null){
				bufferedReader.close();
			}
			if(fileReader != null){
				fileReader.close();
			}
		}
		if(kcopBtCallBack.is_b_nonExceptionFlg()){
			// 例外なく処理が行われたケース
			if(kcopBtCallBack.is_b_baseHrefPresenceFlg()){
				// baseタグがあるとき
				String strBaseUrl = kcopBtCallBack.get_str_baseUrl();
				return strBaseUrl != null ? strBaseUrl : "_non_href_value_";
			}else{
				// baseタグなし
				return null;
			}
		}else{
			// 例外が発生して処理が途中で停止したケース
			return "_exception_";
		}
	}
}
