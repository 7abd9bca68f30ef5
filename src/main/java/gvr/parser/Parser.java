/*
 * Compiles Goldibot source into a flat opcode list in a Program, using recursive descent over the
 * token stream t. Top-level code may contain only define blocks. Each block reader emits opcodes
 * as it goes and patches jump targets once the end of its body is known, while recording do counts
 * and conditions in MetaData for the editor. Each reader returns false on the first error and
 * leaves the message in errorMsg and the source position in errorLine. A second pass over the
 * finished program checks every call against the defined functions and the built-in actions, and
 * requires a function named main.
 */
package gvr.parser;

import app.Constants;
import app.GVRMain;
import app.Settings;
import app.Util;

import gvr.actions.Action;
import gvr.model.ActionMgr;

import java.io.File;

/**
 * Goldibot program parser.
 */
public class Parser {
    /**
     * Shared cursor over the source; every reader advances it, and each relies on where the
     * previous reader left the current token.
     */
    token t;
    private Program prog;
    boolean err;
    int errorLine;

    public int getErrorLine() {
        return errorLine;
    }

    String errorMsg;
    MetaData metaData;
    GVRMain gvrMain;
    /**
     * Name of the function being parsed, reported when a define appears inside a block.
     */
    String curFunc;

    public String getErrorMsg() {
        return errorMsg;
    }

    public Parser(GVRMain gvrMain) {
        prog = new Program();
        this.gvrMain = gvrMain;
    }

    void puts(String x) {
        System.out.println("line " + t.getLine() + ": " + x);
    }

    /**
     * Only records the error; the caller must still return false to stop parsing.
     */
    void parse_error(String errMsg) {
        err = true;
        errorMsg = errMsg;
    }

    void abort_block() {
    }

    boolean readDoBlock()
    {
        Opcode opBody;
        int iter;
        int startLabel = 0;
        int doLine = 0;
        
        // do is rejected in the primitive mode and any mode numbered below it.
        if (Settings.getSettings().getMode() <= Constants.PRIMITIVE) {
            parse_error("do not available in this mode");
            return false;
        }

        opBody = new Opcode(0, 0, null, 0);

        errorLine = t.getLine();
        if (!t.isNextToken("(")) {
            parse_error("Expected: (");
            return false;
        }

        if (!t.isNextToken(")")) {
            try {
                // The count is the token read by the isNextToken call just above, which did not
                // match ")".
                iter = Integer.parseInt(t.curToken);
            } catch (NumberFormatException nfe) {
                parse_error("Expected: do iterations");
                return false;
            }
            doLine = t.getLine();
            // Emits a counted loop whose counter lives on the VM stack: DSTART, LOADK n, PUSH,
            // then at the loop head POP and JRZ to the exit, then DPUSH to put the counter back
            // and report it. For do(2), the head pops 2 and then 1 and runs the body each time,
            // then pops 0 and jumps to DEND, leaving the stack as it was found.
            prog.addOp(new Opcode(VM.OP_DSTART, 0, null, t.getLine()));
            prog.addOp(new Opcode(VM.OP_LOADK, iter, null, t.getLine()));
            prog.addOp(new Opcode(VM.OP_PUSH, 0, null, t.getLine()));
            // addOp returns the index of the op it appended, so startLabel is the address of the
            // head POP.
            startLabel = prog.addOp(new Opcode(VM.OP_POP, 0, null, t.getLine()));
            opBody = new Opcode(VM.OP_JRZ, 0, null, t.getLine());
            prog.addOp(opBody);
            prog.addOp(new Opcode(VM.OP_DPUSH, 0, null, t.getLine()));
            metaData.setDo(t.getLine(), iter);
        }

        if (!t.isNextToken(")")) {
            parse_error("Expected: )");
            return false;
        }

        if (!readBlock(true)) {
            return false;
        }

        // Loop tail: pops the counter, decrements it and pushes it back, then jumps to the head. A
        // body may use the stack only in balanced pairs, such as call and return.
        prog.addOp(new Opcode(VM.OP_POP, 0, null, t.getLine() - 1));
        prog.addOp(new Opcode(VM.OP_DEC, 0, null, t.getLine() - 1));
        prog.addOp(new Opcode(VM.OP_PUSH, 0, null, t.getLine() - 1));
        prog.addOp(new Opcode(VM.OP_J, startLabel, null, t.getLine() - 1));

        // Patches JRZ to the index the DEND marker is about to occupy, so a zero counter still
        // passes through DEND.
        opBody.intParam = prog.opCount;

        // add end of do marker to program
        prog.addOp(new Opcode(VM.OP_DEND, doLine, null, t.getLine() - 1));

        return true;
    }

