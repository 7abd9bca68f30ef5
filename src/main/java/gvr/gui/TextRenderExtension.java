/*
 * Lets the text control ask, for each 1-based line, for a background colour and whether to draw
 * graphics after the text, and lets the editor clear all highlights whenever the text changes.
 */
package gvr.gui;

import java.awt.Color;
import java.awt.Graphics;

public interface TextRenderExtension
    {
    public Color getHighlight(int line);
    public boolean hasGraphics(int line);
    public void drawGraphics(int x, int y, int width, int height, Graphics g, int line);
    public void removeHighlights();
    }
