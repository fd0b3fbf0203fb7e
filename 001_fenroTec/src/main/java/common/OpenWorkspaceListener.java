/*
 * Opens a saved work space chosen with a file chooser. Every child window is asked to close first,
 * and then the desktop, taskbar badge and undo trail are cleared. The file is then scanned with a
 * SAX parser that accepts only the listed elements, classes, methods and writable bean properties.
 * Only if that scan passes does XMLDecoder build a WorkSpace, which restores itself onto the
 * frame. Any failure is shown in a dialog and logged, and the active-frame refresh and cursor
 * reset still run.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Point;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class OpenWorkspaceListener implements ActionListener
{
	/** The elements, classes and methods that Save Work Space writes */
	private static final Set<String> ELEMENTS = Set.of("java", "object", "void", "array", "null", "string", "char",
		"int", "boolean");
	private static final Set<String> CLASSES = Set.of("java.beans.XMLDecoder", "common.WorkSpace",
		"common.ChildWindowState", "java.util.Vector", "java.awt.Point", "javax.swing.DefaultListSelectionModel",
		"common.synth.SynthTableType", "int");
	private static final Set<String> METHODS = Set.of("add", "addSelectionInterval", "valueOf", "getField", "set");

	private BaseFrame frame;

	OpenWorkspaceListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		CursorUtil.setWaitCursor(frame);

		FileChooserDialog chooser = frame.createFileChooser();
		if(!chooser.chooseOpenFile(frame, frame.getProgramName() + " - Select the file to open",
			frame.currentDirectory, null, FileType.EXW, "Workspace"))
		{
			CursorUtil.resetCursor(frame);
			return;
		}

		// Stop if any frame refuses to be closed
		JInternalFrame frames[] = frame.desktopPane.getAllFrames();
		ChildWindow r;
		// Every window is asked before any is removed, so one refusal leaves all windows open.
		for(int i = 0; i < frames.length; i++)
		{
			r = (ChildWindow)frames[i];

			if(r.canClose())
				; // do nothing here
			else
			{
				CursorUtil.resetCursor(frame);
				return;
			}
		}
		frame.desktopPane.removeAll();
		frame.desktopPane.setSelectedFrame(null);

		frame.updateTaskbarBadge();

		// Discard trail of edits
		frame.appState.discardAllEdits();

		frame.updateUndoRedoControls();

		try
		{
			XMLDecoder decoder;
			WorkSpace w;

			// An exception from the check skips decoding and goes to the dialog below, after the
			// desktop has already been cleared.
			checkWorkSpace(chooser.getFile());
			decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(chooser.getFile())));

			w = (WorkSpace)decoder.readObject();

			decoder.close();

			w.restoreWorkSpace(frame);

			frame.paintAll(frame.getGraphics());

		} catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame, "Run Time Error: " + ex.getMessage(),
				frame.getProgramName(), JOptionPane.ERROR_MESSAGE);
			AppLog.logError("Application Error", ex);
		}

		// This runs after both success and failure.
		frame.refreshActiveFrame();

		CursorUtil.resetCursor(frame);
	}

	/**
	 * Refuses a file that holds more than a saved work space: XMLDecoder creates
	 * any class and calls any method that the file names.
	 */
	private static void checkWorkSpace(File file) throws Exception
	{
		// A property attribute passes if any of these four types has a setter with that name.
		Set<String> properties = new HashSet<String>();
		for(Class<?> type : new Class<?>[] { WorkSpace.class, ChildWindowState.class, Point.class,
			DefaultListSelectionModel.class })
			for(PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors())
				if(p.getWriteMethod() != null)
					properties.add(p.getName());

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Any document with a DOCTYPE declaration is rejected, so no DTD or entity declarations
		// are processed.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.newSAXParser().parse(file, new DefaultHandler()
		{
			@Override
			public void startElement(String uri, String localName, String name, Attributes attributes)
				throws SAXException
			{
				// An element passes only if its name and all of its attributes pass, because any
				// failing attribute clears the flag. For example, <object class="java.io.File">
				// fails on class, and an unknown attribute name fails through default.
				boolean allowed = ELEMENTS.contains(name);
				for(int i = 0; i < attributes.getLength(); i++)
				{
					String value = attributes.getValue(i);
					switch(attributes.getQName(i))
					{
						case "class": allowed &= CLASSES.contains(value); break;
						case "method": allowed &= METHODS.contains(value); break;
						case "property": allowed &= properties.contains(value); break;
						// These attributes are not checked, since their values name nothing to
						// create or call.
						case "id": case "idref": case "index": case "length": case "code": case "version": break;
						default: allowed = false;
					}
				}
				if(!allowed)
					throw new SAXException("Not a work space file: <" + name + ">");
			}
		});
	}
}
