package unnamed;

import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;

/**
 * Tokenizer ciji se tokeni sastoje od slova i cifara.
 */
final class LetterDigitTokenizer extends CharTokenizer {
    
	public LetterDigitTokenizer(Reader in) {
        super(in);
    }
	
	protected boolean isTokenChar(char c) {
        return Character.isLetterOrDigit(c);
    }
}
