/*
 * Provides a text area with Ctrl+Z and Ctrl+Y undo and redo, and an optional TextRenderExtension
 * that paints per-line highlights under the text and graphics after it. Every document edit is
 * recorded in an UndoManager, which setText clears while setText_Reformat keeps. paintComponent
 * works out the visible range of lines from the font height and asks the extension about each one.
 * makeLineVisible scrolls so that a given line falls inside the view with a margin of three lines.
 */
package gvr.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class TextEditControl extends JTextArea implements UndoableEditListener, KeyListener
    {
    protected UndoManager undoManager = new UndoManager();
    /**
     * When null, the control paints only its background and text.
     */
    TextRenderExtension tre = null;
    
    public TextEditControl()
        {
        super();
        getDocument().addUndoableEditListener(this);
        this.addKeyListener(this);
        }
        
    public void keyPressed(KeyEvent e)
        {
        // Undo and redo are skipped while the area is read-only, so a locked text cannot be
        // changed through the keyboard shortcuts.
        if (e.isControlDown())
            {
            if (e.getKeyCode() == KeyEvent.VK_Z)
                {
                if (undoManager.canUndo() && isEditable())
                    undoManager.undo();
                return;
                }
            if (e.getKeyCode() == KeyEvent.VK_Y)
                {
                if (undoManager.canRedo() && isEditable())
                    undoManager.redo();
                return;
                }
            }
        }
    public void keyReleased(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }
        
    public void undoableEditHappened(UndoableEditEvent e)
        {
        undoManager.addEdit(e.getEdit());
        }
        
    public void setTextRenderExtension(TextRenderExtension tre)
        {
        this.tre = tre;
        }
        
    public void drawHighlight(int line, Color c)
        {
        }
        
    public void makeLineVisible(int line)
        {
        Rectangle r = getVisibleRect();
        FontMetrics fm = getFontMetrics(getFont());
        int fh = fm.getHeight();
        int firstLine = (r.y - r.y % fh)/fh;
        int saveFirstLine = firstLine;
        int lastLine = (r.y+r.height - (r.y+r.height) % fh)/fh;
        
        if (line < firstLine)
            {
            firstLine = Math.max(0, line - 3);
            }
        else if (line > lastLine)
            firstLine = line + 3 - r.height / fh;
            
        if (firstLine != saveFirstLine)
            {
            Rectangle scrollRectangle = new Rectangle(0, firstLine*fh, r.width, r.height);
            scrollRectToVisible(scrollRectangle);
            }
        }
        
    public void paintComponent(Graphics g)
        {
        Rectangle r = getVisibleRect();
        FontMetrics fm = getFontMetrics(getFont());
        int fh = fm.getHeight();
        
        int firstLine = (r.y - r.y % fh)/fh;
        int lastLine = (r.y+r.height - (r.y+r.height) % fh)/fh;
        
        Graphics2D g2 = (Graphics2D)g;
            // The background fill is painted here because TextEditor makes this control
            // non-opaque. Highlights go under the text, and graphics are drawn over it.
            g2.setColor(getBackground());
            // The fill must come before the highlights and super.paintComponent, or it would cover
            // them.
            g2.fillRect(0,0,getWidth(),getHeight());

        if (tre != null)
            {
            for (int line = firstLine; line <= lastLine; line++)
                {
                Color c = tre.getHighlight(line);
                if (c != null)
                    {
                    g2.setColor(c);
                    // Highlight rows are placed at (line - 1) * fh because extension line numbers
                    // start at 1.
                    g2.fillRect(r.x, (line-1)*fh, r.width, fh);
                    }
                }
            }
        super.paintComponent(g);
        
        if (tre != null)
            {
            for (int line = firstLine; line <= lastLine; line++)
                {
                if (tre.hasGraphics(line))
                    {
                    try
                        {
                        // extension lines are 1-based, text area lines 0-based
                        int textLine = line - 1;
                        int start = getLineStartOffset(textLine);
                        int end = getLineEndOffset(textLine);
                        
                        String s = getText(getLineStartOffset(textLine), end-start);
                        // Tabs are widened to four spaces, the tab size TextEditor sets, so that
                        // the measured width matches the drawn text.
                        s = s.replaceAll("\t", "    ");
                        int i = s.length() - 1;
                        
                        while (i >= 0 && s.charAt(i) < '!') i--;
                        
                        s = s.substring(0, i+1);
                        
                        int x = fm.stringWidth(s);
                        fm.getStringBounds(s, g2);
                        // The graphics box starts at the end of the text on that row and is 20
                        // pixels wide and one line high.
                        tre.drawGraphics(x, textLine*fh, 20, fh, g2, line);
                        }
                    catch (Exception e)
                        {
                        // A failed line offset lookup only skips that line's graphics; the rest of
                        // the paint goes on.
                        System.out.println(e);
                        }
                    }
                }
            }
        }

    public void setText(String text)
        {
        super.setText(text);
        // Loading new text clears the undo history, so Ctrl+Z cannot step back into the previous
        // document.
        undoManager.discardAllEdits();
        }
    
    /**
     * Replaces the text but keeps the undo history, so the replacement itself can be undone.
     */
    public void setText_Reformat(String text)
        {
        super.setText(text);
        }
    }
