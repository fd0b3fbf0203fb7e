package fenroTec.effects;

/**
 * Names of the effect types, as shown for an effect block.
 */
public final class EffectTypes {

	private EffectTypes() {
	}

	/**
	 * Returns the name of the effect type with this number.
	 * @param type the effect type number (0 is no effect)
	 * @return the name of the type
	 */
	public static String nameOf(int type) {
		int number = type & 0xFF;
		if (number == 0) {
			return "No Effect";
		}
		StringBuffer buf = new StringBuffer(50);
		buf.append("Effect Type ");
		if (number < 10) buf.append("0");
		if (number < 100) buf.append("0");
		buf.append(number);
		return buf.toString();
	}
}
