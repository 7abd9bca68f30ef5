/*
 * Runs a compiled Program with a single integer register, one condition flag and an integer stack.
 * The stack holds both function return addresses and do-loop counters. Execution starts at main's
 * entry and advances one opcode per step, either by single op, by source line through stepLine, or
 * to completion through run. Calls to user functions are mirrored in the host's call stack
 * display. Do ops and call ops report to MetaData so the editor can follow execution. The machine
 * halts on a turn_off call or when main returns with an empty stack.
 */
package gvr.parser;

import app.GVRMain;

import gvr.actions.Action;
import gvr.model.ActionMgr;
import gvr.model.World;

import java.util.Stack;

/**
 * Byte-code interpreter for the Goldibot language.
 *
 */
public class VM {
    public final static int OP_NOP = 0; // no operation
    public final static int OP_LOADK = 1; // load constant into register
    public final static int OP_PUSH = 2; // push reg onto stack
    public final static int OP_POP = 3; // pop from stack into reg
    public final static int OP_DPUSH = 4; // push reg and record do count
    public final static int OP_DSTART = 5; // start do block
    public final static int OP_DEND = 6; // end do block
    public final static int OP_COND = 7; // evaluate condition
    public final static int OP_DEC = 8; // decrement register
    public final static int OP_J = 9; // direct jump
    public final static int OP_CALL = 10; // (action/) function call
    public final static int OP_RET = 11; // function return
    public final static int OP_JRZ = 12; // jump if reg is zero
    public final static int OP_JF = 13; // jump if false
    
    final static public String OpNames[] = {
        "nop", "loadk", "push", "pop", "dpush",
        "dstart", "dend", "cond", "dec", "j", "call", "ret",
        "jrz", "jf"};

    int reg;
    /**
     * Result of the last COND, consumed by the next JF.
     */
    boolean condResult;
    boolean done=false;
    /**
     * Makes the first stepLine after a reset only report the starting line without executing
     * anything.
     */
    boolean firstOp=true;

    int ip=0;
    /**
     * Return addresses and do counters share this stack, so a do body must leave it as it found
     * it.
     */
    Stack<Integer> stack;
    Program prog;
    World world;
    GVRMain gvrMain;
    int nextLine;
    int errorLine;
    int numCalls;

    int curLine;

    public VM(World w, GVRMain gvrMain) {
        stack = new Stack<>();
        world = w;
        this.gvrMain = gvrMain;
        prog = null; 
        reset();
    }

    private void push(int v) {
        stack.add(new Integer(v));
    }

    private void pop() {
        reg = stack.pop().intValue();
    }

    public void reset() {
        stack.clear();
        
        reg = 0;
        condResult = false;
        firstOp = true;
        numCalls = 0;
        done = false;
        curLine = -1;
        
        // Keeps the loaded program and rewinds ip to main's entry for a rerun.
        if (prog!=null)
            ip = prog.funcOffs("main");
    }

    public void setProgram(Program p) {
        // setup entry point
        prog = p;
        ip = prog.funcOffs("main");
        nextLine = -1;
        reset();
    }

    public int getErrorLine() {
        return errorLine;
    }

    public void setWorld(World w) {
        world = w;
    }

    public boolean step() {
        if (done)
            return true;

        doOp(prog.ops.elementAt(ip));

        return true;
    }

    public boolean stepLine() {
        int opc;
        if (done)
            return true;
        
        while (!done) {
            // The opcode is read before stepping, so the RET and NOP tests below refer to the op
            // just executed.
            opc = prog.ops.elementAt(ip).opcode;
            if (firstOp) {
                firstOp = false;
                nextLine = prog.ops.elementAt(ip).line;
                break;
            }
            step();
            // break on
            // * new line
            // * ret opcode (end of func)
            // * nop (function entry)
            if (nextLine != prog.ops.elementAt(ip).line ||
                    opc==OP_RET || opc==OP_NOP)
                break;
        }

        nextLine = prog.ops.elementAt(ip).line;
        return done;
    }

    public int getNextLine() {
        return nextLine;
    }

    public void run() {
        while (!done) {
            step();
        }
    }
    
    public void doOp(Opcode op) {
        
        switch (op.opcode) {
            case OP_NOP:
                ip++;
                break;
            case OP_LOADK:
                reg = op.intParam;
                ip++;
                break;
            case OP_PUSH:
                push(reg);
                ip++;
                break;
            case OP_POP:
                pop();
                ip++;
                break;
            case OP_DPUSH:
                push(reg);
                gvrMain.getMetaData().setDoCount(op.line, reg);
                ip++;
                break;
            case OP_DSTART:
                ip++;
                gvrMain.getMetaData().enterDo(op.line);
                break;
            case OP_DEND:
                ip++;
                // DEND's operand is the do's starting line, matching the line DSTART passed to
                // enterDo.
                gvrMain.getMetaData().exitDo(op.intParam);
                break;
            case OP_COND:
                Action act = ActionMgr.getActionMgr().getCond(op.stringParam);
                if (op.line != -1)
                    errorLine = op.line;
                act.setArgs(op.intParam, op.intParam2);
                // The arguments are stored on the shared Action before World.doCond looks the
                // condition up by name.
                condResult = world.doCond(op.stringParam);
                ip++;
                break;
            case OP_DEC:
                reg--;
                ip++;
                break;
            case OP_J:
                ip = op.intParam;
                break;
            case OP_CALL:
                if (op.stringParam.equals("turn_off")) {
                    // turn_off halts without advancing ip, so further steps do nothing.
                    done = true;
                    break;
                }
                
                if (prog.funcExists(op.stringParam)) {
                    // Passes line minus one; CallStack adds one back before updating MetaData, so
                    // the highlight lands on op.line.
                    gvrMain.getCallStack().addCall(op.stringParam, op.line-1);
                    // Pushes the index after the call as the return address.
                    push(ip + 1);
                    ip = prog.funcOffs(op.stringParam);
                } else {
                    Action action = ActionMgr.getActionMgr().getAction(op.stringParam);
                    if (action != null) {
                        numCalls++;
                        action.setArgs(op.intParam, op.intParam2);
                        if (op.line != -1)
                            errorLine = op.line;
                        // A failed command is reported with its line, but execution continues with
                        // the next op.
                        if (!world.doCommand(action)) {
                            System.out.println(" in " + op.stringParam+" (line "+op.line+")");
                        }
                    } else
                        System.out.println("No function: " + op.stringParam);
                    ip++;
                }
                break;
            case OP_RET:
                // An empty stack means main itself is returning, which ends the program.
                if (stack.empty()) {
                    done = true;
                } else {
                    gvrMain.getCallStack().retCall();
                    pop();
                    // The return address passes through reg, overwriting it. Do loops reload their
                    // counter with POP, so they do not depend on reg across a call.
                    ip = reg;
                }
                break;
            case OP_JRZ:
                // Used by do loops: zero remaining iterations jumps to the DEND marker.
                if (reg == 0) {
                    ip = op.intParam;
                }
                else ip++;

                break;
            case OP_JF:
                if (!condResult) {
                    ip = op.intParam;
                }
                else ip++;
                break;
        }
    }

    public int getNumCalls() {
        return numCalls;
    }

    public void setNumCalls(int numCalls) {
        this.numCalls = numCalls;
    }
}
