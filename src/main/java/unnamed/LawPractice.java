/*
 * Holds a LawPractice document: the Document2 data plus a number, a corrected number, a creation
 * date and a list of EPressAuthorRelation links. It moves that data between database rows, SQL
 * statements and HTML. Rows are read by readRow, loadRow or loadDocument, depending on which
 * column names the query returns; author links come from readRow or from the lazily loaded notes.
 * Edits are expressed through diff, which builds a delta object; its null fields and typed author
 * links drive countRows into an UPDATE plus one call per link. countRowsBefore and countRowsAfter
 * write or delete the whole record, and buildHtmlPage renders a read-only page from several
 * separate lookups.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Instances are mutable and share state with callers: getAuthors and setAuthors hand out and take
 * the live list, and the copy constructor is the only place that clones author links.
 */
public class LawPractice extends Document2 {
    
    private static final Logger logger = LogManager.getLogger(LawPractice.class);

    public static final long serialVersionUID = 2025L;

    /**
     * Starts as an empty string; in a delta built by diff, null means unchanged, and countRows
     * then leaves this column out of the UPDATE.
     */
    private String number = new String();
    /**
     * Same convention as number: empty by default, null in a delta when unchanged.
     */
    private String correctedNumber = new String();
    /**
     * MIN_DATE marks "no date" and every SQL writer here turns it into NULL, while a null value
     * (from diff) means the column is left untouched.
     */
    private Date creationDate = MIN_DATE;
    /**
     * Raw list of EPressAuthorRelation; in a delta from diff each entry's type (1 or 3) tells
     * countRows which method to call for it.
     */
    private ArrayList authors = new ArrayList();
    /**
     * Transient and null until getNotes first runs loadNotes, so a deserialized object reloads its
     * notes from the database on demand.
     */
    private transient ArrayList notes = null;
    
    public LawPractice() {
    }
    
