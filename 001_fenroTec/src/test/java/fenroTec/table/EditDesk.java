package fenroTec.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.help.HelpSet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

import common.DragRenderer;
import common.FileType;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.synth.SynthTableType;
import common.synth.SynthTransferHandler;
import common.undo.SafeUndoManager;
import fenroTec.FenroTec;
import fenroTec.KronosSynthModel;

/**
 * The main window with new documents in it, as File > New makes them, and the user's
 * gestures on their table and tree: copy, paste, drag and drop, each as one undo step.
 */
final class EditDesk {

	final FenroTec main;
	/**
	 * Every edit goes both to the undo manager and to the posted counter. oneStep compares the
	 * counter to see that exactly one edit was posted.
	 */
	final UndoableEditSupport undoSupport = new UndoableEditSupport();
	final SafeUndoManager undo = new SafeUndoManager();
	private final HelpSet helpSet;
	private final Path home;
	private int posted;

	EditDesk(Path home) throws Exception {
		this.home = home;
		System.setProperty("user.home", home.toString());
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		main = new FenroTec();
		ClassLoader loader = FenroTec.class.getClassLoader();
		// Built from the frame's own class loader, so the help set path resolves on the same class
		// path.
		helpSet = new HelpSet(loader, HelpSet.findHelpSet(loader, main.getHelpSetPath()));
		undoSupport.addUndoableEditListener(undo);
		undoSupport.addUndoableEditListener(e -> posted++);
	}

