/*
 * Converts text between Unicode characters and character entity strings using a table of
 * CharacterEntity rows and a matching regex, both taken from an InitializeCharacterTable. Each
 * lookup is a linear scan that stops at the first matching row, so a later duplicate row is never
 * used. Instances made with the no-argument constructor have a null table and regex, so every
 * conversion method on them throws NullPointerException. The file conversion method does not use
 * the table: it applies the paired pattern and entity arrays from Constants to the file text,
 * skipping tags.
 */
package kcop.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.Constants;
import kcop.exception.ExceptionController;

/**
 * 文字参照エンティティの変換等を行うクラスです。<br>
 */
public class CharacterEntityConverter {
	/**
	 * 文字参照エンティティの構造体情報テーブル
	 */
	private CharacterEntity []_a_characterEntityTable;
	/**
	 * 文字参照エンティティの正規表現用文字参照エンティティ文字列
	 */
	private String _str_regexCharacterEntity;

	/**
	 * クラスのコンストラクタ(default)です。<br>
	 * 何もしません。
	 */
	public CharacterEntityConverter() {
		// Both fields stay null here; the conversion methods need an instance built from an
		// InitializeCharacterTable.
		this._a_characterEntityTable = null;
		this._str_regexCharacterEntity = null;
	}

	/**
	 * クラスのコンストラクタです。<br>
	 * 文字参照エンティティの構造体情報テーブルを設定します。
	 * 
	 * @param initializeCharacterTable 文字参照エンティティテーブルを組み立てる InitializeCharacterTable。
	 */
	public CharacterEntityConverter(InitializeCharacterTable initializeCharacterTable) {
		this._a_characterEntityTable = initializeCharacterTable.get_a_characterEntityTable();
		this._str_regexCharacterEntity = initializeCharacterTable.get_str_regexCharacterEntity();
	}

	/**
	 * ユニコードをテーブルに定義された変換先のユニコードに置き換えます。<br>
	 * テーブルに無い場合はそのまま返します。
	 * 
	 * @param iChar 置換対象のユニコード。
	 * @return 置換後のユニコード
	 * 
	 * @throws 例外。
	 */
	public int convertUnicodeToUnicode(int iChar) throws Exception {
		// Rows are compared by their int code, so the first row with that code decides the result.
		for (int i = 0; i < this._a_characterEntityTable.length; i++) {
			if (iChar == this._a_characterEntityTable[i]._i_hexadecimal) {
				return this._a_characterEntityTable[i]._i_convertHexadecimal;
			}
		}
		return iChar;
	}

	/**
	 * ユニコードを文字参照エンティティに変換します。<br>
	 * 発見できなかった場合はそのままの文字が返されます。
	 * 
	 * @param strTarget 変換対象のユニコードを含む文字列。
	 * @return 文字参照エンティティに変換された文字列。
	 * 
	 * @throws 例外。
	 */
	public String convertUnicodeToCharacterEntity(String strTarget) throws Exception {
		char []caTarget = strTarget.toCharArray();
		StringBuilder sb = new StringBuilder(strTarget.length());
		String strExp = "";
		for (int i = 0; i < caTarget.length; i++) {
			for (int j = 0; j < this._a_characterEntityTable.length; j++) {
				// The comparison is per char, so a character outside the BMP is looked up one
				// surrogate half at a time.
				if (caTarget[i] == this._a_characterEntityTable[j]._c_hexadecimal) {
					strExp = this._a_characterEntityTable[j]._str_expression;
					break;
				}
			}
			// An empty strExp means no row matched. A row whose expression is itself empty would
			// also take this branch and keep the original char.
			if (strExp.equals(""))
				sb.append(caTarget[i]);
			else
				sb.append(strExp);
			// Reset so that the next char does not reuse this char's match.
			strExp = "";
		}
		return sb.toString();
	}

