/*
 * Maps a numeric document type code to the Document2 subclass that represents it, and constructs
 * that subclass with the given document id. createDocument takes the code from its caller, while
 * loadDocument reads it from the DocumentTypeID column of the row returned by selectDocumentOrAux
 * and then applies the same mapping. A code without a case, a missing row and a failed query all
 * fall back to a plain Document2 carrying the id, so neither method returns null. The two switch
 * statements carry the same cases and must be changed together when a type is added.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds only static methods; no state is kept between calls.
 */
public final class DocumentFactory
{
    /**
     * The method opens no database connection itself; it only chooses which constructor to call
     * for the code.
     */
    public static Document2 createDocument(int documentID, int appTypeID)
    {
    	Document2 doc = null;
        // Several codes share a class: 10000 and 12000 give OfficialAdvice and a long run of codes
        // gives EPressDocument. The code itself is not passed to the constructed object.
        switch(appTypeID)
        {
        case 5000:
                doc = new ActVersion(documentID);
        	break;
        case 10000:
                doc = new OfficialAdvice(documentID);
            break;
        case 12000:
                doc = new OfficialAdvice(documentID);
            break;
        case 15000:
                doc = new LawPractice(documentID);
            break;
        case 20000:
                doc = new InternationalLawPractice(documentID);
            break;
        case 25000:
                doc = new Model(documentID);
            break;
        case 30000:
                doc = new LegislationDocument(documentID);
            break;
        case 35000:
                doc = new Tariff(documentID);
            break;
        case 37000:
                doc = new EPressDocument(documentID);
            break;
        case 38000:
                doc = new EPressDocument(documentID);
            break;
        case 39000:
                doc = new EPressDocument(documentID);
            break;
        case 40000:
                doc = new EPressDocument(documentID);
            break;
        case 45000:
                doc = new EPressDocument(documentID);
            break;
        case 50000:
                doc = new EPressDocument(documentID);
            break;
        case 51000:
                doc = new EPressDocument(documentID);
            break;
        case 52000:
                doc = new EPressDocument(documentID);
            break;
        case 55000:
                doc = new EPressDocument(documentID);
            break;
        case 60000:
                doc = new EPressDocument(documentID);
            break;
        case 65000:
                doc = new EPressDocument(documentID);
            break;
        case 70000:
                doc = new EPressDocument(documentID);
            break;
        case 75000:
                doc = new EPressDocument(documentID);
            break;
        case 80000:
                doc = new EPressDocument(documentID);
            break;
        case 85000:
                doc = new EPressDocument(documentID);
            break;
        case 86000:
                doc = new EPressDocument(documentID);
            break;
        case 90000:
                doc = new EPressDocument(documentID);
            break;
        case 91000:
                doc = new EPressDocument(documentID);
            break;
        case 92500:
                doc = new EPressDocument(documentID);
            break;
        case 93000:
                doc = new EPressDocument(documentID);
            break;
        case 95000:
                doc = new Form(documentID);
            break;
        case 1001000:
                doc = new RelatedDocument(documentID);
            break;
        default:
                // Any code without a case, including 0 or a negative value, yields the base
                // Document2 with the id.
                doc = new Document2(documentID);
            break;
        }

    	return doc;
    }

    /**
     * Unlike createDocument, the type comes from the database, so each call costs one query and
     * one connection.
     */
    public static Document2 loadDocument(int documentID)
    {
        Document2 doc;

        // A non-positive id returns an empty Document2 built without an id and never opens a
        // connection.
        if(documentID <= 0)
            return new Document2();

        // baza koju koristimo pristupu i ucitavanju u objekat
        DatabaseConnector db = new DatabaseConnector();
        try
        {
            // ucitavamo zapise iz baze koji odgovaraju id - ju
            ResultSet rs;
            // Only the first row and its DocumentTypeID column are used from this result.
            rs = db.selectDocumentOrAux(documentID);

            // prvi po redu zapis
            // ako se dokument sa datim documentID ne nadje u bazi, vracamo prazan dokument sa tim id - jem
            if(!rs.next())
                return new Document2(documentID);

            // Same mapping as createDocument. If one switch changes and the other does not, the
            // same code gives different classes depending on which method built the document.
            switch(rs.getInt("DocumentTypeID"))
            {
            case 5000:
                doc = new ActVersion(documentID);
            break;
        case 10000:
                doc = new OfficialAdvice(documentID);
            break;
        case 12000:
                doc = new OfficialAdvice(documentID);
            break;
        case 15000:
                doc = new LawPractice(documentID);
            break;
        case 20000:
                doc = new InternationalLawPractice(documentID);
            break;
        case 25000:
                doc = new Model(documentID);
            break;
        case 30000:
                doc = new LegislationDocument(documentID);
            break;
        case 35000:
                doc = new Tariff(documentID);
            break;
        case 37000:
                doc = new EPressDocument(documentID);
            break;
        case 38000:
                doc = new EPressDocument(documentID);
            break;
        case 39000:
                doc = new EPressDocument(documentID);
            break;
        case 40000:
                doc = new EPressDocument(documentID);
            break;
        case 45000:
                doc = new EPressDocument(documentID);
            break;
        case 50000:
                doc = new EPressDocument(documentID);
            break;
        case 51000:
                doc = new EPressDocument(documentID);
            break;
        case 52000:
                doc = new EPressDocument(documentID);
            break;
        case 55000:
                doc = new EPressDocument(documentID);
            break;
        case 60000:
                doc = new EPressDocument(documentID);
            break;
        case 65000:
                doc = new EPressDocument(documentID);
            break;
        case 70000:
                doc = new EPressDocument(documentID);
            break;
        case 75000:
                doc = new EPressDocument(documentID);
            break;
        case 80000:
                doc = new EPressDocument(documentID);
            break;
        case 85000:
                doc = new EPressDocument(documentID);
            break;
        case 86000:
                doc = new EPressDocument(documentID);
            break;
        case 90000:
                doc = new EPressDocument(documentID);
            break;
        case 91000:
                doc = new EPressDocument(documentID);
            break;
        case 92500:
                doc = new EPressDocument(documentID);
            break;
        case 93000:
                doc = new EPressDocument(documentID);
            break;
        case 95000:
                doc = new Form(documentID);
            break;
        case 1001000:
                doc = new RelatedDocument(documentID);
            break;
            default:
                // An unknown type code read from the database gives a base Document2 with the id,
                // as in createDocument.
                doc = new Document2(documentID);
                break;
            }
        }
        catch(SQLException E)
        {
            // A query failure is printed and answered with a base Document2 carrying the id, so
            // callers cannot tell it apart from an unknown type.
            E.printStackTrace();
            return new Document2(documentID);
        }
        finally
        {
            // Runs on every exit from the try, including the early return for a missing row and
            // the return in the catch, so disconnect is always called once a Database was created.
            db.disconnect();
        }

        // Reached only after the switch assigned doc, so the result is never null.
        return doc;
    }
}
