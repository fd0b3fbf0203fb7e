package common;

import java.awt.Point;

import javax.swing.DefaultListSelectionModel;

import common.synth.SynthTableType;

/**
 * The state of one document window, as stored in a work space file.
 * A JavaBean: the work space is written and read with XMLEncoder and
 * XMLDecoder.
 */
public class ChildWindowState
{
	/**	The left edge of the window	*/
	private int windowLeftEdge;
	/**	The top edge of the window	*/
	private int windowTopEdge;
	/**	The width of the window	*/
	private int windowWidth;
	/**	The height of the window	*/
	private int windowHeight;
	/**	True if the window is iconised	*/
	private boolean iconised;
	/**	True if the window is maximised	*/
	private boolean maximised;
	/**	True if the window is the selected one	*/
	private boolean selected;
	/**	The file shown in the window	*/
	private String fileName;
	/**	True if the window shows one pane	*/
	private boolean noSplit;
	/**	True if the panes are split horizontally	*/
	private boolean horizontalSplit;
	/**	True if the first pane shows a tree	*/
	private boolean viewTree1;
	/**	True if the second pane shows a tree	*/
	private boolean viewTree2;
	/**	True for a synthesizer window	*/
	private boolean synthWindow;
	/**	True for the secondary synthesizer window	*/
	private boolean secondarySynthWindow;
	/**	True for a library window	*/
	private boolean libraryWindow;
	/**	The divider location of the split pane	*/
	private int splitLocation;
	/**	The view position of the first pane	*/
	private Point scrollPane1ViewPosition;
	/**	The view position of the second pane	*/
	private Point scrollPane2ViewPosition;
	/**	The expanded rows of the first tree	*/
	private int[] tree1ExpansionState;
	/**	The expanded rows of the second tree	*/
	private int[] tree2ExpansionState;
	/**	The selected rows of the first tree	*/
	private int[] tree1SelectionState;
	/**	The selected rows of the second tree	*/
	private int[] tree2SelectionState;
	/**	The selection of the first table	*/
	private DefaultListSelectionModel table1SelectionModel;
	/**	The selection of the second table	*/
	private DefaultListSelectionModel table2SelectionModel;
	/**	The column widths of the first table	*/
	private int[] table1ColumnWidths;
	/**	The column widths of the second table	*/
	private int[] table2ColumnWidths;
	/**	The view mode of the first table	*/
	private SynthTableType table1ViewMode;
	/**	The view mode of the second table	*/
	private SynthTableType table2ViewMode;

	public ChildWindowState()
	{
	}

	public int getWindowLeftEdge()
	{
		return windowLeftEdge;
	}

	public void setWindowLeftEdge(int u)
	{
		windowLeftEdge = u;
	}

	public int getWindowTopEdge()
	{
		return windowTopEdge;
	}

	public void setWindowTopEdge(int u)
	{
		windowTopEdge = u;
	}

	public int getWindowWidth()
	{
		return windowWidth;
	}

	public void setWindowWidth(int u)
	{
		windowWidth = u;
	}

	public int getWindowHeight()
	{
		return windowHeight;
	}

	public void setWindowHeight(int u)
	{
		windowHeight = u;
	}

	public boolean isIconised()
	{
		return iconised;
	}

	public void setIconised(boolean u)
	{
		iconised = u;
	}

	public boolean isMaximised()
	{
		return maximised;
	}

	public void setMaximised(boolean u)
	{
		maximised = u;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean u)
	{
		selected = u;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String u)
	{
		fileName = u;
	}

	public boolean isNoSplit()
	{
		return noSplit;
	}

	public void setNoSplit(boolean u)
	{
		noSplit = u;
	}

	public boolean isHorizontalSplit()
	{
		return horizontalSplit;
	}

	public void setHorizontalSplit(boolean u)
	{
		horizontalSplit = u;
	}

	public boolean isViewTree1()
	{
		return viewTree1;
	}

	public void setViewTree1(boolean u)
	{
		viewTree1 = u;
	}

	public boolean isViewTree2()
	{
		return viewTree2;
	}

	public void setViewTree2(boolean u)
	{
		viewTree2 = u;
	}

	public boolean isSynthWindow()
	{
		return synthWindow;
	}

	public void setSynthWindow(boolean u)
	{
		synthWindow = u;
	}

	public boolean isSecondarySynthWindow()
	{
		return secondarySynthWindow;
	}

	public void setSecondarySynthWindow(boolean u)
	{
		secondarySynthWindow = u;
	}

	public boolean isLibraryWindow()
	{
		return libraryWindow;
	}

	public void setLibraryWindow(boolean u)
	{
		libraryWindow = u;
	}

	public int getSplitLocation()
	{
		return splitLocation;
	}

	public void setSplitLocation(int u)
	{
		splitLocation = u;
	}

	public Point getScrollPane1ViewPosition()
	{
		return scrollPane1ViewPosition;
	}

	public void setScrollPane1ViewPosition(Point u)
	{
		scrollPane1ViewPosition = u;
	}

	public Point getScrollPane2ViewPosition()
	{
		return scrollPane2ViewPosition;
	}

	public void setScrollPane2ViewPosition(Point u)
	{
		scrollPane2ViewPosition = u;
	}

	public int[] getTree1ExpansionState()
	{
		return tree1ExpansionState;
	}

	public void setTree1ExpansionState(int[] u)
	{
		tree1ExpansionState = u;
	}

	public int[] getTree2ExpansionState()
	{
		return tree2ExpansionState;
	}

	public void setTree2ExpansionState(int[] u)
	{
		tree2ExpansionState = u;
	}

	public int[] getTree1SelectionState()
	{
		return tree1SelectionState;
	}

	public void setTree1SelectionState(int[] u)
	{
		tree1SelectionState = u;
	}

	public int[] getTree2SelectionState()
	{
		return tree2SelectionState;
	}

	public void setTree2SelectionState(int[] u)
	{
		tree2SelectionState = u;
	}

	public DefaultListSelectionModel getTable1SelectionModel()
	{
		return table1SelectionModel;
	}

	public void setTable1SelectionModel(DefaultListSelectionModel u)
	{
		table1SelectionModel = u;
	}

	public DefaultListSelectionModel getTable2SelectionModel()
	{
		return table2SelectionModel;
	}

	public void setTable2SelectionModel(DefaultListSelectionModel u)
	{
		table2SelectionModel = u;
	}

	public int[] getTable1ColumnWidths()
	{
		return table1ColumnWidths;
	}

	public void setTable1ColumnWidths(int[] u)
	{
		table1ColumnWidths = u;
	}

	public int[] getTable2ColumnWidths()
	{
		return table2ColumnWidths;
	}

	public void setTable2ColumnWidths(int[] u)
	{
		table2ColumnWidths = u;
	}

	public SynthTableType getTable1ViewMode()
	{
		return table1ViewMode;
	}

	public void setTable1ViewMode(SynthTableType u)
	{
		table1ViewMode = u;
	}

	public SynthTableType getTable2ViewMode()
	{
		return table2ViewMode;
	}

	public void setTable2ViewMode(SynthTableType u)
	{
		table2ViewMode = u;
	}
}
