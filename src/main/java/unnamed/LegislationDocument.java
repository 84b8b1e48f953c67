/*
 * Renders one legislation document as a complete HTML page, and gives its base class Document2 the
 * copy, clone and row-count hooks it calls. buildHtmlPage opens one Database and reads the domain,
 * scope, publisher rows and user comment using this document's ids. It then appends fixed
 * label/value tables to a buffer and closes the connection. copy and clone both go through the
 * copying constructor, so they always return a LegislationDocument.
 */
package unnamed;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *	Evropsko zakonodavstvo i druga strana prava
 */

public class LegislationDocument extends Document2 {
	public static final long serialVersionUID = 2024;

	public LegislationDocument() {
		super();
	}

	public LegislationDocument(int templateId) {
		super(templateId);
	}

	public LegislationDocument(Document2 sourceDocument) {
		super(sourceDocument);
	}

	public LegislationDocument(LegislationDocument sourceDocument) {
		super(sourceDocument);
	}

	/**
	 * Uses the LegislationDocument copy constructor, so the copy keeps this subclass's
	 * buildHtmlPage and countRowsBefore rather than the base behaviour.
	 */
	public Document2 copy() {
		return new LegislationDocument(this);
	}

	/**
	 * Wraps whatever Document2 the base difference call returns in a new LegislationDocument
	 * through the Document2 constructor.
	 */
	public LegislationDocument merge(LegislationDocument document) {
		return new LegislationDocument(super.difference(document));
	}
	
	public boolean isNew() {
		return super.isNew();
	}
	
