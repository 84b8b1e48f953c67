/*
 * Represents a tariff document that adds a number and a creation date to the base document type
 * and stores them in a Tariff table keyed by DocumentID. Rows are read through readRow, loadRow or
 * loadDocument, and each of these runs the superclass step first and then fills the two fields.
 * Writes go through countRowsBefore for inserts, countRows for updates and countRowsAfter for
 * deletes, and each runs the superclass step on the same Database before its own SQL. diff builds
 * a Tariff whose fields are null where nothing changed, so a later countRows updates only the
 * changed columns. toHtml and buildHtmlPage render the same data for display.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tariff extends Document2
{

    public static final long serialVersionUID = 2033L;
    /**
     * Starts as an empty string rather than null, because null means "unchanged" to countRows; a
     * fresh object therefore still writes Number=''.
     */
    private String number  = new String();
    /**
     * MIN_DATE stands for "no date": inserts and updates write SQL NULL for it, and loads keep it
     * when the column is NULL, so it round-trips through the database. Null means "unchanged" in a
     * diff result instead.
     */
    private Date creationDate = MIN_DATE;

    // konstruktor (bez parametara)
    public Tariff()
    {
    }

    // konstruktor
    public Tariff( int id )
    {
        // The connection is closed in finally even when loading fails. A SQLException is only
        // printed, so number and creationDate keep their defaults.
        DatabaseConnector r = new DatabaseConnector();
        try
        {
            // The result set goes to loadDocument, which expects the Tariff-prefixed column names.
            ResultSet rs = r.selectTariffDetails(id);
            loadDocument( rs );
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
        finally
        {
            r.disconnect();
        }
    }

    // konstruktor
    public Tariff (Document2 doc)
    {
        // Only the inherited data comes from doc, and number and creationDate keep their defaults
        // until set. diff sets them right after calling this.
        super(doc);
    }

    // konstruktor za kloniranje objekta
    public Tariff( Tariff tar )
    {
        super( tar );
        // The inherited data is copied by super first, then the two Tariff fields through their
        // setters.
        setNumber      ( tar.getNumber() );
        // The Date object is shared with tar, not duplicated, so mutating it through one Tariff
        // affects the other.
        setCreationDate( tar.getCreationDate() );
    }

    // metoda za kloniranje objekta
    public Document2 copy()
    {
        // Both inherited and Tariff fields are carried by going through the copy constructor;
        // clone relies on this too.
        return new Tariff(this);
    }

    // metoda za ispitivanje da li dve tarife sadrze iste podatke
    public boolean equals(Object d)
    {
        // najpre se ispituje da li je d je objekat istog tipa
        // ako nije, tarife se razlikuju
        if (!(d instanceof Tariff))
            return false;
        // ako je, ispituju se podaci
        else
        {
            // Dates are compared by their toString text, which has second precision, so two dates
            // differing only in milliseconds count as equal. The inherited data is compared only
            // when number and date both match.
            Tariff tar = (Tariff)d;
            // ako je razlicit bar jedan od podataka specificnih za Tariff, tarife se razlikuju
            if ( (this.number == null ? tar.getNumber() != null : !this.number.equals(tar.getNumber())) || 
                (!this.creationDate.toString().equals(tar.getCreationDate().toString())))
            return false;
            // ako su svi podaci za odgovarajuci tip istih vrednosti, ispitajte podatke nasledjene klase
            else
                return super.equals(tar);
        }
    }
    
    // metoda za sadrzaj novog objekta cije atribute cini razlika svih atributa objekata prosledjenih kao parametar
    public Tariff diff (Tariff par)
    {
        // razlika nasledjenih atributa
        Tariff razlika = new Tariff(super.difference(par));
        // The id is taken from this object, so that an update built from the result targets the
        // same DocumentID row.
        razlika.setId(this.getId());

        // proverava se da li postoji neka razlika u atributima
        if ( !this.number.equals(par.getNumber()) )
            // ako postoji, postavi vrednost razlike za odgovarajuci atribut
            razlika.setNumber(this.number);
        else
            // ako ne postoji, vrednost atributa se postavlja u null
            razlika.setNumber(null);
        
        // proverava se da li postoji neka razlika u atributima
        if ( !this.creationDate.toString().equals(par.getCreationDate().toString()) )
            // ako postoji, postavi vrednost razlike za odgovarajuci atribut
            razlika.setCreationDate(this.creationDate);
        else
            // ako ne postoji, vrednost atributa se postavlja u null
            razlika.setCreationDate((Date)null);
        
        // konacno, vrati rezultat poredjenja atributa dve tarife
        return razlika;
    }

    // metoda za ucitavanje vrste u objekat klase Tariff
    public void readRow(ResultSet rs) throws SQLException
    {
        // Reads columns named Number and CreationDate, while loadDocument reads TariffNumber and
        // TariffCreationDate, so each expects a differently shaped result set. The java.sql.Date
        // is converted to a java.util.Date through its millisecond value.
        super.readRow(rs);
        setId(rs.getInt("DocumentID"));
        if (rs.getString( "Number" ) != null)
            setNumber( rs.getString("Number") );
        if (rs.getDate( "CreationDate" ) != null)
            setCreationDate( new Date(rs.getDate( "CreationDate" ).getTime()) );
    }

    // metoda za ucitavanje vrste u objekat klase Tariff
    public void loadRow(ResultSet rs) throws SQLException
    {
        // Same mapping as readRow, but after the superclass loadRow step. A NULL column leaves the
        // field as it was.
        super.loadRow(rs);
        setId(rs.getInt("DocumentID"));
        if (rs.getString( "Number" ) != null)
            setNumber( rs.getString("Number") );
        if (rs.getDate( "CreationDate" ) != null)
            setCreationDate( new Date(rs.getDate( "CreationDate" ).getTime()) );
    }

    // metoda za ucitavanje dokumenta u objekat klase Tariff
    public void loadDocument(ResultSet rs) throws SQLException
    {
        // The id constructor calls this with the selectTariffDetails result. A NULL tariff column
        // keeps the current value, the empty string or MIN_DATE on a fresh object.
        super.loadDocument(rs);
        setId(rs.getInt("DocumentID"));
        if (rs.getString( "TariffNumber" ) != null)
            setNumber( rs.getString("TariffNumber") );
        if (rs.getDate( "TariffCreationDate" ) != null)
            setCreationDate( new Date(rs.getDate( "TariffCreationDate" ).getTime()) );
    }

    // udvostruci apostrofe da bi vrednost bila bezbedna u SQL upitu
    private static String escapeSql(String value)
    {
        // Each apostrophe is doubled inside a quoted SQL literal, so it's becomes it''s. Null
        // passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    // metoda vraca broj promenjenih slogova
    public int countRows ( DatabaseConnector r )
    {
        // deklarise se brojac promenjenih redova
        int resultCount;
        // prvo se promene podaci o dokumentu iz superklase
        resultCount = super.countRows(r);

        // i onda se promene i podaci specificni za klasu Tariff
        StringBuffer query = new StringBuffer("UPDATE Tariff SET ");
        // ako je prosledjeni podatak razlicit od null, promenite podatak
        if ( this.number != null)
            query.append("Number='" + escapeSql(this.number) + "', ");
        // ako je prosledjeni podatak razlicit od null, promenite podatak
        if ( this.creationDate != null)
        {
            // MIN_DATE clears the column with NULL. Any other date is formatted by DateUtil and
            // quoted, and a null date adds no clause at all.
            if (this.creationDate.equals(MIN_DATE))
                query.append("CreationDate=NULL, ");
            else
                query.append("CreationDate='" + DateUtil.formatDate(this.creationDate)+"', ");
        }
        // ako je prosledjeni podatak razlicit od inicijalnog, promenite podatak
        if (this.getVersion() != 0)
            query.append("Version="+this.getVersion()+", ");
        // ako nista nije promenjeno, vrati broj promenjenih slogova 0
        if(query.toString().length() == 18)
            return 0;
        // obrisi "," poslednje dodato u upit
        query.deleteCharAt(query.lastIndexOf(","));
        // vezi se sa tabelom specificnom za izvedenu klasu preko vrednosti primarnog kljuca
        query.append("WHERE DocumentID=" + this.getId() + " ;");
        // konacno, izvrsi upit i sacuvaj rezultat (očekujte 1)
        resultCount = r.executeUpdate2(query.toString());
        // Only the Tariff update's count is returned, because it replaces the count from
        // super.countRows. If no clause was added, the query is still the 18-character prefix
        // "UPDATE Tariff SET " and 0 is returned without running SQL. Example: with only number
        // "12", version 0 and id 7, the last comma is dropped and the query becomes UPDATE Tariff
        // SET Number='12' WHERE DocumentID=7 ;.
        return resultCount;
    }

    // metoda vraca broj ubacenih slogova
    public int countRowsBefore ( DatabaseConnector r )
    {
        // postavi TypeID na 35000 (tarifa)
        this.setTypeId(35000);
        // ubaci osnovne podatke o objektu
        int resultCount = super.countRowsBefore(r);
        // ubace se podaci specificni za Tarifu
        StringBuffer query = new StringBuffer("INSERT INTO Tariff ( DocumentID, Number, CreationDate, Version ) VALUES ( ");
        // Document
        query.append("'" + super.getId() + "', ");
        // Number
        query.append("'" + escapeSql(this.number) + "', ");
        // CreationDate
        if (this.creationDate.equals(MIN_DATE))
            query.append("NULL" + ", ");
        else
            query.append("'" + DateUtil.formatDate(this.creationDate) + "', ");
        // Version
        query.append("'" + this.getVersion() + "' ) ;");
        // konacno, izvrsi slog i sacuvaj rezultat (ocekujte 1)
        resultCount += r.executeUpdate2(query.toString());
        // The result is the base insert count plus the Tariff insert count. TypeId is set before
        // the superclass insert so the base row carries it, and getId is read only after that
        // insert has run. A MIN_DATE creation date is inserted as NULL and the version is written
        // quoted.
        return resultCount;
    }

    // metoda vraca broj obrisanih slogova iz tabele Tariff
    public int countRowsAfter ( DatabaseConnector r )
    {
        // brisi redom prvo osnovne podatke o objektu, a onda specifican deo o objektu
        super.countRowsAfter(r);
        // The count from the superclass delete is discarded. Only the number of Tariff rows
        // removed for this DocumentID is returned.
        return r.executeUpdate2("DELETE FROM Tariff WHERE DocumentID=" + this.getId() + ";");
    }

    // metoda za vracanje podataka klase u string da bi se prikazali
    public String toString()
    {
        // Number, creation date and version are appended below the inherited text. The date uses
        // Date.toString, and a null field prints as the word null.
        String result = super.toString();
        result += "----------------------------------------------\n";
        result += "Number: " + this.number + "\n";
        result += "Creation date: " + this.creationDate + "\n";
        result += "version: " + this.getVersion() + "\n";
        result += "--------------------------------------------------";
        return result;
    }

    // metoda vraca informaciju da li je dokument novi ili je ucitan
    public boolean isNew()
    {
        // Since number and creationDate start as an empty string and MIN_DATE, this is true only
        // after both have been set to null, as diff does when neither field changed, and only when
        // the superclass also reports new.
        if (super.isNew())
            if (   this.number       == null
                && this.creationDate == null
                )
                return true;
            else
                return false;
        else
            return false;

    }

    /**
     * Appends a table of number, creation date and version to the superclass HTML. The values are
     * inserted as they are, without passing through formatText.
     */
    public String toHtml()
    {
        // prikupi osnovne podatke o paragrafu klase
        String result = super.toHtml();
        // prikupi specifične podatke o paragrafu klase
        result+= "<table class=\"table\">";
        result+= "<caption class=\"tableHeader\"> Podaci o tarifi </caption>";
        result+= "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj tarife </td> <td class=\"rowTD\">" + this.number + "</td>";
        result+= "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum kreiranja </td> <td class=\"rowTD\">" + this.creationDate +"</td>";
        result+= "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() +"</td>";
        result+= "</table>";
        // zatvori table i vrati rezultat
        result+="</table>";
        return result;
    }

    /**
     * Builds a standalone page with document type, title, scope, publication date, package date,
     * editor comment and user comment, each in its own bordered table. A failure in the scope or
     * user-comment lookup is printed and leaves that entry empty. Any other exception makes the
     * method return an empty string.
     */
    public String buildHtmlPage()
    {
        DatabaseConnector r = null;
        try
        {
            // prva linija kreira prazan String
            StringBuffer buff = new StringBuffer("");

            // sledeće linije pune atribute podacima
            // prva linija je vrsta dokumenta
            String docType = "Carinska tarifa";

            // druga linija je naslov dokumenta
            String title = nonNull(this.getTitle());

            // treca linija je komentar
            String comment = nonNull(this.getComment());

            String userComment = "";

            String scopeTitle = "";

            // One connection serves all the lookups below and is closed when the method ends.
            r = new DatabaseConnector();
            // Dates are shown as two-digit day, two-digit month and four-digit year, separated by
            // slashes.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            ResultSet rs1 = r.selectColumn(this.getColumnId());
            try
            {
                // The scope result set is advanced once, so only its first row is used. With no
                // row, the scope title stays empty.
                if (   (rs1 = r.selectDocumentScope(this.getScopeId())).next())
                    scopeTitle = nonNull(rs1.getString("Title"));
            }
            catch (Exception e)
            { e.printStackTrace(); }

                
            try
            {
                // formatText is applied to the stored user comment before it is inserted into the
                // page.
                userComment = formatText(r.getUserComment(this.getId()));
            }
            catch (Exception e)
            { e.printStackTrace(); }
            
            // datum se formatira samo ako je postavljen
            String objectDate = this.creationDate.equals(MIN_DATE) ? "" : format.format(this.creationDate);


            buff.append ("<html>");
            buff.append ("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            buff.append ("<script language=JavaScript src='"+RepositoryManager.getRepositoryPath()+"/Old/paragraf.js'></script>");
            buff.append ("</head>");
            buff.append ("<body style=\"font-family : arial, helvetica\">");

            buff.append ("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

            buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            buff.append ("<tr>");
            buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
            buff.append ("<td align=\"left\" valign=\"top\">");
            buff.append (formatText(docType));
            buff.append ("</td>");
            buff.append ("</tr>");
            buff.append ("</table>");

            buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            buff.append ("<tr>");
            buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
            buff.append ("<td align=\"left\" valign=\"top\"><b>");
            buff.append (formatText(title));
            buff.append ("</b></td>");
            buff.append ("</tr>");
            buff.append ("</table>");

            buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            buff.append ("<tr>");
            buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            buff.append ("<td align=\"left\" valign=\"top\">");
            buff.append (formatText(scopeTitle));
            buff.append ("</td>");
            buff.append ("</tr>");
            buff.append ("</table>");

            buff.append ("<hr>");
            buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            buff.append ("<tr>");
            buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Objavljen:</i></b></td>");
            buff.append ("<td align=\"left\" valign=\"top\">");
            buff.append (formatText(objectDate));
            buff.append ("</td>");
            buff.append ("</tr>");
            buff.append ("</table>");
            String packageDate = "";

            try
            {
                // If getPackageDate or formatting throws, for example on a null date, the
                // exception is ignored and the "Uneto u bazu" section is left out of the page.
                packageDate = format.format(this.getPackageDate());
                if (packageDate != null && !packageDate.isEmpty())
                {
                    buff.append ("<hr>");
                    buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                    buff.append ("<tr>");
                    buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
                    buff.append ("<td align=\"left\" valign=\"top\">");
                    buff.append (formatText(packageDate));
                    buff.append ("</td>");
                    buff.append ("</tr>");
                    buff.append ("</table>");
                }
            }
            catch (Exception e) {}

            buff.append ("<hr>");
            buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            buff.append ("<tr>");
            buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            buff.append ("<td align=\"left\" valign=\"top\">");
            buff.append (formatText(comment));
            buff.append ("</td>");
            buff.append ("</tr>");
            buff.append ("</table>");

            buff.append ("<hr>");
            buff.append ("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            buff.append ("<tr>");
            buff.append ("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
            buff.append ("<td align=\"left\" valign=\"top\">");
            buff.append (formatText(userComment));
            buff.append ("</td>");
            buff.append ("</tr>");
            buff.append ("</table>");

            buff.append ("</td>");
            buff.append ("</tr>");
            buff.append ("</table>");

            buff.append ("<br/>");
            buff.append ("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

            buff.append ("</body></html>");

            // vrati prethodno kreirani String
            return buff.toString();
        }
        catch(Exception e)
        { e.printStackTrace();}
        finally
        {
            if (r != null)
                r.disconnect();
        }

        // This is reached only when building the page threw, and callers get an empty string
        // rather than null.
        return new String();
    }

    // metoda upisuje verziju dokumenta
    public void finish ( DatabaseConnector r )
    {
        // prvo se unese verzija dokumenta u sam dokument
        r.executeUpdate2("UPDATE Tariff SET Version=" + this.getVersion() + " WHERE DocumentID=" + this.getId()+";");
        // The Tariff version is written first, then the superclass finish runs with the same
        // Database.
        super.finish(r);
    }

    //metode get/set koje zavise od specificnog oblika podataka o klasi
    public String getNumber()
    {
        // vrati vrednost
        return this.number;
    }
    /**
     * Stores the value without copying or checking it. Null is accepted and is what diff uses for
     * an unchanged number, so countRows skips it.
     */
    public void setNumber(String value)
    {
        // postavi vrednost
        this.number = value;
    }
    public Date getCreationDate()
    {
        // vrati vrednost
        return this.creationDate;
    }
    /**
     * Stores the reference as given. Null marks the date as unchanged for countRows, while
     * MIN_DATE marks the column for clearing to NULL.
     */
    public void setCreationDate(Date value)
    {
        // postavi vrednost
        this.creationDate = value;
    }

    // kloniranje objekta
    public Object clone()
    {
        // Returns a Tariff built by the copy constructor through copy, so Object.clone is never
        // called.
        return copy();
    }

}
