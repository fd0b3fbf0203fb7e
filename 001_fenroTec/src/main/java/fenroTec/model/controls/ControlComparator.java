package fenroTec.model.controls;

import java.util.Comparator;

import fenroTec.controls.Editor;
import fenroTec.controls.Selection;

/**
 * Orders the top nodes of a document by their kind.
 */
public class ControlComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return kindOf(o1) - kindOf(o2);
	}

	private static int kindOf(Object node) {
		if (node instanceof Selection) {
			return ((Selection) node).getKind();
		}
		if (node instanceof Editor) {
			return ((Editor) node).getKind();
		}
		return 0;
	}
}
