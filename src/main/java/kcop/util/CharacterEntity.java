package kcop.util;

/**
 * 文字参照エンティティのデータクラスです。
 */
public class CharacterEntity {
	/** 文字参照エンティティ構造体のインデックス */
	int _i_index;
	/** 文字参照エンティティ構造体の文字参照(数値参照 / 文字参照図表名) */
	String _str_expression;
	/** 文字参照エンティティ構造体の文字参照(文字参照のコード名) */
	String _str_expressionCodeName;
	/** 文字参照エンティティの16進数 */
	int _i_hexadecimal;
	/** 文字参照エンティティの16進数(char) */
	char _c_hexadecimal;
	/** 文字参照エンティティの変換16進数(int) */
	int _i_convertHexadecimal;
	/** 置換文字 */
	String _str_substituteCharacter;
	/** 文字参照エンティティのデータコメント */
	String _str_comment;

	/**
	 * 文字参照エンティティのデータクラスのコンストラクタです。<br>
	 * 各設定対象フィールドを設定します。
	 * 
	 * @param iIndex 文字参照エンティティ構造体のインデックス
	 * @param strExpression 文字参照エンティティ構造体の文字参照
	 * @param strExpressionCodeName 文字参照エンティティ構造体の文字参照(コード名)
	 * @param iHexadecimal 文字参照エンティティの16進数
	 * @param cHexadecimal 文字参照エンティティの16進数(char)
	 * @param iConvertHexadecimal 文字参照エンティティの変換16進数(int)
	 * @param strSubstituteCharacter 置換文字
	 * @param strComment 文字参照エンティティのデータコメント
	 */
	CharacterEntity(int iIndex, String strExpression, String strExpressionCodeName,
	                int iHexadecimal, char cHexadecimal, int iConvertHexadecimal,
	                String strSubstituteCharacter, String strComment) {
		// Fields are package-private and read directly by CharacterEntityConverter. Values are
		// stored as given, with no checks. Lookups there take the first matching entry, so when
		// two entries share a code, the earlier one wins.
		this._i_index = iIndex;
		this._str_expression = strExpression;
		this._str_expressionCodeName = strExpressionCodeName;
		this._i_hexadecimal = iHexadecimal;
		this._c_hexadecimal = cHexadecimal;
		this._i_convertHexadecimal = iConvertHexadecimal;
		this._str_substituteCharacter = strSubstituteCharacter;
		this._str_comment = strComment;
	}
}
