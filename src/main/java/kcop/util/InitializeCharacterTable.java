/*
 * Builds one of four fixed tables of CharacterEntity entries, chosen by a set number, together
 * with a regex of the references that table lists. Sets 0, 1 and 3 hold HTML named and numeric
 * references: set 1 is set 0 without its first four entries, and set 3 holds the nbsp entry alone.
 * Set 2 lists fullwidth and other symbol characters with empty reference strings. Both results are
 * exposed only through package-private getters.
 */
package kcop.util;

/**
 * 文字参照を定義するクラス
 *
 *
 */
public class InitializeCharacterTable{
	/**
	 * Stays null when the set number is not 0 to 3; each table is stored only after all its
	 * entries are filled.
	 */
	private CharacterEntity[] _a_characterEntityTable = null;
	/**
	 * Holds the alternation for the chosen table; it is left empty for set 2 and null for an
	 * unknown set number.
	 */
	private String _str_regexCharacterEntity = null;


	/**
	 * コンストラクタ
	 * iSetNo - 変換したい文字のセット番号
	 */
	public InitializeCharacterTable( int iSetNo ){
		if(iSetNo==0){
			//文字参照：通常文字変換テーブル
			CharacterEntity[] aCharacterEntityTable = new CharacterEntity[10];
			// In sets 0, 1 and 3, each entry's two integer arguments are equal and match the code
			// point of its char argument, for example 34 and '"'.
			aCharacterEntityTable[0] = new CharacterEntity( 0, "&quot;", "&#34;", 34, '\"', 34, "\u201c", "quotation" );
			aCharacterEntityTable[1] = new CharacterEntity( 1, "&amp;", "&#38;", 38, '&', 38, "&", "ampersand" );
			aCharacterEntityTable[2] = new CharacterEntity( 2, "&lt;", "&#60;", 60, '<', 60, "\uff1c", "less-than sign" );
			aCharacterEntityTable[3] = new CharacterEntity( 3, "&gt;", "&#62;", 62, '>', 62, "\uff1e", "greater-than sign" );
			aCharacterEntityTable[4] = new CharacterEntity( 4, "&nbsp;", "&#160;", 160, '\u00a0', 160, " ", "non-breaking space" );
			aCharacterEntityTable[5] = new CharacterEntity( 5, "&yen;", "&#165;", 165, '\u00a5', 165, "\uffe5", "yen sign" );
			aCharacterEntityTable[6] = new CharacterEntity( 6, "&copy;", "&#169;", 169, '\u00a9', 169, "c", "copyright sign" );
			aCharacterEntityTable[7] = new CharacterEntity( 7, "&reg;", "&#174;", 174, '\u00ae', 174, "R", "registered sign" );
			aCharacterEntityTable[8] = new CharacterEntity( 8, "&euro;", "&#8364;", 8364, '\u20ac', 8364, "eu", "euro sign" );
			aCharacterEntityTable[9] = new CharacterEntity( 9, "&trade;", "&#8482;", 8482, '\u2122', 8482, "TM", "trade mark sign" );
			_a_characterEntityTable = aCharacterEntityTable;
			// Lists each reference in table order with an optional semicolon, so "&nbsp" without
			// ";" also matches. Keep this in step with the table when adding entries.
			_str_regexCharacterEntity = "(&quot;?|&#34;?|&amp;?|&#38;?|&lt;?|&#60;?|&gt;?|&#62;?|&nbsp;?|&#160;?|&yen;?|&#165;?|&copy;?|&#169;?|&reg;?|&#174;?|&euro;?|&#8364;?|&trade;?|&#8482;?)";

		}else if(iSetNo==1){
			//文字参照：記号だけを置き換えるテーブル
			CharacterEntity[] aCharacterEntityTable = new CharacterEntity[6];
			// The first argument keeps the set-0 values 4 to 9 rather than this array's positions
			// 0 to 5.
			aCharacterEntityTable[0] = new CharacterEntity( 4, "&nbsp;", "&#160;", 160, '\u00a0', 160, " ", "non-breaking space" );
			aCharacterEntityTable[1] = new CharacterEntity( 5, "&yen;", "&#165;", 165, '\u00a5', 165, "\uffe5", "yen sign" );
			aCharacterEntityTable[2] = new CharacterEntity( 6, "&copy;", "&#169;", 169, '\u00a9', 169, "c", "copyright sign" );
			aCharacterEntityTable[3] = new CharacterEntity( 7, "&reg;", "&#174;", 174, '\u00ae', 174, "R", "registered sign" );
			aCharacterEntityTable[4] = new CharacterEntity( 8, "&euro;", "&#8364;", 8364, '\u20ac', 8364, "eu", "euro sign" );
			aCharacterEntityTable[5] = new CharacterEntity( 9, "&trade;", "&#8482;", 8482, '\u2122', 8482, "TM", "trade mark sign" );
			_a_characterEntityTable = aCharacterEntityTable;
			_str_regexCharacterEntity = "(&nbsp;?|&#160;?|&yen;?|&#165;?|&copy;?|&#169;?|&reg;?|&#174;?|&euro;?|&#8364;?|&trade;?|&#8482;?)";

		}else if(iSetNo==2){
			//日本語の全角記号の対応表
			CharacterEntity[] aCharacterEntityTable = new CharacterEntity[7];
			// Here the last integer differs from the char argument's code point, for example 65374
			// is U+FF5E while the last integer is 12316.
			aCharacterEntityTable[0] = new CharacterEntity( 0, "", "", 65374, '\uff5e', 12316, "", "WAVE DASH" );
			aCharacterEntityTable[1] = new CharacterEntity( 1, "", "", 65293, '\uff0d', 8722, "", "MINUS SIGN" );
			aCharacterEntityTable[2] = new CharacterEntity( 2, "", "", 8213, '\u2015', 8212, "", "EM DASH" );
			aCharacterEntityTable[3] = new CharacterEntity( 3, "", "", 65504, '\uffe0', 162, "", "CENT SIGN" );
			aCharacterEntityTable[4] = new CharacterEntity( 4, "", "", 65505, '\uffe1', 163, "", "POUND SIGN" );
			aCharacterEntityTable[5] = new CharacterEntity( 5, "", "", 65506, '\uffe2', 172, "", "NOT SIGN" );
			aCharacterEntityTable[6] = new CharacterEntity( 6, "", "", 8741, '\u2225', 8214, "", "DOUBLE VERTICAL LINE" );
			_a_characterEntityTable = aCharacterEntityTable;
			// No reference pattern exists for this set.
			_str_regexCharacterEntity = "";

		}else if(iSetNo==3){
			//文字参照：nbspだけを置き換えるテーブル
			CharacterEntity[] aCharacterEntityTable = new CharacterEntity[1];
			// The first argument is 1 here, while the same nbsp entry carries 4 in sets 0 and 1.
			aCharacterEntityTable[0] = new CharacterEntity( 1, "&nbsp;", "&#160;", 160, '\u00a0', 160, " ", "non-breaking space" );
			_a_characterEntityTable = aCharacterEntityTable;
			_str_regexCharacterEntity = "(&nbsp;?|&#160;?)";

		}
	}


	/**
	 * Returns the stored array itself, so a change a caller makes is seen by every later reader of
	 * this instance.
	 */
	CharacterEntity[] get_a_characterEntityTable(){
		return _a_characterEntityTable;
	}


	String get_str_regexCharacterEntity(){
	    return _str_regexCharacterEntity;
	}
}
