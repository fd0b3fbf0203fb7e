package common;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Parser callback that reads the tips and tricks HTML resource. Every
 * paragraph (&lt;p&gt; element) of the page is one tip; its text and inline
 * markup are stored as a small HTML page in TipsDialog.tips.
 */
final class TipsParserCallback extends HTMLEditorKit.ParserCallback
{
	/** The tip being read, or null outside a paragraph */
	private StringBuffer tip = null;

	TipsParserCallback()
	{
		super();
	}

	@Override
	public final void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
	{
		if (t == HTML.Tag.P) {
			endTip();
			this.tip = new StringBuffer("<html><body>");
		} else if (this.tip != null) {
			this.tip.append('<').append(t).append(attributes(a)).append('>');
		}
	}

	@Override
	public final void handleEndTag(HTML.Tag t, int pos)
	{
		if (t == HTML.Tag.P || t == HTML.Tag.BODY) {
			endTip();
		} else if (this.tip != null) {
			this.tip.append("</").append(t).append('>');
		}
	}

	@Override
	public final void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos)
	{
		if (this.tip != null) {
			this.tip.append('<').append(t).append(attributes(a)).append('>');
		}
	}

	@Override
	public final void handleText(char[] data, int pos)
	{
		if (this.tip != null) {
			String text = new String(data);
			this.tip.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
	}

	@Override
	public final void flush()
	{
		endTip();
	}

	/**
	 * Stores the tip being read, if any.
	 */
	private void endTip()
	{
		if (this.tip != null) {
			this.tip.append("</body></html>");
			TipsDialog.tips.add(this.tip.toString());
			this.tip = null;
		}
	}

	/**
	 * Returns the attributes of a tag as HTML text.
	 */
	private static String attributes(MutableAttributeSet a)
	{
		StringBuffer text = new StringBuffer();
		Enumeration names = a.getAttributeNames();
		while (names.hasMoreElements()) {
			Object name = names.nextElement();
			if (name instanceof HTML.Attribute) {
				text.append(' ').append(name).append("=\"").append(a.getAttribute(name)).append('"');
			}
		}
		return text.toString();
	}
}
