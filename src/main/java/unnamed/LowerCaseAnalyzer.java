/*
 * Builds token streams for any field by splitting text into letter-and-digit runs with
 * LetterDigitTokenizer and lowercasing each token.
 */
package unnamed;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;

public final class LowerCaseAnalyzer extends Analyzer {

	public TokenStream tokenStream(String field, Reader reader) {
        return new LowerCaseFilter(new LetterDigitTokenizer(reader));
    }
}
