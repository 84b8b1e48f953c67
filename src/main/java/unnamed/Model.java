/*
 * Model is a document that also keeps a list of EPressAuthorRelation rows, loaded and saved
 * through DataHandler. readRow fills the base fields first and then runs a second query for the
 * relations. fetchDetails instead loads the relations together with a parallel list of Author
 * records, and getDetails triggers it lazily. mergeRelations builds a difference model whose
 * relations are tagged 1 or 3, and the countRows family sends each relation to its
 * insert-or-delete counting method by that tag. toHtml and buildHtmlPage render the model for
 * display.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Model document together with its ePress author relations.
 */
public class Model extends Document2 {

	public static final long serialVersionUID = 2026L;
	
	/**
	 * Holds only EPressAuthorRelation objects; the copy constructor, equals, findRelation and the
	 * count methods cast every element, so any other element type throws ClassCastException.
	 */
	private ArrayList relations = new ArrayList();	// list of author relations
	
	/**
	 * Transient, so it is null again after deserialization; null means not loaded, and getDetails
	 * then calls fetchDetails. After fetchDetails, entry i is the author read from the same row as
	 * relation i.
	 */
	private transient ArrayList details = null;	// joined author details
	
	/**
	 * Constructor.
	 */
	public Model() {
		super();
	}
	
	/**
	 * Constructor.
	 * @param id model id
	 */
	public Model(int id) {
		super(id);
	}
	
	/**
	 * Constructor for model from basic document. Cast.
	 * @param doc object document
	 */
	public Model(Document2 doc) {
		super(doc);
	}
	
	/**
	 * Constructor.
	 * @param model object model to copy
	 */
	public Model(Model model) {
		super(model);		
		
		// Each relation is copied through its own copy constructor, so changing a relation's type
		// on the copy leaves the source model untouched; details are not copied and start as null.
		Iterator iter = model.relations.iterator();
		this.relations = new ArrayList();
		while (iter.hasNext())
			this.relations.add(new EPressAuthorRelation((EPressAuthorRelation) iter.next()));
	}

	/**
	 * Method makes a copy of model.
	 * @return new copy of model
	 */
	@Override
	public Document2 copy() {
		// Returning a Model keeps the relations when callers copy through the Document2 type;
		// clone delegates here as well.
		return new Model(this);
	}
	
	/**
	 * Method overriding equals method from Object.
	 * 
	 * @param obj other object
	 * @return true if models are equal, false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		int i, size;
		Model mod;
		
		if ( !(obj instanceof Model ) )
			return false;
		
		// Relations are compared by position, so two models holding the same relations in a
		// different order are not equal.
		mod = (Model) obj;
		
		// size of relations must be equal
		if ( (size = this.relations.size()) != mod.getRelations().size() )
			return false;
		
		// each relation must be equal
		for (i = 0; i < size; ++i)
			if ( !((EPressAuthorRelation) this.relations.get(i)).equals( mod.getRelations().get(i)) )
				return false;
	
		// The base-class fields are checked only after every relation has matched.
		return super.equals(obj);
	}
	
	/**
	 * Method for merging models.
	 * 
	 * @param obj other model
	 * @return new merged model
	 */
	public Model mergeRelations(Model obj) {
		Model model;
		EPressAuthorRelation rel, r;
		Iterator iter;
		
		// The Model(Document2) constructor leaves relations as the fresh empty list from the field
		// initializer, so the result holds only the tagged relations added below.
		model = new Model(super.difference(obj));
		
		// go through other model's relations
		for (iter = obj.getRelations().iterator(); iter.hasNext(); ) {
			rel = (EPressAuthorRelation) iter.next();
			// relation not found in this model i.e. removed
			if ( findRelation(rel.getEPressId(), rel.getAuthorId(), rel.getAuthorType()) == null ) {
				r = new EPressAuthorRelation(rel);
				r.setType(REMOVE);
				model.getRelations().add(r);
			}
		}
		
		// go through this object
		for (iter = this.relations.iterator(); iter.hasNext(); ) {
			rel = (EPressAuthorRelation) iter.next();
			// relation not found in other model i.e. added
			if ( obj.findRelation(rel.getEPressId(), rel.getAuthorId(), rel.getAuthorType()) == null ) {
				// Copies are tagged so that the originals' types stay unchanged; a relation only
				// in this model, such as (1,12,2), is added with type 1.
				r = new EPressAuthorRelation(rel);
				r.setType(ADD);
				model.getRelations().add(r);
			}
		}
		
		return model;
	}
	
