package fenroTec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialog of the program from a second thread, so that the test
 * thread can make the program's own call that shows it.
 */
final class DialogAnswer {

	private DialogAnswer() {
	}

	/** Waits for a dialog with this title, runs the answer on it; completes with its message, if any. */
	static CompletableFuture<String> next(String title, Consumer<JDialog> answer) {
		// Runs on a pool thread, so the test thread stays free to make the call that blocks on the
		// modal dialog.
		return CompletableFuture.supplyAsync(() -> {
			try {
				// 400 times 50 ms is 20 s, the same as the callers' get timeout.
				for (int wait = 0; wait < 400; wait++) {
					for (Window w : Window.getWindows()) {
						// isShowing skips windows with the same title that are closed but still
						// listed.
						if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
							JDialog dialog = (JDialog) w;
							String[] message = new String[1];
							// On the event thread, as Swing components need. The message is read
							// before the answer closes the dialog.
							SwingUtilities.invokeAndWait(() -> {
								JOptionPane pane = (JOptionPane) find(dialog, c -> c instanceof JOptionPane);
								// Null for dialogs that are no option pane, such as a file
								// chooser.
								message[0] = pane == null ? null : String.valueOf(pane.getMessage());
								answer.accept(dialog);
							});
							return message[0];
						}
					}
					Thread.sleep(50);
				}
			} catch (Exception e) {
				// Failures reach the caller through get.
				throw new IllegalStateException(e);
			}
			throw new IllegalStateException("no dialog " + title);
		});
	}

	/** The first component under the container that matches, or null. */
	static Component find(Container parent, Predicate<Component> match) {
		// Depth first; the parent itself is not tested.
		for (Component c : parent.getComponents()) {
			if (match.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
