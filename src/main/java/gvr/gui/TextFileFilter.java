package gvr.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .txt files in the open and save choosers.
 */
public class TextFileFilter extends FileFilter
    {
    public boolean accept(File f)
        {
        // Folders stay visible so the user can browse. The extension test ignores case, so .TXT
        // matches.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
        }

    public String getDescription()
        {
        return "Text files (*.txt)";
        }
    }