	/** A new document window with these banks (what NewFileDialog hands over), tree left, table right. */
	KronosDocumentFrame newDocument(Object... banks) throws Exception {
		// An array so the lambda on the event thread can hand the frame back.
		KronosDocumentFrame[] frame = new KronosDocumentFrame[1];
		// Swing components are built and added on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new KronosDocumentFrame(main, null, FileType.KRONOS_PCG, new Vector<>(Arrays.asList(banks)),
					undoSupport, main.getDesktopPane(), helpSet, helpSet.createHelpBroker(), false, true, true, false);
			main.getDesktopPane().add(frame[0]);
			frame[0].setSize(900, 700);
			frame[0].toFront();
		});
		return frame[0];
	}

	static KronosSynthModel doc(KronosDocumentFrame frame) {
		return (KronosSynthModel) frame.getSynth();
	}

	static FactoryTable table(KronosDocumentFrame frame, SynthTableType type) throws Exception {
		FactoryTable table = (FactoryTable) frame.getTable2();
		// The view mode changes the table, so it is set on the event thread too.
		SwingUtilities.invokeAndWait(() -> table.getViewOptions().setViewMode(type));
		return table;
	}

	static ObjectTreeTransferHandler tree(KronosDocumentFrame frame) {
		return (ObjectTreeTransferHandler) frame.getTree1();
	}

	/** Popup Copy on the row, then Paste on the other row (of the same or another table). */
	void copyPaste(FactoryTable from, int row, FactoryTable to, int target) throws Exception {
		gesture(() -> {
			from.selectRow(row);
			from.getActionMap().get("copy").actionPerformed(new ActionEvent(from, 0, null));
			to.selectRow(target);
			to.getActionMap().get("paste").actionPerformed(new ActionEvent(to, 0, null));
		});
	}

	/** Drags the row onto the other row of the same table with the move action. */
	void dragMove(FactoryTable table, int row, int target) throws Exception {
		gesture(() -> {
			table.selectRow(row);
			startDrag(table, table.getCellRect(row, 0, true).getLocation());
			table.selectRow(target);
			table.getTransferHandler().importData(table, DragRenderer.getTransferable());
		});
	}

	/** Popup Copy on the node, then Paste on the other node (of the same or another tree). */
	void copyPaste(ObjectTreeTransferHandler from, SynthNode node, ObjectTreeTransferHandler to, SynthNode target)
			throws Exception {
		gesture(() -> {
			from.setSelectionPath(path(from, node));
			from.getActionMap().get("copy").actionPerformed(new ActionEvent(from, 0, null));
			to.setSelectionPath(path(to, target));
			to.getActionMap().get("paste").actionPerformed(new ActionEvent(to, 0, null));
		});
	}

	/** Drags the node onto the other node of the same tree with the move action. */
	void dragMove(ObjectTreeTransferHandler tree, SynthNode node, SynthNode target) throws Exception {
		gesture(() -> {
			TreePath from = path(tree, node);
			tree.scrollPathToVisible(from);
			tree.setSelectionPath(from);
			startDrag(tree, tree.getPathBounds(from).getLocation());
			TreePath to = path(tree, target);
			tree.scrollPathToVisible(to);
			Rectangle r = tree.getPathBounds(to);
			// A point inside the target row's bounds, 2 pixels from its left edge and at half its
			// height.
			DropTargetDragEvent over = new DropTargetDragEvent(tree.getDropTarget().getDropTargetContext(),
					new Point(r.x + 2, r.y + r.height / 2), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE);
			// The tree sees the drag enter and move over the target before importData, as in a
			// real drop.
			tree.dragEnter(over);
			tree.dragOver(over);
			tree.getTransferHandler().importData(tree, DragRenderer.getTransferable());
		});
	}

	/**
	 * What the transfer handler's exportAsDrag does when the mouse drags the selection
	 * with the move action: the drag point is kept, the selection becomes the dragged
	 * transferable, the drag is on. (A real drag gesture cannot be made under Xvfb.)
	 */
	private static void startDrag(JComponent c, Point point) {
		SynthTransferHandler handler = (SynthTransferHandler) c.getTransferHandler();
		try {
			// dragPoint is a private field, so it is set by reflection. If the field is renamed,
			// this throws IllegalStateException.
			Field dragPoint = SynthTransferHandler.class.getDeclaredField("dragPoint");
			dragPoint.setAccessible(true);
			dragPoint.set(handler, point);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		handler.setInsertRow(DnDConstants.ACTION_MOVE);
		DragRenderer.setDragging();
		// A private clipboard, so the system clipboard is untouched. importData later takes the
		// transferable from DragRenderer.
		handler.exportToClipboard(c, new Clipboard("drag"), DnDConstants.ACTION_MOVE);
	}

	static TreePath path(JTree tree, SynthNode node) {
		Vector<Object> nodes = new Vector<>();
		// Collects the node and its ancestors, root first.
		for (SynthNode n = node; n != null; n = n.getParent())
			nodes.add(0, n);
		// Drops the ancestors above the tree's model root, so the path starts at the root the tree
		// shows.
		while (nodes.get(0) != tree.getModel().getRoot())
			nodes.remove(0);
		return new TreePath(nodes.toArray());
	}

	/**
	 * Runs a user gesture on the event thread and waits there for the background task it starts,
	 * so that the task's tree events never meet the event thread's own use of the tree.
	 */
	static void gesture(Runnable r) throws Exception {
		// Threads alive before the gesture, so that only the ones it starts are waited for.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		SwingUtilities.invokeAndWait(() -> {
			r.run();
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!before.contains(t) && t.getName().startsWith("Thread-"))
					try {
						t.join(30000);
					} catch (InterruptedException e) {
						// Keeps the interrupt status for the caller.
						Thread.currentThread().interrupt();
					}
		});
		// An empty task behind any events the background threads queued, so they have run before
		// this returns.
		SwingUtilities.invokeAndWait(() -> { });
	}

	interface Gesture {
		void run() throws Exception;
	}

	/**
	 * Runs the gesture, checks it is one undo step, that undo gives back the documents as
	 * they were and redo the documents as the gesture left them.
	 */
	void oneStep(Gesture gesture, KronosSynthModel... docs) throws Exception {
		// Documents are compared by the bytes the writer makes of them, not by their objects.
		byte[][] before = bytes(docs);
		int count = posted;
		gesture.run();
		// The gesture must post exactly one edit, so that one undo takes it all back.
		assertEquals(count + 1, posted, "undo steps posted");
		byte[][] after = bytes(docs);
		// A gesture that changed nothing would make the undo and redo checks pass trivially.
		assertFalse(Arrays.deepEquals(before, after), "the gesture changed nothing");
		gesture(undo::undo);
		assertArrayEquals(before, bytes(docs), "undo gives back the documents");
		gesture(undo::redo);
		assertArrayEquals(after, bytes(docs), "redo gives the edited documents again");
	}

	/** The PCG bytes the program's writer makes of each document. */
	byte[][] bytes(KronosSynthModel... docs) throws Exception {
		byte[][] result = new byte[docs.length][];
		for (int i = 0; i < docs.length; i++) {
			// One scratch file per position, overwritten on each call.
			File file = home.resolve("doc" + i + ".PCG").toFile();
			File old = docs[i].getFile();
			docs[i].setFile(file);
			docs[i].save();
			// The document keeps its own file afterwards. Only the scratch copy is read.
			docs[i].setFile(old);
			result[i] = Files.readAllBytes(file.toPath());
		}
		return result;
	}

	/** Answers the next modal dialog whose title starts so, from another thread (the dialog blocks the gesture). */
	static CompletableFuture<Void> answer(String title, Consumer<JDialog> answer) {
		return CompletableFuture.runAsync(() -> {
			// Polls 400 times at 50 ms, about 20 seconds, then fails with "no dialog".
			for (int wait = 0; wait < 400; wait++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith(title)) {
						try {
							// invokeAndWait still gets through while a modal dialog is up, since
							// the dialog keeps pumping events.
							SwingUtilities.invokeAndWait(() -> answer.accept((JDialog) w));
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						return;
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the wait without answering and without failing.
					return;
				}
			}
			throw new IllegalStateException("no dialog " + title);
		});
	}

	/** The first component of the class under the container. */
	static <T> T find(Container parent, Class<T> type) {
		// Depth first, in component order. Gives null when nothing matches.
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	void dispose() throws Exception {
		// The drag state is global, so it is cleared before the next test.
		DragRenderer.clearDragging();
		SwingUtilities.invokeAndWait(main::dispose);
	}
}
