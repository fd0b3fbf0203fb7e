package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import common.synth.midi.PortScope;

/**
 * <p>
 * Title: {@link SelectedFrameHandlerListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Handles a port action for the selected frame, if there is one,
 * when an action event is fired.
 */
final class SelectedFrameHandlerListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameHandlerListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		ChildWindow frame;
		// Without a selected frame nothing happens: no send and no refresh.
		if(!((frame = (ChildWindow)this.app.desktopPane.getSelectedFrame()) == null)) {
			PortScope port;
			final Object src;
			if ((src = evt.getSource()) instanceof JMenuItem) {
				port = (PortScope) 
						((JMenuItem)src).getClientProperty("Port");
			} else {
				if((evt.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
					port = PortScope.PRIMARY;
				} else {
					port = PortScope.SECONDARY;
				}
			}
			frame.send();
			// The refresh follows the send so the controls reflect its result.
			this.app.refreshActiveFrame();	
		}
	}
}
