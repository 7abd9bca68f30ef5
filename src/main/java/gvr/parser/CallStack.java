package gvr.parser;

import gvr.gui.LineReferencePanel;
import gvr.gui.TextEditor;

import java.util.Stack;

/**
 * Maintains the call stack of a Goldibot program. Methods from this class are called
 * by the VM, and the call stack display is controlled from here.
 *
 */
public class CallStack {
    class Call
    {
        public String name;
        public int line;
        Object highlight;
    }

    Stack<Call> callStack;
    MetaData metaData;
    LineReferencePanel callStackPanel;
    TextEditor codeEdit;

    public CallStack(MetaData md) {
        callStack = new Stack<>();
        metaData = md;
    }

    public void setComponents(LineReferencePanel clp, TextEditor code)
    {
        callStackPanel = clp;
        codeEdit = code;
    }

    public void addCall(String function, int line)
    {
        Call s = new Call();
        s.name = function;
        s.line = line;
        callStack.push(s);

        // The panel and MetaData take 1-based line numbers while the stored call keeps the 0-based
        // value passed in, so a call recorded at line 4 highlights editor line 5.
        callStackPanel.addToTop(function, line+1);
        metaData.addCall(line+1);
    }

    public void retCall()
    {
        // Pops the frame pushed by the matching addCall and undoes its highlight count on the same
        // line; calling this with an empty stack throws.
        Call s = callStack.pop();
        callStackPanel.removeFromTop();
        metaData.removeCall(s.line+1);
    }

    public void clear()
    {
        callStack.clear();
        callStackPanel.clear();
    }
}
