/*
 * Marks one error line in red and draws no graphics. setErrorLine sets the line, and
 * removeHighlights, called on every edit, resets it to -1 so that a stale mark disappears.
 */
package gvr.gui;

import java.awt.Color;
import java.awt.Graphics;

public class WorldEditRenderExtension implements TextRenderExtension
    {
    /**
     * -1 means no line is marked.
     */
    int errorLine = -1;
    
    public void drawGraphics(int x, int y, int width, int height, Graphics g, int line)
        {
        }
        
    public void setErrorLine(int lineNum)
        {
        errorLine = lineNum;
        }
        
    public Color getHighlight(int line)
        {
        // Checking for -1 first keeps line -1 from matching the cleared errorLine.
        if (line == -1) return null;
        if (line == errorLine)
            return Color.RED;
        return null;
        }
        
    public boolean hasGraphics(int line)
        {
        return false;
        }
        
    public void removeHighlights() { errorLine = -1; }
    }
