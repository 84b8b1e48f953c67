/*
 * Document2 variant that renders its metadata as a standalone HTML page. The page shows the type,
 * title, column, document scope, package date, editor comment and user comment, each in its own
 * table, followed by a command link for editing the user comment. buildHtmlPage opens its own
 * DatabaseConnection to look up the column, scope and user comment, and passes every value through
 * formatText. The copy constructors and the copy and clone methods keep copies of this class
 * rather than plain Document2.
 */
package unnamed;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;

public class HtmlDocument extends Document2 {
    public static final long serialVersionUID = 2032L;

    public HtmlDocument() {
        super();
    }

    public HtmlDocument(int id) {
        super(id);
    }

    public HtmlDocument(Document2 arg) {
        super(arg);
    }

    public HtmlDocument(HtmlDocument arg) {
        super(arg);
    }

    @Override
    public Document2 copy() {
        return new HtmlDocument(this);
    }

    /**
     * Wraps the Document2 that difference returns for this document and arg in a new HtmlDocument.
     */
    public HtmlDocument copy(HtmlDocument arg) {
        return new HtmlDocument(super.difference(arg));
    }

    @Override
    public boolean isNew() {
        return super.isNew();
    }

    @Override
    public String buildHtmlPage() {
        SimpleDateFormat dateFormat;
        DatabaseConnector connection = null;

        try {
            // The captions start as empty strings, so a failed or empty lookup leaves a blank cell
            // rather than the text null.
            StringBuffer sb = new StringBuffer("");

            // The type caption is fixed for this class and is not read from the database.
            String docTypeName = "Posebni programski paketi";
            String docTitle = "";
            String ledesComment = "";
            String userComment = "";
            String columnCaption = "";
            String documentscopeCaption = "";

            docTitle = nonNull(getTitle());

            ledesComment = nonNull(getComment());

            dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            connection = new DatabaseConnector();

            ResultSet columnRs = connection.selectColumn(super.getColumnId());

            try {
                // Only the first row is used. The caption is "Mnemonic - Name" when both are
                // present, only the one present otherwise, and empty when there is no row. For
                // example, mnemonic A1 and name X give "A1 - X".
                if (columnRs.next()) {
                    if (columnRs.getString("Column.Mnemonic") != null) {
                        columnCaption += nonNull(columnRs.getString("Column.Mnemonic"));
                    }
                    if (columnRs.getString("Column.Mnemonic") != null && columnRs.getString("Column.Name") != null) {
                        columnCaption += " - ";
                    }
                    if (columnRs.getString("Column.Name") != null) {
                        columnCaption += nonNull(columnRs.getString("Column.Name"));
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            try {
                ResultSet documentscopeRs;

                documentscopeRs = connection.selectDocumentScope(super.getScopeId());
                if (documentscopeRs.next()) {
                    documentscopeCaption = nonNull(documentscopeRs.getString("DocumentScope.Title"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                userComment = formatText(connection.getUserComment(super.getId()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sb.append("<html>");
            sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            // The script location is built from the repository path each time the page is
            // rendered.
            sb.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js" + "'></script>");
            sb.append("</head>");
            sb.append("<body style=\"font-family : arial, helvetica\">");
            sb.append(
                    "<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
            sb.append(
                    "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append(
                    "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(docTypeName));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append(
                    "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append(
                    "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\"><b>");
            sb.append(formatText(docTitle));
            sb.append("</b></td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append(
                    "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append(
                    "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(columnCaption));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append(
                    "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append(
                    "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(documentscopeCaption));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            try {
                String pd;

                // The row appears only when the date formats to a non-empty string. Any exception
                // from formatting, such as when getPackageDate returns null, just drops the row.
                if ((pd = dateFormat.format(getPackageDate())) != null &&
                        !pd.isEmpty()) {
                    sb.append("<hr>");
                    sb.append(
                            "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                    sb.append("<tr>");
                    sb.append(
                            "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
                    sb.append("<td align=\"left\" valign=\"top\">");
                    sb.append(formatText(pd));
                    sb.append("</td>");
                    sb.append("</tr>");
                    sb.append("</table>");
                }
            } catch (Exception e) {
            }

            sb.append("<hr>");

            sb.append(
                    "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append(
                    "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(ledesComment));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            sb.append(
                    "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append(
                    "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(userComment));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<br/>");
            // The link uses a command: scheme instead of a web address and sits below the outer
            // bordered table.
            sb.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

            sb.append("</body></html>");

            // The connection is closed after all lookups, just before the page is returned.
            connection.disconnect();

            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return new String();
        }
    }

    /**
     * Cloning goes through copy, so it yields an HtmlDocument built by the copy constructor.
     */
    @Override
    public Object clone() {
        return copy();
    }
}
