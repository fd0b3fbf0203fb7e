/*
 * Sets or clears the cursor on the top-level container holding a frame, changing it only while
 * that root is showing.
 */
package common;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

public final class CursorUtil
{
	public static void setWaitCursor(BaseFrame owner)
	{
		Component component = SwingUtilities.getRoot(owner);
		applyCursor(component, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	private static void applyCursor(Object target, Cursor cursor)
	{
		Component root = null;
		if (target instanceof Component)
			root = SwingUtilities.getRoot((Component) target);
		if ((root != null) && (root.isShowing()))
		{
			root.setCursor(cursor);
		}
	}

	public static void resetCursor(BaseFrame owner)
	{
		Component component = SwingUtilities.getRoot(owner);
		// A null cursor makes the root fall back to its parent's cursor, as AWT's
		// Component.setCursor defines.
		applyCursor(component, null);
	}
}
