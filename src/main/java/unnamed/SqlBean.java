/*
 * Holds an ordered list of SQL statements and runs it against a Database as one batch through
 * executeBatchClearing. Before running, countRows looks only at the first statement and, when it
 * begins with one of several fixed texts, reshapes the list: it replaces the whole batch, drops
 * that statement, or splits one multi-ID statement into many single-ID ones. The checks run in a
 * fixed order and each reads element 0 afresh, so an earlier change decides what later checks see.
 * countRowsBefore and countRowsAfter run the list unchanged, while toString and toHtml render it
 * as text and HTML.
 */
package unnamed;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A Command whose only payload is the statement list. readRow and finish are empty, so all
 * database work happens in the three countRows variants, and each of them ends in exactly one
 * executeBatchClearing call on the same field.
 */
public class SqlBean extends Command
{

    /**
     * Returns the live field, not a copy. Statements the caller adds or removes go into the next
     * batch, and the in-place changes countRows makes are visible through the returned reference
     * afterwards.
     */
    public ArrayList getQueries()
    {
        return queries;
    }

    /**
     * Stores a shallow copy made by ArrayList.clone, so later changes to the caller's list do not
     * reach this bean, though both lists hold the same String objects. Passing null throws
     * NullPointerException at the clone call, before the field is touched, so the old list stays
     * in place.
     */
    public void setQueries(ArrayList queries)
    {
        // clone returns Object, hence the cast; the copy has the same size and order as the
        // argument.
        this.queries = (ArrayList)queries.clone();
    }

    /**
     * Starts with an empty list. countRows reads element 0 right after logging, so at least one
     * statement must be added first; on an empty list get(0) throws IndexOutOfBoundsException
     * before anything reaches the database.
     */
    public SqlBean()
    {
        queries = new ArrayList();
    }

    /**
     * Unlike setQueries, this constructor keeps the caller's own list. The bean and the caller
     * share it, so every change countRows makes in place shows up in the caller's reference. A
     * null argument leaves the field null, and every later method that touches the list then
     * throws NullPointerException.
     */
    public SqlBean(ArrayList queries)
    {
        this.queries = new ArrayList();
        // Replaces the empty list created just above, so that list is discarded at once and the
        // field ends up as the argument itself.
        this.queries = queries;
    }

    /**
     * Passes the command to the superclass constructor and then gives this bean a fresh empty
     * list. The field is private to SqlBean and is assigned after super returns, so no statements
     * come across even when the source is itself a SqlBean.
     */
    public SqlBean(Command command)
    {
        super(command);
        queries = new ArrayList();
    }

    /**
     * Empty: this bean reads nothing back from result sets, so any rows handed to it are ignored.
     */
    @Override
    public void readRow(ResultSet resultSet)
    {
    }

    /**
     * Runs the list exactly as stored, without the prefix checks countRows applies, and returns
     * the int that executeBatchClearing reports for it.
     */
    @Override
    public int countRowsBefore(DatabaseConnector database)
    {
        // The result is passed straight through, so its meaning is whatever executeBatchClearing
        // defines for the batch.
        return database.executeBatchClearing(queries);
    }

    /**
     * Runs the same unchanged list, then throws away the batch result and always returns 0, so
     * this phase never contributes a count whatever the database reports.
     */
    @Override
    public int countRowsAfter(DatabaseConnector database)
    {
        // Runs the list as stored, with none of the reshaping in countRows, even if the list still
        // holds a statement one of those rules would have replaced.
        database.executeBatchClearing(queries);
        return 0;
    }

