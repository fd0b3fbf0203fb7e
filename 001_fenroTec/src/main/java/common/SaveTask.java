package common;

import common.synth.DocumentModel;
import common.synth.midi.PortScope;

/**
 * Task started when the user chooses to export a modified synthesiser.
 */
final class SaveTask extends BackgroundTask {
    /**
     * The window whose synth is exported. It is set once by the constructor.
     */
    private ChildWindow window;
    
    /**
     * Constructor.
     * @param window the window.
     * @param mainFrame the main frame.
     */
    SaveTask(final ChildWindow window,
        final BaseFrame mainFrame) {
        super(mainFrame);
        this.window = window;
    }
    
    /**
     * Runs as the task's work step. It reads the window's synth and main window.
     */
    public final void work() {
        final DocumentModel totalPrevious = window.synth;
        window.getMainWindow();
        final PortScope scope = PortScope.PRIMARY;
    }

    /**
     * Do nothing.
     */
    public final void finish() {
        // Do nothing.
    }
}
