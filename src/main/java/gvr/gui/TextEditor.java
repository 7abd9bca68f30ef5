/*
 * Wraps a TextEditControl in a scroll pane with an optional line-number column and keeps file
 * state for it. The fields modified and compiled are cleared on load and set by every document
 * change, which also clears the extension's highlights. The commands cmdNew, cmdOpen, cmdSave and
 * cmdSaveAs go through canReplaceText, UIsavePrompt, UIfileSave and UIfileSaveAs, so that unsaved
 * text is offered for saving and a target file is chosen before saveFile writes it.
 */
package gvr.gui;

import app.BeeperBot;
import app.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextEditor extends JPanel implements AdjustmentListener, DocumentListener
    {
    // UI component
    TextEditControl editor;
    JTextArea lineNumArea;
    JScrollPane scrollPane;
    /**
     * When false, lineNumArea stays null and every line-number step is skipped.
     */
    boolean lineNumbers;
    String desc;
    Object highlight_line;
    Object highlight_error;
    boolean modified;
    boolean compiled;
    /**
     * The file the text was loaded from or last saved to; null for untitled text.
     */
    File file;
    /**
     * The line count the number column was last built for; -1 forces the first build.
     */
    int lineCount;
    TextRenderExtension tre;
    
    public void setFontSize(int size)
    {
    // The editor and the number column get the same font so that their rows stay aligned.
    Font f = new Font("Courier New", Font.PLAIN, size);
    editor.setFont(f);
    if (lineNumbers)
        {
        lineNumArea.setFont(f);
        }
    }
    
    public TextEditor(String desc, boolean lineNums)
        {
        super();
        this.desc = desc;
        this.lineNumbers = lineNums;
        
        tre = null;
        modified = false;
        compiled = false;
        file = null;
        
        setLayout(new BorderLayout());
        editor = new TextEditControl();
                
        // Non-opaque so TextEditControl.paintComponent's own background fill and highlights show
        // through.
        editor.setOpaque(false);
        editor.setEditable(true);
        editor.setMinimumSize(new Dimension(180,300));
        editor.setTabSize(4);
        editor.getDocument().addDocumentListener(this);
        if (lineNums)
            {
            lineNumArea = new JTextArea();
            lineNumArea.setEditable(false);
            lineNumArea.setBackground(new Color(0, 210, 255));            
            }
        
		// This call comes after lineNumArea is created, because setFontSize sets the font of the
		// number column when line numbers are on.
		setFontSize(12);
        
        scrollPane = new JScrollPane(editor);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(180,200));
        if (lineNumbers)
            {
            scrollPane.setRowHeaderView(lineNumArea);
            }
        scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        add(scrollPane, BorderLayout.CENTER);
        lineCount = -1;
        if (lineNums)
            updateLineNumbers();
        }

    public void setTextRenderExtension(TextRenderExtension tre)
        {
        this.tre = tre;
        editor.setTextRenderExtension(tre);
        }
        
    public String getText()
        {
        return editor.getText();
        }
        
    public JTextArea getEditor()
        {
        return editor;
        }
        
    // A value of true means the source has been compiled and has not
    // been modified since the last compile.
    // A status of false means either there's no compiled code or
    // the source has been modified since the last compile.
    public void setCompiled(boolean b)
        {
        compiled = b;
        }
        
    public boolean getCompiled()
        {
        return compiled;
        }
        
   public void gotoLine(int l)
        {
        if (l == -1) return;
        l = Math.max(0, l);
        editor.makeLineVisible(l);
        }
        
    public void setText(String text)
        {
        // Setting the text fires document events that mark the text modified, so both flags are
        // reset afterwards.
        editor.setText(text);
        editor.setCaretPosition(0);
        editor.invalidate();
        if (lineNumbers)
            updateLineNumbers();
        modified = false;
        compiled = false;
        }

    public void setText_Reformat(String text)
        {
        editor.setText_Reformat(text);
        editor.setCaretPosition(0);
        editor.invalidate();
        modified = false;
        compiled = false;
        if (lineNumbers)
            updateLineNumbers();
        }
        
    /**
     * The column is rebuilt only when the line count changes; for example, 3 lines give "1 \n2 \n3
     * \n".
     */
    public void updateLineNumbers()
        {
        if (! lineNumbers) return;
        
        if (lineCount == editor.getLineCount()) return;
        
        lineCount = editor.getLineCount();
        
        String text = "";
        int c = 1;
        for (int i = 0; i < lineCount; i++)
            {
            text = text + (c++) + " \n";
            }
        lineNumArea.setText(text);
        }
    public void adjustmentValueChanged(AdjustmentEvent e)
        {
        }
    public void setEditable(boolean b)
        {
        editor.setEditable(b);
        if (b == false)
            editor.setBackground(new Color(235,235,235));
        else 
            editor.setBackground(Color.WHITE);
        }
        
    /**
     * Any change to the document marks it unsaved and uncompiled and clears highlights, such as an
     * error line, that no longer match the text.
     */
    public void changedUpdate(DocumentEvent de) 
        { 
        updateLineNumbers();
        modified = true;
        compiled = false;
        if (tre != null)
            tre.removeHighlights();
        }
    public void insertUpdate(DocumentEvent de)
        {
        updateLineNumbers();
        modified = true;
        compiled = false;
        if (tre != null)
            tre.removeHighlights();
        }
    public void removeUpdate(DocumentEvent de) 
        { 
        updateLineNumbers();
        modified = true;
        compiled = false;
        if (tre != null)
            tre.removeHighlights();
        }

    /**
     * Loops until the user cancels or picks a usable file. While the text filter is selected,
     * ".txt" is added when it is missing, so "notes" becomes "notes.txt". A new file is taken at
     * once, an existing one only after Overwrite? gets Yes, and No opens the chooser again. Only
     * file is set here; the caller writes it.
     */
    private boolean UIfileSaveAs()
        {
        for (;;)
            {
            JFileChooser fc = new JFileChooser(File.separator + "txt");
            fc.setFileFilter(new TextFileFilter());
            if (fc.showSaveDialog(null) == JFileChooser.CANCEL_OPTION)
                return false;
            File f = fc.getSelectedFile();
            if (! fc.getFileFilter().equals(fc.getAcceptAllFileFilter()))
                {
                String s = f.getAbsolutePath();
                if (! s.endsWith(".txt"))
                    s = s + ".txt";
                f = new File(s);
                }
            
            // If file does not exist, use the file
            if (! f.exists())
                {
                file = f;
                return true;
                }
            // else if file exists, confirm overwrite, if allowed we break out
            else if (JOptionPane.showConfirmDialog(null,
                "File already exists. Overwrite?", 
                BeeperBot.ProgramName, JOptionPane.YES_NO_OPTION) 
                == JOptionPane.YES_OPTION)
                {
                file = f;
                return true;
                }
            }
        }
    
    /**
     * An existing target file is reused without asking.
     */
    private boolean UIfileSave()
        {
        if (file != null)
            return true;
        else
            return UIfileSaveAs();
        }
    
    /**
     * Returns true when the caller may drop the text: No, or a successful save.
     */
    private boolean UIsavePrompt()
        {
        int result = JOptionPane.showConfirmDialog(null, desc + 
            " file has been modified. Save?", BeeperBot.ProgramName, 
            JOptionPane.YES_NO_CANCEL_OPTION);
        if (result == JOptionPane.NO_OPTION)
            return true;
        else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)
            return false;
        else
            {
            if (UIfileSave())
                return saveFile();
            else
                return false;
            }
        }
    
    // return the name of the filename, or "(untitled)"
    public String getFileName()
        {
        if (file == null)
            return "(untitled)";
        else
            return file.getPath();
        }
    
    /**
     * modified is cleared only when the write succeeds, and compiled is left as it is.
     */
    private boolean saveFile()
        {
        if (Util.writeTextFile(file, editor.getText()))
            {
            modified = false;
            return true;
            }
        else
            return false;
        }
    
    /**
     * Returns true at once for unmodified text, and otherwise only after No or a successful save.
     */
    public boolean canReplaceText()
        {
        if (! modified)
            return true;
        return UIsavePrompt();
        }
    
    public boolean openFile(File f)
        {
        String text = Util.readTextFile(f);
        if (text == null)
            {
            JOptionPane.showMessageDialog(null, "Cannot open file " + f,
                "Error", JOptionPane.ERROR_MESSAGE);
            return false;
            }
        else
            {
            // file is set before setText so the editor already refers to the new file when the
            // text changes.
            file = f;
            setText(text);
            return true;
            }
        }

    public boolean cmdNew()
        {
        if (canReplaceText())
            {
            file = null;
            setText("");
            return true;
            }
        else
            return false;
        }
        
    /**
     * A null path shows a chooser that starts at the current file's location; any other path is
     * opened directly. Returns false if the user keeps the unsaved text, cancels the chooser, or
     * the file cannot be read.
     */
    public boolean cmdOpen(String path)
        {
        JFileChooser fc = null;
        if (canReplaceText())
            {
            if (path == null)
                {
                fc = new JFileChooser(File.separator + "txt");
                fc.setFileFilter(new TextFileFilter());
                if (file != null)
                    fc.setCurrentDirectory(file);
                if (fc.showOpenDialog(null) == JFileChooser.CANCEL_OPTION)
                    return false;
                return openFile(fc.getSelectedFile());
                }
            else
                return openFile(new File(path));
            }
            
        return false;
        }

    public boolean cmdSave()
        {
        if (UIfileSave())
            return saveFile();
        else
            return false;
        }
    
    public boolean cmdSaveAs()
        {
        if (UIfileSaveAs())
            return saveFile();
        else
            return false;
        }
    
    public void print()
        {
        }
}
