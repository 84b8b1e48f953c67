/*
 * Represents one international law practice record on top of the shared document model, holding a
 * number, a corrected number, a creation date and a list of author relations. It is filled from
 * result sets by loadDocument, loadRow or readRow. It is written back through a save sequence in
 * which countRowsBefore issues the INSERT, countRows the UPDATE, countRowsAfter the DELETE, and
 * finish stamps the version. merge compares two instances and yields a third that carries only the
 * changed fields plus author relations tagged by command type, and countRows then dispatches each
 * relation on that tag. toHtml and buildHtmlPage render the record for display, with buildHtmlPage
 * pulling further details from the database.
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
 * Klasa <code>InternationalLawPractice</code> predstavlja medjunarodnu pravnu
 * praksu.
 */
public class InternationalLawPractice extends Document2 {
	private static final Logger logger = LogManager
			.getLogger(InternationalLawPractice.class);
	/**
	 * <code>serialVersionUID</code>
	 */
	public static final long serialVersionUID = 3000;
	/**
	 * Both numbers start as empty strings rather than null, so null only appears when a setter or
	 * merge puts it there; countRows and isNew treat null as no value given.
	 */
	private String number = new String(), correctedNumber = new String();
	/**
	 * Starts at the shared defaultDate; the save methods write SQL NULL while the date still
	 * equals it, so this value marks an unset date.
	 */
	private Date creationDate = Command.MIN_DATE;

	/**
	 * Raw list of EPressAuthorRelation objects; equals compares it by position, so order matters,
	 * and merge, countRows and all save phases walk it.
	 */
	private ArrayList authorRelations = new ArrayList();
	/**
	 * Author objects filled in step with authorRelations by loadAuthorRelations; transient, so it
	 * is not serialized, and null means not yet loaded, which getAuthorRelationInfos uses to
	 * trigger a lazy load.
	 */
	private transient ArrayList authorRelationInfos = null;

	/**
	 * <code>InternationalLawPractice</code> konstruktor
	 */
	public InternationalLawPractice() {
	}

	/**
	 * <code>InternationalLawPractice</code> konstruktor
	 */
	public InternationalLawPractice(int id) {
		// Opens its own connection, loads the details row into base and own fields through
		// loadDocument, and always disconnects in finally; on SQLException the stack trace is
		// printed and the object keeps whatever was set before the failure.
		DatabaseConnector r = new DatabaseConnector();
		try {
			ResultSet rs = r.selectInternationalLawPracticeDetails(id);
			loadDocument(rs);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			r.disconnect();
		}
	}

	/**
	 * <code>InternationalLawPractice</code> konstruktor
	 */
	public InternationalLawPractice(Document2 doc) {
		// Copies only the base document state; the numbers stay empty and creationDate stays at
		// defaultDate, which is the blank that merge starts from before setting changed fields.
		super(doc);
	}

	/**
	 * <code>InternationalLawPractice</code> konstruktor
	 */
	public InternationalLawPractice(InternationalLawPractice doc) {
		// Strings and the Date object are shared with the source, not cloned, but each author
		// relation is rebuilt through its own copy constructor, so command-type changes on the
		// copy do not reach the source list.
		super(doc);

		setNumber(doc.getNumber());
		setCorrectedNumber(doc.getCorrectedNumber());
		setCreationDate(doc.getCreationDate());

		authorRelations = new ArrayList();
		EPressAuthorRelation epar;
		// The loop body fetches the next relation and the update clause adds its copy, so each
		// element is copied exactly once, in source order.
		for (Iterator iter = doc.authorRelations.iterator(); iter.hasNext(); authorRelations
				.add(new EPressAuthorRelation(epar))) {
			epar = (EPressAuthorRelation) iter.next();
		}

	}

	/**
	 * <code>copy</code> stvara kopiju dokumenta.
	 * 
	 * @return Kopija dokumenta
	 */
	@Override
	public Document2 copy() {
		InternationalLawPractice ilp;
		ilp = new InternationalLawPractice(this);
		return ilp;
	}

