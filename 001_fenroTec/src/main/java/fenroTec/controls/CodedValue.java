package fenroTec.controls;

/**
 * Marker of the enumerations that name a bank or block type of a PCG file
 * (program, combi, drum kit, wave sequence banks, set lists ...).
 */
public interface CodedValue {
}
