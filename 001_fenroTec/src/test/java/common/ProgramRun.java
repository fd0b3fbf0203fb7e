package common;

/**
 * For tests that start the program more than once in one JVM: the recent files list is static
 * (one per program run), so a new run must not inherit the list of the run before.
 */
public final class ProgramRun {

	private ProgramRun() {
	}

	/** Forgets the recent files of an earlier run, as a fresh start of the program has none. */
	public static void forgetRecentFiles() {
		// Both static lists are cleared, labels and tooltips alike, before the next program is
		// built.
		FileHistory.labels.clear();
		FileHistory.tooltips.clear();
	}
}
