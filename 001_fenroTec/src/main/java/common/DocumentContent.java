package common;

/**
 * A component of a document window (tree or table) that the Edit menu and
 * the tool bar ask which clipboard actions are possible.
 */
public interface DocumentContent
{
	/** Return true if the selection can be cut. */
	boolean canCut();

	/** Return true if the selection can be copied. */
	boolean canCopy();

	/** Return true if the clipboard can be pasted at the selection. */
	boolean canPaste();
}
