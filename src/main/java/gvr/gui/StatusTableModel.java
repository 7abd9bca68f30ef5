/*
 * Supplies the cells of the status table. There are six fixed rows for facing, location, nearby
 * beepers, moves, create and destroy counts, followed by one row per beeper bag. Column 0 holds
 * labels and column 1 holds values read from the World on every call, so the table shows current
 * values whenever it repaints.
 */
package gvr.gui;

import app.Settings;

import gvr.model.World;

import javax.swing.table.AbstractTableModel;

class StatusTableModel extends AbstractTableModel 
    {
    World world;
    /**
     * Index of the first bag row; the six fixed rows fill indices 0 to 5.
     */
    private static int BB_START = 6;
    public StatusTableModel(World world)
        {
        this.world = world;
        }
    /**
     * The bag count is read from Settings on each call, so a changed count shows once the table is
     * revalidated; for example, 3 bags give 9 rows.
     */
    public int getRowCount() { return BB_START + Settings.getSettings().getBeeperBags(); }
    public int getColumnCount() { return 2; }
    public Object getValueAt(int row, int col)
        {
        int count;
        if (col == 0)
            {
            if (row == 0) return "Facing";
            if (row == 1) return "Location";
            if (row == 2) return "Beepers near";
            if (row == 3) return "Moves";
            if (row == 4) return "Create";
            if (row == 5) return "Destroy";
            // Row 6 + n is labelled "Bag(n)"; for example, row 7 is Bag(1).
            for (count = 0; count < Settings.getSettings().getBeeperBags(); count++)
                {
                if (row == count + BB_START)
                    return "Bag(" + count + ")";
                }
            }
        if (col == 1)
            {
            if (row == 0) 
                {
                // Directions 0 to 3 map to North, East, South and West; any other value matches no
                // case and drops through to the final null.
                switch (world.getRobot().getDir())
                    {
                    case 0:
                        return "North";
                    case 1:
                        return "East";
                    case 2:
                        return "South";
                    case 3:
                        return "West";
                    }
                }
            if (row == 1 && col == 1) return "(" + world.getRobot().getX()
                + "," + world.getRobot().getY() + ")";
            if (row == 2) return world.getBeepersUnderRobot();
            if (row == 3) return world.getSteps();
            if (row == 4) return world.getCreateOperations();
            if (row == 5) return world.getDestroyOperations();
            // Bag rows show the robot's count for bag number row minus BB_START.
            for (count = 0; count < Settings.getSettings().getBeeperBags(); count++)
                {
                if (row == count + BB_START)
                    return world.getRobot().beeperCount(count);
                }
            }
        return null;
        }
    /**
     * Returns a blank name for both columns.
     */
    public String getColumnName(int col) { return " "; }
    }