	/**
	 * Method for finding EPresAuthorRelation.
	 * 
	 * @param type1 ePress id
	 * @param id author id
	 * @param type2 author type
	 * @return found relation or null otherwise
	 */
	public EPressAuthorRelation findRelation(int type1, int id, int type2) {
		Iterator iter;
		EPressAuthorRelation rel;
		
		for (iter = this.relations.iterator(); iter.hasNext(); ) {
			rel = (EPressAuthorRelation) iter.next();
			if (type1 == rel.getEPressId() && id == rel.getAuthorId() && type2 == rel.getAuthorType())
				return rel;
		}
		
		return null;
	}
	
	/**
	 * Read row from current position off row.
	 * 
	 * @param rs result set with data
	 */
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		DatabaseConnector data;
		ResultSet rsRelations;
		
		// The base fields must be read first, because getId() supplies the key for the relations
		// query.
		super.readRow(rs);
		data = new DatabaseConnector();
		
		try {
			rsRelations = data.selectEPressAuthors(super.getId());
			// When the query returns null, the existing relations list is kept rather than cleared.
			if (rsRelations != null) {
				this.relations = new ArrayList();
				while (rsRelations.next()) {
					EPressAuthorRelation rel = new EPressAuthorRelation();
					rel.readRow(rsRelations);
					this.relations.add(rel);
				}
			}
		}
		finally {
			data.disconnect();
		}
	}
	
	/**
	 * Loads the relations of the model together with the joined author details.
	 */
	public void fetchDetails() {
		DatabaseConnector data;
		ResultSet rs;

		data = new DatabaseConnector();
		
		try {
			// This query replaces whatever readRow loaded: both lists are rebuilt from the same
			// rows. If an SQLException stops the loop, the lists keep the rows read so far.
			rs = data.selectEPressAuthorDetails( super.getId() );
			
			this.relations = new ArrayList();
			this.details = new ArrayList();
			while (rs.next()) {
				EPressAuthorRelation rel = new EPressAuthorRelation();
				Author auth = new Author();
				rel.readRow(rs);
				// One row carries both the relation columns and the joined author columns.
				auth.loadJoined(rs);
				this.relations.add(rel);
				this.details.add(auth);
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			// Runs in finally, so the connection is closed whether or not reading failed.
			data.disconnect();
		}
	}
	
	/**
	 * Method for total number of rows affected.
	 * 
	 * @param dh DataHandler instance
	 * @return total number of rows
	 */
	@Override
	public int countRows(DatabaseConnector dh) {
		Iterator iter;
		int sum = 0;
		EPressAuthorRelation r;
		
		// Called for the base class's own work; its return value is not added to sum, so only the
		// relation counts are returned.
		super.countRows(dh);
		
		if (this.relations != null) {
			for (iter = this.relations.iterator(); iter.hasNext(); ) {
				r = (EPressAuthorRelation) iter.next();
				// Type 1 uses countRowsBefore, 2 uses countRows and 3 uses countRowsAfter; other
				// types add nothing. For example, relations typed 1, 3 and 0 give
				// countRowsBefore(first) plus countRowsAfter(second).
				switch (r.getType()) {
				case ADD:
					sum += r.countRowsBefore(dh);
					break;
				case MODIFY:
					sum += r.countRows(dh);
					break;
				case REMOVE:
					sum += r.countRowsAfter(dh);
					break;
				}
			}
		}
			
		return sum;
	}
	
	@Override
	public int countRowsBefore(DatabaseConnector dh) {
		// The type id is set before delegating, so the base counting sees it.
		super.setTypeId(25000);
		int total = super.countRowsBefore(dh);

		if (this.relations != null) {
			for (Object obj : this.relations) {
				EPressAuthorRelation relation = (EPressAuthorRelation) obj;
				// Every relation is counted with countRowsBefore, whatever its type.
				total += relation.countRowsBefore(dh);
			}
		}
		
		return total;
	}
	
	@Override
	public int countRowsAfter(DatabaseConnector dh) {
		// The base and relation calls run only for their effects; the method always returns 0.
		super.countRowsAfter(dh);
		
		if (this.relations != null) {
			for (Object obj : this.relations) {
				EPressAuthorRelation relation = (EPressAuthorRelation) obj;
				relation.countRowsAfter(dh);
			}				
		}
		
		return 0;
	}

	/**
	 * Method overriding toString method in Object.
	 * 
	 * @return string representation
	 */
	@Override
	public String toString() {
		String str;
		Iterator iter;
		
		// Each relation adds its own toString text after the size line.
		str = super.toString();
		str += "------------ relations ePress author ------------" + "\n";
		str += "size: " + this.relations.size() + "\n";
		
		if (this.relations.size() > 0) {
			for (iter = this.relations.iterator(); iter.hasNext(); )
				str += iter.next();
		}
		str += "--------------------------------------------------";
		
		return str;
	}

	/**
	 * Method for newly created model.
	 * 
	 * @return true if model is new, false otherwise
	 */
	@Override
	public boolean isNew() {
		// A model the base class reports as new still counts as not new once it has any relation.
		if ( super.isNew() ) {
			if (this.relations.isEmpty())
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Method for HTML representation.
	 * 
	 * @return HTML string 
	 */
	@Override
	public String toHtml() {
		String table;
		Iterator iter;

		// Appends a version table, then a relation table only when relations exist.
		table = super.toHtml();
				
		table += "<table class=\"table\">";
		table += "<caption class=\"tableHeader\">" + " Podaci o modelu " + "</caption>";
		table += "<tr class=\"tableRow\">" 
					+ " <td class=\"rowTD\"> " + "Verzija" + " </td>"
					+ " <td class=\"rowTD\">" + getVersion() + "</td>";
		table += "</table>";
		
		if (this.relations.size() > 0) {
			EPressAuthorRelation rel;
			
			table += "<table class=\"table\">";
			table += "<tr class=\"tableRow\">" 
						+ " <td class=\"tableRelation\" colspan=\"5\"> " + "Relacija autor ( " + this.relations.size() + " ) " + "</td>";
			
			table += "<tr class=\"tableRowRelation\">" 
						+ " <td class=\"rowTD\"> " + "ID Modela" + " </td>"
						+ " <td class=\"rowTD\"> " + "ID Autora" + " </td>"
						+ " <td class=\"rowTD\"> " + "Tip autora" + " </td>"
						+ " <td class=\"rowTD\"> " + "Tip komande" + " </td>"
						+ " <td class=\"rowTD\"> " + "Verzija" + " </td>";
	
			for (iter = this.relations.iterator(); iter.hasNext(); ) {
				rel = (EPressAuthorRelation) iter.next();
				// When the model's type is 3, every stored relation is set to type 3 before
				// rendering. This change stays on the relation objects, so a later countRows sends
				// them to countRowsAfter.
				if (getType() == REMOVE)
					rel.setType(REMOVE);
				table += rel.toHtml();
			}
		}
		
		table += "</table>";
		
		return table;
	}
	
	@Override
	public String buildHtmlPage() {
		// All lookups share one DataHandler. Each lookup has its own try, so a failure leaves only
		// that field empty; any other exception makes the method return an empty string.
		DatabaseConnector dataHandler = null;
		try {
			ResultSet rs;
			StringBuffer html = new StringBuffer("");
			String hdr = "Model";
			String defini_num = nonNull(getTitle());
			String donosilac = nonNull(getComment());
			String userComment = "";
			
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			String namena_num = "",
					vrsta_num = "",
					nivo_num = "";
			
			List<String> autori = new ArrayList<String>();
			String multiAutori = "Autor modela";
			
			String pdatumOed = "";
			
			int parentId = 0;
			
			dataHandler = new DatabaseConnector();
			
			// find parent ID
			rs = dataHandler.selectParentColumns(getColumnId());
			try {
				if ( rs.next() ) {
					parentId = rs.getInt("ID");
						
					if (rs.getString("Mnemonic") != null)
						vrsta_num += nonNull(rs.getString("Mnemonic"));
					// The separator is added only when the mnemonic is non-empty and a name
					// follows.
					if (rs.getString("Mnemonic") != null && !rs.getString("Mnemonic").isEmpty()  && rs.getString("Name") != null)
						vrsta_num += " - ";
					if (rs.getString("Name") != null)
						vrsta_num += nonNull(rs.getString("Name"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// find for column id
			try {
				rs = dataHandler.selectColumn(getColumnId());
				if ( rs.next() ) {
					vrsta_num += "/";
					if (rs.getString("Mnemonic") != null && !rs.getString("Mnemonic").isEmpty())
						vrsta_num += nonNull(rs.getString("Mnemonic")) + " - ";
					vrsta_num += nonNull(rs.getString("Name"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			try{
				// The second-level lookup runs only when the first query found a row with a
				// nonzero ID.
				if (parentId != 0) {
					rs = dataHandler.selectParentColumns(parentId);
					if ( rs.next() ) {
						if (rs.getString("Mnemonic") != null && !rs.getString("Mnemonic").isEmpty())
							namena_num += nonNull(rs.getString("Mnemonic")) + " - ";
						namena_num += nonNull(rs.getString("Name"));
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}

			try {
				rs = dataHandler.selectDocumentScope(getScopeId());
				if (rs.next())
					nivo_num = nonNull( rs.getString("Title") );
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// With more than one editor row, replaceAll turns the label "Autor modela" into
				// "Autori modela"; one or no row keeps the singular.
				rs = dataHandler.selectEPressAuthorsForType(getId(), getTypeId(), EPressAuthorRelation.TYPE_EDITOR);

				int i = 0;
				while (rs != null && rs.next()) {
					autori.add(nonNull(rs.getString("Name")));
					i++;
				}
				if (i > 1)
					multiAutori = multiAutori.replaceAll("Autor", "Autori");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				userComment = dataHandler.getUserComment(getId());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			html.append("<html>");
			html.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			html.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
			html.append("</head>");
			html.append("<body style=\"font-family : arial, helvetica\">");
			html.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(hdr)); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\"><b>"); html.append(formatText(defini_num)); html.append("</b></td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(nivo_num)); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<hr>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Namena:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(namena_num)); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Vrsta:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(vrsta_num)); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<hr>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>"); html.append(multiAutori); html.append(":</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(formatHtmlList(autori))); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");

			try {
				// Any exception from formatting the package date is caught silently, and the date
				// section is left out.
				pdatumOed = simpleDateFormat.format(getPackageDate());

				if (pdatumOed != null && !pdatumOed.isEmpty()) {
					html.append("<hr>");
					html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
					html.append("<tr>");
					html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
					html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(pdatumOed)); html.append("</td>");
					html.append("</tr>");
					html.append("</table>");
				}
			}
			catch (Exception e) {
			}

			html.append("<hr>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(donosilac)); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<hr>");
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">"); html.append(formatText(userComment)); html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("</td>");
			html.append("</tr>");
			html.append("</table>");

			html.append("<br/>");
			html.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

			html.append("</body></html>");
			
			dataHandler.disconnect();
			
			return html.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (dataHandler != null)
				dataHandler.disconnect();
		}
		
		return (new String());

	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show up in this model.
	 */
	public void setRelations(ArrayList relations) {
		this.relations = relations;
	}
	
	public ArrayList getRelations() {
		return this.relations;
	}
	
	public ArrayList getDetails() {
		// The first call also replaces relations with the freshly queried list, because
		// fetchDetails rebuilds both lists.
		if (this.details == null)
			fetchDetails();
		
		return this.details;
	}

	/**
	 * Setting a non-null list stops getDetails from querying.
	 */
	public void setDetails(ArrayList details) {
		this.details = details;
	}
	
	@Override
	public Object clone() {
		// Returns a Model built by the copy constructor rather than using Object.clone.
		return copy();
	}

}