	/**
	 * <code>equals</code> poredi (vraæa <code>true</code> ako su ekvivalentni
	 * i <code>false</code> ako se razlikuju).
	 *
	 * @param obj
	 *            Object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		// A null or differently typed argument returns false before the cast.
		if (!(obj instanceof InternationalLawPractice))
			return false;
		InternationalLawPractice ilp = (InternationalLawPractice) obj;

		// Dates are compared through toString, which renders to the second, so two dates that
		// differ only in milliseconds count as equal.
		if ((number == null ? ilp.getNumber() != null : !number.equals(ilp.getNumber()))
				|| (correctedNumber == null ? ilp.getCorrectedNumber() != null : !correctedNumber.equals(ilp.getCorrectedNumber()))
				|| !creationDate.toString().equals(
						ilp.getCreationDate().toString()))
			return false;

		// provera za relacije sa autorima e.novina
		int size = authorRelations.size();
		if (size != ilp.getAuthorRelations().size())
			return false;
		// Relations must match pairwise at the same index; the same relations in a different order
		// are unequal.
		for (int i = 0; i < size; i++) {
			if (!((EPressAuthorRelation) authorRelations.get(i))
					.equals(ilp.getAuthorRelations().get(i)))
				return false;
		}
		// Base-class state is checked last, only after every own field and relation matched.
		return super.equals(obj);
	}

	/**
	 * <code>merge</code> spaja ovaj ep sa zadatim (u zadatom ep postoje novije
	 * promene) i vraca promene u novom ep.
	 *
	 * @param ep_old
	 *            InternationalLawPractice
	 * @return InternationalLawPractice
	 */
	public InternationalLawPractice merge(InternationalLawPractice ep_old) {
		// pravi spoj starog i trenutnog broja novina
		Document2 g = super.difference(ep_old);

		// vraca rezultat (promene u novom)
		InternationalLawPractice ep_new = new InternationalLawPractice(g);
		// In the result, a field equal in both objects is set to null, so null there means
		// unchanged and a non-null value is this object's newer value; numbers "5/2" here and
		// "5/1" in ep_old give "5/2", while equal numbers give null.
		if (!number.equals(ep_old.getNumber()))
			ep_new.setNumber(this.number);
		else
			ep_new.setNumber(null);

		if (!correctedNumber.equals(ep_old.getCorrectedNumber()))
			ep_new.setCorrectedNumber(this.correctedNumber);
		else
			ep_new.setCorrectedNumber(null);

		if (!creationDate.toString().equals(
				ep_old.getCreationDate().toString()))
			ep_new.setCreationDate(this.creationDate);
		else
			ep_new.setCreationDate(null);

		// Relations are matched on the triple of ePress id, author id and author type; a relation
		// found on both sides is left out of the result entirely.
		EPressAuthorRelation epar_old, epar_new;
		// A relation present only in ep_old is absent here, so its copy is tagged with command 3,
		// the tag that countRows sends to countRowsAfter.
		for (Iterator i = ep_old.getAuthorRelations().iterator(); i.hasNext();) {
			epar_old = (EPressAuthorRelation) i.next();
			EPressAuthorRelation er = findAuthorRelation(epar_old
					.getEPressId(), epar_old.getAuthorId(), epar_old
					.getAuthorType());
			if (er == null) {
				epar_new = new EPressAuthorRelation(epar_old);
				epar_new.setType(REMOVE);
				ep_new.getAuthorRelations().add(epar_new);
			}
		}

		// A relation present only in this object is added, so its copy is tagged with command 1,
		// which countRows sends to countRowsBefore.
		for (Iterator i = authorRelations.iterator(); i.hasNext();) {
			epar_old = (EPressAuthorRelation) i.next();
			EPressAuthorRelation er = ep_old.findAuthorRelation(epar_old
					.getEPressId(), epar_old.getAuthorId(), epar_old
					.getAuthorType());
			if (er == null) {
				epar_new = new EPressAuthorRelation(epar_old);
				epar_new.setType(ADD);
				ep_new.getAuthorRelations().add(epar_new);
			}
		}

		// The result started with an empty relation list, so it holds only added and removed
		// relations, never unchanged ones.
		return ep_new;
	}

