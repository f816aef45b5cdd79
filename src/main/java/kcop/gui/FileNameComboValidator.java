package kcop.gui;

import kcop.util.CharacterEntityConverter;
import kcop.util.InitializeCharacterTable;

import org.eclipse.jface.dialogs.IInputValidator;

/******************************************************************
 * GUIクラス(FileNameComboValidator)
 *
 *
 *
 ******************************************************************/
class FileNameComboValidator implements IInputValidator {

		private CharacterEntityConverter _kcop_ceConverter;
		
		FileNameComboValidator() {
			_kcop_ceConverter = new CharacterEntityConverter(
	        		new InitializeCharacterTable(3));
		}
		
        /**
         * Validates the String. Returns null for no error, or an error message
         *
         * @param newText the String to validate
         * @return String
         */
        public String isValid(String newText) {
			// The checks run on the converted text, not on what was typed; any conversion failure
			// rejects the input.
			try {
		        // 文字参照の変換を行う.
		    	newText = _kcop_ceConverter.convertCharacterEntityToSubstituteCharacter(newText);
		        } catch (Exception e) {
		     	   return "文字列の検証に失敗しました！ファイル名を換えてみて下さい！";
		        }
			// 空文字の場合、エラーとする.
			if (newText.equals("")) {
				return "ファイル名が空です！";
			}
			// 空文字のみのファイル名はエラーとする.
			if (newText.matches("\\s+")) {
				// Reached only when every character is whitespace; a name that is merely padded
				// with spaces passes.
				return "空白文字のみのファイル名は指定出来ません！";
			}
			return null;
        }
    }
