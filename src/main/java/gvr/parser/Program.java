/*
 * Holds the compiled opcodes in emission order and a map from each function name to the index of
 * its entry opcode. The parser fills it through addOp and addFunction, and the VM reads ops by
 * index and jumps to funcOffs.
 */
package gvr.parser;

import java.util.TreeMap;
import java.util.Vector;

/**
 *
 * Sequence of VM opcodes to execute.
 *
 */
public class Program {
    Vector<Opcode> ops;
    TreeMap<String, Integer> functions;
    /**
     * Always equals ops.size(); jump targets are indices below it.
     */
    public int opCount;

    public Program() {
        ops = new Vector<>();
        opCount = 0;
        functions = new TreeMap<>();
    }

    public void addFunction(String name) {
        functions.put(name, new Integer(opCount));
    }

    public int addOp(Opcode op) {
        ops.add(op);
        // Returns the new op's index, which the parser keeps as a jump target or patches in later.
        return opCount++;
    }
    
    public void clear() {
        functions.clear();
        ops.clear();
        opCount = 0;
    }

    public boolean funcExists(String functionName) {
        return functions.get(functionName) != null;
    }

    public int funcOffs(String functionName) {
        // The name must exist; unboxing the null of a missing name throws NullPointerException, so
        // funcExists is checked first.
        return functions.get(functionName).intValue();
    }

    // returns a listing of the program
    @Override
    public String toString() {
        String s="# op i s\n";

        for (int i = 0; i < opCount; i++) {
            Opcode op = ops.elementAt(i);
            // Each listing row gives the index, op name, operand and source line; DEC, RET, POP
            // and PUSH print no operand, and CALL and COND print the name.
            s += i + ": " + VM.OpNames[op.opcode] + " ";
            
            switch (op.opcode) {
                case VM.OP_DEC:
                case VM.OP_RET:
                case VM.OP_POP:
                case VM.OP_PUSH:
                    break;
                case VM.OP_CALL:
                case VM.OP_COND:
                    s += op.stringParam;
                    break;
                default:
                    s += op.intParam;
                    break;
            }

            s += " [" + op.line + "]\n";
        }
        
        return s;
    }
}
