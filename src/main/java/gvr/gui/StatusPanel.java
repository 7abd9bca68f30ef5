/*
 * Shows the robot's status as a two-column table inside a scroll pane, with a "Status" label on
 * top. The table reads live values from its StatusTableModel, and update() makes it redraw after
 * the world changes. setFontSize switches between the table's original font and a smaller bold
 * derived font.
 */
package gvr.gui;

import gvr.model.World;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class StatusPanel extends JPanel
    {
    JTable table;
    StatusTableModel tableModel;
    World world;
    Font defaultFont;
    /**
     * The row height and font the JTable had before the Courier New font was applied, kept so that
     * size 12 can restore them.
     */
    private int defaultHeight;
    
    public StatusPanel(World world)
        {
        this.world = world;
        setLayout(new BorderLayout());
        tableModel = new StatusTableModel(world);
        table = new JTable(tableModel);
        defaultHeight = table.getRowHeight();
        defaultFont = table.getFont();
        // set font for table
        Font f = new Font("Courier New", Font.PLAIN, 12);
        table.setFont(f);   
        JScrollPane scrollPane = new JScrollPane(table);
        add(new JLabel("Status"), BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        }
        
    public void update()
        {
        table.revalidate();
        table.repaint();
        }

    public Dimension getPreferredSize()
        {
        return new Dimension(100, 300);
    }
    
    /**
     * Size 12 restores the original font and row height. Any other size is shrunk by 8, clamped to
     * at least 12 and made bold, with rows 4 pixels taller. For example, 24 gives bold 16 with
     * 20-pixel rows, and 14 gives 6, which is raised to 12 with 16-pixel rows.
     */
    public void setFontSize(int size)
        {
        Font f;
        int mySize = size;
        if (size == 12)
            {
            f = defaultFont;
            table.setRowHeight(defaultHeight);
            }
        else
            {
            mySize -= 8;
            if (mySize < 12)
                mySize = 12;
            f = defaultFont.deriveFont((float)mySize).deriveFont(Font.BOLD);
            table.setRowHeight(mySize+4);
            }
        table.setFont(f);
        table.revalidate();
        table.repaint();
        }
    }
