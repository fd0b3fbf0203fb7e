package common;

/**
 * <p>
 * Classname: {@link RangedLabel}
 * </p>
 * A label with a minimum, maximum and current value.
 */
public final class RangedLabel {
	/**
	 * No setters exist, so these never change after construction and currentValue stays 0. Nothing
	 * checks that the minimum is at most the maximum.
	 */
	private String label = null;
	private int minValue = 0;
	private int maxValue = 0;
	private int currentValue = 0;

	/**
	 * The current value always starts at 0; the currentValue argument is not used.
	 *
	 * @param label the text returned by {@link #toString()}
	 * @param minValue the minimum value
	 * @param currentValue not used
	 * @param maxValue the maximum value
	 */
	public RangedLabel(final String label, final int minValue, final int currentValue, final int maxValue) {
		this.label = label;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.currentValue = 0;
	}
	/**
	 * @return the maxValue
	 */
	public final int getMaxValue() {
		return maxValue;
	}
	
	/**
	 * @return the current Value
	 */
	public final int getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * @return the minValue
	 */
	public final int getMinValue() {
		return minValue;
	}
	/**
	 * Swing lists and combo boxes render items through toString, so the label is the text shown.
	 */
	@Override
	public final String toString() {
		return label;
	}
}
