/*
 * Holds drag-and-drop state for tables and trees in static fields and paints a half-transparent
 * label image plus a red drop indicator straight onto the target component's graphics. A drag
 * begins with startDrag or startDragWithRows, which record the transferable, its owning document
 * model and the row span; createDragLabel then renders the image, and updateTableDrop or
 * updateTreeDrop measure the row under the pointer and call paintDropIndicator. dirtyRect carries
 * the area last painted, so the next paint, or repaintDragImage, erases it by repainting that area
 * first. Because all state is static, one drag is tracked at a time.
 */
package common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import common.synth.DocumentModel;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.table.FactoryTable;
import fenroTec.table.ObjectTreeTransferHandler;

/**
 * Paints a translucent drag image and a drop indicator
 * for drag and drop in tables and trees.
 */

public class DragRenderer {

	/**
	 * Set only by the startDrag methods; isOwnedBy compares owner by identity, not equality.
	 */
	private static Transferable transferable = null;
	private static DocumentModel owner = null;

	private static boolean dragging = false;
	/**
	 * Thickness in pixels of every indicator line and box edge.
	 */
	private static int borderWidth = 2;

	private static BufferedImage dragImage;
	private static JLabel dragLabel;
	/**
	 * Offset of the pointer within the drag image; renderDragImage resets it to zero, so the
	 * image's top-left corner sits at the pointer.
	 */
	private static Point imageOffset = new Point();
	private static TreePath dropPath = null;
	private static JComponent dropTarget = null;

	private static Rectangle2D topBorder = new Rectangle2D.Float();
	private static Rectangle2D topLine = new Rectangle2D.Float();
	private static Rectangle2D bottomLine = new Rectangle2D.Float();
	private static Rectangle2D leftLine = new Rectangle2D.Float();
	private static Rectangle2D rightLine = new Rectangle2D.Float();
	/**
	 * Bounds of what was last painted; repainting it erases the previous image and indicator.
	 * Unions replace this object rather than mutate it.
	 */
	private static Rectangle2D dirtyRect = new Rectangle2D.Float();
	private static Point dropLocation = new Point();
	private static Rectangle labelBounds;
	/**
	 * Row where the drag label was created; a closest row below it puts the line indicator under
	 * the target row instead of above it.
	 */
	private static int dropRow = 0;
	/**
	 * Number of rows being dragged, which scales the box indicator and the drag image height;
	 * startDrag sets it to 1.
	 */
	private static int rowSpan = 0;

	private static Color dropColor = new Color(Color.red.getRed(),
			Color.red.getGreen(), Color.red.getBlue(), 255);

	/**
	 * Repaints the drop target so its indicator disappears; the transferable and owner stay set.
	 */
	public static void clearDragging() {
		dragging = false;
		if (dropTarget != null)
			dropTarget.repaint();
	}

	// The component a drop lands on: its drop indicator is erased when the drag is cleared.
	public static void setDropTarget(JComponent target) {
		dropTarget = target;
	}

	/**
	 * Sizes the label to its text width plus 40 pixels by the given height, records the starting
	 * row and renders the image. It must run before setDragHeight or any update call, which use
	 * dragLabel, labelBounds or dragImage.
	 */
	public static void createDragLabel(String nodeText, int rowAtPoint, int bHeight) {

		dragLabel = new JLabel(nodeText);
		dragLabel.setHorizontalAlignment(JLabel.CENTER);

		FontMetrics lMetrics = dragLabel
				.getFontMetrics(dragLabel.getFont());

		dragLabel.setSize(lMetrics.stringWidth(dragLabel
				.getText()) + 40, bHeight);

		labelBounds = new Rectangle();
		labelBounds.width = dragLabel.getWidth();
		labelBounds.height = dragLabel.getHeight();
		dropRow = rowAtPoint;

		renderDragImage();

	}


	private static void renderDragImage() {
		imageOffset.setLocation(0, 0);
		dragImage = new BufferedImage((int) labelBounds.getWidth(),
				(int) labelBounds.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = dragImage.createGraphics();

		// The label is drawn at half opacity with SRC; DST_OVER then places a half-opaque light
		// gray fill behind it, starting after any icon and its gap.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
		dragLabel.paint(g);

		Icon labelIcon = dragLabel.getIcon();
		int xOffset = (labelIcon == null ? 0 : labelIcon.getIconWidth()
				+ dragLabel.getIconTextGap());

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER,
				0.5f));
		g.setPaint(Color.lightGray);
		g.fillRect(xOffset, 0, (int) labelBounds.getWidth(), dragImage
				.getHeight());

