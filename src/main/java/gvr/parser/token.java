/*
 * Splits a source string into tokens on demand. Each getNextToken call resumes at pos, skips
 * spaces and '#' comments, and returns a word, one symbol character, or "\n", storing it in
 * curToken for is and is_alphaNumeric.
 */
package gvr.parser;

public class token {
	
	String source;

	int pos; int length; int line;
	StringBuffer buf;
	public String curToken;
	
	public token(String s) {
		source=s;
		pos=0;
		length = s.length();
		buf = new StringBuffer();
		line=1;
	}
	
	public int getLine() {
		return line;
	}
	
	public boolean is(String s) {
		if (curToken==null) return false;
		return (curToken.equals(s));
	}
	
	public boolean isNextToken(String s) {
		getNextToken();
		return is(s);
	}
	
	private boolean is_symbol(char c) {
		return (c == '(' || c==')' || c=='{' || c=='}' || c==',' || c=='=');
	}
	
	public boolean is_alphaNumeric() {
		for(int i=0;i<curToken.length();i++) {
			if (is_symbol(curToken.charAt(i))) return false;
		}
		return true;
	}
		
	// skips the rest of the line, optionally echoing it
	private void read_comment(boolean echo) {
		if (echo) System.out.print("#");
		while(pos<length && source.charAt(pos)!='\n'){
			if (echo) System.out.print(source.charAt(pos));
			pos++;
		}
		if (echo) System.out.print("\n");
	}
	
	public String getNextToken() {
		char c;
		boolean started = false;
		buf = new StringBuffer();

		while (pos<length) {
			c = source.charAt(pos++);
			
			if (c=='#') {
				if (started) {
						// Stepping back leaves '#' for the next call, which then skips the
						// comment.
						pos--;
						return curToken = buf.toString();
				}
				read_comment(false);
				continue;
			}
			
			if (c==' ') {
				if (started) return curToken = buf.toString();
			}
			
			// Other characters at or below '!', such as tabs or '!', are dropped without ending a
			// word, so "a\tb" yields "ab".
			if (c>'!') {
				if (is_symbol(c)) {
					// Stepping back leaves the symbol for the next call, so "f(" yields "f", then
					// "(".
					if (started) pos--;					
					else buf.append(c);
					return curToken = buf.toString();
				} else {
					started = true;
					buf.append(c);
				}
			}
			if (c=='\n') {
				if (started) {
					pos--;
					return curToken = buf.toString();
				}	
				// line grows only when the newline itself is returned.
				line++;
				return curToken="\n";
			}
		}
		if (started) return curToken = buf.toString();
		// At end of input curToken becomes null, so is() then returns false.
		return null;
	}

}