	/**
	 * <code>findAuthorRelation</code> trazi relaciju author e.novina sa
	 * posebnim id-jem.
	 * 
	 * @return EPressAuthorRelation
	 */
	public EPressAuthorRelation findAuthorRelation(int ePressId, int authorId,
			int authorType) {
		// Linear scan that returns the first relation whose three ids all match, or null when none
		// does; later duplicates are never returned.
		for (Iterator i = authorRelations.iterator(); i.hasNext();) {
			EPressAuthorRelation obj = (EPressAuthorRelation) i.next();
			if (ePressId == obj.getEPressId() && authorId == obj.getAuthorId()
					&& authorType == obj.getAuthorType())
				return obj;
		}
		return null;
	}

	/**
	 * <code>readRow</code> puni dokument iz reda u ResultSet-u.
	 * 
	 * @param rs
	 *            ResultSet
	 * @throws SQLException
	 *             Ako se pojavi gre¹ka pri kontaktu sa bazom podataka
	 */
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		// Unlike loadRow, this also replaces the author relation list from a second query on its
		// own connection.
		super.readRow(rs);
		this.setId(rs.getInt("DocumentID"));
		// A null column leaves the field as it was, so the empty string or defaultDate from
		// construction survives a null in the row.
		if (rs.getString("Number") != null)
			setNumber(rs.getString("Number"));
		if (rs.getString("CorrectedNumber") != null)
			setCorrectedNumber(rs.getString("CorrectedNumber"));
		// The SQL date is turned into a plain java.util.Date through its millisecond value.
		if (rs.getDate("CreationDate") != null)
			setCreationDate(new Date(rs.getDate("CreationDate").getTime()));
		DatabaseConnector r = new DatabaseConnector();

