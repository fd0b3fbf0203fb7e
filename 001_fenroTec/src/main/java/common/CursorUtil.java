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

	private static void applyCursor(Object paramObject, Cursor paramCursor)
	{
		Component localObject = null;
		if (paramObject instanceof Component)
			localObject = SwingUtilities.getRoot((Component) paramObject);
		if ((localObject != null) && (localObject.isShowing()))
		{
			localObject.setCursor(paramCursor);
		}
	}

	public static void resetCursor(BaseFrame owner)
	{
		Component component = SwingUtilities.getRoot(owner);
		applyCursor(component, null);
	}
}
