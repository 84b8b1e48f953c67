/*
 * Holds a file path as a Command, storing it relative to the repository whenever the given path
 * lies inside the repository. setPath URL-decodes the input, switches backslashes to slashes, and
 * strips a "file:" prefix and the repository prefix; getAbsolutePath puts the canonical repository
 * path back in front. The database steps countRowsBefore, countRows, countRowsAfter, readRow and
 * finish do nothing, so the only content is the path, which isNew, equals, toString and toHtml
 * read.
 */
package unnamed;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Klasa koja implementira {@link Command} za komande koje nose putanju do fajla.
 */
public class FileDocument extends Command {

    /**
     * Getuje path stavljen u FileDocumentu. <BR>
     * @return Apsolutna putanja do fajla.
     */
    public String getAbsolutePath() {
        // Null stays null, and a path that is blank after trimming gives "" rather than being
        // prefixed; otherwise the stored path is appended directly to the canonical repository
        // path.
        if(path == null) return null;
        if(path.trim().equals("")) return("");
        return RepositoryManager.getCanonicalRepositoryPath() + path;
    }

    /**
     * Getuje path stavljen u FileDocumentu. <BR>
     * @return Relativna putanja do fajla.
     */
    public String getRelativePath() {
        if(path == null) return null;
        if(path.trim().equals("")) return("");
        return path;
    }

    /**
     * Setuj path u FileDocumentu. <BR>
     * @param relativniPath Putanja do fajla.
     */
    public void setPath(String relativniPath) {
        try {
            // A null argument clears the path, which makes isNew report true.
            if (relativniPath == null) {
            this.path = null;
            return;
            }

            // Dekodira URL-encodirana slova i prebacuje separatore u UNIX format
            relativniPath = URLDecoder.decode(relativniPath,
                "utf8");

            // Decoding also turns '+' into a space and %xx sequences into characters. Both the
            // repository path and the input use '/' from here on, so the prefix test below
            // compares like with like.
            String canonicalRepositoryPath = RepositoryManager.
                getCanonicalRepositoryPath().replace('\\', '/');

            String decodedPath = relativniPath.replace('\\', '/');

            //
            // Uklanja prefiks file: iz putanje.
            //
            if (decodedPath.startsWith("file:")) {
            decodedPath = decodedPath.substring(5);
            }

            // Example: with a canonical repository path of C:\repo\ and the input
            // file:C:/repo/docs/a.txt, the "file:" prefix is stripped to C:/repo/docs/a.txt and
            // the stored path becomes docs/a.txt. A path outside the repository is stored whole.
            if (decodedPath.startsWith(canonicalRepositoryPath)) {
            this.path = decodedPath.substring(canonicalRepositoryPath.length());
            }
            else {
            this.path = decodedPath;
            }
        }
        catch (IOException ex) {
            // Reached if URLDecoder rejects the charset name (UnsupportedEncodingException is an
            // IOException). The input is then still undecoded, so only the non-canonical
            // repository path is stripped, with no separator or file: handling.
            if (relativniPath.startsWith(RepositoryManager.
                                         getRepositoryPath())) {
            this.path = relativniPath.substring(RepositoryManager.
                                                getRepositoryPath().length());
            }
            else {
            this.path = relativniPath;
            }
        }
    }

    /**
     * Konstruktor bez argumenata.
     */
    public FileDocument() {
    }

    /**
     * Konstruktor koji prosljedjuje argument konstruktoru preko metode
     * super(command)
     * @param command {@link Command}
     */
    public FileDocument(Command command) {
        super(command);
    }

    @Override
    public String toString() {
	String description = super.toString();
	// Reduces the inherited text to "ClassName: hash", e.g. "unnamed.FileDocument@1b6d3586" gives
	// "FileDocument: 1b6d3586".
	description =
	    description.substring(description.lastIndexOf('.') + 1,
	    description.indexOf('@')) + ": " +
		description.substring(description.indexOf('@') + 1);

	StringBuffer stringBuffer = new StringBuffer("\n"
		+ "------------ " +
		description + " ------------"
		+ "\n");

	// Only ADD (1) and REMOVE (3) are labelled; any other type adds no command line.
	switch (getType()) {
	    case ADD:
		stringBuffer.append("Command: ADD"+ "\n");
		break;
	    case REMOVE:
		stringBuffer.append("Command: REMOVE" + "\n");
		break;
	}
	// Application types 2, 1 and -1 get labels; any other value adds nothing.
	switch (getApplicationType()) {
	    case 2:
		stringBuffer.append("Aplikacija: HSQL" + "\n");
		break;
	    case 1:
		stringBuffer.append("Aplikacija: MySQL" + "\n");
		break;
	    case -1:
		stringBuffer.append("Aplikacija: SVE" + "\n");
		break;
	}
	stringBuffer.append("File path: " + path +"\n");
	stringBuffer.append("--------------------------------------------------");

	return stringBuffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countRowsBefore(DatabaseConnector db) {
	// No SQL is run and 0 rows are reported.
	return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countRows(DatabaseConnector db) {
	return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countRowsAfter(DatabaseConnector db) {
	return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readRow(ResultSet rs) throws SQLException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish(DatabaseConnector db) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNew() {
	if(path == null)
	    return true;
	return false;
    }

    /**
     * Poredi komande
     */
    @Override
    public boolean equals(Object o)
    {
        // Equality rests only on getAbsolutePath: inherited Command state, version included, is
        // not compared, and two blank paths are equal because both give "".
        if (!(o instanceof FileDocument)) //provjera tipa objekta
            return false;

	FileDocument f2 = (FileDocument) o;
	if(getAbsolutePath() == null) {
	    if(f2.getAbsolutePath() == null) {
		return true;
	    }
	    return false;
	}
	else {
	    if(!getAbsolutePath().equals(f2.getAbsolutePath())) {
		return false;
	    }
	}
	return true;
    }


    @Override
    public String toHtml() {
	// Appends the path and version after the inherited HTML; the stored relative path is shown,
	// not the absolute one.
	String tabela = super.toHtml();

	tabela += "<table class=\"table\">";
	tabela += "<caption" + " class=\"tableHeader\"> "
	    + "Podaci o fajlu "
	    + "</caption>";

	// putanja
	tabela += "<tr class=\"tableRow\"> "
	    + "<td class=\"rowTD\"> " + "Putanja do fajla "
	    + "</td> ";
	tabela += "<td class=\"rowTD\">" + path + "</td>";

	// verzija
	tabela += "<tr class=\"tableRow\"> "
	    + "<td class=\"rowTD\"> " + "Verzija "
	    + "</td> ";
	tabela += "<td class=\"rowTD\">" + getVersion() + "</td>";

	tabela += "</table>";

	tabela += "</table>";

	return tabela;
    }

    /**
     * Putanja do fajla, bez putanje repozitorija ako je u njemu.
     */
    protected String path = null;

    /**
     * Generated serial version ID
     */
    public static final long serialVersionUID = 10002L;


}