    boolean readWhileBlock() {
        int curIP;
        Opcode opCond;
        opCond = new Opcode(0, 0, null, 0);

        int line = errorLine = t.getLine();
        if (!t.isNextToken("(")) {
            parse_error("Expected: (");
            return false;
        }

        curIP = 0;
        if (!t.isNextToken(")")) {
            Opcode opCondCall;

            // The condition name becomes a COND op whose arguments readInternalCall stores in it;
            // JF then exits when the condition is false.
            opCondCall = new Opcode(VM.OP_COND, 0, t.curToken, line);
            curIP = prog.addOp(opCondCall);
            if (!readInternalCall(opCondCall, true)) {
                return false;
            }
            opCond = new Opcode(VM.OP_JF, 0, null, line);
            prog.addOp(opCond);
        } else {
            parse_error("Expected: while condition");
        }

        if (!t.isNextToken(")")) {
            parse_error("Expected: )");
            return false;
        }

        if (!readBlock(true)) {
            return false;
        }

        // Loops back to the COND op at curIP, so the condition is re-evaluated before each pass.
        prog.addOp(new Opcode(VM.OP_J, curIP, null, t.getLine() - 1));

        // JF is patched to the first op after the back jump.
        opCond.intParam = prog.opCount;

        return true;
    }

    boolean readIfBlock() {
        Opcode opCond, opElse, opCondCall;
        opCond = new Opcode(0, 0, null, 0);
        opElse = new Opcode(0, 0, null, 0);

        int line = errorLine = t.getLine();
        if (!t.isNextToken("(")) {
            parse_error("Expected: (");
            return false;
        }

        if (!t.isNextToken(")")) {
            opCondCall = new Opcode(VM.OP_COND, 0, t.curToken, line);
            prog.addOp(opCondCall);
            if (!readInternalCall(opCondCall, true)) {
                return false;
            }
            opCond = new Opcode(VM.OP_JF, 0, null, line);
            prog.addOp(opCond);
        } else {
            parse_error("Expected: if condition");
        }

        if (!t.isNextToken(")")) {
            parse_error("Expected: ), got " + t.curToken);
            return false;
        }

        // readBlock(false) stops at the closing brace without consuming the newline, so an else
        // may follow on the same line.
        if (!readBlock(false)) {
            return false;
        }

        t.getNextToken();
        if (!t.is("\n")) {
            errorLine = t.getLine();
            if (t.is("else")) {
                // With an else, the then-branch ends in a J over the else block, and JF is pointed
                // just past that J, at the start of the else code.
                opElse = new Opcode(VM.OP_J, 0, null, t.getLine());
                prog.addOp(opElse);
                opCond.intParam = prog.opCount;

                if (!readBlock(true)) {
                    return false;
                }

                // The J over the else block is patched to the first op after it.
                opElse.intParam = prog.opCount;
            } else {
                parse_error("Expected: } or else block");
                return false;
            }
        }
        else opCond.intParam = prog.opCount;
        return true;
    }

