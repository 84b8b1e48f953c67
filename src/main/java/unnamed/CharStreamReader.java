/*
 * Reads characters from a Reader into a circular buffer and records, for each buffered character,
 * the line and column where it appeared, so a tokenizer can mark a token start, read ahead, step
 * back and fetch the token text and positions. readChar refills through fillBuffer when it runs
 * past the buffered data. fillBuffer then either wraps to index 0, widens its read limit or calls
 * expandBuffer, keeping the characters from tokenBegin onward intact. Each token must start with
 * beginToken so tokenBegin is set. The buffer, lines and columns arrays share indexes and always
 * have the same length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class CharStreamReader {
    public static final boolean DEBUG_STREAM = false;
    /**
     * Index of the last character handed out; -1 before the first read, wrapping to 0 after
     * bufferSize - 1.
     */
    public int bufferPos = -1;
    /**
     * Column of the last counted character; updateLineColumn increments before recording, so
     * constructors store one less than the start column.
     */
    protected int column = 0;
    protected int line = 1;
    /**
     * Set after a '\r' so the next character decides whether the line ends there or, for "\r\n",
     * one character later.
     */
    protected boolean prevCR = false;
    protected boolean prevNewline = false;
    protected Reader reader;
    protected char[] buffer;
    /**
     * Index where the next read from the reader writes; characters after bufferPos up to here are
     * already buffered.
     */
    protected int bufferLength = 0;
    /**
     * Number of characters stepped back over that readChar hands out again before reading new
     * input.
     */
    protected int backup = 0;
    int bufferSize;
    /**
     * Limit for the next read: bufferSize, or tokenBegin when writing after a wrap would otherwise
     * overwrite the current token.
     */
    int bufferEnd;
    /**
     * Start of the current token; -1 during beginToken's read so fillBuffer knows nothing needs
     * keeping.
     */
    int tokenBegin;
    protected int[] lines;
    protected int[] columns;

    /// Grows the buffers by 2048 entries, moving the current token to the start.
    /// @param wrapAround whether the buffered data wraps past the end of the buffer
    protected void expandBuffer(boolean wrapAround) {
        char[] newBuffer = new char[bufferSize + 2048];
        int[] newLines = new int[bufferSize + 2048];
        int[] newColumns = new int[bufferSize + 2048];

        try {
            // Wrapped data starts near the end and continues at index 0, so the tail from
            // tokenBegin is copied first, then indexes 0 to bufferPos - 1; size 4096, tokenBegin
            // 4000 and bufferPos 100 give 96 + 100 characters and bufferPos 196.
            if (wrapAround) {
                System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
                System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenBegin, bufferPos);
                buffer = newBuffer;

                System.arraycopy(lines, tokenBegin, newLines, 0, bufferSize - tokenBegin);
                System.arraycopy(lines, 0, newLines, bufferSize - tokenBegin, bufferPos);
                lines = newLines;

                System.arraycopy(columns, tokenBegin, newColumns, 0, bufferSize - tokenBegin);
                System.arraycopy(columns, 0, newColumns, bufferSize - tokenBegin, bufferPos);
                columns = newColumns;

                bufferLength = bufferPos += bufferSize - tokenBegin;
            } else {
                System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
                buffer = newBuffer;

                System.arraycopy(lines, tokenBegin, newLines, 0, bufferSize - tokenBegin);
                lines = newLines;

                System.arraycopy(columns, tokenBegin, newColumns, 0, bufferSize - tokenBegin);
                columns = newColumns;

                // Without a wrap the token shifts down to index 0, so bufferPos and the write
                // position drop by tokenBegin.
                bufferLength = bufferPos -= tokenBegin;
            }
        } catch (Throwable t) {
            // Any failure while copying is rethrown as an Error carrying only the original
            // message.
            throw new Error(t.getMessage());
        }

        bufferSize += 2048;
        bufferEnd = bufferSize;
        tokenBegin = 0;
    }

    /**
     * Runs once bufferPos passes the buffered data; makes room if the write position has reached
     * bufferEnd, then reads as many characters as fit before bufferEnd.
     */
    protected void fillBuffer() throws java.io.IOException {
        if (bufferLength == bufferEnd) {
            if (bufferEnd == bufferSize) {
                // At the physical end: wrap to 0 reading only up to tokenBegin if more than 2048
                // slots precede the token, wrap freely if no token is begun, else grow.
                if (tokenBegin > 2048) {
                    bufferLength = 0;
                    bufferPos = 0;
                    bufferEnd = tokenBegin;
                } else if (tokenBegin < 0) {
                    bufferLength = 0;
                    bufferPos = 0;
                } else {
                    this.expandBuffer(false);
                }
            } else if (bufferEnd > tokenBegin) {
                bufferEnd = bufferSize;
            } else if (tokenBegin - bufferEnd < 2048) {
                this.expandBuffer(true);
            } else {
                bufferEnd = tokenBegin;
            }
        }

        int i;

        try {
            // End of input closes the reader and is reported as an IOException, handled below like
            // any read failure.
            if ((i = reader.read(buffer, bufferLength, bufferEnd - bufferLength)) == -1) {
                reader.close();
                throw new java.io.IOException();
            }

            bufferLength += i;
        } catch (java.io.IOException e) {
            // bufferPos returns to the last valid character, backup(0) wraps -1 to bufferSize - 1,
            // and a pending beginToken takes that position as token start before the exception
            // propagates.
            --bufferPos;
            backup(0);

            if (tokenBegin == -1) {
                tokenBegin = bufferPos;
            }

            throw e;
        }
    }

    /**
     * tokenBegin is -1 during the read so fillBuffer may reuse the whole buffer, then set to where
     * the character landed, possibly index 0 after a wrap.
     */
    public char beginToken() throws IOException {
        tokenBegin = -1;
        char ret1 = readChar();
        tokenBegin = bufferPos;
        return ret1;
    }

    /**
     * A line break takes effect on the following character: '\n' bumps the line on the next call,
     * and '\r' does so unless followed by '\n', which then carries the break so "\r\n" counts
     * once.
     */
    protected void updateLineColumn(char c) {
        ++column;
        if (prevNewline) {
            prevNewline = false;
            ++line;
            column = 1;
        } else if (prevCR) {
            prevCR = false;
            if (c == '\n') {
                prevNewline = true;
            } else {
                ++line;
                column = 1;
            }
        }

        switch (c) {
            case '\t':
                // Tabs advance to the next multiple of 8: a tab reached at column 5 becomes 4 then
                // 4 + 4 = 8, one at column 10 becomes 9 then 9 + 7 = 16.
                column--;
                column += 8 - (column & 7);
                break;
            case '\n':
                prevNewline = true;
                break;
            case '\r':
                prevCR = true;
                break;
        }

        lines[bufferPos] = line;
        columns[bufferPos] = column;
    }

    public char readChar() throws IOException {
        // Replayed characters keep the positions recorded the first time; only new characters are
        // counted.
        if (backup > 0) {
            --backup;
            if (++bufferPos == bufferSize) {
                bufferPos = 0;
            }

            return buffer[bufferPos];
        }
        // fillBuffer may reset bufferPos to 0 when it wraps or shift it when it grows the buffer.
        if (++bufferPos >= bufferLength) {
            fillBuffer();
        }

        char c1 = buffer[bufferPos];
        updateLineColumn(c1);
        return c1;
    }

    /**
     * End and current positions both read the entry for bufferPos, the last character handed out;
     * the begin getters read tokenBegin.
     */
    public int getEndColumn() {
        return columns[bufferPos];
    }

    public int getEndLine() {
        return lines[bufferPos];
    }

    public int getCurrentColumn() {
        return columns[bufferPos];
    }

    public int getCurrentLine() {
        return lines[bufferPos];
    }

    public int getBeginColumn() {
        return columns[tokenBegin];
    }

    public int getBeginLine() {
        return lines[tokenBegin];
    }

    /**
     * Example: bufferPos 1 backed up by 3 in a 4096 buffer becomes 4094, and readChar replays
     * those 3 characters.
     */
    public void backup(int amount) {
        backup += amount;
        bufferPos -= amount;
        if (bufferPos < 0) {
            bufferPos += bufferSize;
        }
    }

    /**
     * A start column of 1 is stored as 0 so the first character is recorded at column 1.
     */
    public CharStreamReader(Reader reader, int line, int column, int bufferSz) {
        this.reader = reader;
        this.line = line;
        this.column = column - 1;
        bufferSize = 4096;
        bufferEnd = 4096;
        buffer = new char[4096];
        lines = new int[4096];
        columns = new int[4096];
    }

    public CharStreamReader(Reader reader, int startline, int startcolumn) {
        this(reader, startline, startcolumn, 4096);
    }

    public CharStreamReader(Reader reader) {
        this(reader, 1, 1, 4096);
    }

    /**
     * Arrays are reused only when present at 4096 entries, so a grown or freed buffer is
     * reallocated; all read state is reset so the next readChar lands on index 0.
     */
    public void reInit(Reader reader, int line, int column, int bufferSz) {
        this.reader = reader;
        this.line = line;
        this.column = column - 1;

        if (buffer == null || 4096 != buffer.length) {
            bufferSize = 4096;
            bufferEnd = 4096;
            buffer = new char[4096];
            lines = new int[4096];
            columns = new int[4096];
        }

        prevCR = prevNewline = false;
        bufferLength = backup = tokenBegin = 0;
        bufferPos = -1;
    }

    public void reInit(Reader reader, int startline, int startcolumn) {
        this.reInit(reader, startline, startcolumn, 4096);
    }

    public void reInit(Reader reader) {
        reInit(reader, 1, 1, 4096);
    }

    public CharStreamReader(InputStream dstream, int startline, int startcolumn) {
        this(new InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    public CharStreamReader(InputStream dstream, int startline, int startcolumn, byte bufferSz) {
        this(dstream, 1, 1);
    }

    public CharStreamReader(InputStream dstream) {
        this(dstream, 1, 1);
    }

    public void reInit(InputStream dstream, int startline, int startcolumn) {
        this.reInit(new InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    public void reInit(InputStream dstream) {
        reInit(dstream, 1, 1);
    }

    public void reInit2(InputStream dstream, int startline, int startcolumn) {
        reInit(dstream, 1, 1);
    }

    /**
     * When bufferPos is below tokenBegin the token wraps: tokenBegin 4090 and bufferPos 3 in a
     * 4096 buffer give 6 + 4 = 10 characters.
     */
    public String getImage() {
        if (bufferPos >= tokenBegin) {
            return new String(buffer, tokenBegin, bufferPos - tokenBegin + 1);
        } else {
            return new String(buffer, tokenBegin, bufferSize - tokenBegin) + new String(buffer, 0, bufferPos + 1);
        }
    }

    /**
     * Copies the last len characters ending at bufferPos; with bufferPos 2 and len 5 it takes 2
     * from the buffer's end, then indexes 0 to 2.
     */
    public char[] getSuffix(int len) {
        char[] ret = new char[len];
        if (bufferPos + 1 >= len) {
            System.arraycopy(buffer, bufferPos - len + 1, ret, 0, len);
        } else {
            System.arraycopy(buffer, bufferSize - (len - bufferPos - 1), ret, 0, len - bufferPos - 1);
            System.arraycopy(buffer, 0, ret, len - bufferPos - 1, bufferPos + 1);
        }

        return ret;
    }

    /**
     * Reads and getters fail afterward until reInit allocates new arrays.
     */
    public void freeBuffers() {
        buffer = null;
        lines = null;
        columns = null;
    }

    /// Moves the positions of the current token to start at the given line and column.
    public void adjustTokenPositions(int newLine, int newColumn) {
        int bufPos = bufferPos;
        int tokBegin = tokenBegin;
        // Characters from tokenBegin through bufferPos, across the wrap if needed, plus those
        // backed up and awaiting replay.
        int numBufs = bufPos >= tokenBegin ? bufPos - tokenBegin + backup + 1 : bufferSize - tokenBegin + bufPos + 1 + backup;
        int index = 0;
        int i = 0;
        int j = 0;
        int columnDiff = 0;

        // While a character shares its line with the next, it moves to newLine keeping its
        // distance from the token start: columns 5, 6, 7 with newColumn 1 become 1, 2, 3.
        while (index < numBufs) {
            i = tokBegin % bufferSize;
            j = ++tokBegin % bufferSize;
            if (this.lines[i] != this.lines[j]) {
                break;
            }

            this.lines[i] = newLine;
            int nextColumnDiff = columnDiff + columns[j] - columns[i];
            columns[i] = newColumn + columnDiff;
            columnDiff = nextColumnDiff;
            ++index;
        }

        // From the first line change on, each change bumps the line by one; columns past that
        // point keep their original values.
        if (index < numBufs) {
            this.lines[i] = newLine++;
            columns[i] = newColumn + columnDiff;

            while (index++ < numBufs) {
                i = tokBegin % bufferSize;
                if (this.lines[i] != this.lines[++tokBegin % bufferSize]) {
                    this.lines[i] = newLine++;
                } else {
                    this.lines[i] = newLine;
                }
            }
        }

        // Counting continues from the last adjusted character.
        this.line = this.lines[i];
        this.column = columns[i];
    }
}
