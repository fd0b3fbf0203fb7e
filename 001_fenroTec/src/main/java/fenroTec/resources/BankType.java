/*
 * Enum with the single constant BANK. Its constructor accepts the code 0x00 but stores nothing.
 */
package fenroTec.resources;

import fenroTec.controls.CodedValue;

//==================================================================================
//
public enum BankType implements CodedValue
{
    BANK(0x00);

    BankType(final int value) { }
}