    // Reads a condition (cond == true) or function statement (cond == false)
    boolean readInternalCall(Opcode op, boolean cond) {
        Action action = null;
        if (!cond) {
            // Statement names not found among the actions return true here and are left to the
            // second pass in parseProgramFromString, which resolves user-defined functions.
            action = ActionMgr.getActionMgr().getAction(t.curToken);
        } else {
            action = ActionMgr.getActionMgr().getCond(t.curToken);
        }
        if (action != null) {
            // Records the action and its negation flag against the condition's line so the editor
            // can show its live value.
            if (cond) metaData.setCond(t.getLine(), action, ActionMgr.getActionMgr().condMode(t.curToken));
        } else {
            if (cond) {
                parse_error("Conditional " + op.stringParam + " not found.");
                return false;
            } else {
                return true;
            }
        }
        
        if (action.getMode() > Settings.getSettings().getMode()) {
            parse_error("Robot mode doesn't support " + action.getName());
            return false;
        }
        
        int argc = action.getNumArgs();

        //reading arguments
        if (argc > 0) {
            if (!t.isNextToken("(")) {
                parse_error("Expected: (");
                return false;
            }
            // case (<nr>, <nr>, .. <nr>)
            for (int i = 0; i < argc; i++) {
                try {
                    // The first argument goes to intParam and the second to intParam2. Arguments
                    // beyond two are parsed and range-checked but not stored.
                    int nr = Integer.parseInt(t.getNextToken());
                    if (action.isBagArg() &&
                            (nr >= Settings.getSettings().getBeeperBags() || nr < 0)) {
                        parse_error("Invalid Bag Number");
                        return false;
                    }
                    if ("set_speed" == action.getName() &&
                            (nr < Constants.SPEED_SLOW || nr > Constants.SPEED_FULL)) {
                        parse_error("Speed out of range");
                        return false;
                    }
                    if (i == 0) {
                        op.intParam = nr;
                        if (cond) {
                            if (action.isBagArg()) {
                                metaData.setWhichBag(t.getLine(), nr);
                            }
                        }
                    }
                    if (i == 1) {
                        op.intParam2 = nr;
                    }
                } catch (NumberFormatException nfe) {
                    parse_error("Expected: numerical value");
                    return false;
                }
                if (i != argc - 1) {
                    if (!t.isNextToken(",")) {
                        parse_error("Expected: ,");
                        return false;
                    }
                }
            }
            if (!t.isNextToken(")")) {
                parse_error("Expected: ) for argument list");
                return false;
            }
        }
        return true;
    }

    boolean readBlock(boolean moreStatements) {
        String stat;
        errorLine = t.getLine();

        if (!t.isNextToken("{")) {
            parse_error("Expected: {");
            return false;
        }

        // An opening brace must end its line.
        if (!t.isNextToken("\n")) {
            parse_error("Expected: newline");
            return false;
        }

        while (true) {
            stat = t.getNextToken();
            errorLine = t.getLine();
            if (stat == null) {
                errorLine = t.getLine();
                parse_error("End of file reached before block ended.");
                return false;
            }

            if (t.is("define")) {
                parse_error("define not allowed in a function.\n" +
                        "Currently inside: " + curFunc +"\n"+
                        " Make sure the braces match up.");
                return false;
            }

            // if, while and do readers leave the newline after their closing brace as the current
            // token, so the checks below fall through to the newline case and continue the loop.
            if (t.is("if")) {
                if (!readIfBlock()) {
                    return false;
                }
            }

            if (t.is("while")) {
                if (!readWhileBlock()) {
                    return false;
                }
            }

            if (t.is("do")) {
                if (!readDoBlock()) {
                    return false;
                }
            }


            if (t.is("}")) {
                // Inside an if, the brace is left for readIfBlock, which looks for else or a
                // newline next.
                if (!moreStatements) {
                    break;
                }
                errorLine = t.getLine();
                if (!t.isNextToken("\n")) {
                    parse_error("Expected: newline");
                    return false;
                }
                else break;
            }
            
            if (t.is("\n"))
                continue;

            int line = t.getLine();
            // Any other token is taken as a call statement. The CALL op keeps the name as text,
            // and the target is resolved later.
            Opcode call = new Opcode(VM.OP_CALL, 0, stat, line);
            prog.addOp(call);
            if (!readInternalCall(call, false)) {
                return false;
            }
            if (!t.isNextToken("\n")) {
                parse_error("Expected: newline after statement");
                return false;
            }
            // next statement or closing brace
        }

        return true;
    }

