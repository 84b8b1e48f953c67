/*
 * Prints the title, summary and content that Parser extracts from one file, or from every entry of
 * a directory in name order. Title and summary pass through TextFormatter.format, and content is
 * copied line by line from the parser's content reader.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;

final class DocumentDumper {
    public static void main(String[] args) throws IOException, InterruptedException {
        dumpPaths(args);
    }

    /**
     * args[0] is a file path, or "-dir" with a directory in args[1]; each entry's name goes to
     * standard error before its dump on standard output.
     */
    public static void dumpPaths(String[] args) throws IOException, InterruptedException {
        if ("-dir".equals(args[0])) {
            String[] names = new File(args[1]).list();
            Arrays.sort(names);

            for (int i = 0; i < names.length; i++) {
                System.err.println(names[i]);
                File file = new File(args[1], names[i]);
                dumpFile(file);
            }
        } else {
            File file = new File(args[0]);
            dumpFile(file);
        }
    }

    public static void dumpFile(File file) throws IOException, InterruptedException {
        FileInputStream stream = null;
        LineNumberReader reader;
        try {
            stream = new FileInputStream(file);
            Parser parser = new Parser(stream);
            String document = parser.getTitle();
            System.out.println("Title: " + TextFormatter.format(document));
            document = parser.getSummary();
            System.out.println("Summary: " + TextFormatter.format(document));
            System.out.println("Content:");

            reader = new LineNumberReader(parser.getReader());
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                System.out.println(line);
            }
        } finally {
            // The file stream is closed whether or not parsing and printing succeed.
            if (stream != null) {
                stream.close();
            }
        }
    }
}