	/**
	 * ユニコードを文字参照エンティティに変換します。<br>
	 * 発見できなかった場合は空文字が返されます。
	 * 
	 * @param iReadCharacter 変換対象のユニコード
	 * @return 文字参照エンティティに変換された文字列。
	 * 
	 * @throws 例外。
	 */
	public String convertUnicodeToCharacterEntity(int iReadCharacter) throws Exception {
		String strExp = "";
		for (int i = 0; i < this._a_characterEntityTable.length; i++) {
			if (iReadCharacter == this._a_characterEntityTable[i]._i_hexadecimal) {
				strExp = this._a_characterEntityTable[i]._str_expression;
				break;
			}
		}
		// An empty string means no row matched. checkTargetCharacter makes the same test as a
		// boolean.
		return strExp;
	}

	/**
	 * 指定文字が文字参照エンティティに対応し変換可能か確認します。
	 * 
	 * @param iReadCharacter 確認対象のユニコード
	 * @return 文字参照エンティティに変換可能ならばtrue。不可能ならばfalse。
	 * 
	 * @throws 例外。
	 */
	public boolean checkTargetCharacter(int iReadCharacter) throws Exception {
		for (int i = 0; i < this._a_characterEntityTable.length; i++) {
			if (iReadCharacter == this._a_characterEntityTable[i]._i_hexadecimal) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 文字参照エンティティをユニコードに変換します。<br>
	 * テーブルに無い文字参照エンティティはそのまま残ります。
	 * 
	 * @param strTarget 変換対象の文字参照エンティティを含む文字列。
	 * @return ユニコードに変換された文字列。
	 * 
	 * @throws 例外。
	 */
	public String convertCharacterEntityToUnicode(String strTarget) throws Exception {
		StringBuffer returnSb = new StringBuffer(strTarget.length());
		Pattern ptn = Pattern.compile(this._str_regexCharacterEntity);
		Matcher mtc = ptn.matcher(strTarget);
		while (mtc.find()) {
			for (int i = 0; i < this._a_characterEntityTable.length; i++) {
				// A row matches with or without a trailing semicolon, on either its expression or
				// its code name. For example, a match "&x" equals a table entry "&x;" through the
				// appended ";".
				if (mtc.group().equals(this._a_characterEntityTable[i]._str_expression) ||
						(mtc.group()+";").equals(this._a_characterEntityTable[i]._str_expression) ||
						mtc.group().equals(this._a_characterEntityTable[i]._str_expressionCodeName) ||
						(mtc.group()+";").equals(this._a_characterEntityTable[i]._str_expressionCodeName)) {
					// A match with no table row is never passed to appendReplacement. It stays in
					// the unappended region, and the next appendReplacement or appendTail copies
					// it unchanged.
					char []aTarget = new char[1];
					aTarget[0] = this._a_characterEntityTable[i]._c_hexadecimal;
					mtc.appendReplacement(returnSb, new String(aTarget));
					break;
				}
			}
		}
		mtc.appendTail(returnSb);
		return returnSb.toString();
	}

	/**
	 * 文字参照エンティティをテーブルに定義された置換文字に置換します。<br>
	 * 置換後も残った文字参照エンティティは ？ に置換します。
	 * 
	 * @param strTarget 変換対象の文字参照エンティティを含む文字列。
	 * @return 文字参照エンティティを置換された文字列。
	 * 
	 * @throws 例外。
	 */
	public String convertCharacterEntityToSubstituteCharacter(String strTarget) throws Exception {
		StringBuffer returnSb = new StringBuffer(strTarget.length());
		Pattern ptn = Pattern.compile(this._str_regexCharacterEntity);
		Matcher mtc = ptn.matcher(strTarget);
		while (mtc.find()) {
			for (int i = 0; i < this._a_characterEntityTable.length; i++) {
				if (mtc.group().equals(this._a_characterEntityTable[i]._str_expression) ||
						(mtc.group()+";").equals(this._a_characterEntityTable[i]._str_expression) ||
						mtc.group().equals(this._a_characterEntityTable[i]._str_expressionCodeName) ||
						(mtc.group()+";").equals(this._a_characterEntityTable[i]._str_expressionCodeName)) {
					mtc.appendReplacement(returnSb, this._a_characterEntityTable[i]._str_substituteCharacter);
					break;
				}
			}
		}
		mtc.appendTail(returnSb);
		//正規表現パターンコンパイル
		ptn = Pattern.compile("(&#[0-9]+;|&[a-zA-Z]+;)");
		mtc = ptn.matcher(returnSb.toString());
		strTarget = mtc.replaceAll("？");

		return strTarget;
	}

	/**
	 * ファイル内の文字参照エンティティを置換します。<br>
	 * 
	 * @param strTargetFilePath 変換対象のファイルパス。
	 * @return 処理結果メッセージコード。取りえる値は以下の通りです。<br>
	 *　　　　　　　0 = 処理成功。<br>
	 *　　　　　　　1 = 読み込み・置換処理失敗。ファイルは出力しません。<br>
	 *　　　　　　　2 = 置換処理完了、出力処理失敗。<br>
	 * 
	 * @throws 例外。
	 */
	public int convertFileCharacterEntity(String strTargetFilePath) throws Exception {
		String strTarget = "";
		try {
			//ターゲットファイルの指定
			File fileTargetFile = new File(strTargetFilePath);
			//ターゲットファイルの読み込み
			FileReader fr = null;
			BufferedReader br = null;
			// The buffer is pre-sized from the file length in bytes, which is only a capacity
			// hint.
			StringBuilder sbReadFile = new StringBuilder((int)fileTargetFile.length());
			try {
				fr = new FileReader(fileTargetFile);
				br = new BufferedReader(fr);
				String strReadLine;
				//ファイル内容を sbReadFile に読み込み。改行位置には目印を挿入。
				while ((strReadLine = br.readLine()) != null) {
					sbReadFile.append(strReadLine);
					// The marker goes after every line, including the last one. Once it becomes
					// "\r\n", every line ending is CRLF and the output always ends with one.
					sbReadFile.append("zepp-mark-ln");
				}
			} finally {
				if (br != null) {
					br.close();
				}
				if (fr != null) {
					fr.close();
				}
			}
			//ターゲットファイル内のタグをダミーに置き換えて退避。
			LinkedList<String> llTempTagPickup = new LinkedList<String>();
			// Tags are swapped for dummies so that the entity patterns below only touch text
			// outside tags. A failed restore yields null, which returns 1.
			strTarget = KcopUtility.pickupTagReplaceDummy(sbReadFile.toString(), llTempTagPickup);
			//文字参照エンティティに変換実行。
			for (int i = 0; i < Constants.ARR_STR_CHARACTER_ENTITY_TARGET.length; i++) {
				// Pattern i is paired by index with ARR_STR_CHARACTER_ENTITY[i]. Each pass runs on
				// the output of the one before, so the order of the arrays matters.
				Pattern ptn = Pattern.compile(Constants.ARR_STR_CHARACTER_ENTITY_TARGET[i]);
				Matcher mtc = ptn.matcher(strTarget);
				StringBuffer sb = new StringBuffer(strTarget.length());
				while (mtc.find())
					mtc.appendReplacement(sb, Constants.ARR_STR_CHARACTER_ENTITY[i]);
				mtc.appendTail(sb);
				strTarget = sb.toString();
			}
			//退避したタグ情報を復元。
			strTarget = KcopUtility.returnReplaceTagDummy(strTarget, llTempTagPickup);
			if (strTarget == null)
				return 1;
			//改行コードを復元。
			strTarget = strTarget.replaceAll("zepp-mark-ln", "\r\n");
		} catch (Exception e) {
			// Any read or conversion error is logged and returns 1 before the writer runs, so the
			// file is left unwritten.
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e);
			return 1;
		}
		//ターゲットファイルの出力
		FileOutputWriter fw = new FileOutputWriter();
		// The result overwrites the source path, and a false from the writer gives 2.
		if (fw.writer(strTargetFilePath, strTarget))
			return 0;
		else
			return 2;
	}
}