		g.dispose();
	}

	public static Transferable getTransferable() {
		return transferable;
	}

	public static TreePath getDropPath() {
		return dropPath;
	}

	public static Point getDropLocation() {
		return dropLocation;
	}

	public static boolean isDragging() {
		return dragging;
	}

	public static boolean isOwnedBy(DocumentModel docModel) {
		if (owner==docModel) {
			return true;
		} else {
			return false;
		}
	}

	private static void paintDropIndicator(JComponent tree, Point curPt, Rectangle dropRect, int lineOffset,
			boolean highlight, boolean showAsLine, boolean showIndicies) {

		// Erases the previous paint first, then draws the image either at the pointer or, when
		// highlight is set, at the pointer's x aligned with the drop rectangle's top.
		Graphics2D g = (Graphics2D) tree.getGraphics();

		tree.paintImmediately(dirtyRect.getBounds());

		if (highlight) {
			dirtyRect.setRect(curPt.x-imageOffset.x, dropRect.getY(),
					dragImage.getWidth(), dragImage.getHeight());


		} else {
			dirtyRect.setRect(curPt.x-imageOffset.x, curPt.y-imageOffset.y, 
					dragImage.getWidth(), dragImage.getHeight());
		}
		g.drawImage(dragImage,AffineTransform.getTranslateInstance(
				dirtyRect.getX(), dirtyRect.getY()), null);

		// As a line, the indicator is a full-width bar at lineOffset; otherwise four borderWidth
		// lines box dropRect. Each shape joins dirtyRect so the next erase covers it.
		if (highlight && showIndicies) {
			if (showAsLine) {
				topBorder.setRect(0, lineOffset, tree.getWidth(), borderWidth);
				g.setColor(dropColor);
				g.fill(topBorder);
				dirtyRect = dirtyRect.createUnion(topBorder);
			} else {

				g.setColor(dropColor);

				topLine.setRect(dropRect.x, dropRect.y, dropRect.width,
						borderWidth);

				bottomLine.setRect(dropRect.x, dropRect.y + dropRect.height
						- borderWidth, dropRect.width, borderWidth);

				leftLine.setRect(dropRect.x, dropRect.y, borderWidth,
						dropRect.height - borderWidth);

				rightLine
				.setRect(dropRect.x + dropRect.width, dropRect.y, borderWidth,
						dropRect.height);


				g.fill(topLine);
				g.fill(bottomLine);
				g.fill(leftLine);
				g.fill(rightLine);

				dirtyRect = dirtyRect.createUnion(topLine);
				dirtyRect.add(bottomLine);
				dirtyRect.add(leftLine);
				dirtyRect.add(rightLine);

			}
		}

	}

	public static void updateTableDrop(Point curPt, FactoryTable tree, int closestRow, boolean highlight, boolean showAsLine, boolean showIndicies)  {
		int dropNdx = 1;

		int mult = 0;
		// mult is 1 when the Java specification version reads 1.6 or higher and 0 below, switching
		// on the small pixel nudges that follow.
		float version = Float.valueOf(System.getProperties().getProperty(
		"java.specification.version"));
		if (version >= 1.6) {
			mult = 1;
		}

		JTable t = (JTable) tree;
		
		JTable getTable = (JTable) t;
		int closestRowForLocation = t
				.rowAtPoint(curPt);
		
		// The drop rectangle starts as column 0's cell in the row under the pointer and grows by
		// every other column's width, so it spans the whole row; pathRect and cellRect are the
		// same object.
		Rectangle cellRect = getTable.getCellRect(closestRowForLocation,0,false);

		Rectangle pathRect = cellRect;
		
		for (int i = 1; i < t.getColumnCount(); i++) {
			Rectangle r = getTable.getCellRect(closestRowForLocation, i,
			false);
			pathRect.width += r.width;

		}

		int lineOffset = 0;
		// Example: a row at y=40 with height 20 and mult=1 gives lineOffset 40+20-2+2=60, its
		// bottom edge, when below the start row, and 40-2=38 otherwise.
		if (showAsLine) {
			if (closestRow > dropRow) {

				lineOffset = pathRect.y + pathRect.height - borderWidth + 2
				* mult;
				if (showIndicies)
					pathRect.y += pathRect.height;

			} else {
				lineOffset = pathRect.y - 2 * mult;

			}
		} else {
			// Box mode example: a row height of 20 with rowSpan 3 gives (20+1)*3=63, plus 5 when
			// mult is 1, with the box moved up 3 pixels.
			pathRect.y -= 3 * mult;
			pathRect.height = (pathRect.height + 1)
			* rowSpan;
			if (mult != 0)
				pathRect.height += 5;
		}
		dropLocation = curPt;
		paintDropIndicator(t, curPt, pathRect, lineOffset, highlight,
				showAsLine, true);

	}

	public static void updateTreeDrop(Point curPt, ObjectTreeTransferHandler tree, int closestRow, boolean highlight, boolean showAsLine, boolean showIndicies)  {
		int dropNdx = 1;

		int mult = 0;
		float version = Float.valueOf(System.getProperties().getProperty(
				"java.specification.version"));
		if (version >= 1.6) {
			mult = 1;
		}

		JTree t = (JTree) tree;
		TreePath pnode = t.getClosestPathForLocation(curPt.x, curPt.y);
		int closestRowForLocation = t.getClosestRowForLocation(curPt.x,
				curPt.y);

		// The closest path's bounds are widened to the widest of the rowSpan rows starting at the
		// pointer's row; rows past the end are skipped.
		Rectangle pathRect = t.getPathBounds(pnode);

		for(int i=0; i<rowSpan; i++) {
			TreePath temppath = t.getPathForRow(closestRowForLocation+i);
			if (temppath!=null) {
				if (t.getPathBounds(temppath).width>pathRect.width) {
					pathRect.width = (int)t.getPathBounds(temppath).width;
				}
			}
		}
		
		int lineOffset = 0;
		// Line mode puts the bar at the row's bottom when below the start row, otherwise 2 pixels
		// above it when mult is 1. Box mode multiplies the height by rowSpan and pads a few pixels
		// when mult is 1.
		if (showAsLine) {
			if (closestRow > dropRow) {

				lineOffset = pathRect.y + (int) pathRect.getHeight();
				if (showIndicies)
					pathRect.y += pathRect.height;

			} else {
				lineOffset = pathRect.y - 2 * mult;

			}
		} else {

			pathRect.y -= 2 * mult;
			pathRect.x -= 3 * mult;
			pathRect.height *= rowSpan;
			pathRect.height += 4*mult;
			pathRect.width += 3*mult;
		}
		dropLocation = curPt;
		// dropPath is the path exactly under the pointer and is null when the pointer is on no
		// row, unlike the closest path used for painting.
		dropPath = t.getPathForLocation(dropLocation.x,
				dropLocation.y);
		paintDropIndicator(t, curPt, pathRect, lineOffset, highlight,
				showAsLine, true);
	}

	// Repaints the area last covered by the drag image and drop indicator.
	public static void repaintDragImage(JComponent tree) {
		tree.paintImmediately(dirtyRect.getBounds());

	}

	public static void clearDropRow(int dropRow) {

	}


	/**
	 * Resizes the drag image to rowHeight times the current rowSpan; for example, 18-pixel rows
	 * with 3 selected rows give 54 pixels.
	 */
	public static void setDragHeight(int rowHeight)
	{
		dragLabel.setSize(dragLabel.getWidth(),rowHeight*rowSpan);
		labelBounds.height = rowHeight*rowSpan;
		renderDragImage();
	}

	/**
	 * Starts a one-row drag; the asserts only fire when the JVM runs with assertions enabled.
	 */
	public static void startDrag(Transferable tObject, DocumentModel docModel) {
		// Make sure Transferable and DocumentModel are valid.
		assert docModel != null;
		assert tObject != null;
		transferable = tObject;
		owner = docModel;
		rowSpan = 1;
	}

	/**
	 * Like startDrag, but the row span equals numSelected, which later scales the image and box
	 * heights.
	 */
	public static void startDragWithRows(Transferable tObject, DocumentModel docModel, int numSelected) {
		// Make sure Transferable and DocumentModel are valid.
		assert docModel != null;
		assert tObject != null;
		transferable = tObject;
		owner = docModel;
		rowSpan = numSelected;
	}

	public static void onDrop(SynthNode parent, KronosSynthModel model) {
	}

	public static void setDragging() {
		dragging = true;
	}

}
