/*
 * Represents a Form document: it reuses Document2 for storage, copying and diffing, stamps a fixed
 * type ID on insert, and builds a standalone HTML page describing the document. buildHtmlPage
 * opens one Database connection and gathers the column label, act names, scope title and user
 * comment. Each lookup runs in its own try block, so a failing query leaves only that field blank.
 * It then writes a bordered table of labelled rows, followed by a link for editing the user
 * comment.
 */
package unnamed;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Form extends Document2
{
	public static final long serialVersionUID = 2070L;

	public Form()
	{
		super();
	}

	public Form(int typeId)
	{
		super(typeId);
	}

	public Form(Document2 document2)
	{
		super(document2);
	}

	public Form(Form form)
	{
		super(form);
	}

	/**
	 * Returns a new Form built by the copy constructor, which hands everything to Document2.
	 */
	@Override
	public Document2 copy()
	{
		return new Form(this);
	}

	/**
	 * Wraps the Document2 returned by difference in a new Form, so callers keep the subclass type.
	 */
	public Form diff(Form document)
	{
		Document2 documentDiff = super.difference(document);
		return new Form(documentDiff);
	}

	@Override
	public boolean isNew()
	{
		return super.isNew();
	}

	@Override
	public String buildHtmlPage()
	{
		// Any exception that escapes the steps below is printed, and an empty string is returned
		// instead of a partial page.
		DatabaseConnector db = null;
		try
		{
			StringBuffer htmlFormBuffer = new StringBuffer("");
			// zaglavlje HTML paragrafa
			String tipDokumenta = "Obrasci", naslovDokumenta;
			naslovDokumenta = nonNull(getTitle());
			// komentar urednika
			String komentarUrednika = nonNull(getComment());
			// rubrika
			String rubrika = "";
			// nivo dokumenta
			String nivoDokumenta = "";
			// akt
			String tipPropisaNaziv = "";
			// komentar korisnika
			String komentarKorisnika = "";
			List<String> nizAktova = new ArrayList<String>();
			// One connection serves every lookup below and is closed after the page is
			// assembled, or when a step fails.
			db = new DatabaseConnector();
			
			ResultSet columnResultSet = db.selectColumn(getColumnId());
			// Package dates are printed with a two-digit day and month and a four-digit year,
			// separated by slashes.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				// Only the first matching row is used. With both values present the label is
				// Mnemonic - Name; with only one, just that value; with neither, the label stays
				// empty.
				if (columnResultSet.next())
				{
					if (columnResultSet.getString("Mnemonic") != null)
						rubrika += nonNull(columnResultSet.getString("Mnemonic"));
					if (columnResultSet.getString("Mnemonic") != null && columnResultSet.getString("Name") != null)
						rubrika += " - ";
					if (columnResultSet.getString("Name") != null)
						rubrika += nonNull(columnResultSet.getString("Name"));
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// pravni akti
			ResultSet resultAkt = db.selectActNamesForDocument(getId());
			try
			{
				// Collects every non-null act name in query order; null names are skipped rather
				// than added as blanks.
				while (resultAkt.next())
				{
					if (resultAkt.getString("ActName") != null)
						nizAktova.add(nonNull(resultAkt.getString("ActName")));
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// propis
			// nivo dokumenta
			tipPropisaNaziv = "Propis";
			// The label is plural only for two or more acts: none or one shows Propis, while three
			// show Propisi.
			if (nizAktova.size() > 1)
				tipPropisaNaziv = "Propisi";
			ResultSet resultPropis = null;
			try
			{
				// Only the first scope row's Title is used; a missing row leaves the level empty.
				resultPropis = db.selectDocumentScope(getScopeId());
				if (resultPropis.next())
				{
					nivoDokumenta = nonNull(resultPropis.getString("Title"));
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				// Formatted as soon as it is read; a failure leaves the user comment empty.
				komentarKorisnika = formatText(db.getUserComment(getId()));
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// Markup is written only after every lookup has run, so the page shows whatever each
			// query managed to return.
			htmlFormBuffer.append("<html>");
			// **************************************************************************************************************************************************
			// zaglavlje html stranice
			// **************************************************************************************************************************************************
			htmlFormBuffer
					.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");

			// The script path is built from the repository path at render time, while the
			// stylesheet is a relative path next to the page.
			htmlFormBuffer.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js" + "'></script>");
			htmlFormBuffer.append("</head>");
			// **************************************************************************************************************************************************
			// telo html stranice
			// **************************************************************************************************************************************************
			htmlFormBuffer.append("<body style=\"font-family : arial, helvetica\">");

			// okvir
			htmlFormBuffer.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \">");
			{
				htmlFormBuffer.append("<tr><td>");
				// tip dokumenta

				htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				{
					htmlFormBuffer.append("<tr>");
					{
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
						htmlFormBuffer.append(formatText(tipDokumenta));
						htmlFormBuffer.append("</td>");
					}
					htmlFormBuffer.append("</tr>");
				}
				htmlFormBuffer.append("</table>");

				// naslov
				htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				{
					htmlFormBuffer.append("<tr>");
					{
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\"><b>");
						htmlFormBuffer.append(formatText(naslovDokumenta));
						htmlFormBuffer.append("</b></td>");
					}
					htmlFormBuffer.append("</tr>");
				}
				htmlFormBuffer.append("</table>");
				// rubrika
				if (!rubrika.trim().equals("-"))
				{
					htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
					{
						htmlFormBuffer.append("<tr>");
						{
							htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
							htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
							htmlFormBuffer.append(formatText(rubrika));
							htmlFormBuffer.append("</td>");
						}
						htmlFormBuffer.append("</tr>");
					}
					htmlFormBuffer.append("</table>");
				}
				// nivo
				htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				{
					htmlFormBuffer.append("<tr>");
					{
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
						htmlFormBuffer.append(formatText(nivoDokumenta));
						htmlFormBuffer.append("</td>");
					}
					htmlFormBuffer.append("</tr>");
				}
				htmlFormBuffer.append("</table>");
				// akt
				htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				{
					htmlFormBuffer.append("<tr>");
					{
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + tipPropisaNaziv + ":</i></b></td>");
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
						// The act names are first joined by formatHtmlList and then passed through
						// formatText like the other values.
						htmlFormBuffer.append(formatText(formatHtmlList(nizAktova)));
						htmlFormBuffer.append("</td>");
					}
					htmlFormBuffer.append("</tr>");
				}
				htmlFormBuffer.append("</table>");
				// datum paketa
				try
				{
					String datumPaketa = null;
					// Any exception while formatting the package date is swallowed, so the date
					// section and its horizontal rule are left out. An empty formatted string
					// skips them as well.
					if ((datumPaketa = sdf.format(getPackageDate())) != null && !datumPaketa.isEmpty())
					{
						// horizontalna linija
						htmlFormBuffer.append("<hr>");
						htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
						{
							htmlFormBuffer.append("<tr>");
							{
								htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
								htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
								htmlFormBuffer.append(formatText(datumPaketa));
								htmlFormBuffer.append("</td>");
							}
							htmlFormBuffer.append("</tr>");
						}
						htmlFormBuffer.append("</table>");
					}
				}
				catch (Exception e)
				{
				}
				// komentar urednika
				// horizontalna linija
				htmlFormBuffer.append("<hr>");
				htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				{
					htmlFormBuffer.append("<tr>");
					{
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
						htmlFormBuffer.append(formatText(komentarUrednika));
						htmlFormBuffer.append("</td>");
					}
					htmlFormBuffer.append("</tr>");
				}
				htmlFormBuffer.append("</table>");
				// komentar korisnika
				// horizontalna linija
				htmlFormBuffer.append("<hr>");
				htmlFormBuffer.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				{
					htmlFormBuffer.append("<tr>");
					{
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
						htmlFormBuffer.append("<td align=\"left\" valign=\"top\">");
						htmlFormBuffer.append(formatText(komentarKorisnika));
						htmlFormBuffer.append("</td>");
					}
					htmlFormBuffer.append("</tr>");
				}
				htmlFormBuffer.append("</table>");
				htmlFormBuffer.append("</td>");
				htmlFormBuffer.append("</tr>");
			}
			htmlFormBuffer.append("</table>");
			htmlFormBuffer.append("<br/>");
			htmlFormBuffer.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
			// kraj okvira
			// **************************************************************************************************************************************************

			htmlFormBuffer.append("</body></html>");
			db.disconnect();
			return htmlFormBuffer.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				if (db != null)
					db.disconnect();
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			return new String();
		}
	}

	/**
	 * Sets the type ID to 95000 before delegating, overwriting any earlier value, so every insert
	 * from this class stores that type.
	 */
	@Override
	public int countRowsBefore(DatabaseConnector db)
	{
		// Form 95000
		setTypeId(95000);
		return super.countRowsBefore(db);
	}

	/**
	 * Delegates to copy, so clone returns a new Form built by the copy constructor rather than a
	 * field-by-field Object clone.
	 */
	@Override
	public Object clone()
	{
		return copy();
	}

}
