/*
 * Shows the HTML user manual in a split frame. The table of contents sits on the left and a
 * document pane on the right. Both panes load pages from files on disk or from the class path.
 * Following a link in either pane loads its target into the right-hand pane. If a page cannot be
 * loaded, an information dialog is shown instead of the contents.
 */
package gvr.help;

import app.BeeperBot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class GVRHelpWindow extends JFrame implements HyperlinkListener
{
	private static final long serialVersionUID = -8995178586751669232L;

	private URL getResource(String str) throws MalformedURLException
	{
		File f = new File(str);
		// A file on disk takes precedence; otherwise the system class loader's URL is returned,
		// which is null if the resource is absent.
		if(f.exists())
			return f.toURL();
		else	//running from a JAR
			return ClassLoader.getSystemClassLoader().getResource(str);
	}

	/**
	 * index holds the table of contents and document the page being read; both must exist before
	 * hyperlinkUpdate runs.
	 */
	JEditorPane index, document;

	public GVRHelpWindow()
	{
		super(BeeperBot.ProgramName + " - Help Contents");
		JSplitPane splitPane;

		try {
			// A missing file gives a null URL; setPage then throws an IOException, which leads to
			// the dialog below. Each pane is made read-only before its page loads in the
			// background, since that change rebuilds the pane's views.
			URL url = getResource("HTML User Manual/tableofcontents.html");
			URL url2 = getResource("HTML User Manual/introduction.html");
			index = new JEditorPane();
			index.setEditable(false);
			index.setPage(url);
			index.addHyperlinkListener(this);
			document = new JEditorPane();
			document.setEditable(false);
			document.setPage(url2);
			document.addHyperlinkListener(this);

			JPanel panel = new JPanel(new BorderLayout());
			panel.add(new JScrollPane(index), BorderLayout.CENTER);
			Dimension minSize = new Dimension(300, 0);
			Dimension prefSize = new Dimension(300, 0);
			Dimension maxSize = new Dimension(300, 0);
			// A zero-height filler 300 pixels wide sets the contents panel's width in the split
			// pane.
			panel.add(new Box.Filler(minSize, prefSize, maxSize), BorderLayout.NORTH);
			// Continuous layout redraws both sides while the divider is dragged.
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, panel, new JScrollPane(document));

			JLabel lbl = new JLabel("<html><font size=8> " + BeeperBot.ProgramName + " Help Contents</font></html>");
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(lbl, BorderLayout.NORTH);
			getContentPane().add(splitPane);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Error Loading Help Documents\nHelp Contents will not function", "Missing Help", JOptionPane.INFORMATION_MESSAGE); 
		}
	}

	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		// Hover enter and exit events are ignored; only clicks load a page.
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
		try {
			// Links from both panes land here, so the table of contents itself never changes page.
			document.setPage(e.getURL());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
