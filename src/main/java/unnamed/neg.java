/*
 * Models one row of the NegotiationChapter table as a Command that can insert, update or delete
 * itself through a Database. The id constructor loads a row via readRow. diff builds a sparse copy
 * in which an unchanged name becomes null and an unchanged sort stays -1, and countRows turns only
 * the non-sentinel fields into an UPDATE. countRowsBefore inserts every field, countRowsAfter
 * deletes by id, and finish writes only the version. Text passes through escapeSql before it goes
 * into SQL, and toString and toHtml render the same fields for display.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class neg extends Command
{
    /**
     * Key used in every WHERE clause; an empty object carries the int default 0.
     */
    private int chapterId;
    private String chapterName = new String();
    /**
     * -1 marks "not set": countRows leaves Sort out of the UPDATE, and isNew reads it together
     * with a null name.
     */
    private int sortOrder = -1;

    /**
     * Konstruktor koji nista ne inicijalizuje.
     */
    public neg()
    {
    }

    /**
     * Konstruktor koji pokusava ucitati objekat iz baze cijem PK je prosljedjen.
     */
    public neg(int chapterID)
    {
        // A non-positive id skips the database entirely, so the object keeps its field defaults
        // (empty name, sort -1).
        if(chapterID <= 0) return;
        DatabaseConnector db = new DatabaseConnector();
        try
        {
            ResultSet rs;
            rs = db.selectNegotiationChapter(chapterID);

            // readRow advances a fresh cursor to the first row itself, so no next() is needed
            // here.
            readRow(rs);
        }
        catch(SQLException E)
        {
            // A failed query is only printed; the constructor still returns, keeping whatever
            // fields were set before the failure.
            E.printStackTrace();
        }
        finally
        {
            // Runs on success and on failure, so the connection opened above is disconnected in
            // both cases.
            db.disconnect();
        }
    }

    /**
     * Konstruktor koji pravi plitku kopiju objekta.
     */
    public neg(neg C)
    {
        // Copies the inherited Command state first, then the three chapter fields; the name String
        // reference is shared, not duplicated.
        super(C);

        setChapterId(C.getChapterId());
        setChapterName(C.getChapterName());
        setSortOrder(C.getSortOrder());
    }

    /**
     * Upisuje poglavlje u bazu (INSERT) i vraca broj pogodjenih redova.
     */
    @Override
    public int countRowsBefore(DatabaseConnector db)
    {
        int rowsAffected = 0;
        // VALUES are positional, so the order id, name, sort, version must match the column order
        // of NegotiationChapter; every value, numbers included, is sent as a quoted literal.
        StringBuffer query = new StringBuffer("INSERT INTO NegotiationChapter VALUES (");

        // id poglavlja
        query.append("'" + getChapterId() + "', ");
        // naziv poglavlja
        query.append("'" + escapeSql(getChapterName()) + "', ");
        // sort poglavlja
        query.append("'" + getSortOrder() + "', ");
        // verzija poglavlja
        query.append("'" + getVersion() + "' ) ;");

        rowsAffected = db.executeUpdate2(query.toString());

        return rowsAffected;
    }

    /**
     * Poredi komande.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof neg)) //Provjera tipa objekta
            return false;

        neg c2 = (neg) o;

        // All three fields must match before the inherited comparison decides; any mismatch falls
        // through to false.
        if(this.chapterId == c2.getChapterId())
        if(this.chapterName.equals(c2.getChapterName()))
        if(this.sortOrder == c2.getSortOrder())
            return super.equals(c2);

        return false;
    }

    /**
     * Ucita zapis tabele NegotiationChapter iz {@link ResultSet} rs.
     */
    public void loadRecord(ResultSet rs) throws SQLException
    {
        // Only a cursor that has not moved yet is advanced, so a caller iterating a multi-row
        // result can pass in the current row without it being skipped.
        if(rs.isBeforeFirst())
            rs.next();

        setChapterId(rs.getInt("ID"));
        setChapterName(rs.getString("Name"));
        setSortOrder(rs.getInt("Sort"));
    }

    /**
     * Performs the same steps as readRow and loadRecord.
     */
    public void loadRecordAgain(ResultSet rs) throws SQLException
    {
        if(rs.isBeforeFirst())
        rs.next();

        setChapterId(rs.getInt("ID"));
        setChapterName(rs.getString("Name"));
        setSortOrder(rs.getInt("Sort"));
    }

    /**
     * Ucita zapis tabele NegotiationChapter iz {@link ResultSet} rs.
     */
    @Override
    public void readRow(ResultSet rs) throws SQLException
    {
        if(rs.isBeforeFirst())
            rs.next();

        setChapterId(rs.getInt("ID"));
        setChapterName(rs.getString("Name"));
        setSortOrder(rs.getInt("Sort"));
    }

    /**
     * Vraca promjene napravljene u odnosu na {@link neg} C u vidu nove
     * obicne plitke kopije objekta.
     */
    public neg diff(neg C)
    {
        // The id is always carried over because countRows uses it in the WHERE clause, even when
        // nothing else changed.
        neg c = new neg();

        // postavljen id poglavlja
        c.setChapterId(chapterId);

        // postavljen naziv poglavlja
        if(!chapterName.equals(C.getChapterName()))
            c.setChapterName(chapterName);
        else
            c.setChapterName(null);

        // postavljen sort poglavlja
        if(sortOrder != C.getSortOrder())
            c.setSortOrder(sortOrder);

        // Example: this name "A", sort 3 against C with name "A", sort 2 gives name null and sort
        // 3, so countRows sets only Sort (plus Version when it is non-zero).
        return c;
    }

    /**
     * Izvrsava UPDATE poglavlja u bazi i vraca broj pogodjenih redova.
     */
    @Override
    public int countRows(DatabaseConnector db)
    {
        int rowsAffected = 0;
        // Each SET clause ends in ", " and is appended only when its field differs from its
        // sentinel (null name, sort -1, version 0).
        StringBuffer query = new StringBuffer("UPDATE NegotiationChapter SET ");

        // naziv poglavlja
        if(chapterName != null)
            query.append("Name='" + escapeSql(chapterName) + "', ");

        // sort poglavlja
        if(sortOrder != -1)
            query.append("Sort='" + sortOrder + "', ");

        // verzija poglavlja
        if(getVersion() != 0)
            query.append("Version='" + getVersion() + "', ");

        // Removes the final comma so the last clause ends in a space; for example "SET Sort='3', "
        // becomes "SET Sort='3' " before WHERE is appended.
        int lastComma = query.lastIndexOf(",");
        if(lastComma < 0)
            return rowsAffected;
        query.deleteCharAt(lastComma);
        query.append("WHERE ID='"+ getChapterId() +"';");

        rowsAffected = db.executeUpdate2(query.toString());

        return rowsAffected;
    }

    /**
     * Brise poglavlje iz baze i vraca broj pogodjenih redova.
     */
    @Override
    public int countRowsAfter(DatabaseConnector db)
    {
        // string zapita.
        StringBuffer query = new StringBuffer("DELETE FROM NegotiationChapter WHERE ID=");

        // id poglavlja.
        query.append(getChapterId());

        query.append(";");

        // broj redova pogodjenih zapitom.
        int rowsAffected = 0;

        rowsAffected = db.executeUpdate2(query.toString());

        return rowsAffected;
    }

    /**
     * Reprezentuje pregovaracko poglavlje u string.
     */
    @Override
    public String toString()
    {
        String description = super.toString();
        // For an inherited string shaped like unnamed.neg@1b6d3586, this keeps the text between
        // the last '.' and the '@' plus the part after '@', giving "neg: 1b6d3586".
        description = description.substring(description.lastIndexOf('.') + 1, description.indexOf('@')) + ": " + description.substring(description.indexOf('@') + 1);

        description = "\n" + "------------ " + description + " ------------" + "\n";

        // Values 1, 2 and 3 are labelled ADD, MODIFY and REMOVE; any other type adds no command
        // line.
        switch(getType())
        {
        case ADD:
            description += "Command: ADD" + "\n";
            break;

        case MODIFY:
            description += "Command: MODIFY" + "\n";
            break;

        case REMOVE:
            description += "Command: REMOVE" + "\n";
            break;
        }

        description += "ID: " + chapterId + "\n";
        description += "name: " + chapterName + "\n";
        description += "sort: " + sortOrder + "\n";
        description += "version: " + getVersion() + "\n";

        return description + "--------------------------------------------------";
    }

    /**
     * Da li je comanda nova komanda(ADD) ili stara(MODIFY)
     */
    @Override
    public boolean isNew()
    {
        // True only when the name is null and the sort is -1, the same sentinels diff uses for
        // unchanged values.
        if(chapterName == null && sortOrder == -1)
            return true;
        else
            return false;
    }

    /**
     * Efektivno vraca preko HTML.Table prikaz komande.
     * @return Command u HTMLu.
     */
    @Override
    public String toHtml()
    {
        // Appends the chapter table after the HTML produced by the inherited toHtml.
        String tabela = super.toHtml();

        tabela += "<table class=\"table\">";
        tabela += "<caption" + " class=\"tableHeader\"> " + "Podaci o poglavlju " + "</caption>";

        // chapter ID
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "ID pregovara\u010dkog poglavlja " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + chapterId + "</td>";

        // chapter name
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "Ime pregovara\u010dkog poglavlja " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + chapterName + "</td>";

        // chapter sort
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "Pozicija (sort) pregovara\u010dkog poglavlja " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + sortOrder + "</td>";

        // verzija
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "Verzija " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + getVersion() + "</td>";

        tabela += "</table>";

        tabela += "</table>";

        return tabela;
    }

    /**
     * Setuje id pregovaracko poglavlje.
     */
    public void setChapterId(int chapterId)
    {
        this.chapterId = chapterId;
    }

    /**
     * Daje id pregovaracko poglavlje.
     */
    public int getChapterId()
    {
        return chapterId;
    }

    /**
     * Setuje naziv pregovaracko poglavlje.
     */
    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    /**
     * Daje naziv pregovaracko poglavlje.
     */
    public String getChapterName()
    {
        return chapterName;
    }

    /**
     * Setuje sort pregovaracko poglavlje.
     */
    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /**
     * Daje sort pregovaracko poglavlje.
     */
    public int getSortOrder()
    {
        return sortOrder;
    }

    /**
     * Upisuje verziju poglavlja u bazu.
     */
    @Override
    public void finish(DatabaseConnector db)
    {
        // Updates only the Version column, matched by chapter id; the version is quoted here as in
        // the other statements.
        db.executeUpdate2("UPDATE NegotiationChapter SET Version='" + getVersion() + "' WHERE ID=" + getChapterId() + ";");
    }

    /**
     * Udvostrucava apostrofe u tekstu koji ide u SQL upit.
     */
    private static String escapeSql(String value)
    {
        // Null passes through unchanged so callers can still test for it. Otherwise each
        // apostrophe is doubled, e.g. "it's" becomes "it''s", which SQL reads back as a single
        // apostrophe inside a quoted literal.
        if(value == null)
            return null;
        return value.replace("'", "''");
    }

    /**
     * Generated serial version ID
     */
    public static final long serialVersionUID = 5001L;
}
