/*
 * Serializable bean holding the main frame's bounds, its extended state and a list of
 * ChildWindowState entries. saveWorkSpace fills it from a frame, and restoreWorkSpace rebuilds a
 * frame from it. The public no-argument constructor and the getter and setter pairs let XMLEncoder
 * and XMLDecoder write and read these properties.
 */
package common;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class WorkSpace implements Serializable
{
	private int leftEdge;
	private int topEdge;
	private int width;
	private int height;
	private int windowState;
	/**
	 * Raw Vector of ChildWindowState entries, in the order the desktop's getAllFrames returned
	 * them.
	 */
	private Vector childWindows;

	public WorkSpace()
	{
		childWindows = new Vector();
	}

	public Vector getChildWindows()
	{
		return childWindows;
	}

	public int getWindowHeight()
	{
		return height;
	}

	public int getWindowLeftEdge()
	{
		return leftEdge;
	}

	public int getWindowState()
	{
		return windowState;
	}

	public int getWindowTopEdge()
	{
		return topEdge;
	}

	public int getWindowWidth()
	{
		return width;
	}

	public void restoreWorkSpace(BaseFrame baseFrame)
	{
		BaseFrame appFrame = baseFrame;
		
		JFrame frame = (JFrame)baseFrame;

		// Bounds are applied before the extended state.
		frame.setLocation(leftEdge, topEdge);
		frame.setSize(width, height);
		frame.setExtendedState(windowState);

		for(int i = 0; i < childWindows.size(); i++)
		{
			ChildWindowState state;
			ChildWindow r;
			
			state = (ChildWindowState)childWindows.get(i);

			// The kind of window decides how it is reopened. Synth windows open as secondary or
			// primary and library windows as auxiliary. Any other window reopens its saved file
			// with the saved view options.
			if(state.isSynthWindow())
			{
				if(state.isSecondarySynthWindow())
					r = appFrame.openSecondary(state.isNoSplit(), state.isHorizontalSplit(),
						state.isViewTree1(), state.isViewTree2());
				else
					r = appFrame.openPrimary(state.isNoSplit(), state.isHorizontalSplit(),
						state.isViewTree1(), state.isViewTree2());
			} else {
				if(state.isLibraryWindow())
					r = appFrame.openAuxiliary(state.isNoSplit(), state.isHorizontalSplit(),
						state.isViewTree1(), state.isViewTree2());
				else {
					// Restore the child window with the correct view and frame options
					r = appFrame.openFile(new File(state.getFileName()), state.isNoSplit(), 
						state.isHorizontalSplit(), state.isViewTree1(), state.isViewTree2());
				}
			}
			// A null result skips restoring state for that entry.
			if(r != null)
				r.restoreState(state);
		}
	}

	public void saveWorkSpace(BaseFrame baseFrame)
	{
		JFrame frame = (JFrame)baseFrame;

		leftEdge = frame.getX();
		topEdge = frame.getY();
		width = frame.getWidth();
		height = frame.getHeight();
		windowState = frame.getExtendedState();
		int i;
		ChildWindow r;
		JInternalFrame frames[] = baseFrame.getDesktopPane().getAllFrames();

		for(i = 0; i < frames.length; i++)
		{
			// Every internal frame must be a ChildWindow, or this cast throws ClassCastException.
			r = (ChildWindow)frames[i];

			ChildWindowState state = r.getWindowState();
			// Appends rather than replaces, so calling this twice on one instance lists each
			// window twice.
			childWindows.add(state);
		}
	}

	public void setChildWindows(Vector v)
	{
		childWindows = v;
	}

	public void setWindowHeight(int u)
	{
		height = u;
	}

	public void setWindowLeftEdge(int u)
	{
		leftEdge = u;
	}

	public void setWindowState(int u)
	{
		windowState = u;
	}

	public void setWindowTopEdge(int u)
	{
		topEdge = u;
	}

	public void setWindowWidth(int u)
	{
		width = u;

	}
};