    /**
     * Loads the record by id through one query; an SQLException is printed and leaves the defaults
     * in place, and the connection is closed in every case.
     */
    public LawPractice(int documentId) {
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet rs = db.selectLawPracticeDetails(documentId);
            // loadDocument reads the LawPractice-prefixed column names, so the detail query must
            // return those columns.
            loadDocument(rs);
        } catch(SQLException e) {
            e.printStackTrace();
        } finally {
            db.disconnect();
        }    
    }
    
    /**
     * Copies only the parent's state; the own fields keep their defaults and authors starts as an
     * empty list, which diff then fills.
     */
    public LawPractice(Document2 doc) {
        super(doc);
    }
    
    /**
     * Deep-copies the author list through EPressAuthorRelation's copy constructor, so the copy's
     * links can be retyped without touching the source. Strings and the Date object are shared by
     * reference, and notes are not copied.
     */
    public LawPractice(LawPractice doc) {
        super(doc);
        
        setNumber(doc.getNumber());
        setCorrectedNumber(doc.getCorrectedNumber());
        setCreationDate(doc.getCreationDate());

        ArrayList newAuthors = doc.getAuthors(); 
        Iterator iterator = newAuthors.iterator();
        authors = new ArrayList();
        EPressAuthorRelation er;
        while(iterator.hasNext()) {
            er = (EPressAuthorRelation)iterator.next();
            authors.add(new EPressAuthorRelation(er));
        }
    }
    
    @Override
    public Document2 copy() {
        return new LawPractice(this);
    }

    @Override
    public boolean equals(Object obj) {

        // Two records are equal only when number, corrected number, creation date (compared by its
        // toString text), the author links in the same order, and the parent state all match; the
        // same links in another order compare unequal.
        if(!(obj instanceof LawPractice)) return false;

        LawPractice doc = (LawPractice)obj;

        if(number.equals(doc.getNumber()) 
                && correctedNumber.equals(doc.getCorrectedNumber()) 
                && creationDate.toString().equals(doc.getCreationDate().toString())
           ) {
            int k = authors.size();
            if(k != doc.getAuthors().size()) return false;
            for(int i = 0; i < k; i++) {
                if(!((EPressAuthorRelation)authors.get(i)).equals(doc.getAuthors().get(i)))
                    return false;
            }
        } else return false;

       return super.equals(doc);    
    }
    
    /**
     * Builds a delta of how this record differs from doc, meant to be written with countRows. Each
     * own field keeps this object's value when it differs and becomes null when it matches, so the
     * UPDATE touches only the changed columns. Author links are matched on EPress id, author id
     * and author type.
     */
    public LawPractice diff(LawPractice doc) {
        // The delta starts from the parent's own difference and, through the Document2
        // constructor, with an empty author list, to which the loops below add directly through
        // getAuthors.
        LawPractice nDoc = new LawPractice(super.difference(doc));
        
        if(!number.equals(doc.getNumber())) nDoc.setNumber(number);
        else nDoc.setNumber(null);

        if(!correctedNumber.equals(doc.getCorrectedNumber())) nDoc.setCorrectedNumber(correctedNumber);
        else nDoc.setCorrectedNumber(null);

        if(!creationDate.toString().equals(doc.getCreationDate().toString())) nDoc.setCreationDate(creationDate);
        else nDoc.setCreationDate((Date)null);
        
        EPressAuthorRelation era;
        EPressAuthorRelation authora;
        ArrayList otherArrays = doc.getAuthors();
        // Links present in doc but absent here are copied with type 3, which countRows sends to
        // countRowsAfter.
        for(Iterator it = otherArrays.iterator(); it.hasNext();) {
            era = (EPressAuthorRelation)it.next();

            if(findAuthor(era.getEPressId(), era.getAuthorId(), era.getAuthorType()) == null) {
               authora = new EPressAuthorRelation(era);
               authora.setType(REMOVE);
               nDoc.getAuthors().add(authora);
            }
        }
        
        ArrayList myArray = authors;
        // Links present here but absent in doc are copied with type 1, which countRows sends to
        // countRowsBefore. Example: doc holds authors A and B and this holds B and C; the delta
        // gets A typed 3 and C typed 1, and B is left out.
        for(Iterator it = myArray.iterator(); it.hasNext();) {
            authora = (EPressAuthorRelation)it.next();
            if(doc.findAuthor(authora.getEPressId(), authora.getAuthorId(), authora.getAuthorType()) == null) {
               era = new EPressAuthorRelation(authora);
               era.setType(ADD);
               nDoc.getAuthors().add(era);
            }
        }
       
        return nDoc;
    }   
    
    /**
     * Linear search on the three-part key that returns the first match or null, so when there are
     * duplicates only the first is ever returned.
     */
    public EPressAuthorRelation findAuthor(int ePressDocId, int authorId, int authorType) {
        EPressAuthorRelation era;
        ArrayList myArray = authors; 
        for(Iterator it = myArray.iterator(); it.hasNext();) {
            era = (EPressAuthorRelation)it.next();
            if(ePressDocId == era.getEPressId() && authorId == era.getAuthorId()
               && authorType == era.getAuthorType()) return era;
        }
        return null;
    }

    /**
     * Reads the plain column names and, with a second query on its own connection, also loads the
     * author links; a null column leaves the current value untouched.
     */
    @Override
    public void readRow(ResultSet rs) throws SQLException {
        super.readRow(rs);
        setId(rs.getInt("DocumentID"));
        if(rs.getString("Number") != null)
            setNumber(rs.getString("Number"));
        if(rs.getString("CorrectedNumber") != null)
            setCorrectedNumber(rs.getString("CorrectedNumber"));
        if(rs.getDate("CreationDate") != null)
            setCreationDate(new Date(rs.getDate("CreationDate").getTime()));
        DatabaseConnector db = new DatabaseConnector();
        try {
        ResultSet rsLaw;
        // When the author query returns null the existing list is kept; otherwise it is replaced,
        // never merged.
        if((rsLaw = db.selectEPressAuthors(super.getId())) != null) {
            authors = new ArrayList();
            while(rsLaw.next()) {
                EPressAuthorRelation era = new EPressAuthorRelation();
                era.readRow(rsLaw);
                authors.add(era);
            }
        }
        } finally {
            db.disconnect();
        }
    }
  
    /**
     * Reads the same columns as readRow but runs no author query, so the author list keeps
     * whatever it held before.
     */
    @Override
    public void loadRow(ResultSet rs) throws SQLException {
        super.loadRow(rs);
        setId(rs.getInt("DocumentID"));
        if(rs.getString("Number") != null)
            setNumber(rs.getString("Number"));
        if(rs.getString("CorrectedNumber") != null)
            setCorrectedNumber(rs.getString("CorrectedNumber"));
        if(rs.getDate("CreationDate") != null)
            setCreationDate(new Date(rs.getDate("CreationDate").getTime()));
    }   

    /**
     * Reads the LawPractice-prefixed column names of a joined query; as in readRow, null columns
     * leave the fields unchanged.
     */
    @Override
    public void loadDocument(ResultSet rs) throws SQLException {
        super.loadDocument(rs);
        setId(rs.getInt("DocumentID"));
        if(rs.getString("LawPracticeNumber") != null)
            setNumber(rs.getString("LawPracticeNumber"));
        if(rs.getString("LawPracticeCorrectedNumber") != null)
            setCorrectedNumber(rs.getString("LawPracticeCorrectedNumber"));
        if(rs.getDate("LawPracticeCreationDate") != null)
            setCreationDate(new Date(rs.getDate("LawPracticeCreationDate").getTime()));
    }   
    
    /**
     * Fills authors and notes from one joined query, with one EPressAuthorRelation and one Author
     * per row, so both lists stay index-aligned. It replaces the author list outright, so any
     * unsaved changes in it are dropped.
     */
    public void loadNotes() {
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet rsNote = db.selectEPressAuthorDetails(super.getId());
            authors = new ArrayList();
            notes = new ArrayList();
            while(rsNote.next()) {
                EPressAuthorRelation eAuthor = new EPressAuthorRelation();
                Author author = new Author();
                eAuthor.readRow(rsNote);
                // The same row feeds both objects: the link reads its own columns and the Author
                // reads the joined ones.
                author.loadJoined(rsNote);
                authors.add(eAuthor);
                notes.add(author);
            }
        } catch(SQLException e) {
            e.printStackTrace();
        } finally {
            db.disconnect();
        }        
    } 

    /**
     * Writes a delta, typically one from diff. It sends an UPDATE with only the non-null own
     * fields plus a nonzero version, then makes one call per author link, chosen by the link's
     * type. The return value sums the UPDATE's and the author calls' counts; the parent's result
     * is not added.
     */
    @Override
    public int countRows(DatabaseConnector db) {
        super.countRows(db);
        int k = 0;
 
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE LawPractice SET ");

        logger.debug("Broj prakse :: " + number);
        
        if(number != null) {
            sb.append("Number='" + escapeSql(number) + "', ");
        }
        if(correctedNumber != null) {
            sb.append("CorrectedNumber='" + escapeSql(correctedNumber) + "', ");
        }
        if(creationDate != null) {
            // MIN_DATE becomes SQL NULL; a null date, meaning unchanged in a delta, adds nothing.
            if(creationDate.equals(MIN_DATE)) {
               sb.append("CreationDate=NULL, ");            
            } else {            
                sb.append("CreationDate='" + DateUtil.formatDate(creationDate) + "', ");
            }
        }
        // A zero version is never written by this method.
        if(this.getVersion() != 0) {
            sb.append("Version=" + getVersion() + ", ");
        }

        // only run the update if something was appended after "UPDATE LawPractice SET "
        if(sb.toString().length() > 23) {
            // Removes the comma after the last assignment; its trailing space stays before WHERE.
            // Example: only number "12" set with id 5 gives "UPDATE LawPractice SET Number='12'
            // WHERE DocumentID=5 ;".
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append("WHERE DocumentID=" + super.getId() + " ;");  
            k += db.executeUpdate2(sb.toString());
        }
        if(authors != null) {
            EPressAuthorRelation era;
            ArrayList myArray = authors;
            for(Iterator it = myArray.iterator(); it.hasNext();) {
                era = (EPressAuthorRelation)it.next();
                // Type 1 (added in diff) goes to countRowsBefore, type 2 to countRows and type 3
                // (removed in diff) to countRowsAfter; any other type is skipped.
                switch(era.getType()) {
                case ADD:
                    k += era.countRowsBefore(db);
                    break;
                case MODIFY:
                    k += era.countRows(db);
                    break;
                case REMOVE:
                    k += era.countRowsAfter(db);
                }
            }
        }
        return k;
    }

    /**
     * Writes the whole record as new. It sets the type id, lets the parent write its part and
     * inserts the LawPractice row. It then calls countRowsBefore on every author link, whatever
     * its type.
     */
    @Override
    public int countRowsBefore(DatabaseConnector db) {
        // Set before the parent call, so the value is already in place when super.countRowsBefore
        // runs.
        setTypeId(15000);
        int k = super.countRowsBefore(db);

        StringBuffer sb = new StringBuffer(
               "INSERT INTO LawPractice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( ");
        // Every value, the id and version included, is written as a quoted literal.
        sb.append("'" + super.getId() + "', ");

        logger.debug("Broj prakse :: " + number);
        
        sb.append("'" + escapeSql(number) + "', ");
        sb.append("'" + escapeSql(correctedNumber) + "', ");
        // creationDate must not be null here; MIN_DATE is written as NULL.
        if(creationDate.equals(MIN_DATE)) {
            sb.append("NULL , ");
        } else {
            sb.append("'" + DateUtil.formatDate(creationDate) + "', ");
        }
        sb.append("'" + getVersion() + "') ;");

        k += db.executeUpdate2(sb.toString());
        
        if(authors != null) {
            EPressAuthorRelation era;
            ArrayList myArray = authors;
            for(Iterator it = myArray.iterator(); it.hasNext();) {
                era = (EPressAuthorRelation)it.next();
                k += era.countRowsBefore(db);
            }
        }
        return k;
    }

    /**
     * Deletes the LawPractice row and asks each author link to run countRowsAfter. The returned
     * count is only the DELETE's, because the parent's and the authors' results are ignored.
     */
    @Override
    public int countRowsAfter(DatabaseConnector db) {
        super.countRowsAfter(db);
        int k;
        k = db.executeUpdate2("DELETE FROM LawPractice WHERE DocumentID=" + getId() + ";");
        if(authors != null) {
            EPressAuthorRelation era;
            ArrayList myArray = authors;
            for(Iterator it = myArray.iterator(); it.hasNext();) {
                era = (EPressAuthorRelation)it.next();
                era.countRowsAfter(db);
            }
        }
        return k;
    }
     
    @Override
    public String toString() {
        // Multi-line debug dump built on the parent's text; each author is appended through its
        // own toString.
        String sval = super.toString();
        sval += "----------------------------------------------\n";
        sval += "Number: " + number + "\n";
        sval += "Corrected number: " + correctedNumber + "\n";
        sval += "Creation date: " + creationDate + "\n";
        sval += "version: " + getVersion() + "\n";
        sval += "------------ relations ePress author ------------\n";
        sval += "size: " + authors.size() + "\n";
        if(authors.size() > 0) {
            for(Iterator iterator = authors.iterator(); iterator.hasNext();) {
                sval += iterator.next();
            }
        }
        sval += "--------------------------------------------------";
        return sval;
    }   

   @Override
   public boolean isNew() {
       // Reports new only when the parent does and all own fields are null with no authors. That
       // is the state of a diff delta in which nothing changed at this level; a freshly built
       // object, whose fields are empty strings and MIN_DATE, does not qualify.
       if(super.isNew()) {
           if(number == null && correctedNumber == null && creationDate == null && authors.isEmpty())
               return true;
           else return false;
       } else return false;
   }          

    @Override
    public String toHtml() {
        // Appends this level's table to the parent's HTML. When this object's type is 3, every
        // author link is retyped to 3 before rendering, which changes the links themselves and not
        // just the output.
        String htmlPage = super.toHtml();
        htmlPage += "<table class=\"table\">";
        htmlPage += "<caption class=\"tableHeader\"> Podaci o sudskoj praksi </caption>";
        htmlPage += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj prakse </td> <td class=\"rowTD\">" + number + "</td>";
        htmlPage += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Prepravljeni broj </td> <td class=\"rowTD\">" + correctedNumber + "</td>";
        htmlPage += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave </td> <td class=\"rowTD\">" + creationDate + "</td>";
        htmlPage += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";

        htmlPage += "</table>";
        // The author table and its header row are added only when there is at least one link.
        if(authors.size() > 0) {
            htmlPage += "<table class=\"table\">";
            htmlPage += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija autor ( " + authors.size() + " ) </td>";
            htmlPage += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Prakse </td> <td class=\"rowTD\"> ID Autora </td>" +
                        " <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            for(Iterator iterator = authors.iterator(); iterator.hasNext();) {
                EPressAuthorRelation eAuthor = (EPressAuthorRelation)iterator.next();
                if(this.getType() == REMOVE) eAuthor.setType(REMOVE);
                htmlPage += eAuthor.toHtml();
            }
        }

        htmlPage += "</table>"; 
        return htmlPage;
    }


    @Override
    public String buildHtmlPage() {
        // Builds a standalone HTML page for display. Each lookup sits in its own try block, so a
        // failed query only leaves its section empty. Any other exception, including formatting a
        // null creationDate, makes the method return an empty string.
        DatabaseConnector db = null;
        try {
            StringBuffer sb = new StringBuffer("");
            
            String documentType = "Sudska praksa";
            String title = nonNull(getTitle());
            String comment = nonNull(getComment());
            String userComment = "";
            String rubricName = "";
            String scope ="";
            List holders = new ArrayList();
            // Shadows the author field; this list holds editor names as strings.
            List authors = new ArrayList();
            List publishers = new ArrayList();
            List acts = new ArrayList();
            String acts_title = "Propis";
            String auth_title = "Autor sentence";
            
            db = new DatabaseConnector();
            
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            
            // Rubrika
            ResultSet rs = db.selectColumn(getColumnId());
            
            // dd/MM/yyyy text of the creation date, shown later in its own row.
            String createDate =  sdf1.format(creationDate);
            
            // The rubric cell is Mnemonic, then " - " when both Mnemonic and Name exist, then the
            // parent name with "/", then Name. Example: Mnemonic "A", parent "P" and Name "N" give
            // "A - P/N". Only the first row of each lookup is used.
            String rubric = "";
            try {
                if (rs.next()) {
                    if(rs.getString("Mnemonic") != null) rubric += nonNull(rs.getString("Mnemonic"));
                    if(rs.getString("Mnemonic") != null && rs.getString("Name")!= null) rubric += " - ";
                    if(rs.getString("Name")!= null) rubricName += nonNull(rs.getString("Name"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String parent = "";
            
            try {
                ResultSet rParent = db.selectParentColumns(getColumnId());
                if(rParent.next() && rParent.getString("Name")!= null) {
                    parent = rParent.getString("Name") + "/";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            
            // Delokrug
            try {
                ResultSet r1 = db.selectDocumentScope(getScopeId());
                if (r1.next()) {
                    scope = nonNull(r1.getString("Title"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet publisherR = db.selectDocumentPublisherInfo(getId());
                while (publisherR.next()) {
                    String temp = "";
                    temp = nonNull(publisherR.getString("PublisherTypeName"));
                    
                    // Publishers of group 4 show only the year after the number; the others show
                    // the year and then the full date after " od ".
                    if (publisherR.getInt("PublisherTypePublisherGroup") == 4) {
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                        if (publisherR.getString("PublisherNumber") != null)
                            temp = temp + ", broj " + publisherR.getString("PublisherNumber");
                        if (publisherR.getDate("PublisherDate") != null) {
                            String d = sdf2.format(new Date(publisherR.getDate("PublisherDate").getTime()));
                            temp = temp + "/" + d;
                        }
                    } else {
                        if (publisherR.getString("PublisherNumber") != null)
                        temp = temp + ", broj " + publisherR.getString("PublisherNumber");
                        if (publisherR.getDate("PublisherDate") != null) {
                            String d = sdf1.format(new Date(publisherR.getDate("PublisherDate").getTime()));
                            // substring(6,10) takes the yyyy part of the dd/MM/yyyy text, so this
                            // branch shows the same year the group 4 branch gets from sdf2.
                            temp = temp + "/" + d.substring(6,10);
                            temp = temp + " od " + sdf1.format(new Date(publisherR.getDate("PublisherDate").getTime()));
                        }
                    }
                    
                    publishers.add(temp);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Poreklo
            try {
                ResultSet holdersR = db.selectDocumentHolders(getId());
                while (holdersR.next()) {
                    holders.add(nonNull(holdersR.getString("HolderName")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }      
                   
                   
            try {
                int i = 0;
                ResultSet actsR = db.selectActPartNodes(getId(), false);
                // Tracks node IDs already taken, so repeated rows for one ID are counted and
                // listed only once; rows with a null Title are skipped entirely.
                Set nodeIds = new HashSet();
                
                while (actsR.next()) {
                    if (!nodeIds.contains(actsR.getInt("ID")) && actsR.getString("Title") != null) {
                        nodeIds.add(actsR.getInt("ID"));
                        String temp;
                        temp = actsR.getString("Title");
                        if (actsR.getString("SubTitle") != null) {
                            temp += " (" + actsR.getString("Subtitle") + ")";
                        }
                        i++;                
                        // entries with list style flag 0x400 are counted but not listed
                        if((actsR.getInt("ListStyle") & 1024) == 0) acts.add(temp);
                    }
                }
                // The count includes flagged entries. Example: three distinct IDs, one of them
                // flagged, list two titles and still extend the label.
                if (i > 1)  acts_title += "i";
            } catch (Exception ex) {
                ex.printStackTrace();
            }  

            try {
                // Editors are the author links of type TYPE_EDITOR for this document's id and type
                // id; a null result set counts as no editors, and more than one switches the label
                // text.
                ResultSet editorR = db.selectEPressAuthorsForType(getId(), getTypeId(), EPressAuthorRelation.TYPE_EDITOR);
                int i = 0;
                while (editorR != null && editorR.next()) {
                    authors.add(nonNull(editorR.getString("Name")));
                    i++;
                }
                if (i > 1) auth_title = auth_title.replaceAll("Autor", "Autori");
            } catch (Exception ex) {
                ex.printStackTrace();
            }   
            
            try {
                // Formatted once here; the section below appends this already formatted text
                // through formatText again.
                userComment = formatText(db.getUserComment(getId()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }             


            sb.append("<html>");

            sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            // The script path is taken from RepositoryManager at render time, so the page depends
            // on the repository location.
            sb.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
            sb.append("</head>");
            sb.append("<body style=\"font-family : arial, helvetica\">");
            sb.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(documentType));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\"><b>");
            // The title line starts with the holders as an inline list; the same holders appear
            // again further down as an HTML list.
            sb.append(formatText(joinWithSemicolons(holders)) + ": ");
            sb.append(formatText(title));
            sb.append("</b></td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(rubric + parent + rubricName));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(scope));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Poreklo:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(formatHtmlList(holders)));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Broj:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(number));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Doneta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(createDate));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + acts_title +":</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(formatHtmlList(acts)));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(formatHtmlList(publishers)));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + auth_title + ":</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(formatHtmlList(authors)));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            
            try {
            // A null package date makes format throw before anything is appended; the empty catch
            // then drops just this section and keeps the rest of the page.
            String insertDate = sdf1.format(getPackageDate());
            if(insertDate != null && !insertDate.isEmpty()) {
            sb.append("<hr>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(insertDate));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            }
            } catch(Exception ex) {
            }

            sb.append("<hr>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(comment));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            
            sb.append(formatText(userComment));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<br/>");

            sb.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

            sb.append("</body></html>"); 
            
            db.disconnect();
                    
            return sb.toString();
        } catch(Exception e) {
            e.printStackTrace();
            if(db != null) db.disconnect();
            return new String();
        }
    }

    @Override
    public void finish(DatabaseConnector db) {

        db.executeUpdate2("UPDATE LawPractice SET Version=" + this.getVersion() + " WHERE DocumentID=" + super.getId() + ";");
    
        super.finish(db);
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCorrectedNumber() {
        return correctedNumber;
    }

    public void setCorrectedNumber(String correctedNumber) {
        this.correctedNumber = correctedNumber;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Stores the given Date without copying it, so later changes to that object change this
     * record.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Stores the caller's list itself; later changes to it show up here.
     */
    public void setAuthors(ArrayList authors) {
        this.authors = authors;
    }

    /**
     * Returns the live list; diff relies on this to add links to a delta.
     */
    public ArrayList getAuthors() {
        return authors;
    }

    public ArrayList getNotes() {
        // The first call runs loadNotes, which also replaces the author list.
        if(notes == null) loadNotes();
        return notes;
    }

    public void setNotes(ArrayList notes) {
        this.notes = notes;
    }   

    @Override
    public Object clone() {
        // Delegates to copy, so a clone gets deep-copied author links and not the shallow copy
        // that Object.clone would make.
        return copy();
    }   

    // doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged; otherwise each quote is doubled, so a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }
 
}