		// The relation query is keyed by the id just read from DocumentID; the list is replaced
		// only when a result set comes back, otherwise the previous list stays.
		try {
		rs = r.selectEPressAuthors(super.getId());
		if (rs != null) {
			authorRelations = new ArrayList();
			while (rs.next()) {
				EPressAuthorRelation epar = new EPressAuthorRelation();
				epar.readRow(rs);
				authorRelations.add(epar);
			}
		}
		} finally {
			r.disconnect();
		}
	}

	/**
	 * <code>loadRow</code> puni dokument iz reda u ResultSet-u.
	 * 
	 * @param rs
	 *            ResultSet
	 * @throws SQLException
	 *             Ako se pojavi gre¹ka pri kontaktu sa bazom podataka
	 */
	@Override
	public void loadRow(ResultSet rs) throws SQLException {
		// Reads the same three columns as readRow but leaves the author relations untouched, for
		// callers that need only the scalar fields.
		super.loadRow(rs);
		this.setId(rs.getInt("DocumentID"));
		if (rs.getString("Number") != null)
			setNumber(rs.getString("Number"));
		if (rs.getString("CorrectedNumber") != null)
			setCorrectedNumber(rs.getString("CorrectedNumber"));
		if (rs.getDate("CreationDate") != null)
			setCreationDate(new Date(rs.getDate("CreationDate").getTime()));
	}

	/**
	 * <code>loadDocument</code> puni dokument iz ResultSet-a.
	 * 
	 * @param rs
	 *            ResultSet
	 * @throws SQLException
	 *             Ako se pojavi gre¹ka pri kontaktu sa bazom podataka
	 */
	@Override
	public void loadDocument(ResultSet rs) throws SQLException {
		// Expects a joined row in which this type's columns carry the InternationalLawPractice
		// prefix, unlike the plain column names read by readRow and loadRow.
		super.loadDocument(rs);

		this.setId(rs.getInt("DocumentID"));

		if (rs.getString("InternationalLawPracticeNumber") != null)
			setNumber(rs.getString("InternationalLawPracticeNumber"));
		if (rs.getString("InternationalLawPracticeCorrectedNumber") != null)
			setCorrectedNumber(rs
					.getString("InternationalLawPracticeCorrectedNumber"));
		if (rs.getDate("InternationalLawPracticeCreationDate") != null)
			setCreationDate(new Date(rs.getDate(
					"InternationalLawPracticeCreationDate").getTime()));
	}

	/**
	 * Uèitava sve relacije sa autorima za odreðene sudske prakse.
	 */
	public void loadAuthorRelations() {
		// A fresh connection per call, disconnected in finally even when the query fails.
		DatabaseConnector r = new DatabaseConnector();

		try {
			ResultSet rs = r.selectEPressAuthorDetails(super.getId());

			// Both lists are replaced before reading, so after an exception mid-loop they hold
			// only the rows read so far, still index-aligned.
			authorRelations = new ArrayList();
			authorRelationInfos = new ArrayList();

			while (rs.next()) {
				EPressAuthorRelation epar = new EPressAuthorRelation();
				Author a = new Author();

				// Each row feeds both a relation and the joined author columns, which keeps the
				// i-th Author paired with the i-th relation.
				epar.readRow(rs);
				a.loadJoined(rs);

				authorRelations.add(epar);
				authorRelationInfos.add(a);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			r.disconnect();
		}
	}

	/**
	 * Udvostrucava apostrofe kako bi se vrednost bezbedno ubacila u SQL.
	 */
	private static String escapeSql(String value) {
		// Doubling each apostrophe keeps a quote inside a value from ending the SQL literal, so
		// it's becomes it''s; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * <code>countRows</code> koristi za brojanje redova u bazi u pocetnoj fazi
	 * snimanja.
	 * 
	 * @param r
	 *            Database
	 * @return Broj redova
	 */
	@Override
	public int countRows(DatabaseConnector r) {
		// The statement starts as a prefix of exactly 36 characters and gains one "column=value, "
		// part for each non-null field.
		super.countRows(r);

		StringBuffer sb = new StringBuffer("UPDATE InternationalLawPractice SET ");
		logger.debug("Broj prakse :: " + number);

		if (number != null)
			sb.append("Number='" + escapeSql(number) + "', ");
		if (correctedNumber != null)
			sb.append("CorrectedNumber='" + escapeSql(correctedNumber) + "', ");
		if (creationDate != null) {
			// The unset marker date is written as SQL NULL, and any other date is written through
			// DateUtil.formatDate.
			if (creationDate.equals(Command.MIN_DATE))
				sb.append("CreationDate=NULL, ");
			else
				sb.append("CreationDate='"
						+ DateUtil.formatDate(this.creationDate) + "', ");
		}
		// A version of zero is left out, so the stored version column keeps its value.
		if (getVersion() != 0)
			sb.append("Version=" + getVersion() + ", ");

		int rc = 0;
		// A length above 36 means at least one assignment was added; the trailing comma is then
		// dropped and the WHERE clause appended, so number "A1" alone with id 7 gives "UPDATE
		// InternationalLawPractice SET Number='A1' WHERE DocumentID=7 ;". With nothing set, no
		// statement runs and rc stays 0.
		if (sb.toString().length() > 36) {
			sb.deleteCharAt(sb.lastIndexOf(","));
			sb.append("WHERE DocumentID=" + getId() + " ;");

			rc = r.executeUpdate2(sb.toString());
		}

		// EPressAuthors
		if (authorRelations != null) {
			EPressAuthorRelation epar;
			for (Iterator iter = authorRelations.iterator(); iter.hasNext();) {
				epar = (EPressAuthorRelation) iter.next();

				// Each relation is saved in the phase its command tag selects: 1 through
				// countRowsBefore, 2 through countRows and 3 through countRowsAfter; any other tag
				// is skipped and adds nothing to rc.
				switch (epar.getType()) {
				case ADD:
					rc += epar.countRowsBefore(r);
					break;

				case MODIFY:
					rc += epar.countRows(r);
					break;

				case REMOVE:
					rc += epar.countRowsAfter(r);
					break;
				}
			}
		}

		return rc;
	}

	/**
	 * <code>countRowsBefore</code> koristi za brojanje redova u bazi u
	 * srednjoj fazi snimanja.
	 * 
	 * @param r
	 *            Database
	 * @return Broj redova
	 */
	@Override
	public int countRowsBefore(DatabaseConnector r) {
		// dodavanje nove medjunarodne prakse
		setTypeId(20000);

		// The base phase runs before this table's INSERT, after the type id above is fixed, and
		// its row count seeds rc.
		int rc = super.countRowsBefore(r);
		StringBuffer InsertTempln = new StringBuffer(
				"INSERT INTO InternationalLawPractice ( ");
		InsertTempln
				.append("DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( ");
		// The id, both numbers and the version are all written as quoted literals.
		InsertTempln.append("'" + super.getId() + "', ");

		logger.debug("Broj prakse :: " + number);
		InsertTempln.append("'" + escapeSql(number) + "', ");
		InsertTempln.append("'" + escapeSql(correctedNumber) + "', ");

		// Same marker rule as countRows: the defaultDate becomes NULL.
		if (creationDate.equals(Command.MIN_DATE))
			InsertTempln.append("NULL , ");
		else
			InsertTempln.append("'" + DateUtil.formatDate(this.creationDate)
					+ "', ");
		InsertTempln.append("'" + getVersion() + "') ;");

		// za dokument 78213 kolone za broj se prosiruju na varchar(1000)
		if (InsertTempln
				.toString()
				.startsWith(
						"INSERT INTO InternationalLawPractice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( '78213'")) {
			// The check matches the exact statement prefix, so it fires only for that id, and the
			// ALTER statements run before the INSERT so the wider columns exist when it executes.
			ArrayList alter = new ArrayList();
			alter.add("alter table internationallawpractice alter column number varchar(1000);");
			alter.add("alter table internationallawpractice alter column correctednumber varchar(1000);");
			r.executeBatchClearing(alter);
		}

		// The INSERT's row count is added to the base count.
		rc += r.executeUpdate2(InsertTempln.toString());

		// EPressAuthors
		if (authorRelations != null) {
			// Every relation goes through its insert phase here, whatever its command tag.
			for (Iterator i = authorRelations.iterator(); i.hasNext();) {
				EPressAuthorRelation er = (EPressAuthorRelation) i.next();
				rc += er.countRowsBefore(r);
			}
		}

		return rc;
	}

	/**
	 * <code>countRowsAfter</code> koristi za brojanje redova u bazi u finalnoj
	 * fazi snimanja.
	 * 
	 * @param r
	 *            Database
	 * @return Broj redova
	 */
	@Override
	public int countRowsAfter(DatabaseConnector r) {
		super.countRowsAfter(r);
		// The base result is ignored, so rc counts only the rows deleted from
		// InternationalLawPractice.
		int rc = r
				.executeUpdate2("DELETE FROM InternationalLawPractice WHERE DocumentID="
						+ getId() + ";");

		// EPressAuthors
		if (authorRelations != null) {
			// Each relation runs its delete phase too, but its counts are not added to rc.
			for (Iterator i = authorRelations.iterator(); i.hasNext();) {
				EPressAuthorRelation obj = (EPressAuthorRelation) i.next();
				obj.countRowsAfter(r);
			}
		}
		return rc;
	}

	/**
	 * <code>toString</code>
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		// Appends the own fields and each relation's toString after the base text; a null field
		// prints as "null".
		String s = super.toString();
		s = s + "----------------------------------------------\n";
		s = s + "Number: " + number + "\n";
		s = s + "Corrected number: " + correctedNumber + "\n";
		s = s + "Creation date: " + creationDate + "\n";
		s = s + "version: " + getVersion() + "\n";
		s = s + "------------ relations ePress author ------------\n";
		s = s + "size: " + authorRelations.size() + "\n";
		if (authorRelations.size() > 0)
			for (Iterator i = authorRelations.iterator(); i.hasNext();) {
				s = s + i.next();
			}

		s = s + "--------------------------------------------------";
		return s;
	}

	/**
	 * Construction fills the numbers with empty strings and the date with defaultDate, so this
	 * returns true only when the base reports new and all three fields were set to null with no
	 * relations, as in a merge result where nothing changed.
	 */
	@Override
	public boolean isNew() {
		boolean isNew = super.isNew();

		if (isNew) {
			if (number == null && correctedNumber == null
					&& creationDate == null && authorRelations.isEmpty())
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * <code>toHtml</code> pravi html za prikaz dokumenta u tekstom terminalu.
	 *
	 * @return String
	 */
	@Override
	public String toHtml() {
		// Adds a table of own fields after the base HTML, then a relation table when any relations
		// exist.
		String s = super.toHtml();
		s = s + "<table class=\"table\">";
		s = s
				+ "<caption class=\"tableHeader\"> Podaci o sudskoj praksi </caption>";
		s = s
				+ "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj prakse </td> <td class=\"rowTD\">"
				+ number + "</td>";
		s = s
				+ "<tr class=\"tableRow\"> <td class=\"rowTD\"> Prepravljeni broj </td> <td class=\"rowTD\">"
				+ correctedNumber + "</td>";
		s = s
				+ "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave </td> <td class=\"rowTD\">"
				+ creationDate + "</td>";
		s = s
				+ "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">"
				+ getVersion() + "</td>";
		s = s + "</table>";

		if (authorRelations.size() > 0) {
			s = s + "<table class=\"table\">";
			s = s
					+ "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija autor ( "
					+ authorRelations.size() + " ) </td>";
			s = s
					+ "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Prakse </td> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";

			for (Iterator i = authorRelations.iterator(); i.hasNext();) {
				EPressAuthorRelation er = (EPressAuthorRelation) i.next();
				// When the document itself carries command 3, each relation is set to 3 before
				// rendering; this changes the stored relations, not just the output.
				if (getType() == REMOVE)
					er.setType(REMOVE);
				s = s + er.toHtml();
			}
		}
		s = s + "</table>";

		return s;
	}

	/**
	 * Generiše novi HTML dokument na osnovu datog dokumenta za prikaz.
	 * 
	 * @see Document#buildHtmlPage()
	 * 
	 * @return Novi HTML dokument
	 */
	@Override
	public String buildHtmlPage() {
		// Each lookup below has its own try block, so a failing query leaves only its section
		// blank; any other exception, such as formatting a null creation date, reaches the outer
		// catch and the method returns an empty string.
		DatabaseConnector r = new DatabaseConnector();
		try {
			StringBuffer sb = new StringBuffer("");
			String documentName = "Strana sudska praksa";
			String sNaslov = nonNull(getTitle());
			String sComment = nonNull(getComment());
			String sUserComment = "";
			String sColumnName = "";
			String sModuleName = "";
			String sScope = "";

			List sOrigin = new ArrayList();

			List sEditors = new ArrayList();

			List sPublisher = new ArrayList();

			List sActPartNodeTitle = new ArrayList();

			String sSubact = "Propis";

			String sEditor = "Autor sentence";

			// The same dd/MM/yyyy format serves both the creation date and the package date.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			ResultSet rs = r.selectColumn(getColumnId());
			String sDeliver = df.format(this.creationDate);

			try {
				if (rs.next()) {
					// The column heading becomes mnemonic, " - ", parent name with "/" and column
					// name: mnemonic M, parent P and column C give "M - P/C". The separator is
					// added only when both mnemonic and name exist.
					if (rs.getString("Mnemonic") != null) {
						sModuleName = sModuleName
								+ nonNull(rs.getString("Mnemonic"));
					}
					if (rs.getString("Mnemonic") != null
							&& rs.getString("Name") != null) {
						sModuleName = sModuleName + " - ";
					}
					if (rs.getString("Name") != null) {
						sColumnName = sColumnName
								+ nonNull(rs.getString("Name"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String sParentColumnName = "";
			try {
				rs = r.selectParentColumns(getColumnId());
				// Only the first parent row is used.
				if (rs.next()) {
					if (rs.getString("Name") != null) {
						sParentColumnName = rs.getString("Name") + "/";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				rs = r.selectDocumentScope(getScopeId());
				if (rs.next()) {
					sScope = nonNull(rs.getString("Title"));

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}

			try {
				rs = r.selectDocumentPublisherInfo(super.getId());

				while (rs.next()) {
					String sPublisherDetails = nonNull(rs
							.getString("PublisherTypeName"));
					SimpleDateFormat df2 = null;
					// Publisher group 4 yields "type, broj N/yyyy"; every other group yields
					// "type, broj N/yyyy od dd/MM/yyyy", with the year cut from characters 6 to 9
					// of the formatted date.
					if (rs.getInt("PublisherTypePublisherGroup") == 4) {
						df2 = new SimpleDateFormat("yyyy");
						if (rs.getString("PublisherNumber") != null) {
							sPublisherDetails = sPublisherDetails
									+ ", broj " + rs.getString("PublisherNumber");
						}
						if (rs.getDate("PublisherDate") != null) {
							String sPublisherYear = df2.format(new Date(rs
									.getDate("PublisherDate").getTime()));
							sPublisherDetails = sPublisherDetails + "/"
									+ sPublisherYear;
						}

					}
					else {
						df2 = new SimpleDateFormat("dd/MM/yyyy");
						if (rs.getString("PublisherNumber") != null) {
							sPublisherDetails = sPublisherDetails
									+ ", broj " + rs.getString("PublisherNumber");
						}
						if (rs.getDate("PublisherDate") != null) {
							String temp = df2.format(new Date(rs.getDate(
									"PublisherDate").getTime()));
							sPublisherDetails = sPublisherDetails + "/"
									+ temp.substring(6, 10);
							sPublisherDetails = sPublisherDetails + " od "
									+ df2.format(new Date(rs.getDate(
											"PublisherDate").getTime()));
						}
					}

					sPublisher.add(sPublisherDetails);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				rs = r.selectDocumentHolders(this.getId());
				while (rs.next()) {
					sOrigin.add(nonNull(rs.getString("HolderName")));
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			try {
				rs = r.selectActPartNodes(this.getId(), false);
				int nn = 0;
				Set<Integer> encountered = new HashSet<>();
				while (rs.next()) {
					// Rows are deduplicated by ID, and rows without a title are skipped before
					// anything is counted.
					if (encountered.contains(rs.getInt("ID"))) {
						continue;
					}
					if (rs.getString("Title") == null) {
						continue;
					}
					encountered.add(rs.getInt("ID"));
					String subActPartNodeTitle = rs.getString("Title");

					if (rs.getString("SubTitle") != null) {
						subActPartNodeTitle = subActPartNodeTitle + " ("
								+ rs.getString("Subtitle") + ")";
					}
					// nn counts every accepted node, but only nodes whose ListStyle lacks bit
					// 0x400 are listed, so the label can become plural while a single title shows.
					nn++;
					if ((rs.getInt("ListStyle") & 0x400) == 0) {
						sActPartNodeTitle.add(subActPartNodeTitle);
					}

				}
				// More than one node turns the label "Propis" into "Propisi".
				if (nn > 1) {
					sSubact = sSubact + "i";

				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			try {
				rs = r.selectEPressAuthorsForType(this.getId(), this.getTypeId(),
						EPressAuthorRelation.TYPE_EDITOR);
				int nn = 0;
				// The null check lets a missing result set leave the editor list empty.
				while (rs != null && rs.next()) {
					sEditors.add(nonNull(rs.getString("Name")));
					nn++;
				}

				// More than one editor changes the label from "Autor sentence" to "Autori
				// sentence".
				if (nn > 1) {
					sEditor = sEditor.replaceAll("Autor", "Autori");

				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			try {
				sUserComment = formatText(r.getUserComment(getId()));
			} catch (Exception e) {
				e.printStackTrace();

			}

			// The page is one outer bordered table holding a series of two-column label and value
			// tables separated by hr rules, and every value passes through formatText.
			sb.append("<html>");
			sb
					.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			sb
					.append("<script language=JavaScript src='"
							+ RepositoryManager.getRepositoryPath()
							+ "/Old/paragraf.js'></script>");
			sb.append("</head>");

			sb
					.append("<body style=\"font-family : arial, helvetica\">");
			sb
					.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(documentName));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\"><b>");
			// The title row puts the origin holders, joined by semicolons, in front of the title.
			sb.append(formatText(joinWithSemicolons(sOrigin)) + ": ");
			sb.append(formatText(sNaslov));
			sb.append("</b></td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(sModuleName + sParentColumnName + sColumnName));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(sScope));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<hr>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Poreklo:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(formatHtmlList(sOrigin)));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Broj:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(number));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Doneta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(sDeliver));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + sSubact
							+ ":</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(formatHtmlList(sActPartNodeTitle)));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(formatHtmlList(sPublisher)));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<hr>");

			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + sEditor
							+ ":</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(formatHtmlList(sEditors)));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			try {
				String packageDate;
				// A null package date makes format throw, and the empty catch then leaves out the
				// whole "Uneto u bazu" block.
				if ((packageDate = df.format(getPackageDate())) != null
						&& !packageDate.isEmpty()) {
					sb.append("<hr>");
					sb
							.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
					sb.append("<tr>");
					sb
							.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
					sb.append("<td align=\"left\" valign=\"top\">");
					sb.append(formatText(packageDate));
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");
				}
			} catch (Exception ex) {
			}

			sb.append("<hr>");
			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(sComment));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb.append("<hr>");
			sb
					.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb
					.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(sUserComment));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");

			sb.append("<br/>");
			sb
					.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

			sb.append("</body></html>");
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// The connection opened above is closed on every path out of the method.
			r.disconnect();
		}
		return new String();
	}

	/**
	 * <code>finish</code> koristi na kraju snimanja.
	 * 
	 * @param r
	 *            Database
	 */
	@Override
	public void finish(DatabaseConnector r) {
		// Writes the current version to this table before the base finishing step runs.
		r.executeUpdate2("UPDATE InternationalLawPractice SET Version=" + getVersion()
				+ " WHERE DocumentID=" + getId() + ";");

		super.finish(r);
	}

	/**
	 * <code>getNumber</code>
	 *
	 * @return String
	 */
	public String getNumber() {
		return this.number;
	}

	/**
	 * <code>setNumber</code>
	 *
	 * @param number
	 *            String
	 */
	public void setNumber(String number) {
		// Null is accepted; countRows then skips the column, and isNew treats it as empty.
		this.number = number;
	}

	/**
	 * <code>getCorrectedNumber</code>
	 *
	 * @return String
	 */
	public String getCorrectedNumber() {
		return this.correctedNumber;
	}

	/**
	 * <code>setCorrectedNumber</code>
	 *
	 * @param correctedNumber
	 *            String
	 */
	public void setCorrectedNumber(String correctedNumber) {
		this.correctedNumber = correctedNumber;
	}

	/**
	 * <code>getCreationDate</code>
	 *
	 * @return Date
	 */
	public Date getCreationDate() {
		return this.creationDate;
	}

	/**
	 * <code>setCreationDate</code>
	 *
	 * @param creationDate
	 *            Date
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * <code>setAuthorRelations</code>
	 * 
	 * @param r
	 *            ArrayList
	 */
	public void setAuthorRelations(ArrayList r) {
		// Stores the given list itself, so later changes made by the caller show in this object.
		authorRelations = r;
	}

	/**
	 * <code>getAuthorRelations</code>
	 * 
	 * @return ArrayList<EPressAuthorRelation>
	 */
	public ArrayList getAuthorRelations() {
		// Returns the live list, which is how merge adds tagged relations to its result.
		return authorRelations;
	}

	/**
	 * <code>getAuthorRelationInfos</code> vraæa sve autore za ovaj ep. Ako
	 * autori jos nisu ucitani preuzimaju se iz baze podataka
	 * 
	 * @return ArrayList<Author>
	 */
	public ArrayList getAuthorRelationInfos() {
		// A lazy load also replaces authorRelations with the freshly read list, discarding
		// relation edits not yet saved.
		if (authorRelationInfos == null)
			loadAuthorRelations();
		return authorRelationInfos;
	}

	/**
	 * <code>setAuthorRelationInfos</code> postavlja autore za ovaj ep.
	 * 
	 * @param infos
	 *            ArrayList<Author>
	 */
	public void setAuthorRelationInfos(ArrayList infos) {
		// Nothing here aligns the given list with authorRelations.
		this.authorRelationInfos = infos;
	}

	/**
	 * <code>clone</code>
	 *
	 * @return Object
	 */
	@Override
	public Object clone() {
		// The same deep copy as copy(), returned as Object.
		return this.copy();
	}

}
