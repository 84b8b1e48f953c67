/*
 * Maps an ePress document, its publisher and its author relations between database result sets,
 * SQL statements and HTML views, on top of the fields Document2 holds. Data comes in through the
 * id constructor, readRow, loadRow or loadDocument, which fill the scalar fields; readRow and
 * loadCommands also replace the relations list. diff compares two instances and builds a third
 * instance that holds only the changed values, with relations marked by command type 1 or 3.
 * countRows then writes that result and routes each relation by its command type, while
 * countRowsBefore inserts the whole document and countRowsAfter deletes it. toHtml and
 * buildHtmlPage render the state, and buildHtmlPage also queries column, publisher, author and
 * comment data.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class EPressDocument extends Document2 {

	/**
	 * Fixed serialization id; info and commands are transient, so they are never serialized along
	 * with the rest of the fields.
	 */
	public static final long serialVersionUID = 2022;
	/**
	 * Zero means no publisher; countRows leaves ePressPublisherID out of the UPDATE while it is 0,
	 * so an unchanged value in a diff result stays at 0.
	 */
	private int publisherId = 0;
	/**
	 * MIN_DATE is written as NULL by countRows and countRowsBefore, while null makes countRows
	 * skip the column; diff uses null to mark an unchanged date.
	 */
	private Date publishingDate = Document2.MIN_DATE;
	/**
	 * -1 marks an unset flag that countRows leaves out of the UPDATE; buildHtmlPage treats only 1
	 * as archived.
	 */
	private int archive = -1;

	/**
	 * Raw list of EPressAuthorRelation objects; equals compares it by position, and copying,
	 * versioning, finishing and every write path walk it.
	 */
	private ArrayList relations = new ArrayList();

	/**
	 * Publisher built by loadDocument from prefixed columns of the same row; while it is null,
	 * getInfo returns a fresh publisher on each call instead.
	 */
	private transient EPressPublisher info;

	/**
	 * Author objects filled by loadCommands in the same order as relations; it stays null until
	 * getCommands first asks for it.
	 */
	private transient ArrayList commands = null;
	
	/* konstruktor klase koji poziva konstruktor superklase Document;
	 * polja zadrzavaju svoje pocetne vrednosti */
	public EPressDocument() {
		// EMPTY
	}
	

	/* Konstruktor koji uzima id dokumenta i popunjava dokument
	 * detaljima uzetim iz baze. */
	public EPressDocument ( int aDocId ) {
		// Loads by document id through selectEPressDetails and loadDocument; a SQLException is
		// only printed, leaving whatever fields were already set, and the connection is closed on
		// both paths.
		DatabaseConnector repository = new DatabaseConnector();
		ResultSet result = null;
		try {
			result = repository.selectEPressDetails( aDocId );
			loadDocument( result );
		} catch ( SQLException ex ) {
			ex.printStackTrace();
		} finally {
			repository.disconnect();
		}
	}

	/* Konstruktor za kopiranje podataka dokumenta klase Document */
	public EPressDocument ( Document2 document ) {
		// Copies only the Document2 part; publisherId, publishingDate and archive keep their 0,
		// MIN_DATE and -1 initial values and relations starts empty, which diff relies on so
		// untouched fields read as unchanged.
		super( document );
	}
	
	/* konstruktor za kopiranje objekta
	 * @param aItem objekat koji se kopira */
	public EPressDocument( EPressDocument aItem ) {

		// Copies the scalar fields, sharing the same Date instance, and copies each relation
		// through its copy constructor, so edits to the new list's relations do not reach aItem;
		// info and commands are not carried over.
		super( aItem );

		// ID ePress izdavaca
		setPublisherId( aItem.getPublisherId() );

		// datum objavljivanja za ePress dokument
		setPublishingDate( aItem.getPublishingDate() );

		// da li je dokument arhiviran
		setArchive( aItem.getArchive() );

		// relacije za autore ePress dokumenta
		Iterator iterator = aItem.relations.iterator();

		relations = new ArrayList();

		while ( iterator.hasNext() )
			relations.add( new EPressAuthorRelation(( EPressAuthorRelation )iterator.next() ));
		
	}

	/* Prevazilazenje metode parenta, pravi novu instancu kopiranjem ovog dokumenta */
	@Override
	public Document2 copy () {
		// Returns a copy made through the copy constructor, so relations are duplicated, not
		// shared; clone delegates here too.
		return new EPressDocument ( this );
	}


	/**
	 * Dates are compared by their toString text, and relations must match at the same index, so
	 * [A, B] against [B, A] is unequal; Document2's equality decides only after all ePress checks
	 * pass.
	 */
	@Override
	public boolean equals( Object obj ) {

		// ako objekat sa kojim poredim nije tog tipa, vrati false
		if ( !( obj instanceof EPressDocument ))
			return false;

		EPressDocument temp = (EPressDocument) obj;

		/* Proveravamo ID izdavaca, datum objavljivanja kao i da li
		 * je arhiviran
		 */
		if (( publisherId != temp.getPublisherId() ) || ( ! publishingDate.toString().equals( temp.getPublishingDate().toString())) || ( archive != temp.getArchive() )) {
			return false;
		}

		int relationsSize = 0;

		// The sizes must match first so that the index loop below never reads past the end of
		// temp's list.
		if ( ( relationsSize = relations.size() ) != temp.getRelations().size() )
			return false;

		for ( int i = 0 ; i < relationsSize ; i++ ) {
			if ( ! (( EPressAuthorRelation )relations.get( i )).equals( temp.getRelations().get( i ) ))
				return false;
		}

		/* if all of above are true, call superclass equals on instance */
		return super.equals( temp );

	}

	/**
	 * Builds a change set in which this document's value is kept only where it differs from
	 * document, leaving 0, -1 and a null date as the markers that countRows skips. Relations found
	 * only in document get command type 3, those found only here get type 1, and shared relations
	 * are left out. For example, if this has authors 5 and 7 and document has 7 and 9, the result
	 * holds 9 with type 3 and 5 with type 1.
	 */
	public EPressDocument diff( EPressDocument document ) {

		// difference yields a Document2, which the Document2 constructor wraps so the ePress
		// fields start at their unchanged markers.
		EPressDocument result = new EPressDocument( super.difference( document ) );

		// Copied unconditionally, so the result always carries this document's type id whatever
		// difference produced.
		result.setTypeId( getTypeId() );

		// razlika u ID-u ePress izdavaca
		if ( publisherId != document.getPublisherId() )
			result.setPublisherId( publisherId );

		// razlika u datumu objavljivanja
		if ( ! publishingDate.toString().equals( document.getPublishingDate().toString() ) )
			result.setPublishingDate( publishingDate );
		else
			result.setPublishingDate( ( Date ) null );

		// razlika u arhiviranju
		if ( archive != document.getArchive() )
			result.setArchive( archive );

		EPressAuthorRelation tempRelation = null;

		/* relacije dokumenta sa kojim poredimo, a kojih nema u ovom dokumentu,
		 * dodajemo sa tipom komande 3. */
		for ( Iterator relIter = document.getRelations().iterator() ; relIter.hasNext(); ) {

			EPressAuthorRelation relation = ( EPressAuthorRelation ) relIter.next();

			// A match needs the ePress id, author id and author type together, so the same author
			// with another type counts as a different relation.
			tempRelation = findRelation(
				relation.getEPressId(),
				relation.getAuthorId(),
				relation.getAuthorType()
			);

			if ( tempRelation == null ) {
				// The relation is copied before its command type is set, so document's own
				// relations are never altered.
				tempRelation = new EPressAuthorRelation( relation );
				tempRelation.setType( REMOVE );
				result.getRelations().add( tempRelation );
			}
		}

		/* relacije ovog dokumenta kojih nema u dokumentu sa kojim poredimo
		 * dodajemo sa tipom komande 1. */
		for (Iterator relIter = relations.iterator(); relIter.hasNext();) {
			EPressAuthorRelation relation = (EPressAuthorRelation) relIter.next();
			// Mirror of the loop above: searches document for each relation held here.
			tempRelation = document.findRelation(
				relation.getEPressId(),
				relation.getAuthorId(),
				relation.getAuthorType()
			);
			if ( tempRelation == null ) {
				tempRelation = new EPressAuthorRelation( relation );
				tempRelation.setType( ADD );
				result.getRelations().add(tempRelation);
			}
		}

		return result;

	}

	/**
	 * Linear scan that returns the first relation whose three keys all match. It returns that live
	 * object, not a copy, or null when none matches or the list is empty.
	 */
	public EPressAuthorRelation findRelation( int aEPressId, int aAuthorId, int aAuthorType ) {

		EPressAuthorRelation relation = null;

		for (Iterator relIter = relations.iterator(); relIter.hasNext();) {
			relation = (EPressAuthorRelation) relIter.next();
			if ( ( aEPressId == relation.getEPressId() ) &&
					 ( aAuthorId == relation.getAuthorId() ) &&
						( aAuthorType == relation.getAuthorType() )) {
				return relation;
			}
		}
		return null;
	}

	// cita red dokumenta iz baze zajedno sa relacijama autora
	@Override
	public void readRow(ResultSet rs) throws SQLException {

		// Document2 reads its columns first; the author relations are then fetched by document id
		// through a second Repository. The list is replaced only when that query returns a result
		// set, so a null result keeps earlier relations. A NULL date column leaves publishingDate
		// as it was.
		super.readRow(rs);

		setId( rs.getInt( "DocumentID" ) );

		setPublisherId( rs.getInt( "ePressPublisherID" ) );

		if ( rs.getDate("PublishingDate" ) != null )
			setPublishingDate( new Date(rs.getDate("PublishingDate" ).getTime( )));
		
		setArchive( rs.getInt( "Archive" ));

		DatabaseConnector repository = new DatabaseConnector();

		try {
			// citaj autore za konkretan dokument
			ResultSet result = repository.selectEPressAuthors( super.getId() );

			if ( result != null ) {
				relations = new ArrayList();
				while ( result.next() ) {
					EPressAuthorRelation relation = new EPressAuthorRelation();
					relation.readRow( result );
					relations.add( relation );
				}
			}
		} finally {
			repository.disconnect();
		}

	}

	// detalji za ePress dokument
	@Override
	public void loadRow( ResultSet rs ) throws SQLException {

		// Reads the same columns as readRow but never touches relations, so relations already held
		// survive a reload.
		super.loadRow( rs );

		setId( rs.getInt( "DocumentID" ));

		setPublisherId( rs.getInt( "ePressPublisherID" ));

		// datum objavljivanja
		if ( rs.getDate( "PublishingDate" ) != null )
			setPublishingDate( new Date( rs.getDate( "PublishingDate" ).getTime( )) );

		// da li je dokument arhiviran
		setArchive( rs.getInt( "Archive" ));

	}

	// detalji za ePress dokument
	@Override
	public void loadDocument( ResultSet rs ) throws SQLException {

		// Unlike readRow and loadRow, reads the date and archive from columns with the ePress
		// prefix, and builds the publisher from the same row through loadPrefixed, so the row
		// needs both sets of columns.
		super.loadDocument( rs );

		setId( rs.getInt( "DocumentID" ) );

		// ID ePress izdavaca
		setPublisherId( rs.getInt( "ePressPublisherID" ) );

		// datum objavljivanja u relaciji sa bazom
		if ( rs.getDate( "ePressPublishingDate" ) != null )
			setPublishingDate( new Date( rs.getDate( "ePressPublishingDate" ).getTime( ) ));

		// da li je dokument arhiviran
		setArchive( rs.getInt( "ePressArchive" ) );

		info = new EPressPublisher();

		info.loadPrefixed( rs );

	}

	// ucitava relacije i autore dokumenta
	public void loadCommands() {

		// Each joined row yields one relation and one Author, so relations and commands stay
		// aligned by index; both lists are replaced only after every row is read, so a
		// SQLException midway leaves them as they were.
		DatabaseConnector repository = new DatabaseConnector();

		try {

			ResultSet result = repository.selectEPressAuthorDetails( super.getId() );

			ArrayList newRelations = new ArrayList();
			ArrayList newCommands = new ArrayList();

			while ( result.next()) {

				EPressAuthorRelation relation = new EPressAuthorRelation();
				Author author = new Author();

				relation.readRow( result );
				author.loadJoined( result );

				newRelations.add( relation );
				newCommands.add( author );

			}

			relations = newRelations;
			commands = newCommands;
		} catch ( SQLException ex ) {
			ex.printStackTrace();
		} finally {
			repository.disconnect();
		}
	}

	// azurira ePress red i relacije, vraca rezultat izvrsenih komandi
	@Override
	public int countRows( DatabaseConnector repository ) {

		// Writes a change set like the one diff builds: an UPDATE of only the columns that hold
		// non-marker values, then each relation according to its command type, with the counts
		// summed.
		super.countRows( repository );

		// "UPDATE ePress SET " is 18 characters long, which the length check below uses to tell
		// whether any column was appended.
		StringBuffer temp = new StringBuffer("UPDATE ePress SET ");

		if ( publisherId != 0 )
			temp.append( "ePressPublisherID=" + publisherId + ", " );

		// A null date means unchanged and is skipped; MIN_DATE means the column is cleared and is
		// written as NULL.
		if ( publishingDate != null ) {

			if ( publishingDate.equals( Document2.MIN_DATE ) )
				temp.append( "PublishingDate=NULL, " );
			else
				temp.append( "PublishingDate='" + DateUtil.formatDate( publishingDate ) + "', " );
		}

		if ( archive != -1 )
			temp.append( "Archive=" + archive + ",  " );

		if ( getVersion() != 0 )
			temp.append ( "Version=" + getVersion() + ",  " );

		int result = 0;

		// Example: with publisherId 7, a null date, archive -1 and version 0, the text is "UPDATE
		// ePress SET ePressPublisherID=7, ", which is longer than 18 characters, so the comma is
		// cut and the WHERE clause added. With nothing appended, no UPDATE runs and result stays
		// 0.
		if ( temp.toString().length() > 18 ) {
			// Only the last comma is removed; the spaces after it keep the WHERE clause apart from
			// the final assignment.
			temp.deleteCharAt( temp.lastIndexOf( "," ) );
			temp.append ( "WHERE DocumentID=" + getId() + " ;" );
			result = repository.executeUpdate2( temp.toString() );
		}

		EPressAuthorRelation tempRelation = null;

		// izvrsava komande relacija prema tipu komande
		for ( Iterator iterator = relations.iterator(); iterator.hasNext(); ) {

			tempRelation = ( EPressAuthorRelation ) iterator.next();

			// Type 1 goes to countRowsBefore, 2 to countRows and 3 to countRowsAfter, matching the
			// types diff assigns; any other type is skipped and adds nothing.
			switch ( tempRelation.getType() ) {
				case ADD:
					result += tempRelation.countRowsBefore( repository );
					break;
				case MODIFY:
					result += tempRelation.countRows( repository );
					break;
				case REMOVE:
					result += tempRelation.countRowsAfter( repository );
					break;
				default:
					break;
			}

		}
		return result;

	}

	// metod za ubacivanje podataka u tabelu ePress
	@Override
	public int countRowsBefore(DatabaseConnector repository) {

		// Inserts the Document2 part first, then the ePress row with every value quoted as text
		// and MIN_DATE stored as NULL, then every relation through its own countRowsBefore; the
		// counts of all steps are summed.
		int result = super.countRowsBefore( repository );

		StringBuffer temp = new StringBuffer( "INSERT INTO ePress ( DocumentID, ePressPublisherID, PublishingDate, Archive, Version ) VALUES ( " );

		temp.append( "'" + super.getId() + "', " );
		temp.append( "'" + publisherId + "', " );

		// prazan datum upisuje se kao NULL
		if ( publishingDate.equals( Document2.MIN_DATE ) )
			temp.append ( "NULL, " );
		else
			temp.append ( "'" + DateUtil.formatDate( publishingDate ) + "', " );

		temp.append ( "'" + archive + "', " );
		temp.append ( "'" + getVersion() + "' ) ;" );

		result += repository.executeUpdate2( temp.toString() );

		if ( relations != null )
			for ( Iterator iterator = relations.iterator(); iterator.hasNext(); ) {
				result += ( (EPressAuthorRelation) iterator.next() ).countRowsBefore( repository );

		}
		return result;
	}

	/* Metod obrise red u tabeli e-Press ciji je id jednak id-u ovog dokumenta,
	 * a zatim i sve relacije autora tog dokumenta. */
	@Override
	public int countRowsAfter( DatabaseConnector repository ) {

		// Runs Document2's step, then the ePress DELETE by document id, then each relation's
		// countRowsAfter; the value returned is the DELETE's count alone.
		int result = super.countRowsAfter( repository );

		result = repository.executeUpdate2( "DELETE FROM ePress WHERE DocumentID=" + getId() + ";" );

		EPressAuthorRelation tempRelation = null;

		// brisanje svih relacija autora i dokumenta iz baze
		for ( Iterator iterator = relations.iterator(); iterator.hasNext(); ) {
			tempRelation = ( EPressAuthorRelation ) iterator.next();
			tempRelation.countRowsAfter ( repository );
		}

		return result;

	}

	// pretvaranje elemenata objekta u stringove
	@Override
	public String toString () {

		// Appends the ePress fields, the relation count and each relation's own text to
		// Document2's text, framed by dashed separator lines.
		String result = super.toString();

		result += "----------------------------------------------\n";
		result += "ePressPublisher ID: " + publisherId + "\n";
		result += "Publishing date: " + publishingDate + "\n";
		result += "Archive: " + archive + "\n";
		result += "version: " + getVersion() + "\n";

		result += "------------ relations ePress author ------------\n";
		result += "size: " + relations.size() + "\n";

		if ( relations.size() > 0 ) {
			EPressAuthorRelation tempRelation = null;
			for (Iterator iterator = relations.iterator(); iterator.hasNext();) {
				tempRelation = (EPressAuthorRelation) iterator.next();
				result += tempRelation;
			}
		}
		result += "--------------------------------------------------";

		return result;
	}

	// da li su sva polja dokumenta na pocetnim vrednostima
	@Override
	public boolean isNew() {

		// Requires Document2 to report a new document and every ePress field to hold its marker:
		// publisherId 0, a null date, archive -1 and no relations.
		if ( super.isNew() ) {
			if (( publisherId == 0 ) && ( publishingDate == null ) &&
				 ( archive == -1 ) && ( relations.isEmpty()) ) {
				return true;
			} else {
				return false;
			}

		} else {

			return false;
		}
	}

	// pretvaranje vrednosti elemenata u html
	@Override
	public String toHtml() {

		// Adds a caption chosen by groups of type ids, with none for unlisted ids, then four field
		// rows, then a relation table only when relations exist.
		String result = super.toHtml();

		result = result + "<table class=\"table\">";
		if ( ( getTypeId() == 40000 ) || ( getTypeId() == 45000 ) || ( getTypeId() == 50000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o ePress-u </caption>";
		else if ( ( getTypeId() == 51000 ) || ( getTypeId() == 52000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o ustavno-sudskom instruktoru </caption>";
		else if ( ( getTypeId() == 55000 ) || ( getTypeId() == 60000 ) || ( getTypeId() == 65000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o budžetskom inspektoru </caption>";
		else if ( ( getTypeId() == 70000 ) || ( getTypeId() == 75000 ) || ( getTypeId() == 80000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o poreskom inspektoru </caption>";
		else if ( ( getTypeId() == 38000 ) || ( getTypeId() == 39000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o pravnom instruktoru </caption>";
		else if ( ( getTypeId() == 85000 ) || ( getTypeId() == 86000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o carinskom inspektoru </caption>";
		else if ( ( getTypeId() == 90000 ) || ( getTypeId() == 91000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o instruktoru za finansijsko tržište </caption>";
		else if ( ( getTypeId() == 92500 ) || ( getTypeId() == 93000 ) )
			result = result + "<caption class=\"tableHeader\"> Podaci o inspektoru </caption>";

		result = result + "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID ePress glasnika </td> <td class=\"rowTD\">" + publisherId + "</td>";
		result = result + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave </td> <td class=\"rowTD\">" + publishingDate + "</td>";
		result = result + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Arhiva </td> <td class=\"rowTD\">" + archive + "</td>";
		result = result + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		result = result + "</table>";

		/* Ova linija nam omogucava da vidimo detalje o relacijama */
		if ( relations.size() > 0 ) {
			result = result + "<table class=\"table\">";
			result = result + "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija ePress autor ( " + relations.size() + " ) </td>";

			result = result + "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID EPress </td> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			EPressAuthorRelation tempRelation = null;
			for ( Iterator iterator = relations.iterator(); iterator.hasNext(); ) {
				tempRelation = ( EPressAuthorRelation ) iterator.next();
				// When the document's own command type is 3, every relation is set to 3 before
				// rendering, which changes the relation objects and not only the output.
				if ( getType() == REMOVE )
					tempRelation.setType( REMOVE );
				result += tempRelation.toHtml();
			}
			result += "</table>";
		}
		return result;
	}



	// gradi html prikaz dokumenta
	@Override
	public String buildHtmlPage() {

		// Builds the full preview page. Labels come from the type id switch, and an unlisted id
		// leaves the document type, author label and journal empty. Data comes from several
		// Repository queries, each in its own try, so a failed query only blanks its field. Any
		// other exception makes the method return an empty string.
		DatabaseConnector repository = null;
		try {
			StringBuffer buffer = new StringBuffer( "" );
			String tempDocumentType = "";
			String tempAuthorType = "";
			String tempTitle = nonNull( getTitle() );
			String tempEditorsComment = nonNull ( getComment() );
			String tempUserComment = "";
			String tempJournal = "";
			switch ( getTypeId() ) {

			case 37000:
				tempDocumentType = "Vest";
				tempJournal = "Paragraf Info";
				break;

			case 38000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "Pravni instruktor";
				break;

			case 39000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "Pravni instruktor";
				break;

			case 40000:
				tempDocumentType = "Vest";
				tempJournal = "e-Press";
				break;

			case 45000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "e-Press";
				break;

			case 50000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "e-Press";
				break;

			case 51000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor/izvor";
				tempJournal = "Ustavno-sudski instruktor";
				break;
			case 52000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor/izvor odgovora";
				tempJournal = "Ustavno-sudski instruktor";
				break;

			case 55000:
				tempDocumentType = "Vest";
				tempJournal = "Budžetski instruktor";
				break;

			case 60000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "Budžetski instruktor";
				break;

			case 65000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "Budžetski instruktor";
				break;

			case 70000:
				tempDocumentType = "Vest";
				tempJournal = "Poresko-računovodstveni instruktor";
				break;
			case 75000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "Poresko-računovodstveni instruktor";
				break;
			case 80000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "Poresko-računovodstveni instruktor";
				break;

			case 85000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "Carinski instruktor";
				break;
			case 86000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "Carinski instruktor";
				break;

			case 90000:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "Instruktor za finansijsko tržište";
				break;
			case 91000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "Instruktor za finansijsko tržište";
				break;

			case 92500:
				tempDocumentType = "Stručni komentar";
				tempAuthorType = "Autor";
				tempJournal = "Inspektor";
				break;
			
			case 93000:
				tempDocumentType = "Pitanja i odgovori";
				tempAuthorType = "Autor odgovora";
				tempJournal = "Inspektor";
				break;
			}

			String tempPublishDate = "";
			String tempColumn = "";
			String tempYear = "";
			String tempTemp = "";

			ArrayList authors = new ArrayList();
			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			gregorianCalendar.setTime( publishingDate );

			repository = new DatabaseConnector();

			SimpleDateFormat simpleDateFormat;
			simpleDateFormat = new SimpleDateFormat( "dd/MM/yyyy" );

			// The date is shown only when it differs from this fixed Date value; otherwise the
			// publication row stays empty.
			if ( ! getPublishingDate().equals( new Date( -62135773199359L)))
				tempPublishDate = simpleDateFormat.format ( publishingDate );

			ResultSet resultSet = null;

			try {

				resultSet = repository.selectEPressPublisher( publisherId );
				// The issue text becomes "Year / Number"; for example, 12 and 4 give "12 / 4",
				// which is appended after the journal name.
				if (( resultSet != null ) && resultSet.next() ) {
					tempYear = tempYear + resultSet.getInt( "Year" ) + " / " +
						resultSet.getInt( "Number" );
				}

			}catch ( SQLException ex ) {
				ex.printStackTrace();
			}

			resultSet = repository.selectColumn( getColumnId() );
			tempColumn = "";
			try {
				// The mnemonic goes into tempColumn, followed by " - " only when a name also
				// exists, while the name goes into tempTemp so the parent column can sit between
				// them.
				if ( resultSet.next() ) {
					if ( resultSet.getString( "Mnemonic" ) != null )
						tempColumn = tempColumn + nonNull( resultSet.getString( "Mnemonic" ) );
					if (( resultSet.getString( "Mnemonic" ) != null ) &&
						( resultSet.getString( "Name" ) != null ) )
						tempColumn = tempColumn + " - ";
					if ( resultSet.getString ( "Name" ) != null )
						tempTemp = tempTemp + nonNull( resultSet.getString( "Name" ) );
				}
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}

			String tempParentColumn = "";
			try {
				resultSet = repository.selectParentColumns( getColumnId() );
				// Only the first parent row is used, followed by a slash; mnemonic A, parent P and
				// name N render as "A - P/N".
				if ( resultSet.next() && resultSet.getString("Name") != null ) {
					tempParentColumn = resultSet.getString("Name") + "/";
				}
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}



			try {

				int authorCount = 0;

				// Only editor-type authors are listed; with more than one, each "Autor" in the
				// label becomes "Autori", so "Autor odgovora" turns into "Autori odgovora".
				resultSet = repository.selectEPressAuthorsForType( getId(), getTypeId(), EPressAuthorRelation.TYPE_EDITOR );

				while ( resultSet != null && resultSet.next() ) {
					authors.add( nonNull( resultSet.getString( "Name" )));
					authorCount++;
				}

				if ( authorCount > 1 )
					tempAuthorType = tempAuthorType.replaceAll("Autor", "Autori");

			} catch ( Exception ex ) {
				ex.printStackTrace();
			}

			// These ids override the author label with "Izvor vesti"; of them, only 37000 still
			// shows the author row, since 40000, 55000 and 70000 skip it below.
			if ( ( getTypeId() == 37000 ) ||
				( getTypeId() == 40000 ) ||
					( getTypeId() == 55000 ) ||
						( getTypeId() == 70000 ))
				tempAuthorType = "Izvor vesti";

			try {
				// A failure here leaves the user comment empty instead of failing the whole page.
				tempUserComment = formatText( repository.getUserComment( getId() ) );
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}

			buffer.append( "<html>" );
			buffer.append( "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">" );
			buffer.append( "<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>" );
			buffer.append( "</head>" );
			buffer.append( "<body style=\"font-family : arial, helvetica\">" );
			buffer.append( "<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>" );

			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\"  border=\"0\">" );
			buffer.append( "<tr>" );
			buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>" );
			buffer.append( "<td align=\"left\" valign=\"top\">" );
			buffer.append( formatText( tempDocumentType ) );
			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buffer.append( "<tr>" );
			buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>" );
			buffer.append( "<td align=\"left\" valign=\"top\"><b>" );
			buffer.append( formatText( tempTitle ) );
			buffer.append( "</b></td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			if ( ( getTypeId() != 40000 ) && ( getTypeId() != 55000 ) && ( getTypeId() != 70000 ) ) {
				buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
				buffer.append( "<tr>" );
				buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + tempAuthorType + ":</i></b></td>" );
				buffer.append( "<td align=\"left\" valign=\"top\">" );
				buffer.append( formatText( formatHtmlList( authors ) ) );
				buffer.append( "</td>" );
				buffer.append( "</tr>" );
				buffer.append( "</table>" );
			}

			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buffer.append( "<tr>" );


			// The same three type ids switch this label and the publication label below to their
			// news wording.
			if ( (getTypeId() == 40000) || (getTypeId() == 55000) || (getTypeId() == 70000) ) {
				buffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip vesti:</i></b></td>");
			} else {
				buffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
			}


			buffer.append("<td align=\"left\" valign=\"top\">");


			buffer.append( formatText( tempColumn + tempParentColumn + tempTemp ) );

			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			buffer.append( "<hr>" );

			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buffer.append( "<tr>" );
			buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Časopis:</i></b></td>" );
			buffer.append( "<td align=\"left\" valign=\"top\">" );
			buffer.append( formatText( tempJournal + " " + tempYear ) );
			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buffer.append( "<tr>" );

			if ( ( getTypeId() == 40000 ) || ( getTypeId() == 55000) || ( getTypeId() == 70000) ) {
				buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Objavljena:</i></b></td>" );
			} else {
				buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Objavljen:</i></b></td>" );
			}

			buffer.append( "<td align=\"left\" valign=\"top\">" );
			buffer.append( formatText( tempPublishDate ) );
			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );


			try {

				String tempPackageDate = "";

				// Any exception while formatting the package date silently drops only this
				// section.
				tempPackageDate = simpleDateFormat.format( getPackageDate() );

				if ( ( tempPackageDate != null ) && ( ! tempPackageDate.isEmpty() ) ) {

					buffer.append( "<hr>" );

					buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
					buffer.append( "<tr>" );

					buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>" );


					buffer.append( "<td align=\"left\" valign=\"top\">" );
					buffer.append( formatText( tempPackageDate ) );
					buffer.append( "</td>" );
					buffer.append( "</tr>" );
					buffer.append( "</table>" );

				}
			} catch ( Exception ex ) { }

			buffer.append( "<hr>" );
			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buffer.append( "<tr>" );
			buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>" );
			buffer.append( "<td align=\"left\" valign=\"top\">" );
			buffer.append( formatText( tempEditorsComment ) );
			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			buffer.append( "<hr>" );
			buffer.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buffer.append( "<tr>" );
			buffer.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>" );
			buffer.append( "<td align=\"left\" valign=\"top\">" );
			buffer.append( formatText( tempUserComment ) );
			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			buffer.append( "</td>" );
			buffer.append( "</tr>" );
			buffer.append( "</table>" );

			// Archive 1 adds the archived note; any other value, including -1, adds only a line
			// break.
			if ( getArchive() == 1 ) {
				buffer.append( "<p class='normalitalic'> * Dokument je arhiviran</p> " );
			} else
				buffer.append( "<br/>" );

			buffer.append( "&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>" );
			buffer.append( "</body></html>" );
			return buffer.toString();
		} catch ( Exception ex ) {
			ex.printStackTrace();
			return new String();
		} finally {
			if ( repository != null )
				repository.disconnect();
		}
	}





	// postavlja id ePress izdavaca
	public void setPublisherId( int aPublisherId ) {
		publisherId = aPublisherId;
	}

	// vraca id ePress izdavaca
	public int getPublisherId() {
		return publisherId;
	}

	/**
	 * Keeps publisherId in step with the publisher's id, so aInfo must not be null.
	 */
	public void setInfo( EPressPublisher aInfo ) {
		info = aInfo;
		publisherId = aInfo.getId();
	}

	/**
	 * While no publisher is held, builds a new EPressPublisher for publisherId on every call
	 * without storing it, so changes to that object are not kept.
	 */
	public EPressPublisher getInfo() {
		if ( info == null )
			return new EPressPublisher( publisherId );
		return info;
	}

	public void setPublishingDate( Date aPublishingDate ) {
		publishingDate = aPublishingDate;
	}

	public Date getPublishingDate() {
		return publishingDate;
	}

	public void setArchive( int aArchive ) {
		archive = aArchive;
	}

	public int getArchive() {
		return archive;
	}

	/**
	 * Replaces the list itself; setVersion reaches only the relations present when it runs.
	 */
	public void setRelations( ArrayList aRelations ) {
		relations = aRelations;
	}

	public ArrayList getRelations() {
		return relations;
	}

	/**
	 * The first call runs loadCommands, which also replaces relations with those read from the
	 * database.
	 */
	public ArrayList getCommands() {
		if ( commands == null )
			loadCommands();
		return commands;
	}

	public void setCommands( ArrayList aCommands) {
		commands = aCommands;
	}

	/**
	 * Writes the current version to the ePress row before Document2 finishes, then lets each
	 * relation finish with the same repository.
	 */
	@Override
	public void finish( DatabaseConnector aRepository ) {

		aRepository.executeUpdate2( "UPDATE ePress SET Version=" + getVersion() + " WHERE DocumentID=" + getId() + ";" );
		super.finish ( aRepository );
		EPressAuthorRelation tempRelation = null;

		for ( Iterator iterator = relations.iterator(); iterator.hasNext(); ) {
			tempRelation = ( EPressAuthorRelation ) iterator.next();
			tempRelation.finish( aRepository );

		}
	}

	// postavlja verziju dokumentu i svim njegovim relacijama
	@Override
	public void setVersion( int aVersion ) {

		// Pushes the version into every relation now in the list, so countRows and finish write
		// the same version for the document and its relations.
		super.setVersion( aVersion );

		EPressAuthorRelation tempRelation = null;

		for (Iterator iterator = relations.iterator(); iterator.hasNext();) {
			tempRelation = (EPressAuthorRelation) iterator.next();
			tempRelation.setVersion( aVersion );
		}
	}

	/**
	 * Delegates to copy, so a clone gets its own relation objects, as the copy constructor makes.
	 */
	@Override
	public Object clone() { return copy(); }



}