	/**
	 * Each lookup below has its own try block, so a failed query only leaves that one field empty
	 * and the page still renders. Any exception outside those blocks ends the method with an empty
	 * string.
	 */
	public String buildHtmlPage() {
		DatabaseConnector sql = null;
		try {
			StringBuffer htm = new StringBuffer("");
			String documentTypeName = "Evropsko zakonodavstvo i druga strana prava";
			String docTitle = nonNull(getTitle());
			String docComment = nonNull(getComment());
			String userComment = "";
			String domainTitle = "";
			String documentLevelTitle = "";
			List publishers = new ArrayList ();

			sql = new DatabaseConnector();

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

			try {
				ResultSet rs = sql.selectColumn(getColumnId());
				// Only the first row is used. A Mnemonic "M" and Name "N" give "M - N"; if only
				// one of them is non-null, no separator is added.
				if (rs.next()) {
					if (rs.getString("Mnemonic") != null)
						domainTitle += nonNull(rs.getString("Mnemonic"));
					if (rs.getString("Mnemonic") != null && rs.getString("Name") != null)
						domainTitle += " - ";
					if (rs.getString("Name") != null)
						domainTitle += nonNull(rs.getString("Name"));
				}
			} // try
			catch (Exception e) {
				e.printStackTrace();
			}

			try {
				ResultSet rsTmp = sql.selectDocumentScope(getScopeId());

				// Only the first scope row is read; with no row the level cell stays empty.
				if (rsTmp.next())
					documentLevelTitle = nonNull(rsTmp.getString("Title"));
			} // try
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Dohvatanje podataka o objavi
			
			try {
				ResultSet rsPublisherInfo = sql.selectDocumentPublisherInfo(getId());
				// Every publisher row becomes one entry. The type name, number "12" and a date
				// become "name, broj 12/yyyy od dd/MM/yyyy", and any null part is left out.
				while(rsPublisherInfo.next()) {
					String s = nonNull(rsPublisherInfo.getString("PublisherTypeName"));
					
					if(rsPublisherInfo.getString("PublisherNumber") != null) {
						s += ", broj "+rsPublisherInfo.getString("PublisherNumber");
					} // if
					
					if(rsPublisherInfo.getDate("PublisherDate") != null) {
						String date = dateFormat.format( new Date(rsPublisherInfo.getDate("PublisherDate").getTime()));
						// The date is formatted as dd/MM/yyyy, so characters 6 to 10 are the
						// four-digit year.
						s += "/"+date.substring(6, 10);
						s += " od ";
						s += dateFormat.format( new Date(rsPublisherInfo.getDate("PublisherDate").getTime()));
					} // if
					
					publishers.add(s);
					
				} // while
			} // try
			catch(Exception e) {
				e.printStackTrace();
			} //catch
			
			try {
				userComment = formatText(sql.getUserComment(getId()));
			} // try
			catch (Exception e) {
				e.printStackTrace();
			}

			htm.append("<html>");

			htm.append("<head>");
			htm.append("<meta http-equiv=\"Content-Type\" content=\""
					+ "text/html; charset=utf-8\">");
			htm.append("<link rel=\"stylesheet\" href=\""
					+ "./paragraf.css\">");
			// The script path is read from RepositoryManager each time the page is built, so it
			// follows the current repository location.
			htm.append("<script language=JavaScript src=\'"
					+ RepositoryManager.getRepositoryPath()
					+"/Old/paragraf.js\'></script>");
			htm.append("</head>");

			htm.append("<body style=\"font-family : arial, helvetica\">");

			htm.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \">");
			htm.append("<tr><td>");

			htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");

			htm.append("<tr>");
			htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			htm.append("<td align=\"left\" valign=\"top\">");
			htm.append(formatText(documentTypeName));
			htm.append("</td>");
			htm.append("</tr>");

			htm.append("</table>");

			htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");

			htm.append("<tr>");
			htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			htm.append("<td align=\"left\" valign=\"top\"><b>");
			htm.append(formatText(docTitle));
			htm.append("</b></td>");
			htm.append("</tr>");

			htm.append("</table>");

			// The Rubrika row is skipped only when the combined text trims to exactly "-". An
			// empty domainTitle still produces a row with an empty cell.
			if (!domainTitle.trim().equals("-")) {
				htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				htm.append("<tr>");
				htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
				htm.append("<td align=\"left\" valign=\"top\">");
				htm.append(formatText(domainTitle));
				htm.append("</td>");
				htm.append("</tr>");
				htm.append("</table>");
			}

			htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");

			// Nivo dokumenta
			htm.append("<tr>");
			htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			htm.append("<td align=\"left\" valign=\"top\">");
			htm.append(formatText(documentLevelTitle));
			htm.append("</td>");
			htm.append("</tr>");
			htm.append("</table>");

			// Datum pakovanja
			// U try bloku hvatamo eventualni exception ako getPackageDate() vrati null.
			try {
				// SimpleDateFormat.format throws on a null date. The empty catch below then skips
				// both this row and its leading hr.
				String packDate = dateFormat.format(getPackageDate());
			
				if(packDate!=null && !packDate.isEmpty()) {
					htm.append("<hr>");
	
					htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");		
					htm.append("<tr>");
					htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
					htm.append("<td align=\"left\" valign=\"top\">");
					htm.append(formatText(packDate));
					htm.append("</td>");
					htm.append("</tr>");
					htm.append("</table>");
				}
			}
			catch (Exception e) {
			}
			// This separator is always written, whether or not the package-date row appeared.
			htm.append("<hr>");

			// The Glasilo section appears only when at least one publisher row was read.
			if(publishers.size() > 0) {
				htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
	
				// glasilo
	
				htm.append("<tr>");
				htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
				htm.append("<td align=\"left\" valign=\"top\"><b>");
				// The collected publisher strings are passed to formatHtmlList and then to
				// formatText before they go into the bold cell.
				htm.append(formatText(formatHtmlList(publishers)));
				htm.append("</b></td>");
				htm.append("</tr>");
	
				htm.append("</table>");
			}

			// komentar urednika
			htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");

			htm.append("<tr>");
			htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			htm.append("<td align=\"left\" valign=\"top\">");
			htm.append(formatText(docComment));
			htm.append("</td>");
			htm.append("</tr>");
			htm.append("</table>");

			htm.append("<hr>");

			// komentar korisnika
			htm.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");

			htm.append("<tr>");
			htm.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			htm.append("<td align=\"left\" valign=\"top\">");
			htm.append(formatText(userComment));
			htm.append("</td>");
			htm.append("</tr>");
			htm.append("</table>");

			htm.append("</td>");
			htm.append("</tr>");
			htm.append("</table>");

			htm.append("<br/>");
			htm.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

			htm.append("</body></html>");

			// Closes the single connection that all the lookups above shared.
			sql.disconnect();

			return htm.toString();
		} // try 
		catch (Exception e) {
			e.printStackTrace();
			if (sql != null) {
				try {
					sql.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Returned when any unguarded step throws, so callers get an empty page instead of an
		// exception.
		return new String();
	}

	public int countRowsBefore(DatabaseConnector sqlConnection) {
		// This sets the type id on this object before the base count runs, so the count uses that
		// type. The new id stays set after the call returns.
		setTypeId(30000);

		return super.countRowsBefore(sqlConnection);
	}

	public Object clone() {
		// Delegates to copy instead of Object.clone, so the result is built by the copy
		// constructor.
		return copy();
	}


}
