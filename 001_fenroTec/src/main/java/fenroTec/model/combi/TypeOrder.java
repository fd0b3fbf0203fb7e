package fenroTec.model.combi;

import java.util.Comparator;

/**
 * Orders combi bank types, or combi banks by their type.
 */
public class TypeOrder implements Comparator {

	public int compare(Object o1, Object o2) {
		return typeOf(o1).ordinal() - typeOf(o2).ordinal();
	}

	private static BlockType typeOf(Object o) {
		if (o instanceof Block) {
			return ((Block) o).getBankType();
		}
		return (BlockType) o;
	}
}
