package gvr.gui;

import gvr.parser.MetaData;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Highlights of the program editor: the error line, the line the VM runs next and the lines on
 * the call stack; while a program runs, the pass of a running do loop and the truth of an if or
 * while condition right of the line's text. Lines are 1-based.
 */
public class CodeRenderExtension implements TextRenderExtension
    {
    MetaData metaData;
    /**
     * -1 means no line.
     */
    int errorLine = -1;
    int curLine = -1;
    boolean drawGraphics = false;

    public CodeRenderExtension(MetaData metaData)
        {
        this.metaData = metaData;
        }

    public void setErrorLine(int lineNum)
        {
        errorLine = lineNum;
        }

    public void setCurline(int lineNum)
        {
        curLine = lineNum;
        }

    public void setDrawGraphics(boolean b)
        {
        drawGraphics = b;
        }

    /**
     * The error line wins over the current line, which wins over MetaData. Line -1 is never
     * highlighted, even though unset lines also hold -1.
     */
    public Color getHighlight(int line)
        {
        if (line == -1) return null;
        if (line == errorLine)
            return Color.RED;
        if (line == curLine)
            return new Color(150, 220, 255);
        return metaData.getHighlight(line);
        }

    public boolean hasGraphics(int line)
        {
        // Nothing is drawn until setDrawGraphics(true). The line also needs a do count or a
        // condition result.
        return drawGraphics && (metaData.drawDo(line) || metaData.getCond(line) != -1);
        }

    public void drawGraphics(int x, int y, int width, int height, Graphics g, int line)
        {
        // A do count takes precedence over a condition result on the same line.
        if (metaData.drawDo(line))
            {
            g.setColor(Color.BLUE);
            // Placing the baseline at the row bottom minus the descent keeps descenders inside the
            // row.
            g.drawString("(" + metaData.getDoCount(line) + ")", x + 8,
                y + height - g.getFontMetrics().getDescent());
            return;
            }
        int cond = metaData.getCond(line);
        if (cond == -1) return;
        // Result 1 draws green and any other value except -1 draws red.
        g.setColor(cond == 1 ? new Color(0, 180, 0) : Color.RED);
        // The dot is 6 pixels smaller than the row and centred vertically. A 20-pixel row gives a
        // 14-pixel dot at y + 3.
        int d = Math.min(width, height) - 6;
        g.fillOval(x + 8, y + (height - d) / 2, d, d);
        }

    public void removeHighlights()
        {
        errorLine = -1;
        curLine = -1;
        }
    }
