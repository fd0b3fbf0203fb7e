package common;

import java.util.Vector;

/**
 * The documents offered by BaseFrame.getDocumentList() when a program does
 * not supply its own list.
 */
final class DocumentRegistry
{
	/**	The documents	*/
	private static Vector documents = new Vector();
	/**	The number of documents	*/
	static int count = 0;

	private DocumentRegistry()
	{
	}

	/**	Returns the document at the given index	*/
	static Object get(int index)
	{
		return documents.get(index);
	}
}
