/*
 * Keeps a per-source-line record that the parser fills in while compiling and that the VM and call
 * stack update while the program runs. The editor uses it to ask, for each line, for a highlight
 * colour, a do-loop iteration number, whether a do block is active, and the live value of a
 * recorded condition. Setters create a line's record on demand. Getters only grow the vector, and
 * return null, false or -1 for a line with no record.
 */
package gvr.parser;

import gvr.actions.Action;
import gvr.model.World;

import java.awt.Color;
import java.util.Vector;

/**
 * Per-line meta-data.
 * Collects data (for example do stack) during parsing and at run-time.
 * 
 */
public class MetaData {
    /**
     * Indexed by source line; slots for lines that were never written stay null.
     */
    Vector<Meta> meta;
    World world;

    class Meta {
        public int funcStart;
        public int stackLine;      // call stack counter
        public int doEnter;        // value of enter is > 0 when in do block
        public int doMax;          // initial do value
        public int doCount;        // counter for current do

        public Action cond;
        /**
         * Bag number taken from a bag condition's first argument; -1 means the condition is
         * evaluated through its Action instead.
         */
        public int whichBag = -1;
        public boolean notCond;

        public Meta() {
            stackLine = 0;
            doEnter = 0;
            doCount = 0;
            doMax = 0;
            cond=null;
        }

        /**
         * Clears only the run-time counters; doMax, cond, notCond and whichBag, set during
         * parsing, survive a rerun.
         */
        public void reset() {
            stackLine = 0;
            doEnter = 0;
            doCount = 0;
        }
    };

    public MetaData(World w) {
        world = w;
        meta = new Vector<>();
        clear();
    }

    public void clear() {
        meta.clear();
    }

    public void reset() {
        for (int i=0; i<meta.size(); i++) {
            Meta m = meta.elementAt(i);
            if (m != null)
                m.reset();
        }
    }

    private void updateSize(int line) {
        if (line < meta.size()) {
            return;
        }
        // setSize pads with nulls, so any line becomes addressable without a record being created
        // for it.
        meta.setSize(line+1);
    }

    private Meta getMeta(int line) {
        updateSize(line);
        Meta m = meta.elementAt(line);
        if (m == null) {
            m = new Meta();
            meta.setElementAt(m, line);
        }
        return m;
    }

    public void addCall(int line) {
        // Counts the active calls made from this line, so a line called from twice stays
        // highlighted until both calls return.
        getMeta(line).stackLine++;
    }

    public void removeCall(int line) {
        getMeta(line).stackLine--;
    }

    public Color getHighlight(int line) {
        updateSize(line);
        Meta m = meta.elementAt(line);
        if (m==null) return null;

        // highlight lines that are on the call stack
        if (m.stackLine > 0) {
            return new Color(255, 255, 128);
        }

        return null;
    }

    public void setDo(int line, int value) {
        Meta m = getMeta(line);
        m.doMax = value;
        m.doCount = value;
    }

    public void setDoCount(int line, int value) {
        updateSize(line);
        Meta m = getMeta(line);
        m.doCount = value;
    }

    public void enterDo(int line) {
        updateSize(line);
        Meta m = getMeta(line);
        m.doEnter++;
    }

    public void exitDo(int line) {
        updateSize(line);
        Meta m = getMeta(line);
        m.doEnter--;
        // Clamped at zero, so an extra exit cannot push the counter below zero and make a later
        // enterDo still read as inactive.
        if (m.doEnter < 0) {
            m.doEnter = 0;
        }
    }

    public int getDoCount(int line) {
        updateSize(line);
        Meta m = meta.elementAt(line);
        if (m==null) return -1;
        if (m.doMax == 0) return -1;
        // Turns the remaining count into the current iteration number: with doMax 3, doCount 3
        // gives 1 and doCount 1 gives 3.
        return m.doMax-m.doCount+1;
    }

    public boolean drawDo(int line) {
        updateSize(line);
        Meta m = meta.elementAt(line);
        if (m==null) return false;
        return (m.doEnter > 0);
    }

    public void setCond(int line, Action act, boolean notCond) {
        Meta m = getMeta(line);
        m.cond = act;
        m.notCond = notCond;
    }

    public void setWhichBag(int line, int w) {
        Meta m = getMeta(line);
        m.whichBag = w;
    }

    public int getCond(int line) {
        updateSize(line);
        Meta m = meta.elementAt(line);
        if (m==null) return -1;
        if (m.cond==null) return -1;
        boolean cond;
        // A bag condition is answered from the robot's beeper count in that bag rather than by
        // running the Action.
        if (m.whichBag > -1) {
            cond = world.getRobot().beeperCount(m.whichBag) > 0;
        } else {
            cond = m.cond.doAction(world.getRobot(), world);
        }
        // Returns 1 for true and 0 for false after notCond is applied, so a negated condition that
        // holds gives 0.
        if (!m.notCond) {
            if (cond) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (cond) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
