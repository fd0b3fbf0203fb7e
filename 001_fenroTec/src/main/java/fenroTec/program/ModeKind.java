package fenroTec.program;

// The two kinds are kept as plain int constants.
public final class ModeKind
{

	public static final int FIRST = 1;
	public static final int SECOND = 2;

	private static final int KINDS[] =
	{
		FIRST, SECOND
	};

	/**
	 * Returns a copy so callers cannot change the shared array.
	 */
	private static int[] values()
	{
		return KINDS.clone();
	}
}
