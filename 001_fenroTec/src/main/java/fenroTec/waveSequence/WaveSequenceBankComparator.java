/*
 * Orders wave sequence banks by the declaration order of their bank type, smallest first, keeping
 * the bank collection sorted.
 */
package fenroTec.waveSequence;

import java.util.Comparator;

import common.synth.SynthNode;

public final class WaveSequenceBankComparator implements Comparator {
	@Override
	public final boolean equals(Object obj) {
		return obj instanceof WaveSequenceBankComparator;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		// Both arguments must be WaveSequenceBank nodes or the casts throw ClassCastException.
		SynthNode node1 = (SynthNode) obj1;
		SynthNode node2 = (SynthNode) obj2;
		final WaveSequenceBank alias1 = (WaveSequenceBank) node1;
		final WaveSequenceBank alias2 = (WaveSequenceBank) node2;
		return alias1.getBankType().ordinal() - alias2.getBankType().ordinal();
	}
}
