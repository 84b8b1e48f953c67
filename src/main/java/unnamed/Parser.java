/*
 * The HTML parser: reads HTML through CharStreamReader on a ParserThread and gives the text of
 * <title> as the title, the first RESET_LENGTH characters of the body text as the summary and the
 * body text (tags, comments, script and style removed, entities decoded) through getReader.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

public class Parser {
    /**
     * text() stops filling buffer at this many characters, and getSummary trims it, so a summary
     * can come out shorter.
     */
    public static final int RESET_LENGTH = 200;

    /**
     * Padded with spaces so that readTag matches whole names only: " br " is found, " b " is not.
     */
    private static final String BLOCK_TAGS = " p br div tr td th li ul ol h1 h2 h3 h4 h5 h6 table hr title body ";

    /** the body text */
    StringWriter input = new StringWriter();
    /** the summary */
    StringBuffer buffer = new StringBuffer();
    /**
     * waitForParse waits on this Parser's monitor until this is true, so whatever sets it must
     * also notify this object.
     */
    boolean finished = false;

    private StringBuffer title = new StringBuffer();
    private CharStreamReader stream;
    private ParserThread thread = null;
    private boolean inTitle = false;
    /**
     * Starts true so leading blanks are dropped; runs of whitespace or no-break spaces fold into
     * one space.
     */
    private boolean space = true;

    public Parser(Reader reader) {
        stream = new CharStreamReader(reader);
    }

    public Parser(InputStream in) {
        stream = new CharStreamReader(in);
    }

    public void parse() throws ParseException2 {
        char c;
        try {
            c = stream.readChar();
        } catch (IOException eof) {
            return;
        }
        while (true) {
            try {
                if (c == '<')
                    readTag();
                else if (c == '&')
                    text(readEntity());
                else
                    text(String.valueOf(c));
            } catch (IOException eof) {
                // End of input inside a tag, comment, script or entity is an error; between tokens
                // it simply ends the loop.
                throw new TokenError("Lexical error at line " + stream.getEndLine() + ", column " + stream.getEndColumn());
            }
            try {
                c = stream.readChar();
            } catch (IOException eof) {
                return;
            }
        }
    }

    private void readTag() throws IOException {
        StringBuffer name = new StringBuffer();
        char c = stream.readChar();
        // A slash ends the name only after its first character: </p> gives /p, <br/> gives br;
        // attributes are then skipped up to >.
        while (c != '>' && !Character.isWhitespace(c) && !(c == '/' && name.length() > 0)) {
            name.append(c);
            if (name.toString().equals("!--")) {
                skipUntil("-->");
                return;
            }
            c = stream.readChar();
        }
        while (c != '>')
            c = stream.readChar();
        String tag = name.toString().toLowerCase();
        if (tag.equals("script") || tag.equals("style")) {
            skipUntil("</" + tag);
            while (stream.readChar() != '>')
                ;
        } else if (tag.equals("title")) {
            inTitle = true;
        } else if (tag.equals("/title")) {
            inTitle = false;
        }
        // Slashes are removed so opening and closing block tags both add a space: a</p>b gives "a
        // b".
        if (BLOCK_TAGS.contains(" " + tag.replace("/", "") + " "))
            text(" ");
    }

    private void skipUntil(String end) throws IOException {
        StringBuffer last = new StringBuffer();
        // A sliding window of the last end.length() characters: for --> over x--> it runs x, x-,
        // x--, then x--> cut to -->, a match.
        while (!last.toString().equalsIgnoreCase(end)) {
            last.append(stream.readChar());
            if (last.length() > end.length())
                last.deleteCharAt(0);
        }
    }

    private String readEntity() throws IOException {
        StringBuffer name = new StringBuffer();
        char c = stream.readChar();
        while (c != ';' && name.length() < 10 && (Character.isLetterOrDigit(c) || c == '#')) {
            name.append(c);
            c = stream.readChar();
        }
        String entity = name.toString();
        // A name not closed by ; stays as written and its stopping character is pushed back, so
        // "&copy 2" is kept.
        if (c != ';') {
            stream.backup(1);
            return "&" + entity;
        }
        try {
            // &#65; and &#x41; both give A; a bad number or code point throws an
            // IllegalArgumentException, and the reference is kept.
            if (entity.startsWith("#x") || entity.startsWith("#X"))
                return new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            if (entity.startsWith("#"))
                return new String(Character.toChars(Integer.parseInt(entity.substring(1))));
        } catch (IllegalArgumentException e) {
            return "&" + entity + ";";
        }
        String[] names = {"amp", "lt", "gt", "quot", "apos", "nbsp"};
        // names[i] maps to character i of values; the lookup is case-sensitive, so &AMP; is kept
        // as written.
        String values = "&<>\"' ";
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(entity))
                return values.substring(i, i + 1);
        }
        return "&" + entity + ";";
    }

    private void text(String s) {
        if (inTitle) {
            title.append(s);
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c) || c == '\u00a0') {
                if (space)
                    continue;
                space = true;
                c = ' ';
            } else {
                space = false;
            }
            input.write(c);
            if (buffer.length() < RESET_LENGTH)
                buffer.append(c);
        }
    }

    private synchronized void waitForParse() {
        if (thread == null) {
            thread = new ParserThread(this);
            thread.start();
        }
        while (!finished) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns, so the getter answers whatever was
                // parsed so far.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public String getTitle() {
        waitForParse();
        // The space that <title> adds as a block tag lands in the title; folding and trimming
        // remove it: " A  B " gives "A B".
        return title.toString().replaceAll("\\s+", " ").trim();
    }

    public String getSummary() {
        waitForParse();
        return buffer.toString().trim();
    }

    public Reader getReader() {
        waitForParse();
        // Each call gives a fresh reader from the start of the body.
        return new StringReader(input.toString());
    }
}
