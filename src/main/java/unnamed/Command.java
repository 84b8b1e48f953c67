/*
 * Base type for every change command. It holds the operation kind (ADD, MODIFY, REMOVE or NONE), a
 * version and the application type the command targets, and subclasses do the database writes. Two
 * commands are equal when type and version match, and subclasses check their own keys first and
 * then defer to this test.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

/**
 * ova klasa je nadklasa za sve komande.
 */

public abstract class Command implements DataHandler, Serializable {

	public static final long serialVersionUID = 2000L;

	public static final int ADD = 1;
	public static final int MODIFY = 2;
	public static final int REMOVE = 3;
	public static final int NONE = 0;

	public static final int UNDEFINED = -1;

	public static final int NOT_FOUND = -1;

	public static final int INVALID = -1;

	public static final int NOT_INITIALIZED = -2;

	public static final int FLAG_ABSTRACT = 224;

	public static final int FLAG_CONTINUE = 12288;

	public static final int FLAG_STRICTFP = 98304;

	public static final int FLAG_VOLATILE = 1572864;

	public static final int FLAG_INTERFACE = 6291456;

	public static final int FLAG_PROTECTED = 25165824;

	public static final int FLAG_TRANSIENT = 201326592;

	public static final int FLAG_IMPLEMENTS = 18432;

	public static final int EMPTY_ID = -1;

	public static final int EMPTY_VALUE = -1;

	public static final int EMPTY_INDEX = -1;

	public static final int EMPTY_TYPE = -1;

	public static final int EMPTY_STYLE = -1;

	public static final int EMPTY_POSITION = -1;

	// datum koji oznacava da datum nije postavljen
	public static final Date MIN_DATE = new Date(-62135773199359L);

	public static final int CODE_LONG = 0;

	public static final int CODE_THIS = 1;

	public static final int CODE_VOID = 2;

	public static final int CODE_BREAK = 3;

	public static final int CODE_CATCH = 6;

	public static final int CODE_CLASS = 8;

	// vrste aplikacije
	public static final int APPLICATION_ALL = -1;

	public static final int APPLICATION_MYSQL = 1;

	public static final int APPLICATION_HSQL = 2;

	/**
	 * One of ADD, MODIFY, REMOVE or NONE, and AuxDocument picks which write a child runs from it.
	 */
	private int type;
	private int version;

	/**
	 * Starts at -1, the value of APPLICATION_ALL; 1 and 2 select MySQL or HSQL.
	 */
	private int applicationType = -1;

	public Command() {
	}

	/**
	 * Copies type and version only, so the copy keeps the default application type of -1.
	 */
	public Command(Command aoCmd) {
		type = aoCmd.getType();
		version = aoCmd.getVersion();
	}

	public int getType() {
		return type;
	}

	public void setType(int aiType) {
		type = aiType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int aiVersion) {
		version = aiVersion;
	}

	/**
	 * A stored 0 is read as -1 and written back, so an unset value reports APPLICATION_ALL.
	 */
	public int getApplicationType() {
		if (applicationType == 0)
			applicationType = -1;
		return applicationType;
	}

	public void setApplicationType(int aiApplicationType) {
		applicationType = aiApplicationType;
	}

	/**
	 * Reads the field directly, so 0, -1 and any value other than 1 or 2 all show as all
	 * applications. A type outside ADD, MODIFY and REMOVE gets an empty cell.
	 */
	public String toHtml() {
		String lsHtml = "";
		lsHtml += "<table class=\"table\">";
		lsHtml += "<caption class=\"tableHeader\"> Podaci o komandi </caption>";
		lsHtml += "<tr class=\"tableRowCommand\"> <td class=\"rowTD\"> Tip komande </td>";
		if (type == ADD)
			lsHtml += "<td class=\"rowTD\"> Dodavanje </td>";
		else if (type == MODIFY)
			lsHtml += "<td class=\"rowTD\"> Izmena </td>";
		else if (type == REMOVE)
			lsHtml += "<td class=\"rowTD\"> Brisanje </td>";
		else
			lsHtml += "<td class=\"rowTD\"> </td>";

		lsHtml += "<tr class=\"tableRowCommand\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">"
				+ version
				+ "</td>";

		lsHtml += "<tr class=\"tableRowCommand\"> <td class=\"rowTD\"> Vrsta aplikacije </td> ";

		switch (applicationType) {
		case 1:
			lsHtml += "<td class=\"rowTD\"> MySQL Aplikacije</td>";
			break;
		case 2:
			lsHtml += "<td class=\"rowTD\"> HSQL Aplikacije</td>";
			break;
		default:
			lsHtml += "<td class=\"rowTD\"> Sve Aplikacije</td>";
			break;
		}

		lsHtml += "</table>";

		return lsHtml;
	}

	/**
	 * The application type is ignored: same type and version means equal, even when the two
	 * commands target different applications.
	 */
	public boolean equals(Object aoObj) {

		if (!(aoObj instanceof Command))
			return false;
		Command loCmd = (Command) aoObj;

		if (this.type == loCmd.getType() && this.version == loCmd.getVersion())
			return true;

		return false;
	}

	public boolean isNew() {
		return false;
	}

	/**
	 * Turns an add into a remove and a remove into an add. MODIFY, NONE and any other value are
	 * left unchanged.
	 */
	public void reverse() {
		if (this.type == ADD)
			this.type = REMOVE;
		else if (this.type == REMOVE)
			this.type = ADD;
	}

}
