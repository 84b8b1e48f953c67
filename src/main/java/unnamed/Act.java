/*
 * Act holds one act row with its six dates and its list of hierarchy relations, and turns it into
 * SQL through Command's hooks: countRowsBefore inserts the row and every relation, countRows
 * writes an update built from a delta, countRowsAfter deletes the row with its parts and links,
 * and finish stamps the version. A delta comes from computeDelta on the edited copy and the stored
 * copy. In a delta, 0, -1 and null mean unchanged, MIN_DATE means write SQL NULL, and each
 * relation carries a type of 1 add, 2 modify or 3 remove. Loading goes through readRow, loadActRow
 * or loadJoined, each of which steps a fresh ResultSet onto its first row itself. getRelatedActs
 * loads the linked acts lazily on first use.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * This class in persistent class that represents Act in domain
 *
 * @see Command
 */
public class Act extends Command
{
    public static final long serialVersionUID = 2014L;

    /**
     * Command type code for modification; toString, toHtml and countRows also use 1 for add and 3
     * for remove as bare numbers.
     */
    public static final int COMMAND_MODIFY = 2;

    /**
     * Id : ID in data table is the primary key(PK) of data table
     *
     * @see #setActId(int)
     * @see #getActId()
     */
    private int id;

    /**
     * ActTypeId : ActTypeID in data table
     *
     * @see #setActTypeId(int)
     * @see #getActTypeId()
     */
    private int actTypeId = 0;

    /**
     * ActStartType : ActStartType in data table
     *
     * @see #setActStartType(int)
     * @see #getActStartType()
     */
    private int actStartType = -1;

    /**
     * StartDate : StartDate in data table
     *
     * @see #setStartDate(Date)
     * @see #getStartDate()
     */
    private Date startDate = MIN_DATE;

    /**
     * SignatureDate : SignatureDate in data table
     *
     * @see #setSignatureDate(Date)
     * @see #getSignatureDate()
     */
    private Date signatureDate = MIN_DATE;

    /**
     * RatificationDate : RatificationDate in data table
     *
     * @see #setRatificationDate(Date)
     * @see #getRatificationDate()
     */
    private Date ratificationDate = MIN_DATE;

    /**
     * InternationalStartDate : InternationalStartDate in data table
     *
     * @see #setInternationalStartDate(Date)
     * @see #getInternationalStartDate()
     */
    private Date internationalStartDate = MIN_DATE;

    /**
     * InUseDate : InUseDate in data table
     *
     * @see #setInUseDate(Date)
     * @see #getInUseDate()
     */
    private Date inUseDate = MIN_DATE;

    /**
     * EndDate : EndDate in data table
     *
     * @see #setEndDate(Date)
     * @see #getEndDate()
     */
    private Date endDate = MIN_DATE;

    /**
     * ArrayList relations of act
     *
     * @see #setRelations(ArrayList)
     * @see #getRelations()
     */
    private ArrayList relations = new ArrayList();

    /**
     * Transient ActType record for details display
     *
     * @see #getVersionRecord()
     */
    private transient ActType versionRecord;

    /**
     * ArrayList relatedActs : Acts linked with relation to this Act
     *
     * @see #getRelatedActs()
     * @see #setRelatedActs(ArrayList)
     */
    private transient ArrayList relatedActs = null;

    /**
     * Constructor for Act
     *
     * @see #setActId(int)
     * @see #setActTypeId(int)
     * @see #setActStartType(int)
     * @see #setStartDate(Date)
     * @see #setSignatureDate(Date)
     * @see #setRatificationDate(Date)
     * @see #setInternationalStartDate(Date)
     * @see #setInUseDate(Date)
     * @see #setEndDate(Date)
     */
    public Act()
    {
    }