    /**
     * Gets its result in three stages: log the list, reshape it by a chain of independent if-tests
     * on element 0, then execute it and return the batch result. The tests are not else-if
     * branches, so more than one can fire in a call, but each sees only the current first
     * statement. The list must stay non-empty at every test, since each one calls get(0) again.
     * The changes are made to the field itself, so they persist after the call, and a second call
     * tests the reshaped first element.
     */
    @Override
    public int countRows(DatabaseConnector database)
    {
        // Prints the whole list to standard output in ArrayList.toString form, for example [stmtA,
        // stmtB], before any change. The log therefore shows the statements as received rather
        // than as run.
        System.out.println((new StringBuilder("sql bean, updateDB: ")).append(queries).toString());
        // DROP INDEX rule: a first statement beginning with this text replaces the entire batch,
        // so any statements after it are dropped too. The replacement uses IF EXISTS, and because
        // it begins with none of the later prefixes, the remaining tests pass over it.
        if(((String)queries.get(0)).startsWith("DROP INDEX DOCUMENT_TITLE"))
        {
            // Fixed marker printed to standard output so the log records that this rule fired.
            System.out.println("BRISI DROP INDEXA!");
            queries.clear();
            // After clear this is the only statement, so the batch holds exactly one element
            // whatever size it had on arrival; for example, three statements in gives one
            // statement out.
            queries.add("DROP INDEX DOCUMENT_TITLE IF EXISTS;");
        }
        // MyLists rule, which accepts two spellings. The first test is a case-sensitive prefix
        // with a trailing semicolon; the second is a case-insensitive whole-string match with no
        // semicolon and a space before the equals sign. For example "UPDATE MyLists SET User=null
        // WHERE ID='100001'" fails both tests: it lacks the semicolon for the first and the space
        // for the second, so it stays in the batch.
        if(((String)queries.get(0)).startsWith("UPDATE MyLists SET User=null WHERE ID='100001';") || ((String)queries.get(0)).equalsIgnoreCase("update mylists set user=null where id ='100001'"))
        {
            queries.remove(0);
            if(queries.isEmpty())
                return database.executeBatchClearing(queries);
        }
        // DocumentType ID 75 rule: the statement is lowercased before comparing, so the match
        // ignores case, but its spacing must equal the literal exactly. Only the text up to "(75"
        // is compared, so an insert starting "(750" or "(7512" matches as well. The whole batch is
        // then replaced by a column change followed by a fixed insert.
        if(((String)queries.get(0)).toLowerCase().startsWith("insert into documenttype (id, name, ponder) values (75"))
        {
            queries.clear();
            // Added first so it comes before the insert in the batch, and Name is widened to
            // VARCHAR(100) before the insert writes its Name value. Element 0 is now this ALTER,
            // so the ID 80 rule below cannot fire in the same call.
            queries.add("ALTER TABLE DocumentType ALTER COLUMN Name VARCHAR(100);");
            // Whatever name and Ponder value the received insert carried are not kept, because
            // only its prefix was compared; these fixed values take their place.
            queries.add("INSERT INTO DocumentType (ID, Name, Ponder) VALUES (75, 'Stručni komentar - Poresko-računovodstveni instruktor', '32768');");
        }
        // DocumentType ID 80 rule, matched the same case-insensitive way, so "(800" or "(8012"
        // also match. The batch shrinks to one fixed insert, and unlike the ID 75 rule, no column
        // change is queued here.
        if(((String)queries.get(0)).toLowerCase().startsWith("insert into documenttype (id, name, ponder) values (80"))
        {
            queries.clear();
            // The batch always ends up as exactly this one statement, whatever followed the
            // matched insert.
            queries.add("INSERT INTO DocumentType (ID, Name, Ponder) VALUES (80, 'Pitanje i odgovor - Poresko-računovodstveni instruktor', '65536');");
        }
        // Source-version rule: a case-sensitive prefix ending in "FROM ePress LEFT JOIN Document".
        // The statement is cut into a head equal to that prefix and a tail, the head has its join
        // order swapped, and the whole batch becomes the single rebuilt statement.
        if(((String)queries.get(0)).startsWith("DELETE FROM RelationActPart WHERE SourceActVersion IN (SELECT ePress.DocumentID FROM ePress LEFT JOIN Document"))
        {
            // swap the join order in the leading subquery, keep the rest of the statement
            String head = ((String)queries.get(0)).substring(0, 110);
            // The head above takes characters 0 to 109, and the matched literal is exactly 110
            // characters long, so the head always equals it. The tail starts at 111, skipping the
            // single character at index 110, which the rebuild below puts back as one space. A
            // statement of exactly 110 characters makes substring(111) throw
            // StringIndexOutOfBoundsException.
            String tail = ((String)queries.get(0)).substring(111);
            // The head is the search text itself, so replace always fires once, giving "FROM
            // Document LEFT JOIN ePress" while the selected column stays ePress.DocumentID. The
            // rest of the statement is untouched.
            String fixedHead = head.replace("DELETE FROM RelationActPart WHERE SourceActVersion IN (SELECT ePress.DocumentID FROM ePress LEFT JOIN Document", "DELETE FROM RelationActPart WHERE SourceActVersion IN (SELECT ePress.DocumentID FROM Document LEFT JOIN ePress");
            // Clears the batch, so any other statements queued behind this one are not run in this
            // call.
            queries.clear();
            // Worked case: for "<prefix> ON ..." the result is the swapped head, one space, then
            // "ON ...", so the join condition and everything after it survive unchanged.
            queries.add(fixedHead + " " + tail);
        }
        // Destination-version rule: the same cut, swap and single-statement batch as the rule
        // above, applied to DestinationActVersion.
        if(((String)queries.get(0)).startsWith("DELETE FROM RelationActPart WHERE DestinationActVersion IN (SELECT ePress.DocumentID FROM ePress LEFT JOIN Document"))
        {
            // swap the join order in the leading subquery, keep the rest of the statement
            String head = ((String)queries.get(0)).substring(0, 115);
            // The cut points move from 110 and 111 to 115 and 116 because "DestinationActVersion"
            // has five more characters than "SourceActVersion". The head again equals the matched
            // literal, and the character at index 115 is the one replaced by a space.
            String tail = ((String)queries.get(0)).substring(116);
            // The head equals the search text, so replace swaps the join to "FROM Document LEFT
            // JOIN ePress" exactly once.
            String fixedHead = head.replace("DELETE FROM RelationActPart WHERE DestinationActVersion IN (SELECT ePress.DocumentID FROM ePress LEFT JOIN Document", "DELETE FROM RelationActPart WHERE DestinationActVersion IN (SELECT ePress.DocumentID FROM Document LEFT JOIN ePress");
            queries.clear();
            // A statement that has already passed the source-version rule starts with a different
            // column name, so at most one of these two rules reshapes the batch in a call.
            queries.add(fixedHead + " " + tail);
        }
        // Author-relation rule: the matched prefix deletes by four IDs joined with OR. That
        // statement is removed and replaced by one single-ID DELETE per ID, each appended to the
        // end of the list rather than put at index 0, so any other statements already queued now
        // run before all of them. Only the prefix is compared, so any further OR terms in the
        // received statement are dropped.
        if(((String)queries.get(0)).startsWith("DELETE FROM RelationEPressAuthor WHERE EpressID=26436 OR EPressID=35572 OR EPressID=41285 OR EPressID=66486"))
        {
            // After this removal, element 0 is the old second statement if there was one,
            // otherwise the first DELETE appended below. That DELETE begins with no later prefix,
            // so a one-statement batch passes through the remaining tests unchanged.
            queries.remove(0);
            // The first four appended statements cover the four IDs named in the matched prefix,
            // in the same order. Every statement after them adds an ID the received statement did
            // not name.
            queries.add("DELETE FROM RelationEPressAuthor WHERE EpressID=26436");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=35572");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=41285");
            // From 66486 through 77482 the IDs follow the same order as the ID list of the
            // Document Comment rule below, 81 statements in all.
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66486");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66487");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66491");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66493");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66494");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66495");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66496");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66498");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66499");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66516");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66519");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66521");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66522");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66523");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66524");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66525");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66526");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66528");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66619");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66622");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66624");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66668");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66671");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67962");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67968");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68004");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68006");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68015");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70963");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70968");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70971");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71042");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71043");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71044");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71046");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71047");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71048");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71049");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71050");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71055");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71067");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71071");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71072");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71075");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71077");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71078");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71165");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71176");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71178");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71181");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71186");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71268");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71271");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71272");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71273");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71278");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72859");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74123");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74124");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74125");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74126");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74127");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74128");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74129");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74130");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74131");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74132");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74269");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74270");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74271");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74272");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74273");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74274");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74275");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74276");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74307");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74308");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74309");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74310");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=74762");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=77482");
            // From here on the IDs are in no sorted order. The statements run in the order added,
            // so the place a new ID takes in this block only affects when its DELETE runs.
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=64111");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=64112");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=64114");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=64119");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70966");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71051");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71052");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71163");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71182");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71185");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71587");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71591");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72162");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72887");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72888");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72919");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73008");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73027");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73031");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73073");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73150");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73179");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73181");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73182");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73183");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73210");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73211");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73212");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73214");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73215");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73287");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=77480");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67970");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71386");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22645");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22647");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22648");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22703");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22704");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22705");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22723");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22749");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22750");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=22751");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=23220");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=27083");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=29167");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=31435");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=31436");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=34163");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=46649");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=52339");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71065");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71175");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73371");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73392");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66527");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71188");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71274");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71401");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73010");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73030");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73184");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73390");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72917");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73032");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73069");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73148");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66667");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68017");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71397");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70974");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72412");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71045");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71054");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71076");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72889");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73014");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73074");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73288");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67967");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72920");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66621");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71400");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66489");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67971");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72886");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71069");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71073");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73367");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68040");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68046");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71440");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71441");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73504");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73508");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73389");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66623");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71184");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71963");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71966");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73070");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68041");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68044");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68477");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71439");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73505");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73506");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66520");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68013");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68019");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72915");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72916");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66617");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71168");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73152");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68042");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68048");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71279");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71280");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71442");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71443");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73372");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73507");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73509");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66514");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67958");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67964");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70961");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72862");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73147");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73153");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73011");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68005");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68012");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71388");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71402");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73286");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73391");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70975");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71275");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73368");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73388");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70964");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70969");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70973");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66492");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66618");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66669");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72860");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67957");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68016");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71157");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71277");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67959");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67966");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67969");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68009");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68010");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68011");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68014");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71179");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71183");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72884");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73009");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73289");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66488");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66497");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66500");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66515");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66517");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66670");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66672");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66673");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67956");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67961");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68018");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68020");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70972");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71053");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71064");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71066");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71068");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71070");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71074");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71162");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71166");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71167");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71170");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71267");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72861");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72863");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72883");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73015");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73028");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73029");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73071");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73290");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73370");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67963");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67965");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67972");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71169");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71174");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71270");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71276");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=72918");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73151");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71269");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73072");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68033");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68034");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68035");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68036");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68037");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68038");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68039");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68043");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68045");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68047");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71384");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71387");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71398");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71399");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71403");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71404");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71405");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71406");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73387");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73446");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73447");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73448");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73449");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73450");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73451");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73475");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73476");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73477");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66490");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71177");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71180");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71187");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73180");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73213");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73291");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=73369");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66518");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=66620");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=67960");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68007");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=68008");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70962");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70965");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71164");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71266");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71385");
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=70970");
            // Last of the 342 appended statements. A received batch [authorDelete, other] thus
            // ends as [other, DELETE for 26436, ..., DELETE for 71056].
            queries.add("DELETE FROM RelationEPressAuthor WHERE EPressID=71056");
        }
        // Document Comment rule: the prefix is a single UPDATE setting one fixed Comment text for
        // 81 IDs joined with OR. Because startsWith is used, a statement carrying more OR terms
        // after 77482 also matches, and those extra IDs are lost when it is split.
        if(((String)queries.get(0)).startsWith("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66486 OR ID=66487 OR ID=66491 OR ID=66493 OR ID=66494 OR ID=66495 OR ID=66496 OR ID=66498 OR ID=66499 OR ID=66516 OR ID=66519 OR ID=66521 OR ID=66522 OR ID=66523 OR ID=66524 OR ID=66525 OR ID=66526 OR ID=66528 OR ID=66619 OR ID=66622 OR ID=66624 OR ID=66668 OR ID=66671 OR ID=67962 OR ID=67968 OR ID=68004 OR ID=68006 OR ID=68015 OR ID=70963 OR ID=70968 OR ID=70971 OR ID=71042 OR ID=71043 OR ID=71044 OR ID=71046 OR ID=71047 OR ID=71048 OR ID=71049 OR ID=71050 OR ID=71055 OR ID=71067 OR ID=71071 OR ID=71072 OR ID=71075 OR ID=71077 OR ID=71078 OR ID=71165 OR ID=71176 OR ID=71178 OR ID=71181 OR ID=71186 OR ID=71268 OR ID=71271 OR ID=71272 OR ID=71273 OR ID=71278 OR ID=72859 OR ID=74123 OR ID=74124 OR ID=74125 OR ID=74126 OR ID=74127 OR ID=74128 OR ID=74129 OR ID=74130 OR ID=74131 OR ID=74132 OR ID=74269 OR ID=74270 OR ID=74271 OR ID=74272 OR ID=74273 OR ID=74274 OR ID=74275 OR ID=74276 OR ID=74307 OR ID=74308 OR ID=74309 OR ID=74310 OR ID=74762 OR ID=77482"))
        {
            // Worked case: in a batch [authorDelete, commentUpdate], the rule above first removes
            // authorDelete, so commentUpdate is now element 0 and this rule fires too. The list is
            // left with the 342 deletes followed by the 81 single-ID updates.
            queries.remove(0);
            // One UPDATE per ID, in the same order as the matched OR list and with the identical
            // Comment text, appended at the end of the list.
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66486");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66487");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66491");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66493");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66494");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66495");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66496");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66498");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66499");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66516");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66519");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66521");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66522");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66523");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66524");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66525");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66526");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66528");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66619");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66622");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66624");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66668");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66671");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=67962");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=67968");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=68004");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=68006");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=68015");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=70963");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=70968");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=70971");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71042");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71043");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71044");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71046");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71047");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71048");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71049");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71050");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71055");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71067");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71071");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71072");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71075");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71077");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71078");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71165");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71176");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71178");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71181");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71186");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71268");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71271");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71272");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71273");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=71278");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=72859");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74123");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74124");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74125");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74126");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74127");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74128");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74129");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74130");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74131");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74132");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74269");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74270");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74271");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74272");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74273");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74274");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74275");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74276");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74307");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74308");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74309");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74310");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=74762");
            queries.add("UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=77482");
        }
        // AuxDocument rule: any statement that creates AuxDocument, whatever columns it lists, is
        // replaced by one fixed definition.
        if(((String)queries.get(0)).startsWith("CREATE TABLE AuxDocument"))
        {
            queries.remove(0);
            // Inserted at index 0 rather than appended, so the create keeps its place at the front
            // and the list length does not change. The definition makes ID the primary key and
            // requires Path. It defaults the nullable ID columns and the date to NULL, and Version
            // and ListStyle to 0. Element 0 now starts "CREATE TABLE AuxDocument(", which no later
            // prefix matches.
            queries.add(0, "CREATE TABLE AuxDocument(ID int NOT NULL, Path VARCHAR(1000) NOT NULL, Title VARCHAR(1000), DocumentTypeID int default NULL, SubTitle VARCHAR(1000), DocumentScopeID int default NULL, ColumnID int default NULL, PackagePublishingDate date default NULL, Version int default 0, Comment VARCHAR(1000), ListStyle int default 0, PRIMARY KEY (ID))");
        }
        // ListStyle rule: the prefix sets ListStyle=8 for nine IDs joined with OR. The statement
        // is removed and 112 single-ID UPDATEs are appended at the end, so other queued statements
        // run first.
        if(((String)queries.get(0)).startsWith("UPDATE Document SET ListStyle=8 WHERE ID=19658 OR ID=20312 OR ID=51459 OR ID=55797 OR ID=55798 OR ID=56568 OR ID=57223 OR ID=57432 OR ID=57755"))
        {
            queries.remove(0);
            // The first nine appended statements match the nine IDs of the prefix, in order. Any
            // OR terms after 57755 in the received statement are not carried over.
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=19658");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=20312");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=51459");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=55797");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=55798");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=56568");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=57223");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=57432");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=57755");
            // From here the IDs are ones the matched prefix does not name; the whole block is in
            // ascending ID order, ending at 103287.
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=57879");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=61498");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=72971");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=72972");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=72974");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73075");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73076");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73315");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73398");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73924");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73932");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73964");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=73965");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=74061");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=74064");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=74067");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=74070");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=74073");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=74367");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75054");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75210");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75247");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75248");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75321");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75492");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75608");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75670");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75971");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=75976");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=76031");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=76032");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=76208");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=76893");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=76963");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=77265");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=77352");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=77408");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=77822");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=77937");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=78392");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79111");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79189");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79199");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79246");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79250");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79608");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79741");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79743");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79789");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=79852");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80008");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80207");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80228");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80553");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80554");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80578");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=80722");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=81073");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=81389");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=81572");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=82433");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=82436");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=82437");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=82438");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=82439");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=82440");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=85579");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=91190");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=91673");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=91674");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=91734");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=91907");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92037");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92078");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92182");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92368");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92680");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92681");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92950");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92951");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92952");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=92953");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93032");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93300");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93393");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93555");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93750");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93848");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=93961");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=94112");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=94496");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=94589");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=94844");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=94913");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=95195");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=95905");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=97890");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=98472");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=99797");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=100461");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=101315");
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=102387");
            // Last appended update: a batch [listStyleUpdate, other] ends as [other, then the 112
            // updates from 19658 to 103287].
            queries.add("UPDATE Document SET ListStyle=8 WHERE ID=103287");
        }
        // RelationActPart rule: matches a delete that compares DestinationActPart with the bare
        // number 0. The replacement is the same statement except that the value is written as the
        // string '0', and any text after the prefix in the received statement is dropped.
        if(((String)queries.get(0)).startsWith("DELETE FROM RelationActPart WHERE SourceAct=15266 AND DestinationAct=0 AND DestinationActPart=0 AND SourceActVersion=57701"))
        {
            // Removes the statement that just matched by its index, so the rest of the batch
            // shifts down before the replacement is appended.
            queries.remove(0);
            // Appended rather than inserted at 0, so in a longer batch this delete now runs after
            // the statements that followed it. This is the last test, so no later rule inspects
            // the new first element.
            queries.add("DELETE FROM RelationActPart WHERE SourceAct=15266 AND DestinationAct=0 AND DestinationActPart='0' AND SourceActVersion=57701");
        }
        // Executes the reshaped list and returns the result of executeBatchClearing. Whatever that
        // call leaves in the list is what toString, toHtml and later count calls see; nothing here
        // restores the statements as received.
        return database.executeBatchClearing(queries);
    }

    /**
     * Does nothing; this bean has no work for the finish step.
     */
    @Override
    public void finish(DatabaseConnector database)
    {
    }

    /**
     * Builds a multi-line text block. It has a header with the class name and the part after '@'
     * from the superclass string, then Version and ApplicationType lines, a Command line for types
     * 2 and 3, one "SQL Query:" line per statement in list order, and a closing rule.
     */
    @Override
    public String toString()
    {
        String description = super.toString();
        // Keeps the text between the last '.' and the first '@', then ": " and the rest after '@';
        // a superclass string such as "unnamed.SqlBean@1b6d3586" gives "SqlBean: 1b6d3586". If
        // there is no '.', the start becomes index 0. If there is no '@', indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        description = (new StringBuilder()).append(description.substring(description.lastIndexOf('.') + 1, description.indexOf('@'))).append(": ").append(description.substring(description.indexOf('@') + 1)).toString();
        // Wraps the name in dashed rules with a newline on each side, so each bean's dump starts
        // on its own line when several are printed one after another.
        description = (new StringBuilder()).append("\n------------ ").append(description).append(" ------------\n").toString();
        // getVersion and getApplicationType come from Command; each value is appended in its own
        // toString form on a line of its own.
        description = (new StringBuilder()).append(description).append("Version: ").append(getVersion()).append("\n").toString();
        description = (new StringBuilder()).append(description).append("ApplicationType: ").append(getApplicationType()).append("\n").toString();
        // Only types 2 and 3 add a Command line, as MODIFY and SPECIAL; any other value adds
        // nothing. Writing the default label first does not matter, since a switch jumps straight
        // to the matching case.
        switch(getType())
        {
        default:
            break;

        case MODIFY:
            description = (new StringBuilder()).append(description).append("Command: MODIFY\n").toString();
            break;

        case REMOVE:
            description = (new StringBuilder()).append(description).append("Command: SPECIAL\n").toString();
            break;
        }
        // Declared outside the loop because the update clause, which runs after the body, reads
        // it.
        String tempQuery;
        // The body assigns tempQuery and the update clause then appends it, so each statement adds
        // exactly one "SQL Query:" line, in list order, and an empty list adds none. Elements are
        // cast to String, so a non-String element throws ClassCastException here.
        for(Iterator it = queries.iterator(); it.hasNext(); description = (new StringBuilder()).append(description).append("SQL Query: ").append(tempQuery).append("\n").toString())
            tempQuery = (String)it.next();

        // Closing rule with no trailing newline, so a caller joining several dumps supplies its
        // own separator.
        description = (new StringBuilder()).append(description).append("--------------------------------------------------").toString();
        return description;
    }

    /**
     * Appends to the superclass HTML a table with a fixed caption, one row per statement in list
     * order, then a row with the version, and two closing table tags.
     */
    @Override
    public String toHtml()
    {
        String temp = "";
        String tempQuery = "";
        // The superclass markup comes first and everything below is appended to it, so this bean's
        // table follows whatever Command renders.
        temp = super.toHtml();
        // Opens this bean's own table after the superclass markup; the table and its cells use the
        // classes table, tableHeader, tableRow and rowTD.
        temp = (new StringBuilder()).append(temp).append("<table class=\"table\">").toString();
        temp = (new StringBuilder()).append(temp).append("<caption class=\"tableHeader\"> Podaci o SQL upitu </caption>").toString();
        // Same loop shape as in toString: the body reads the next statement and the update clause
        // writes its row. Rows therefore appear in list order, and an empty list gives a table
        // with only the caption and the version row.
        for(Iterator it = queries.iterator(); it.hasNext(); temp = (new StringBuilder()).append(temp).append("<tr class=\"tableRow\"> <td class=\"rowTD\"> SQL upit </td> <td class=\"rowTD\">").append(tempQuery).append("</td>").toString())
            tempQuery = (String)it.next();

        // The version row comes after all query rows, so it is always the last row of this table.
        temp = (new StringBuilder()).append(temp).append("<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">").append(getVersion()).append("</td>").toString();
        temp = (new StringBuilder()).append(temp).append("</table>").toString();
        temp = (new StringBuilder()).append(temp).append("</table>").toString();
        return temp;
    }

    /**
     * Used by Java serialization when Command makes this class Serializable. Changing it makes
     * instances written before the change unreadable.
     */
    public static final long serialVersionUID = 10001L;
    /**
     * The statement list, a raw ArrayList. Every read casts its elements to String, so anything
     * else stored in it fails with ClassCastException in countRows, toString or toHtml. countRows
     * changes the list in place and may replace its contents entirely.
     */
    private ArrayList queries;
    private static final String deleteEpressAuthorsSql = "DELETE FROM RelationEPressAuthor WHERE EpressID=26436 OR EPressID=35572 OR EPressID=41285 OR EPressID=66486";
    private static final String updateCommentSql = "UPDATE Document SET Comment='Priređivač: Ana Kovač.' WHERE ID=66486 OR ID=66487 OR ID=66491 OR ID=66493 OR ID=66494 OR ID=66495 OR ID=66496 OR ID=66498 OR ID=66499 OR ID=66516 OR ID=66519 OR ID=66521 OR ID=66522 OR ID=66523 OR ID=66524 OR ID=66525 OR ID=66526 OR ID=66528 OR ID=66619 OR ID=66622 OR ID=66624 OR ID=66668 OR ID=66671 OR ID=67962 OR ID=67968 OR ID=68004 OR ID=68006 OR ID=68015 OR ID=70963 OR ID=70968 OR ID=70971 OR ID=71042 OR ID=71043 OR ID=71044 OR ID=71046 OR ID=71047 OR ID=71048 OR ID=71049 OR ID=71050 OR ID=71055 OR ID=71067 OR ID=71071 OR ID=71072 OR ID=71075 OR ID=71077 OR ID=71078 OR ID=71165 OR ID=71176 OR ID=71178 OR ID=71181 OR ID=71186 OR ID=71268 OR ID=71271 OR ID=71272 OR ID=71273 OR ID=71278 OR ID=72859 OR ID=74123 OR ID=74124 OR ID=74125 OR ID=74126 OR ID=74127 OR ID=74128 OR ID=74129 OR ID=74130 OR ID=74131 OR ID=74132 OR ID=74269 OR ID=74270 OR ID=74271 OR ID=74272 OR ID=74273 OR ID=74274 OR ID=74275 OR ID=74276 OR ID=74307 OR ID=74308 OR ID=74309 OR ID=74310 OR ID=74762 OR ID=77482";
    private static final String createAuxDocumentSql = "CREATE TABLE AuxDocument";
    private static final String updateListStyleSql = "UPDATE Document SET ListStyle=8 WHERE ID=19658 OR ID=20312 OR ID=51459 OR ID=55797 OR ID=55798 OR ID=56568 OR ID=57223 OR ID=57432 OR ID=57755";
    private static final String deleteActPartSql = "DELETE FROM RelationActPart WHERE SourceAct=15266 AND DestinationAct=0 AND DestinationActPart=0 AND SourceActVersion=57701";
}
