/*
 * Keeps function and line entries with the newest at index 0, pushed, popped or cleared by
 * callers; each change queues one refresh that copies the entries into the JList on the event
 * thread. Selecting a row moves the program editor to that entry's line.
 */
package gvr.gui;

import app.GVRMain;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of line references under a heading; in call stack mode the calls, newest on top.
 * Choosing an entry shows its line in the program editor.
 */
public class LineReferencePanel extends JPanel implements ListSelectionListener
    {
    private static final long serialVersionUID = 1L;

    static class Entry
        {
        String function;
        int line;

        public String toString()
            {
            return function + " (line " + line + ")";
            }
        }

    TextEditor codeEdit;
    JLabel heading = new JLabel("Lines");
    JList<Entry> list = new JList<>();
    /**
     * The VM changes the entries from the run thread, so the list is only shown a copy, taken on
     * the event thread.
     */
    private final Vector<Entry> entries = new Vector<>();
    /**
     * Set while a refresh is queued, so a burst of changes queues only one; guarded by the panel's
     * lock.
     */
    private boolean updatePending;

    public LineReferencePanel(GVRMain gvrMain, TextEditor codeEdit)
        {
        super(new BorderLayout());
        this.codeEdit = codeEdit;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(this);
        add(heading, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        }

    public void setMode(boolean callStack)
        {
        heading.setText(callStack ? "Call Stack" : "Lines");
        }

    public void addToTop(String function, int line)
        {
        Entry e = new Entry();
        e.function = function;
        e.line = line;
        // Index 0 is the top, so the list reads newest first.
        entries.add(0, e);
        changed();
        }

    public void removeFromTop()
        {
        // Throws on an empty list, so each pop must match an earlier push.
        entries.remove(0);
        changed();
        }

    public void clear()
        {
        entries.clear();
        changed();
        }

    private synchronized void changed()
        {
        // A queued refresh will copy the latest entries anyway; ten pushes in a row before it runs
        // queue just one refresh.
        if (updatePending) return;
        updatePending = true;
        SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
                {
                synchronized (LineReferencePanel.this)
                    {
                    // Cleared before copying, so a change made during the copy queues a fresh
                    // refresh instead of being lost.
                    updatePending = false;
                    }
                list.setListData(entries.toArray(new Entry[0]));
                }
            });
        }

    public void valueChanged(ListSelectionEvent e)
        {
        Entry entry = list.getSelectedValue();
        // Null when the selection is cleared, which setListData does on each refresh.
        if (entry != null)
            codeEdit.gotoLine(entry.line);
        }
    }
