/*
 * Document filter that rejects any insert or replace that would make the document longer than
 * maxLength. It beeps and throws BadLocationException instead of truncating.
 */
package common;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class MaxLengthFilter extends DocumentFilter
{
	private int maxLength;
	private String pendingText;

	public MaxLengthFilter(int len)
	{
		maxLength = len;
	}

	@Override
	public final void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException
	{
		// Inserts go through replace with nothing removed, so one length check covers both.
		this.replace(fb, offset, 0, string, attr);
	}

	@Override
	public final void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
			throws BadLocationException
	{
		// A null text only removes characters
		int newLength = fb.getDocument().getLength() - length + (text == null ? 0 : text.length());
		// Example with maxLength 10 and 8 characters present: replacing 2 of them with "abcd"
		// gives 8 - 2 + 4 = 10, which is accepted. "abcde" gives 11 and is rejected whole.
		if(newLength <= maxLength)
		{
			fb.replace(offset, length, text, attr);
		} else
		{
			Toolkit.getDefaultToolkit().beep();
			throw new BadLocationException("New characters exceed max size of document", offset);
		}
	}
}
