/*
 * Holds a document with three fields of its own (number, corrected number and creation date) on
 * top of the shared Document2 state, stored in the OfficialAdvice table keyed by DocumentID. Rows
 * come in through readRow, loadRow or loadDocument, which each call the parent first and then
 * overwrite only the columns that are non-null. diff builds a copy in which unchanged fields are
 * null, and countRows turns such an object into a partial UPDATE. countRowsBefore inserts every
 * column and countRowsAfter deletes the row. buildHtmlPage runs several lookups through its own
 * connection to render a read-only HTML page.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfficialAdvice extends Document2 {

	public static final long serialVersionUID = 2027L;

	/**
	 * The defaults are non-null (empty strings and MIN_DATE), so equals, countRowsBefore and
	 * toString can call methods on them. diff sets these fields to null to mark a field as
	 * unchanged.
	 */
	private String number = new String();
	private String correctedNumber = new String();
	/**
	 * MIN_DATE is the no-date marker: countRows and countRowsBefore write SQL NULL for it, and the
	 * row readers keep it when the column is null.
	 */
	private Date creationDate = MIN_DATE;

	public OfficialAdvice() {
		super();
	}

	/**
	 * Loads by id through a new connection. A SQLException is only printed, leaving whatever was
	 * read up to that point, and the connection is closed in every case.
	 */
	public OfficialAdvice ( int documentId ) {
		DatabaseConnector db = new DatabaseConnector();
		try {
			this.loadDocument(db.selectOfficialAdviceDetails(documentId));
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.disconnect();
		}
	}

	public OfficialAdvice(Document2 document) {
		super(document);
	}

	/**
	 * Copies the parent state first, then the three fields. The Date reference is shared, not
	 * cloned, so changing it through one copy also changes the other.
	 */
	public OfficialAdvice(OfficialAdvice officialAdvice) {
		super(officialAdvice);
		this.setNumber(officialAdvice.getNumber());
		this.setCorrectedNumber(officialAdvice.getCorrectedNumber());
		this.setCreationDate(officialAdvice.getCreationDate());
	}

	@Override
	public Object clone() {
		// Does not use Object.clone; it delegates to copy(), so the result is a new object built
		// by the copy constructor.
		return copy();
	}

	@Override
	public Document2 copy() {
		return new OfficialAdvice(this);
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof OfficialAdvice)) {
			return false;
		}
		OfficialAdvice officialAdvice = (OfficialAdvice)object;
		if (!number.equals(officialAdvice.getNumber())) {
			return false;
		}
		if (!correctedNumber.equals(officialAdvice.getCorrectedNumber())) {
			return false;
		}
		// Dates are compared through Date.toString, which only goes down to seconds, so two dates
		// that differ only in milliseconds count as equal.
		if (!creationDate.toString().equals(officialAdvice.getCreationDate().toString())) {
			return false;
		}
		// The parent fields are compared last, only after all three of this class's fields have
		// matched.
		return super.equals(officialAdvice);
	}

	// Fields equal to the other document's are set to null in the result
	public OfficialAdvice diff(OfficialAdvice object) {
		// super.difference supplies the diff of the base fields, wrapped here as an
		// OfficialAdvice. typeId is copied whether or not it differs, so the result keeps this
		// document's type.
		OfficialAdvice officialAdvice = new OfficialAdvice(super.difference(object));
		officialAdvice.setTypeId(this.getTypeId());
		if (!number.equals(object.getNumber())) {
			officialAdvice.setNumber(number);
		} else {
			// For example, number "12" against "12" gives null, while "12" against "13" keeps
			// "12". countRows then writes only the non-null fields.
			officialAdvice.setNumber((String)null);
		}
		if (!correctedNumber.equals(object.getCorrectedNumber())) {
			officialAdvice.setCorrectedNumber(correctedNumber);
		} else {
			officialAdvice.setCorrectedNumber((String)null);
		}
		// Uses the same seconds-level toString comparison as equals.
		if (!creationDate.toString().equals(object.getCreationDate().toString())) {
			officialAdvice.setCreationDate(creationDate);
		} else {
			officialAdvice.setCreationDate((Date)null);
		}
		return officialAdvice;
	}

	@Override
	public void readRow(ResultSet row) throws SQLException {
		super.readRow(row);
		String auxString;
		// The id is set from DocumentID after the parent has read its part. A null column keeps
		// the current value, so a fresh object keeps its empty strings and MIN_DATE.
		this.setId(row.getInt("DocumentID"));
		if ((auxString = row.getString("Number")) != null) {
			this.setNumber(auxString);
		}
		if ((auxString = row.getString("CorrectedNumber")) != null) {
			this.setCorrectedNumber(auxString);
		}
		if (row.getDate("CreationDate") != null) {
			// The java.sql.Date is turned into a plain java.util.Date with the same millisecond
			// value. getDate is called twice: once for the null test and once to read the value.
			this.setCreationDate(new Date(row.getDate("CreationDate").getTime()));
		}
	}

	@Override
	public void loadRow(ResultSet row) throws SQLException {
		super.loadRow(row);
		String auxString;
		// Reads the same columns and handles nulls the same way as readRow; only the parent call
		// is different.
		this.setId(row.getInt("DocumentID"));
		if ((auxString = row.getString("Number")) != null) {
			this.setNumber(auxString);
		}
		if ((auxString = row.getString("CorrectedNumber")) != null) {
			this.setCorrectedNumber(auxString);
		}
		if (row.getDate("CreationDate") != null) {
			this.setCreationDate(new Date(row.getDate("CreationDate").getTime()));
		}
	}

	@Override
	public void loadDocument(ResultSet row) throws SQLException {
		super.loadDocument(row);
		String auxString;
		this.setId(row.getInt("DocumentID"));
		// Reads prefixed column names, the form returned by the details query used in the id
		// constructor.
		if ((auxString = row.getString("OfficialAdviceNumber")) != null) {
			this.setNumber(auxString);
		}
		if ((auxString = row.getString("OfficialAdviceCorrectedNumber")) != null) {
			this.setCorrectedNumber(auxString);
		}
		if (row.getDate("OfficialAdviceCreationDate") != null) {
			this.setCreationDate(new Date(row.getDate("OfficialAdviceCreationDate").getTime()));
		}
	}

	@Override
	public int countRows(DatabaseConnector db) {
		// The parent's UPDATE runs first and its row count is dropped; only this table's count is
		// returned.
		super.countRows(db);
		StringBuffer buffer = new StringBuffer("UPDATE OfficialAdvice SET ");
		// A null field is skipped, which is how a diff result becomes an UPDATE of only the
		// changed columns.
		if (number != null) {
			buffer.append("Number='" + escapeSql(number) + "', ");
		}
		if (correctedNumber != null) {
			buffer.append("CorrectedNumber='" + escapeSql(correctedNumber) + "', ");
		}
		if (creationDate != null) {
			if (creationDate.equals(MIN_DATE))
				buffer.append("CreationDate=NULL, ");
			else
				buffer.append("CreationDate='" + DateUtil.formatDate(creationDate) + "', ");
		}
		// A version of 0 is not written, so on its own it does not count as a change.
		if (this.getVersion() != 0) {
			buffer.append("Version=" + this.getVersion() + ", ");
		}
		// nothing was appended after the prefix, so there is nothing to update
		if (buffer.toString().length() == 26) {
			return 0;
		}
		// Removes the last comma and leaves its trailing space. For example, "...Version=3, "
		// becomes "...Version=3 " and is followed by "WHERE DocumentID=7 ;".
		buffer.deleteCharAt(buffer.lastIndexOf(","));
		buffer.append("WHERE DocumentID=" + this.getId() + " ;");
		return db.executeUpdate2(buffer.toString());
	}

	@Override
	public int countRowsBefore(DatabaseConnector db) {
		int out = super.countRowsBefore(db);
		// Unlike countRows, this writes every column. The parent's rows are inserted first, and
		// its count is added to this table's count.
		StringBuffer buffer = new StringBuffer("INSERT INTO OfficialAdvice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( ");
		buffer.append("'" + super.getId() + "', ");
		buffer.append("'" + escapeSql(number) + "', ");
		buffer.append("'" + escapeSql(correctedNumber) + "', ");
		// MIN_DATE becomes SQL NULL; any other date goes through DateUtil.formatDate.
		if (creationDate.equals(MIN_DATE))
			buffer.append("NULL, ");
		else
			buffer.append("'" + DateUtil.formatDate(creationDate) + "', ");
		buffer.append("'" + this.getVersion() + "') ;");
		return out + db.executeUpdate2(buffer.toString());
	}

	@Override
	public int countRowsAfter(DatabaseConnector db) {
		// The parent's delete runs first and its count is dropped; only the count from this table
		// is returned.
		super.countRowsAfter(db);
		return db.executeUpdate2("DELETE FROM OfficialAdvice" +
				" WHERE DocumentID=" + this.getId() + ";");
	}

	@Override
	public String toString() {
		String result = "";
		result += super.toString();
		result += "----------------------------------------------\n";
		result += "Number: " + number + "\n";
		result += "Corrected number: " + correctedNumber + "\n";
		result += "Creation date: " + creationDate + "\n";
		result += "version: " + this.getVersion() + "\n";
		result += "--------------------------------------------------";
		return result;
	}

	@Override
	public boolean isNew() {
		// Returns true only when the parent reports new and all three fields are null, which is
		// the state diff leaves them in when they match.
		if (super.isNew()) {
			return (number == null &&
					correctedNumber == null &&
					creationDate == null);
		} else {
			return false;
		}

	}

	@Override
	public String toHtml() {
		String res = "";
		res += super.toHtml();
		res += "<table class=\"table\">" ;
		res += "<caption class=\"tableHeader\"> Podaci o slu&#382benom mi&#353ljenju </caption>" ;
		res += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj mi&#353ljenja </td> <td class=\"rowTD\">" + number + "</td>" ;

		res += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Prepravljeni broj </td> <td class=\"rowTD\">" + correctedNumber + "</td>" ;

		res += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum kreiranja </td> <td class=\"rowTD\">" + creationDate + "</td>" ;

		res += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>" ;
		res += "</table>" ;
		res += "</table>";

		return res;
	}

	@Override
	public String buildHtmlPage() {
		DatabaseConnector db01 = null;
		try {
			StringBuffer buf = new StringBuffer("");
			String docType = new String("");
			// Any type id other than these two leaves the document-type cell empty.
			if (this.getTypeId() == 10000)
				docType = "Službeno mišljenje";
			else if (this.getTypeId() == 12000)
				docType = "Objašnjenja Uprave carina";
			String titleStr = nonNull( this.getTitle() );
			String commentStr = nonNull( this.getComment() );
			String userCommentStr = "";
			String columnStr = "";
			String documentLevelStr = "";
			List<String> holders = new ArrayList<String>();
			String creationDateStr = "";
			List<String> basis = new ArrayList<String>();
			String basisLabel = "Propis";

			db01 = new DatabaseConnector();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			ResultSet rs = db01.selectColumn( this.getColumnId() );

			// The creation date is formatted only when it differs from this fixed Date value;
			// otherwise the "Doneto" cell stays empty.
			if (!creationDate.equals(new Date(-62135773199359L))) {
				creationDateStr = dateFormat.format( this.creationDate );
			}

			// Each lookup has its own try, so a failure leaves only that string or list empty and
			// the page is still built.
			try {
				if (rs.next()) {
					if (rs.getString("Mnemonic") != null) {
						columnStr += nonNull( rs.getString("Mnemonic") );
					}
					// The dash is added only when both parts are present. For example, "M1" and
					// "Cash" give "M1 - Cash", while "Cash" alone gives "Cash".
					if ( rs.getString("Mnemonic") != null && rs.getString("Name") != null) {
						columnStr += " - ";
					}
					if (rs.getString("Name") != null) {
						columnStr += nonNull( rs.getString("Name") );
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				rs = db01.selectDocumentScope( this.getScopeId() );
				if ( rs.next() ) {
					documentLevelStr = nonNull( rs.getString("Title") );
				}
			} catch (Exception e) { e.printStackTrace(); }

			try {
				// The holder list is used twice: joined inline in the title row and as a list in
				// the "Poreklo" row.
				rs = db01.selectDocumentHolders( this.getId() );
				while ( rs.next() ) {
					holders.add( nonNull( rs.getString("HolderName") ) );
				}
			} catch (Exception e) { e.printStackTrace(); }

			try{
				rs = db01.selectActPartNodes( this.getId(), false );
				int nBasis = 0;
				Set<Integer> basisIdSet = new HashSet<Integer>();
				while ( rs.next() ) {
					// Keeps only rows of type 5000 with a non-null title. basisIdSet makes a
					// repeated ID count once.
					if ( rs.getInt("DocumentTypeID") == 5000 && !basisIdSet.contains(rs.getInt("ID")) &&
							rs.getString("Title") != null ) {
						basisIdSet.add(rs.getInt("ID"));
						String title = rs.getString("Title");
						if ( rs.getString("SubTitle") != null ) {
							title += " (" + rs.getString("Subtitle") + ")";
						}
						nBasis++;
						// Rows with this ListStyle bit set are counted in nBasis but not added to
						// the visible list.
						if ( (rs.getInt("ListStyle") & 0x0400) == 0 ) {
							basis.add(title);
						}
					}
				}
				// The label is made plural from nBasis, which includes hidden rows. For example,
				// two matches with one hidden give "Propisi" above a single listed item.
				if ( nBasis > 1 ) {
					basisLabel += "i";
				}
			} catch (Exception e) { e.printStackTrace(); }

			try {
				userCommentStr = formatText( db01.getUserComment( this.getId() ) );
			} catch (Exception e) { e.printStackTrace(); }

			buf.append("<html>");

			buf.append("<head>" +
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" +
					"<link rel=\"stylesheet\" href=\"./paragraf.css\">");

			buf.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");

			buf.append("</head>");

			buf.append("<body style=\"font-family : arial, helvetica\">");

			buf.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(docType) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			// The title cell is the holders joined inline, then ": ", then the title, all in bold.
			buf.append( "<b>" + formatText( joinWithSemicolons(holders) ) + ": " );
			buf.append( formatText(titleStr) + "</b>" );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(columnStr) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(documentLevelStr) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<hr>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Poreklo:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append(formatText( formatHtmlList(holders) ));
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Broj:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(this.number) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Doneto:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(creationDateStr) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + basisLabel + ":</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText( formatHtmlList(basis) ) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			String packageDateStr = "";

			try {
				// Any exception while formatting the package date is swallowed, and the whole
				// "Uneto u bazu" section is then left out.
				if ( (packageDateStr = dateFormat.format(this.getPackageDate()) ) != null ) {
					if ( !packageDateStr.isEmpty() ) {
						buf.append("<hr>");
						buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
						buf.append("<tr>");
						buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
						buf.append("<td align=\"left\" valign=\"top\">");
						buf.append( formatText(packageDateStr) );
						buf.append("</td>");
						buf.append("</tr>");
						buf.append("</table>");
					}
				}
			} catch (Exception e) { }

			buf.append("<hr>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(commentStr) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<hr>");

			buf.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			buf.append("<tr>");
			buf.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			buf.append("<td align=\"left\" valign=\"top\">");
			buf.append( formatText(userCommentStr) );
			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("</td>");
			buf.append("</tr>");
			buf.append("</table>");

			buf.append("<br/>");

			buf.append( "&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

			buf.append("</body></html>");

			db01.disconnect();

			return buf.toString();

		} catch (Exception e) {
			// Any failure outside the inner try blocks gives an empty page instead of a partial
			// one.
			e.printStackTrace();
			if (db01 != null) {
				db01.disconnect();
			}
			return new String();
		}
	}

	@Override
	public void finish(DatabaseConnector db) {
		// This table's version is written before the parent's finish runs.
		db.executeUpdate2(
				"UPDATE OfficialAdvice" +
						" SET Version=" + this.getVersion() +
						" WHERE DocumentID=" + this.getId() +
						";");
		super.finish(db);
	}

	private static String escapeSql(String value) {
		// Doubles single quotes, so O'Neil becomes O''Neil. null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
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

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

}
