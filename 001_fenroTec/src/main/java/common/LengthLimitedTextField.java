/*
 * Text field whose maxLen is both its column count and, through MaxLengthFilter, the most
 * characters its document accepts.
 */
package common;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public final class LengthLimitedTextField extends JTextField
{
	private int maxLength;

	public LengthLimitedTextField(String text, int maxLen)
	{
		super(text, maxLen);
		maxLength = maxLen;

		// The filter is installed after the initial text is set, so that text is not checked
		// against the limit.
		AbstractDocument doc = (AbstractDocument)getDocument();
		doc.setDocumentFilter(new MaxLengthFilter(maxLength));
	}
}
