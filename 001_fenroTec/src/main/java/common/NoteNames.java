package common;

/**
 * Names of MIDI note numbers as the Kronos shows them: 0 is C-1,
 * 60 is C4 and 127 is G9.
 */
public final class NoteNames
{
	private static final String[] NAMES = {
		"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"
	};

	private NoteNames()
	{
	}

	/**
	 * Returns the name of a MIDI note number, e.g. "C4" for 60.
	 * @param note the note number
	 * @return the name
	 */
	public static String getNoteName(int note)
	{
		return NAMES[((note % 12) + 12) % 12] + (Math.floorDiv(note, 12) - 1);
	}
}
