/*
 * Names the single set list bank, BANK, declared with code 0.
 */
package fenroTec.setList;

import fenroTec.controls.CodedValue;

public enum SetListBank implements CodedValue {
	BANK(0);

	private SetListBank(int code) {
	}
}
