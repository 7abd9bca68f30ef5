package gvr.parser;

/**
 * Representation of a single VM opcode.
 *
 */
public class Opcode {
    public int opcode;      // op ID
    public int intParam;    // int parameter
    public int intParam2;    // second int parameter
    public String stringParam;   // optional string parameter (e.g. name of function)
    /**
     * Source line of the token that produced this op; the VM uses it for single-line stepping and
     * error reporting.
     */
    int line;

    public Opcode(int op, int param, String param2, int l) {
        opcode = op;
        intParam = param;
        stringParam = param2;
        line = l;
    }

    @Override
    public String toString() {
        // Valid only while opcode indexes VM.OpNames, that is from 0 to 13.
        return VM.OpNames[opcode];
    }
}
