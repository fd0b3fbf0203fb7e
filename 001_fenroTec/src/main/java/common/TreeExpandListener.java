/*
 * Starts an ExpandCommand on each action. It also provides expandVisibleRows, which ExpandCommand
 * calls to expand the tree nodes currently shown in a scroll pane's viewport.
 */
package common;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

final class TreeExpandListener implements ActionListener
{
	final BaseFrame frame;

	TreeExpandListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	static void expandVisibleRows(JScrollPane scrollPane, common.synth.DragDropTree tree)
	{
		// Figure out which rows are currently visible, and expand them.
		Rectangle visRect = scrollPane.getViewport().getViewRect();
		// Rows are taken at the top and bottom edges of the view rect. Example: a view at y 0 with
		// height 160 and rows 16 pixels high gives rows 0 to 10. An empty tree yields -1 for both,
		// and the null path check skips that row.
		int topRow = tree.getClosestRowForLocation(visRect.x, visRect.y);
		int bottomRow = tree.getClosestRowForLocation(visRect.x, visRect.y + visRect.height);

		// Walk through visible rows and expand them
		common.synth.TreeModel model = (common.synth.TreeModel)tree.getModel();
		TreePath path;

		// bottomRow is fixed before the loop, so rows that appear through expanding are not
		// expanded in this pass.
		for(int row = topRow; row <= bottomRow; row++)
		{
			if((path = tree.getPathForRow(row)) != null)
			{
				Object comp = path.getLastPathComponent();
				model.expandNode(comp, path);
				
			}
		}
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		BackgroundTask task;

		task = new ExpandCommand(this, frame);
		task.start();
	}
}