    // read "define functionname { statements }"
    boolean readFunction() {
        errorLine = t.getLine();

        if (!t.isNextToken("{")) {
            int line = t.getLine();
            Opcode op;

            // isNextToken consumed the token that was not "{", so curToken is the function name.
            if (!t.is_alphaNumeric()) {
                parse_error("Invalid function name");
                return false;
            }

            if (t.curToken.equals("while") || t.curToken.equals("do") || t.curToken.equals("if") ||
                    t.curToken.equals("define") || t.curToken.equals("else")) {
                parse_error("Reserved keyword");
                return false;
            }

            if (prog.funcExists(t.curToken)) {
                parse_error("Function refinition");
                return false;
            }

            if (ActionMgr.getActionMgr().funcExists (t.curToken) ||
                ActionMgr.getActionMgr().condExist(t.curToken)) {
                parse_error("Reserved function name");
                return false;
            }

            curFunc = t.curToken;
            // Records the current opCount as the entry offset, so the name maps to the NOP emitted
            // next.
            prog.addFunction(t.curToken);

            // The NOP marks the function entry and is one of the ops at which VM.stepLine stops.
            op = new Opcode(VM.OP_NOP, 0, null, line);
            prog.addOp(op);

            if (!readBlock(true)) {
                return false;
            }

            // add ret call at the end
            prog.addOp(new Opcode(VM.OP_RET, 0, null, t.getLine() - 1));
        } else {
            parse_error("Expected: function name");
            return false;
        }
        return true;
    }

    public boolean parseProgramFromString(String content) {
        String curToken;

        t = new token(content);
        prog.clear();
        // Metadata is fetched on every parse, so parse-time records go to whatever object the host
        // currently holds.
        metaData = gvrMain.getMetaData();
        err = false;
        errorMsg = "No error.";
        errorLine = 0;

        while ((curToken = t.getNextToken()) != null) {
            // Blank lines between definitions are accepted because only a newline may follow a
            // completed define.
            if (t.is("define")) {
                if (!readFunction()) {
                    return false;
                }
            }

            // a completed function leaves the trailing newline as current token
            if (!t.is("\n")) {
                errorLine = t.getLine();
                parse_error("Syntax error");
                return false;
            }
        }

        // check calls for validity now

        for (int i = 0; i < prog.opCount; i++) {
            // Calls are checked only after all functions are known, so a function may call one
            // defined later in the file.
            Opcode op = prog.ops.elementAt(i);
            if (op.opcode == VM.OP_CALL) {
                // check if function exists
                if (!prog.funcExists(op.stringParam)) {

                    // is a conditional?
                    if (ActionMgr.getActionMgr().condExist(op.stringParam)) {
                        errorLine = op.line;
                        parse_error("Conditional not allowed here.");
                        return false;
                    }
                    Action act = ActionMgr.getActionMgr().getAction(op.stringParam);
                    if (act == null) {
                        errorLine = op.line;
                        parse_error("Function not found.");
                        return false;
                    } else {
                        if (act.getMode() > Settings.getSettings().getMode()) {
                            errorLine = op.line;
                            parse_error("Robot mode doesn't support this function.");
                            return false;
                        }
                    }
                }
            }
        }

        if (!prog.funcExists("main")) {
            parse_error("Function main not found.");
            return false;
        }

        return true;
    }

    public boolean parseProgramFromFile(String filename) {
        String content;
        try {
            content = Util.readTextFile(new File(filename));
            return parseProgramFromString(content);
        } catch (Exception e) {
            System.out.println(e);
            parse_error(e.toString());
            return false;
        }
    }

    public Program getProgram() {
        return prog;
    }
}