    /**
     * Constructor for Act
     * Loads Act from database by ID
     *
     * @param actId int
     * @see #loadJoined(java.sql.ResultSet)
     */
    public Act(int actId)
    {
        // A non-positive id skips the query and leaves every field at its default, so the result
        // equals a new Act().
        if (actId <= 0) {
            return;
        }
        // Each call opens its own connection, and the finally block closes it whether loading
        // succeeds or fails. An SQLException is only printed, so the caller gets a partly filled
        // Act with no signal.
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet r = db.selectActDetails(actId);
            // loadJoined reads the Act-prefixed columns and also fills versionRecord from the same
            // joined row.
            loadJoined(r);
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            db.disconnect();
        }
    }

    /**
     * Constructor for copying Act
     *
     * @param act Act
     */
    public Act(Act act)
    {
        // The setters store the given object, so the dates pass by reference and the copy shares
        // Date instances with the original. versionRecord and relatedActs are not copied and start
        // as null.
        super(act);
        setActId(act.getActId());
        setActTypeId(act.getActTypeId());
        setActStartType(act.getActStartType());
        setStartDate(act.getStartDate());
        setSignatureDate(act.getSignatureDate());
        setRatificationDate(act.getRatificationDate());
        setInternationalStartDate(act.getInternationalStartDate());
        setInUseDate(act.getInUseDate());
        setEndDate(act.getEndDate());

        /* copy act relations */
        Iterator it = act.relations.iterator();
        // The list is rebuilt with new ActRelation objects from their copy constructor, so adding
        // to or removing from the copy's list leaves the original's list untouched.
        relations = new ArrayList();
        while (it.hasNext()) {
            relations.add(new ActRelation((ActRelation) it.next()));
        }
    }

    /**
     * Compares two objects of Act
     *
     * @param o Object to compare
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Act)) {
            return false;
        }
        Act act = (Act) o;
        // Dates are compared by their toString text, so two dates that differ only in milliseconds
        // count as equal. Every date on both sides must be non-null here, which rules out deltas
        // whose unchanged dates were set to null.
        if ((id != act.getActId())
            || (actTypeId != act.getActTypeId())
            || (actStartType != act.getActStartType())
            || (!startDate.toString().equals(act.getStartDate().toString()))
            || (!signatureDate.toString().equals(act.getSignatureDate().toString()))
            || (!ratificationDate.toString().equals(act.getRatificationDate().toString()))
            || (!internationalStartDate.toString().equals(act.getInternationalStartDate().toString()))
            || (!inUseDate.toString().equals(act.getInUseDate().toString()))
            || (!endDate.toString().equals(act.getEndDate().toString()))) {
            return false;
        }

        int s = 0;
        /* relations hierarchy comparison */
        if ((s = relations.size()) != act.getRelations().size()) {
            return false;
        }
        for (int i = 0; i < s; i++) {
            if (!((ActRelation) relations.get(i)).equals(act.getRelations().get(i))) {
                return false;
            }
        }

        // The inherited comparison decides only after every own field and every relation has
        // matched.
        return super.equals(act);
    }

    /**
     * Inserts a row in database that represents an Act
     * Inserts ActRelation(s) trough countRowsBefore ActRelation method
     *
     * @param db Database
     * @return int Affected rows in database
     * @see ActRelation#countRowsBefore(unnamed.Database)
     */
    @Override
    public int countRowsBefore(DatabaseConnector db)
    {
        /* act insertion */
        StringBuffer sql = new StringBuffer("INSERT INTO Act ( ID, ActTypeID, ActStartType, StartDate, SignatureDate, "
        + "RatificationDate, InternationalStartDate, InUseDate, EndDate, Version ) VALUES ( ");
        // Values follow the column order listed above, and each one is quoted, including the
        // numeric ones.
        sql.append("'" + id + "', ");
        sql.append("'" + actTypeId + "', ");
        sql.append("'" + actStartType + "', ");
        // MIN_DATE marks a date that was never set and is stored as SQL NULL. When readRow reads
        // NULL back it leaves the field at its default MIN_DATE, so the marker survives the round
        // trip.
        if (startDate.equals(MIN_DATE)) {
            sql.append("NULL, ");
        } else {
            sql.append("'" + DateUtil.formatDate(startDate) + "', ");
        }
        if (signatureDate.equals(MIN_DATE)) {
            sql.append("NULL, ");
        } else {
            sql.append("'" + DateUtil.formatDate(signatureDate) + "', ");
        }
        if (ratificationDate.equals(MIN_DATE)) {
            sql.append("NULL, ");
        } else {
            sql.append("'" + DateUtil.formatDate(ratificationDate) + "', ");
        }
        if (internationalStartDate.equals(MIN_DATE)) {
            sql.append("NULL, ");
        } else {
            sql.append("'" + DateUtil.formatDate(internationalStartDate) + "', ");
        }
        if (inUseDate.equals(MIN_DATE)) {
            sql.append("NULL, ");
        } else {
            sql.append("'" + DateUtil.formatDate(inUseDate) + "', ");
        }
        if (endDate.equals(MIN_DATE)) {
            sql.append("NULL, ");
        } else {
            sql.append("'" + DateUtil.formatDate(endDate) + "', ");
        }
        sql.append("'" + getVersion() + "') ;");

        int affectedCount = 0;
        // The act row goes in first, then each relation through its own insert; the return value
        // sums the counts of all of them.
        affectedCount = db.executeUpdate2(sql.toString());

        /* act hierarchy relations */
        if (relations != null) {
            Iterator it = relations.iterator();
            while (it.hasNext()) {
                affectedCount += ((ActRelation) it.next()).countRowsBefore(db);
            }
        }
        return affectedCount;
    }

    /**
     * Loads Act from ResultSet together with its hierarchy relations
     *
     * @param r ResultSet
     * @throws java.sql.SQLException Error in ResultSet data
     */
    @Override
    public void readRow(ResultSet r) throws SQLException
    {
        // A ResultSet straight from a query sits before its first row, so it is stepped once. A
        // caller that loops with next() passes a positioned set, which is read where it stands.
        if (r.isBeforeFirst()) {
            r.next();
        }
        // Plain column names are read here; loadJoined reads Act-prefixed names from a joined
        // query instead.
        setActId(r.getInt("ID"));
        setActTypeId(r.getInt("ActTypeID"));
        setActStartType(r.getInt("ActStartType"));
        // A NULL column leaves the field as it was, by default MIN_DATE. The java.sql.Date is
        // turned into a plain java.util.Date so that toString, which equals and computeDelta rely
        // on, gives the same format for loaded and edited dates.
        if (r.getDate("StartDate") != null) {
            setStartDate(new Date(r.getDate("StartDate").getTime()));
        }
        if (r.getDate("SignatureDate") != null) {
            setSignatureDate(new Date(r.getDate("SignatureDate").getTime()));
        }
        if (r.getDate("RatificationDate") != null) {
            setRatificationDate(new Date(r.getDate("RatificationDate").getTime()));
        }
        if (r.getDate("InternationalStartDate") != null) {
            setInternationalStartDate(new Date(r.getDate("InternationalStartDate").getTime()));
        }
        if (r.getDate("InUseDate") != null) {
            setInUseDate(new Date(r.getDate("InUseDate").getTime()));
        }
        if (r.getDate("EndDate") != null) {
            setEndDate(new Date(r.getDate("EndDate").getTime()));
        }

        /* act hierarchy relations */
        DatabaseConnector db = new DatabaseConnector();
        ResultSet res = null;
        // The relations are fetched on a second connection, using the id just read. The list is
        // replaced only when a result comes back; otherwise the previous relations stay.
        try {
            res = db.selectActHierarchy(id);
            if (res != null) {
                relations = new ArrayList();
                while (res.next()) {
                    ActRelation r1 = new ActRelation();
                    // ActRelation.readRow reads each relation from the set that next() has already
                    // advanced.
                    r1.readRow(res);
                    relations.add(r1);
                }
            }
        } finally {
            db.disconnect();
        }
    }

    /**
     * Loads basic Act attributes from ResultSet, without relations
     *
     * @param r ResultSet
     * @throws java.sql.SQLException Error in ResultSet data
     */
    public void loadActRow(ResultSet r) throws SQLException
    {
        // A fresh set is stepped onto its first row. A set whose cursor is already past its last
        // row returns early and leaves the Act unchanged.
        if (r.isBeforeFirst()) {
            r.next();
        }
        if (r.isAfterLast()) {
            return;
        }
        // No relations are loaded here, so relations keeps whatever it held before.
        setActId(r.getInt("ID"));
        setActTypeId(r.getInt("ActTypeID"));
        setActStartType(r.getInt("ActStartType"));
        if (r.getDate("StartDate") != null) {
            setStartDate(new Date(r.getDate("StartDate").getTime()));
        }
        if (r.getDate("SignatureDate") != null) {
            setSignatureDate(new Date(r.getDate("SignatureDate").getTime()));
        }
        if (r.getDate("RatificationDate") != null) {
            setRatificationDate(new Date(r.getDate("RatificationDate").getTime()));
        }
        if (r.getDate("InternationalStartDate") != null) {
            setInternationalStartDate(new Date(r.getDate("InternationalStartDate").getTime()));
        }
        if (r.getDate("InUseDate") != null) {
            setInUseDate(new Date(r.getDate("InUseDate").getTime()));
        }
        if (r.getDate("EndDate") != null) {
            setEndDate(new Date(r.getDate("EndDate").getTime()));
        }
    }

    /**
     * Loads Act and its ActType from a joined ResultSet
     *
     * @param r ResultSet
     * @throws java.sql.SQLException Error in ResultSet data
     */
    public void loadJoined(ResultSet r) throws SQLException
    {
        if (r.isBeforeFirst()) {
            r.next();
        }
        if (r.isAfterLast()) {
            return;
        }
        /* load basic Act attributes */
        setActId(r.getInt("ActID"));
        // ActTypeID has no Act prefix, unlike the other Act columns of the joined row.
        setActTypeId(r.getInt("ActTypeID"));
        setActStartType(r.getInt("ActStartType"));
        if (r.getDate("ActStartDate") != null) {
            setStartDate(new Date(r.getDate("ActStartDate").getTime()));
        }
        if (r.getDate("ActSignatureDate") != null) {
            setSignatureDate(new Date(r.getDate("ActSignatureDate").getTime()));
        }
        if (r.getDate("ActRatificationDate") != null) {
            setRatificationDate(new Date(r.getDate("ActRatificationDate").getTime()));
        }
        if (r.getDate("ActInternationalStartDate") != null) {
            setInternationalStartDate(new Date(r.getDate("ActInternationalStartDate").getTime()));
        }
        if (r.getDate("ActInUseDate") != null) {
            setInUseDate(new Date(r.getDate("ActInUseDate").getTime()));
        }
        if (r.getDate("ActEndDate") != null) {
            setEndDate(new Date(r.getDate("ActEndDate").getTime()));
        }
        // A new ActType is filled from the same cursor position and replaces any earlier
        // versionRecord; actTypeId still comes from the row, not from the record.
        versionRecord = new ActType();
        versionRecord.loadJoined(r);
    }

    /**
     * Loads all relations hierarchies of this Act
     * Prerequisite: Act must be saved in database
     *
     * @see Act#getRelatedActs() 
     * @see ActRelation#loadIds(java.sql.ResultSet)
     */
    @SuppressWarnings("unchecked")
    public void loadRelations()
    {
        // This needs the id of a saved act. Each row of the details query carries both the
        // relation ids and the related act's columns, so one pass builds two lists in step:
        // relations.get(i) belongs with relatedActs.get(i).
        DatabaseConnector db = new DatabaseConnector();
        ResultSet r = null;
        try {
            r = db.selectActHierarchyDetails(id);
            // Both lists are replaced once reading completes, so unsaved relation edits are
            // discarded. After an SQLException both keep their previous contents.
            ArrayList rels = new ArrayList();
            ArrayList acts = new ArrayList();
            while (r.next()) {
                ActRelation ah = new ActRelation();
                // loadJoined fills the related Act, which gets a versionRecord but none of its own
                // relations.
                Act a = new Act();
                ah.loadIds(r);
                a.loadJoined(r);
                rels.add(ah);
                acts.add(a);
            }
            relations = rels;
            relatedActs = acts;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            db.disconnect();
        }
    }

    /**
     * Computes delta Act : this Act - Act a
     *
     * @param a Act to compute delta between
     * @return Act Delta Act
     * @see #findRelation(int, int)
     */
    @SuppressWarnings("unchecked")
    public Act computeDelta(Act a)
    {
        // The delta starts from a fresh Act, so actTypeId 0 and actStartType -1 remain wherever
        // the value is unchanged, and countRows reads those as nothing to write.
        Act delta = new Act();
        delta.setActId(id);

        /* delta for basic Act attributes */
        if (actTypeId != a.getActTypeId()) {
            delta.setActTypeId(actTypeId);
        }
        if (actStartType != a.getActStartType()) {
            delta.setActStartType(actStartType);
        }
        // Unchanged dates are set to null on purpose, because a fresh Act holds MIN_DATE, which
        // countRows would write as SQL NULL. For example, equal startDates give null and the
        // column is left untouched; this MIN_DATE against a set date gives MIN_DATE and the column
        // is cleared.
        if (!startDate.toString().equals(a.getStartDate().toString())) {
            delta.setStartDate(startDate);
        } else {
            delta.setStartDate((Date) null);
        }
        if (!signatureDate.toString().equals(a.getSignatureDate().toString())) {
            delta.setSignatureDate(signatureDate);
        } else {
            delta.setSignatureDate((Date) null);
        }
        if (!ratificationDate.toString().equals(a.getRatificationDate().toString())) {
            delta.setRatificationDate(ratificationDate);
        } else {
            delta.setRatificationDate((Date) null);
        }
        if (!internationalStartDate.toString().equals(a.getInternationalStartDate().toString())) {
            delta.setInternationalStartDate(internationalStartDate);
        } else {
            delta.setInternationalStartDate((Date) null);
        }
        if (!inUseDate.toString().equals(a.getInUseDate().toString())) {
            delta.setInUseDate(inUseDate);
        } else {
            delta.setInUseDate(null);
        }
        if (!endDate.toString().equals(a.getEndDate().toString())) {
            delta.setEndDate(endDate);
        } else {
            delta.setEndDate(null);
        }

        /* delta for acts hierarchy */
        /* added relations */
        Iterator it = relations.iterator();
        // Relations are matched only by their super and sub act id pair, so a pair present on both
        // sides never enters the delta, even if its other fields differ. For example, this
        // [(1,2),(1,3)] against a [(1,2),(4,1)] gives (1,3) as type 1 here and (4,1) as type 3
        // below.
        while (it.hasNext()) {
            ActRelation r = (ActRelation) it.next();
            if (a.findRelation(r.getSuperActId(), r.getSubActId()) == null) {
                // A copy is added so that setting its type leaves this act's own relation
                // unchanged.
                ActRelation n = new ActRelation(r);
                n.setType(ADD);
                delta.getRelations().add(n);
            }

        }

        /* removed relations */
        it = a.getRelations().iterator();
        // Relations found only in a are marked 3 so that countRows deletes them.
        while (it.hasNext()) {
            ActRelation r = (ActRelation) it.next();
            if (findRelation(r.getSuperActId(), r.getSubActId()) == null) {
                ActRelation n = new ActRelation(r);
                n.setType(REMOVE);
                delta.getRelations().add(n);
            }
        }
        return delta;
    }

    /**
     * Finds ActRelation of Act with sub and super Act
     *
     * @param superId int
     * @param subId int
     * @return ActRelation
     */
    @SuppressWarnings("unchecked")
    public ActRelation findRelation(int superId, int subId)
    {
        // A linear scan returns the first relation whose two ids both match, or null when none
        // does. It returns the object held in relations, not a copy.
        Iterator it = relations.iterator();
        while (it.hasNext()) {
            ActRelation ah = (ActRelation) it.next();
            if ((superId == ah.getSuperActId())
                && (subId == ah.getSubActId())) {
                return ah;
            }
        }
        return null;
    }

    /**
     * Updates a row in Act database table.
     *
     * @param db Database
     * @return int Affected rows in database
     */
    @SuppressWarnings("unchecked")
    @Override
    public int countRows(DatabaseConnector db)
    {
        // This is meant to run on a delta from computeDelta: a field still at its no-change value
        // (0, -1, null, or version 0) is left out of the SET list.
        StringBuffer sql = new StringBuffer("UPDATE Act SET ");

        /* basic attributes insertion */
        if (actTypeId != 0) {
            sql.append("ActTypeID=" + actTypeId + ", ");
        }
        if (actStartType != -1) {
            sql.append("ActStartType=" + actStartType + ", ");
        }
        // A null date adds nothing, MIN_DATE clears the column to NULL, and any other date is
        // written as formatted by DateUtil.
        if (startDate != null) {
            if (startDate.equals(MIN_DATE)) {
                sql.append("StartDate=NULL, ");
            } else {
                sql.append("StartDate='" + DateUtil.formatDate(startDate) + "', ");
            }
        }
        if (signatureDate != null) {
            if (signatureDate.equals(MIN_DATE)) {
                sql.append("SignatureDate=NULL, ");
            } else {
                sql.append("SignatureDate='" + DateUtil.formatDate(signatureDate) + "', ");
            }
        }
        if (ratificationDate != null) {
            if (ratificationDate.equals(MIN_DATE)) {
                sql.append("RatificationDate=NULL, ");
            } else {
                sql.append("RatificationDate='" + DateUtil.formatDate(ratificationDate) + "', ");
            }
        }
        if (internationalStartDate != null) {
            if (internationalStartDate.equals(MIN_DATE)) {
                sql.append("InternationalStartDate=NULL, ");
            } else {
                sql.append("InternationalStartDate='" + DateUtil.formatDate(internationalStartDate) + "', ");
            }
        }
        if (inUseDate != null) {
            if (inUseDate.equals(MIN_DATE)) {
                sql.append("InUseDate=NULL, ");
            } else {
                sql.append("InUseDate='" + DateUtil.formatDate(inUseDate) + "', ");
            }
        }
        if (endDate != null) {
            if (endDate.equals(MIN_DATE)) {
                sql.append("EndDate=NULL, ");
            } else {
                sql.append("EndDate='" + DateUtil.formatDate(endDate) + "', ");
            }
        }
        if (getVersion() != 0) {
            sql.append("Version=" + getVersion() + ", ");
        }

        /* SQL string building */
        int a = 0;
        // The prefix "UPDATE Act SET " is 15 characters long, so a longer text means at least one
        // assignment was added. With none, the act update is skipped and only the relations run.
        // The last comma is removed but its space is kept, so "UPDATE Act SET ActTypeID=5, "
        // becomes "UPDATE Act SET ActTypeID=5 WHERE ID=7;".
        if (sql.toString().length() > 15) {
            sql.deleteCharAt(sql.lastIndexOf(","));
            sql.append("WHERE ID=" + id + ";");
            a = db.executeUpdate2(sql.toString());
        }

        /* act hierarchy relations */
        Iterator it = relations.iterator();
        while (it.hasNext()) {
            ActRelation r = (ActRelation) it.next();
            // Each relation's type picks its statement: 1 inserts, 2 updates and 3 deletes. Any
            // other type, including one never set, is skipped and adds nothing to the count.
            switch (r.getType()) {
                case ADD:
                    a += r.countRowsBefore(db);
                    break;
                case MODIFY:
                    a += r.countRows(db);
                    break;
                case REMOVE:
                    a += r.countRowsAfter(db);
                    break;
            }
        }
        return a;
    }

    /**
     * Deletes a row that represents an Act in database
     * Deletes related RelationHierarchy and RelationActEnding rows and ActRelationPart(s)
     * ActRelationPart is deleted trough countRowsAfter ActRelationPart method
     *
     * @param db Database
     * @return int Affected rows in database
     * @see ActRelationPart#countRowsAfter(unnamed.Database)
     */
    @Override
    public int countRowsAfter(DatabaseConnector db) throws SQLException
    {
        ActRelationPart actRelPart;
        StringBuffer sql = new StringBuffer("DELETE FROM Act WHERE ID=");
        sql.append(id + " ;");
        int affectedCount = 0;
        // The act row is deleted first. The later queries still find its parts and links because
        // they filter by the id value, not by the act row.
        affectedCount = db.executeUpdate2(sql.toString());

        /* delete act parts whose source is this act */
        ResultSet r = db.selectActPartsBySourceAct(id);
        while (r.next()) {
            actRelPart = new ActRelationPart();
            actRelPart.readRow(r);
            if (actRelPart.getSourceAct() == id) {
                actRelPart.countRowsAfter(db);
            }
        }
        
        /* delete act relations hierarchy */
        sql = new StringBuffer("DELETE FROM RelationHierarchy ");
        // Hierarchy links are removed whether this act is on the super side or the sub side.
        sql.append("WHERE SuperActID=" + id + " OR SubActID=" + id + " ;");
        affectedCount += db.executeUpdate2(sql.toString());

        /* delete act ending relations */
        sql = new StringBuffer("DELETE FROM RelationActEnding ");
        // Only ending links where this act is the ended one are removed here.
        sql.append("WHERE EndedActID=" + id + " ;");
        affectedCount += db.executeUpdate2(sql.toString());

        return affectedCount;
    }

    @Override
    public String toString()
    {
        // This expects the inherited text in the form package.Class@hash and keeps the simple name
        // and the hash part, so "unnamed.Act@1b6d3586" becomes "Act: 1b6d3586".
        String className = super.toString();
        className = className.substring(className.lastIndexOf('.') + 1, className.indexOf('@')) + ": " + className.substring(className.indexOf('@') + 1);
        String s = "";
        s += "\n------------ " + className + " ------------\n";
        // Types other than 1, 2 and 3 print no command line.
        switch (getType()) {
            case ADD:
                s += "Command: ADD\n";
                break;
            case MODIFY:
                s += "Command: MODIFY\n";
                break;
            case REMOVE:
                s += "Command: REMOVE\n";
                break;
        }
        s += "ID: " + id + "\n";
        s += "Act type: " + actTypeId + "\n";
        s += "Act start type: " + actStartType + "\n";
        s += "Start date: " + startDate + "\n";
        s += "Signature date: " + signatureDate + "\n";
        s += "Ratification date: " + ratificationDate + "\n";
        s += "International start date: " + internationalStartDate + "\n";
        s += "In use date: " + inUseDate + "\n";
        s += "End date: " + endDate + "\n";
        s += "version: " + getVersion() + "\n";

        /* act hierarchy relations */
        s += "------------ relations hierarchy ------------\n";
        s += "size: " + relations.size() + "\n";
        if (relations.size() > 0) {
            Iterator it = relations.iterator();
            while (it.hasNext()) {
                // Each relation adds its own toString text.
                s += it.next();
            }
        }
        s += "--------------------------------------------------";
        return s;
    }

    /**
     * Instance of Act is considered new by its attributes
     *
     * @return bolean True if instance is new
     */
    @Override
    public boolean isNew()
    {
        // This is true only when every field holds its no-change value and all dates are null, as
        // in a delta from computeDelta where nothing differed; id and version are not checked. A
        // freshly constructed Act returns false, because its dates start as MIN_DATE, not null.
        if ((actTypeId == 0)
            && (actStartType == -1)
            && (startDate == null)
            && (signatureDate == null)
            && (ratificationDate == null)
            && (internationalStartDate == null)
            && (inUseDate == null)
            && (endDate == null)
            && (relations.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders Html string representation; relations are marked for removal
     * when the Act itself is
     *
     * @return String
     * @see Object#toString()
     */
    @Override
    public String toHtml()
    {
        String s = super.toHtml();
        s += "<table class=\"table\">";
        s += "<caption class=\"tableHeader\"> Podaci o propisu </caption>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "ID Propisa" + " </td> <td class=\"rowTD\">" + id + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Tip Propisa" + " </td> <td class=\"rowTD\">" + actTypeId + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Na\u010din stupanja na snagu" + " </td>";
        // Start types 1 and 2 get text labels, 0 is shown as 0, and every other value, including
        // the default -1, is shown as null.
        if (actStartType == 1) {
            s += "<td class=\"rowTD\"> Stupa na snagu </td>";
        } else if (actStartType == 2) {
            s += "<td class=\"rowTD\"> Objavljen </td>";
        } else if (actStartType == 0) {
            s += "<td class=\"rowTD\"> 0 </td>";
        } else {
            s += "<td class=\"rowTD\"> null </td>";
        }
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Datum stupanja na snagu" + " </td> <td class=\"rowTD\">" + startDate + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Datum potpisa" + " </td> <td class=\"rowTD\">" + signatureDate + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Datum ratifikacije" + " </td> <td class=\"rowTD\">" + ratificationDate + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Datum stupanja me&#273unarodnog akta" + " </td> <td class=\"rowTD\">" + internationalStartDate + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Datum po&#269etka kori&#353&#263enja" + " </td> <td class=\"rowTD\">" + inUseDate + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Datum prestanka va&#382enja" + " </td> <td class=\"rowTD\">" + endDate + "</td>";
        s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> " + "Verzija" + " </td> <td class=\"rowTD\">" + getVersion() + "</td>";
        s += "</table>";

        /* display hierarchy relations */
        if (relations.size() > 0) {
            s += "<table class=\"table\">";
            s += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> " + "Relacija hijerarhija" + " </td>";
            s += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> " + "ID Natpropisa" + " </td> <td class=\"rowTD\"> " + "ID Podpropisa" + " </td> "
                + "<td class=\"rowTD\"> " + "Tip komande" + " </td> <td class=\"rowTD\"> " + "Verzija" + " </td>";
            Iterator it = relations.iterator();
            while (it.hasNext()) {
                ActRelation r = (ActRelation) it.next();
                // When the Act itself is marked for removal, each relation's own type is set to 3
                // as a side effect. That value stays after rendering, so countRows would then
                // treat the relation as a delete.
                if (getType() == REMOVE) {
                    r.setType(REMOVE);
                }
                s += r.toHtml();
            }
        }
        s += "</table>";
        return s;
    }

    /**
     * Sets ID primary key of Act
     * @param id int representing ID in database
     * @see #getActId()
     */
    public void setActId(int id)
    {
        this.id = id;
    }

    /**
     * Returns ID primary key of Act
     * @return int
     * @see #setActId(int)
     */
    public int getActId()
    {
        return id;
    }

    /**
     * Set ActTypeID that this Act belongs to
     * @param actVersionId int representing ActTypeID in database
     * @see #setVersionRecord(ActType)
     */
    public void setActTypeId(int actVersionId)
    {
        this.actTypeId = actVersionId;
    }

    /**
     * Returns ActTypeID that this Act belongs to
     * @return int
     * @see #getVersionRecord
     */
    public int getActTypeId()
    {
        return actTypeId;
    }

    /**
     * Sets ActType record of Act and takes its id as ActTypeID
     * @param record ActType
     * @see #setActTypeId(int)
     * @see #getVersionRecord()
     */
    public void setVersionRecord(ActType record)
    {
        // record must be non-null; actTypeId is overwritten with its id so the two stay in step.
        this.versionRecord = record;
        this.actTypeId = record.getId();
    }

    /**
     * Returns ActType record that this Act belongs to
     * @return ActType or new ActType(actTypeId) if null
     */
    public ActType getVersionRecord()
    {
        // Without a stored record, every call builds a new ActType from actTypeId and keeps none,
        // so changes made to the returned object are lost.
        if (versionRecord == null) {
            return new ActType(actTypeId);
        } else {
            return versionRecord;
        }
    }

    /**
     * Sets start date subtype of Act
     *
     * @param actStartType
     */
    public void setActStartType(int actStartType)
    {
        this.actStartType = actStartType;
    }

    /**
     * @return int
     */
    public int getActStartType()
    {
        return actStartType;
    }

    /**
     * Set start date of Act
     *
     * @param date Date
     */
    public void setStartDate(Date date)
    {
        this.startDate = date;
    }

    /**
     * @return Date
     */
    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * Sets signature date of Act
     *
     * @param date Date
     */
    public void setSignatureDate(Date date)
    {
        this.signatureDate = date;
    }

    /**
     * @return Date
     */
    public Date getSignatureDate()
    {
        return signatureDate;
    }

    /**
     * Sets ratification date of Act
     *
     * @param date Date
     */
    public void setRatificationDate(Date date)
    {
        this.ratificationDate = date;
    }

    /**
     * @return Date
     */
    public Date getRatificationDate()
    {
        return ratificationDate;
    }

    /**
     * Sets international date of Act
     *
     * @param date Date
     */
    public void setInternationalStartDate(Date date)
    {
        this.internationalStartDate = date;
    }

    /**
     * @return Date
     */
    public Date getInternationalStartDate()
    {
        return internationalStartDate;
    }

    /**
     * Sets inUseDate date of Act
     *
     * @param date Date
     */
    public void setInUseDate(Date date)
    {
        this.inUseDate = date;
    }

    /**
     * @return Date
     */
    public Date getInUseDate()
    {
        return inUseDate;
    }

    /**
     * Sets end date of Act
     *
     * @param date Date
     */
    public void setEndDate(Date date)
    {
        this.endDate = date;
    }

    /**
     * @return Date
     */
    public Date getEndDate()
    {
        return endDate;
    }

    /**
     * Sets Act's hierarchy relations
     *
     * @param relations ArrayList
     */
    public void setRelations(ArrayList relations)
    {
        // The list is stored by reference, so later changes to the caller's list show up in this
        // Act.
        this.relations = relations;
    }

    /**
     * @return ArrayList
     */
    public ArrayList getRelations()
    {
        // This returns the live list, so adding to it, as computeDelta does on the delta, changes
        // this Act.
        return this.relations;
    }

    /**
     * Sets acts hierarchy related to this act
     *
     * @param actRel ArrayList
     * @see #loadRelations()
     * @see #getRelatedActs()
     */
    public void setRelatedActs(ArrayList actRel)
    {
        this.relatedActs = actRel;
    }

    /**
     * Returns array list of acts related to this Act,
     * loading them on first use
     *
     * @return ArrayList of Act instances
     * @see #loadRelations()
     */
    public ArrayList getRelatedActs()
    {
        // The first call runs loadRelations, which also replaces relations with the stored ones
        // and discards unsaved relation edits. The field is transient, so after deserialization it
        // is null again and the next call reloads.
        if (relatedActs == null) {
            loadRelations();
        }
        return relatedActs;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void finish(DatabaseConnector db)
    {
        // Stamps the current version on the act row and on each relation, even when countRows
        // skipped the act update.
        db.executeUpdate2("UPDATE Act SET Version=" + getVersion() + " WHERE ID=" + getActId() + ";");
        Iterator it = relations.iterator();
        while (it.hasNext()) {
            ((ActRelation) it.next()).finish(db);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setVersion(int version)
    {
        // The version goes only to the relations in the list now; relations added later keep their
        // own version until setVersion is called again.
        super.setVersion(version);

        /* set version for relations */
        Iterator it = relations.iterator();
        while (it.hasNext()) {
            ((ActRelation) it.next()).setVersion(version);
        }
    }
}
