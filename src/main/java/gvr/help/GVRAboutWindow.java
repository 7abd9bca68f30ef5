/*
 * Shows an About frame holding an image, a version label and an OK button. The image is read from
 * a file on disk when one exists, otherwise from the system class path. Its size fixes both the
 * image panel and the frame. If loading fails, a message dialog is shown and the frame is left
 * without content.
 */
package gvr.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class GVRAboutWindow extends JFrame implements ActionListener
{
	private static final long serialVersionUID = 1L;
	Image image;

	private URL getResource(String str) throws MalformedURLException
	{
		File f = new File(str);
		// Uses the file on disk when one exists; otherwise it returns the class-path URL, which
		// may be null.
		if(f.exists())
			return f.toURL();

		else	//running from a JAR
			return ClassLoader.getSystemClassLoader().getResource(str);
	}

	private class ImagePanel extends JComponent {
		private static final long serialVersionUID = 1L;

		@Override
		public Dimension getPreferredSize() {
			// Sized to the image so the NORTH region of the layout fits it exactly.
			return new Dimension(image.getWidth(null), image.getHeight(null));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.drawImage(image, 0, 0, null);
		}
	}

	public GVRAboutWindow()
	{
		super("About");

		try {
			// Any exception here, including a missing image, ends in the dialog below.
			image = ImageIO.read(getResource("data/images/About3.gif"));

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(new ImagePanel(), BorderLayout.NORTH);

			JButton okBtn = new JButton("OK");
			okBtn.addActionListener(this);
			getContentPane().add(okBtn, BorderLayout.SOUTH);
			// Ten pixels wider and seventy taller than the image, which leaves room for the button
			// and the label.
			setSize(image.getWidth(null) + 10, image.getHeight(null) + 70);
			getContentPane().add(new JLabel("Ver. 1.0.1 - Jan 9 2009"), BorderLayout.CENTER);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error Loading About Document\nAbout window will not function", "Missing About Image", JOptionPane.INFORMATION_MESSAGE); 
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Hides the frame without disposing it, so it can be shown again.
		setVisible(false);
	}
}
