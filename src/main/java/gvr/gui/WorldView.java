/*
 * Draws a scrollable, zoomable grid view of a World, with world cell column x and row y at the
 * lower-left corner. The inner canvas paints grid dots, coordinate labels, boundary and tile
 * walls, beeper counts and the robot image. The outer panel owns the two scroll bars, and their
 * events set the canvas's first visible column and row. After each paint the canvas writes its
 * measured horizontal extent back into the horizontal bar. In follow mode the bars are disabled
 * and painting recenters the view on the robot instead.
 */
package gvr.gui;

import app.Settings;

import gvr.model.World;
import gvr.model.worldTile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class WorldView extends JPanel implements AdjustmentListener
{
	private static final long serialVersionUID = -7213176106841828922L;
	Font fnt;
	/**
	 * Sets the label font size and also offsets the label baselines in paintComponent.
	 */
	static int font_size = 14;

	static Color wallColor      = Color.red;
	static Color highlightColor = new Color(30, 255, 30);

	/**
	 * Indexed by robot direction 0 to 3 as loaded in the constructor (N, E, S, W); static, so each
	 * new WorldView reloads them for every instance.
	 */
	static final Image[] robotImages = new Image[4];

	/**
	 * Reset to the visible cell count on each paint, then grown to the largest robot or tile
	 * coordinate seen; boundX sizes the horizontal scroll range.
	 */
	int  boundX, boundY;         //calculated boundaries, updated while painting
	boolean followMode;

	JPanel worldViewPanel;
	WorldViewCanvas worldViewCanvas;
	JScrollBar worldHoriz,worldVerti;

	class WorldViewCanvas extends JComponent {
		private static final long serialVersionUID = -7213176106841828921L;
		World theWorld;
		WorldView wv;
		/**
		 * x and y are the world column and row shown at the left and bottom edges, both kept at 1
		 * or more; dist is the cell size in pixels.
		 */
		int x, y, dist;

		public WorldViewCanvas(World w,WorldView wv) {
			theWorld   = w;
			dist       = 30;
			x = y      = 1;
			this.wv    = wv;
		}

		/**
		 * Clamped to 1 so no column before the world's first is ever shown.
		 */
		public void setX(int x) {
			this.x = x;
			if (this.x < 1) this.x = 1;
			this.repaint();
		}

		public void setY(int y) {
			this.y = y;
			if(this.y < 1) this.y = 1;
			this.repaint();
		}

		/**
		 * Only grows the bounds; paintComponent resets them before any call.
		 */
		private void updateBounds(int x, int y)
		{
			if(x > boundX)
				boundX = x;

			if(y > boundY)
				boundY = y;
		}

		public void paintComponent(Graphics g) {
			if (theWorld == null) return;
			boolean showBeeperDots = Settings.getSettings().getShowBeeperDots();
			boolean useLargeDots = Settings.getSettings().getUseLargeDots();
			g.clearRect(0,0,getWidth(),getHeight());

			final int _wLength = getWidth();
			final int _wHeight = getHeight();

			// Whole cells that fit, e.g. 400 px wide at dist 30 gives ni = 13.
			int ni = _wLength / dist;                    //horizontal size
			int nj = _wHeight / dist;                    //vertical size

			boundX = ni + 1;
			boundY = nj + 1;

			// Rows are measured upward from this line, five pixels above the bottom.
			int maxHeight  = _wHeight - 5;
			int ballRadius = dist / 6;
			int ballWidth  = dist / 6;

			// Pixel margin left of and below the grid that holds the coordinate labels.
			final int miniShift = 30;
			int ux, uy;
			ux = theWorld.getRobot().getX();
			uy = theWorld.getRobot().getY();

			// With ni = 13 and x = 1, a robot at column 12 is past 1 + 13 - 3 = 11, so x becomes
			// max(12 - 6, 1) = 6 and the robot is centered; rows follow the same rule.
			if(followMode)
			{
				if (ux > x + ni - 3) {
					x = Math.max(ux - ni / 2, 1);
				} else if(ux < x + 3) {
					x = Math.max(ux - ni / 2, 1);
				}
				if (uy > y + nj - 3) {
					y = Math.max(uy - nj / 2, 1);
				} else if(uy < y + 3) {
					y = Math.max(uy - nj / 2, 1);
				}
			}

			// Counts the robot in the bounds even when it is off screen.
			updateBounds(ux, uy);

			//draw highlight
			if(Settings.getSettings().getHighlightCoords())
			{
				if(ux >= x && ux <= x+ni) {
					g.setColor(highlightColor);
					// Vertical strip covering the robot's column.
					g.fillRect((ux-x)*dist + miniShift, 0, dist, _wHeight);
				}
				if(uy >= y && uy <= y+nj) {
					g.setColor(highlightColor);
					// Horizontal strip covering the robot's row, using the same row-to-pixel
					// formula as the tiles.
					g.fillRect(0, maxHeight-(uy-y)*dist - dist - miniShift, _wLength, dist);
				}
			}

			//draw dots
			g.setColor(Color.BLACK);
			for (int i = 0; i < _wHeight; i = i + dist) {
				// display grid dot
				for (int j = 0; j < _wLength; j = j + dist) {
					g.fillOval(j - ballWidth / 2 + miniShift, maxHeight - i - ballWidth / 2 - miniShift, ballWidth, ballWidth);
				}
			}

			//draw coordinate labels
			Font smallFnt = fnt.deriveFont((float) (dist/2));
			g.setFont(fnt);
			g.setColor(Color.BLACK);

			// Column numbers start at x and sit centered below each cell; row numbers start at y
			// and are right-aligned in the left margin.
			int vx = x;
			for (int j = 0; j < _wLength; j = j + dist) {
				FontMetrics fm = g.getFontMetrics(smallFnt);
				int wText = fm.stringWidth(vx + "") >> 1;
				g.drawString(vx++ + "", miniShift+j + (dist >> 1) - wText, maxHeight-(miniShift-font_size));
			}
			int vy = y;
			for (int i = 0; i < _wHeight; i = i + dist) {
				FontMetrics fm = g.getFontMetrics(fnt);
				int wText = fm.stringWidth(vy + "");
				int x_loc = -wText - 2 + miniShift;
				g.drawString(vy++ + "", x_loc, maxHeight-(miniShift + i + (dist >> 1) - (font_size >> 1)));
			}

			//draw walls
			List<worldTile> tiles = theWorld.getTiles();
			//draw boundaries
			if(x == 1) {
				// The world's west edge shows only while column 1 is in view.
				g.setColor(wallColor);
				g.drawLine(miniShift, maxHeight-miniShift, miniShift, 0);
			}
			// The south edge shows only while row 1 is in view, along the bottom of the grid.
			if(y == 1) {
				g.setColor(wallColor);
				g.drawLine(miniShift,maxHeight-miniShift,_wLength,maxHeight-miniShift);
			}

			g.setFont(smallFnt);
			// Every non-null tile grows the bounds, but only tiles inside the visible window are
			// drawn.
			for (int i = 0; i < tiles.size(); i++) {
				worldTile t = tiles.get(i);
				if (t != null) {
					int ttx = t.getX();
					int tty = t.getY();
					updateBounds(ttx, tty);
					if (ttx >= x && ttx <= x+ni && tty >= y && tty <= y+nj) {
						// With dist 30 and maxHeight 300, the tile at (x, y) gets px = 30 and py =
						// 240, so its cell spans 240 to 270, and 270 is the south boundary line.
						int px = (ttx-x)*dist + miniShift, py = maxHeight-((tty-y)*dist + dist + miniShift);
						// An east wall is drawn on the cell's right edge, a north wall on its top
						// edge.
						if (t.getEast()) {
							g.setColor(Color.RED);
							g.drawLine(px + dist, py, px + dist, py + dist);
						}
						if (t.getNorth()) {
							g.setColor(Color.RED);
							g.drawLine(px, py, px + dist, py);
						}
						// The count is drawn whenever the tile has beepers; the dot or filled
						// square only appears when the setting is on.
						if (t.getBeepers() > 0) {
							if(showBeeperDots)
							{
								if(!useLargeDots)
								{
									g.setColor(Color.BLUE);
									g.fillOval(px + dist / 2 - ballRadius, py + dist / 2 - ballRadius, 2 * ballRadius, 2 * ballRadius);
								} else
								{
									g.setColor(Color.MAGENTA);
									g.fillRect(px,py,dist,dist);
								}
							}
							FontMetrics fm = g.getFontMetrics(smallFnt);
							int wText = fm.stringWidth(t.getBeepers() + "") >> 1;
							// Drawing the count in white one pixel down and right, then in black,
							// keeps it readable on blue or magenta.
							g.setColor(Color.WHITE);
							g.drawString(t.getBeepers() + "", 1 + px + (dist >> 1) - wText, 1 + py + dist / 2);
							g.setColor(Color.BLACK);
							g.drawString(t.getBeepers() + "", px + (dist >> 1) - wText, py + dist / 2);
						}
					}
				}
			}

			g.setColor(Color.BLUE);
			ux = theWorld.getRobot().getX();
			uy = theWorld.getRobot().getY();

			if (ux >= x && ux <= x+ni && (uy >= y) && uy <= y+nj)
			{
				int px = (ux-x)*dist + miniShift, py = maxHeight-((uy-y)*dist + dist + miniShift);
				// The image is scaled to one cell and chosen by the robot's direction index.
				g.drawImage(robotImages[theWorld.getRobot().getDir()], px, py, dist, dist,null);
			}

			// Outside follow mode the horizontal thumb tracks x and the range extends 100 columns
			// past the widest known column; the vertical bar is not updated here.
			if(!wv.getFollowMode()) {
				worldHoriz.setValues(x, worldHoriz.getVisibleAmount(), worldHoriz.getMinimum(), boundX+100);
			}
		}

		public void setZoom(int zoom)
		{
			// Kept within 5 to 100 pixels per cell.
			dist = zoom;
			if(dist < 5) dist = 5;
			if(dist > 100) dist = 100;
			this.repaint();
		}
	}

	/**
	 * Looks for a file on disk first, then on the class path with and without a leading slash,
	 * then through the system class loader; it returns null if nothing is found or reading fails.
	 */
	public Image getImageResource(String name) {
		try {
			File f = new File(name);
			if (f.exists()) {
				return ImageIO.read(f);
			}
			BufferedImage img = null;
			URL url = getClass().getClassLoader().getResource(name);
			if (url == null) {
				url = getClass().getClassLoader().getResource("/" + name);
			}
			if (url == null) {
				url = ClassLoader.getSystemResource(name);
			}
			if (url == null) {
				url = ClassLoader.getSystemResource("/" + name);
			}
			if (url != null) {
				img = ImageIO.read(url);
			}
			return img;
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

	public WorldView(World w) {
		robotImages[0] = getImageResource("data/images/robot_N.gif");
		robotImages[1] = getImageResource("data/images/robot_E.gif");
		robotImages[2] = getImageResource("data/images/robot_S.gif");
		robotImages[3] = getImageResource("data/images/robot_W.gif");
		this.setBackground(Color.WHITE);
		fnt = new Font("Arial", Font.BOLD, font_size);
		this.setLayout(new BorderLayout());

		worldViewPanel = new JPanel(new BorderLayout());
		worldHoriz = new JScrollBar(JScrollBar.HORIZONTAL);
		worldVerti = new JScrollBar(JScrollBar.VERTICAL);
		// A minimum of 1 matches the canvas's first column.
		worldHoriz.setMinimum(1);
		// The vertical bar runs on negative values, so moving the thumb up makes the value smaller
		// and shows higher rows.
		worldVerti.setMinimum(-100);
		worldVerti.setMaximum(-1);
		worldVerti.setValue(-1);
		worldViewCanvas = new WorldViewCanvas(w,this);

		worldViewPanel.add(worldViewCanvas,BorderLayout.CENTER);
		worldViewPanel.add(worldHoriz,BorderLayout.SOUTH);
		worldViewPanel.add(worldVerti,BorderLayout.EAST);
		worldHoriz.addAdjustmentListener(this);
		worldVerti.addAdjustmentListener(this);

		this.add(worldViewPanel,BorderLayout.CENTER);
	}

	public void setButtonPanel(JPanel p)
	{
		this.add(p,BorderLayout.SOUTH);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(400,400);
	}

	public void setZoom(int zoom)
	{
		worldViewCanvas.setZoom(zoom);
	}

	public void repaintWorld()
	{
		worldViewCanvas.repaint();
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if(e.getSource() == worldHoriz) {
			worldViewCanvas.setX(e.getValue());
		}
		if(e.getSource() == worldVerti) {
			// A value of -20 with visible amount 10 gives y = 20 - 10 = 10.
			worldViewCanvas.setY(-worldVerti.getValue() - worldVerti.getVisibleAmount());
		}
	}

	public void setFollowMode(boolean b)
	{
		followMode = b;
		// The scroll bars are disabled while the view follows the robot, since paintComponent
		// moves x and y itself.
		if(followMode) {
			worldHoriz.setEnabled(false);
			worldVerti.setEnabled(false);
		} else {
			worldHoriz.setEnabled(true);
			worldVerti.setEnabled(true);
		}
	}

	public boolean getFollowMode() { return followMode; }
}
