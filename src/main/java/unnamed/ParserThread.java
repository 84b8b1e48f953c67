/*
 * Runs parser.parse on a separate thread and prints ParseException2 or TokenError as an abort
 * message on standard output. Whatever the outcome, it closes the parser's input. Then, holding
 * the parser's monitor, it resets the buffer length to Parser.RESET_LENGTH, sets finished and
 * calls notifyAll, so threads waiting on the parser see finished true.
 */
package unnamed;

import java.io.IOException;

final class ParserThread extends Thread {
    Parser parser;

    ParserThread(Parser pars) {
        parser = pars;
    }

    @Override
    public void run() {
        try {
            try {
                parser.parse();
            } catch (ParseException2 e) {
                System.out.println("Parse Aborted: " + e.getMessage());
            } catch (TokenError e) {
                System.out.println("Parse Aborted: " + e.getMessage());
            } finally {
                parser.input.close();
                synchronized (parser) {
                    parser.buffer.setLength(Parser.RESET_LENGTH);
                    parser.finished = true;
                    parser.notifyAll();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
