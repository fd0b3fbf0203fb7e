package fenroTec.model.drumpatterns;

import fenroTec.controls.CodedValue;

/**
 * Marker of the drum pattern bank in the list of banks of a document.
 */
public enum DrumPatternType implements CodedValue {
	BANK(0);

	private DrumPatternType(int code) {
	}
}
