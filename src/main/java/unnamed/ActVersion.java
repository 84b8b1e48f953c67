/*
 * Holds one version of an act as a document record: its version dates, three comments and three
 * relation lists, plus the database and HTML work built on them. Instances are filled from result
 * sets by readRow, loadRow or loadDocument, compared with equals, and turned into a change set by
 * differenceFrom. countRows writes that change set back as one UPDATE plus per-relation statements
 * chosen by each relation's type. countRowsBefore and countRowsAfter insert or delete a whole
 * version with its relations. The rest builds HTML pages about the version and its act, each
 * opening its own DatabaseAccess and closing it when done.
 */
package unnamed;

import com.synevio.paragraph.common.data.RelationCelexBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The same class serves as a full record and as a change set. In a change set, unchanged scalar
 * fields keep their "unset" values (0, -1 or null) and relations carry a type of 1, 2 or 3. The
 * persistence methods skip unset values and dispatch relations on that type, so the two uses share
 * the field conventions set up below.
 */
public class ActVersion extends Document2 {

    public static final long serialVersionUID = 2015L;

    /**
     * 0 means unset; countRows leaves ActID out of the UPDATE when it is 0, so a change set never
     * writes an act id of 0.
     */
    private int actId = 0;
    /**
     * -1 means unset; countRows skips Sort at -1, but countRowsBefore always inserts it, so a new
     * row may be stored with Sort -1.
     */
    private int sort = -1;
    /**
     * -1 means unset and is skipped by countRows; toHtml prints 0 and any other unknown value
     * separately from the two known types, and the HTML builders leave the version type row out
     * unless the value is 1 or 2.
     */
    private int versionStartType = -1; // 1:na snazi, 2:objavljena
    /**
     * Each date has three states. MIN_DATE is written to the database as NULL, a real date is
     * written as a quoted formatted literal, and null means "unchanged". countRows skips null,
     * while equals, countRowsBefore and the page builders expect non-null values.
     */
    private java.util.Date versionStartDate = MIN_DATE;
    private java.util.Date versionEndDate = MIN_DATE;
    private java.util.Date versionInUseDate = MIN_DATE;
    private java.util.Date versionInUseDate1 = MIN_DATE;
    private java.util.Date versionInUseDate2 = MIN_DATE;
    private java.util.Date versionInUseDate3 = MIN_DATE;
    /**
     * null means "unchanged" in a change set and drops the column from both the UPDATE and the
     * INSERT column list. The readers never leave these at null; they store "" when the column is
     * NULL.
     */
    private String patternDesc = null;
    private String actTerminationComment = null;
    private String actEndComment = null;
    /**
     * Raw lists whose element types are fixed only by the casts elsewhere: ActEndingRelation here,
     * relcel and RelationCelexBean below. Their order matters to equals. The
     * type of each element decides what countRows does with it.
     */
    private ArrayList endedActs = new ArrayList();
    private ArrayList chapterRelations = new ArrayList();
    private ArrayList celexRelations = new ArrayList();

    /**
     * Transient, so these caches are not part of the serialized form. The getters below reload
     * them from the database when they are null, and loadDocument fills record from its joined
     * row.
     */
    private transient Act record;
    /**
     * Filled only by loadEndedActs together with endedActs, so index i here holds the Act read
     * from the same row as endedActs.get(i).
     */
    private transient ArrayList endedActRecords;
    private transient ArrayList chapterRecords;
    private transient ArrayList celexRecords;

    public ActVersion() {
    }

    /**
     * Loads one version by id through selectActVersionDetails and loadDocument. An SQLException is
     * only printed, so a failed load still returns an object, holding whatever was read before the
     * failure and defaults for the rest. The connection is always closed in finally.
     */
    public ActVersion(int actVersionId) {
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet rs = db.selectActVersionDetails(actVersionId);
            loadDocument(rs);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.disconnect();
        }
    }

    /**
     * Wraps a base document without copying any ActVersion field. differenceFrom starts from this
     * constructor, so every field of the change set begins at its unset default until a difference
     * sets it.
     */
    public ActVersion(Document2 document) {
        super(document);
    }

    /**
     * Deep copy: each relation is rebuilt through its own copy constructor, so changing a
     * relation's type on the copy does not reach the source. The transient caches (record and the
     * three record lists) are not copied and stay null, so the copy's getters reload them from the
     * database.
     */
    public ActVersion(ActVersion actVersion) {
        super(actVersion);
        setActId(actVersion.getActId());
        setSort(actVersion.getSort());
        setVersionStartType(actVersion.getVersionStartType());
        setVersionStartDate(actVersion.getVersionStartDate());
        setVersionEndDate(actVersion.getVersionEndDate());
        setVersionInUseDate(actVersion.getVersionInUseDate());
        setVersionInUseDate1(actVersion.getVersionInUseDate1());
        setVersionInUseDate2(actVersion.getVersionInUseDate2());
        setVersionInUseDate3(actVersion.getVersionInUseDate3());
        setActEndComment(actVersion.getActEndComment());
        setPatternDesc(actVersion.getPatternDesc());

        Iterator iterator = actVersion.endedActs.iterator();
        endedActs = new ArrayList();
        while (iterator.hasNext()) {
            endedActs.add(new ActEndingRelation((ActEndingRelation) iterator.next()));
        }

        Iterator iterator2 = actVersion.chapterRelations.iterator();
        chapterRelations = new ArrayList();
        while (iterator2.hasNext()) {
            chapterRelations.add(new relcel((relcel) iterator2.next()));
        }

        Iterator iterator3 = actVersion.celexRelations.iterator();
        celexRelations = new ArrayList();
        while (iterator3.hasNext()) {
            celexRelations.add(new RelationCelexBean((RelationCelexBean) iterator3.next()));
        }

        // Assigned directly rather than through the setter, with the same effect, since the setter
        // only stores the value.
        actTerminationComment = actVersion.getActTerminationComment();
    }

    /**
     * Returns a deep copy through the copy constructor; clone delegates here, so both give
     * independent relation lists.
     */
    @Override
    public Document2 copy() {
        return new ActVersion(this);
    }

    /**
     * Compares scalar fields first, then the three nullable comments, then the relation lists
     * position by position, and only then the base document fields through super.equals. The first
     * mismatch returns false right away. No hashCode is defined in this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ActVersion)) {
            return false;
        }
        ActVersion actVersion = (ActVersion) obj;
        // Dates are compared through toString, which prints to the second, so two dates that
        // differ only in milliseconds count as equal. Every date must be non-null on both sides
        // here, because toString is called on each.
        if (actId == actVersion.getActId()
                && sort == actVersion.getSort()
                && versionStartType == actVersion.getVersionStartType()
                && versionStartDate.toString().equals(actVersion.getVersionStartDate().toString())
                && versionEndDate.toString().equals(actVersion.getVersionEndDate().toString())
                && versionInUseDate.toString().equals(actVersion.getVersionInUseDate().toString())
                && versionInUseDate1.toString().equals(actVersion.getVersionInUseDate1().toString())
                && versionInUseDate2.toString().equals(actVersion.getVersionInUseDate2().toString())
                && versionInUseDate3.toString().equals(actVersion.getVersionInUseDate3().toString())) {
            // Null-aware comparison: two nulls match, null against "" does not. Objects read from
            // the database hold "" rather than null, so a change set (null for unchanged) never
            // equals a loaded record.
            if (actEndComment == null) {
                if (actVersion.getActEndComment() != null) {
                    return false;
                }
            } else {
                if (!actEndComment.equals(actVersion.getActEndComment())) {
                    return false;
                }
            }

            if (actTerminationComment == null) {
                if (actVersion.getActTerminationComment() != null) {
                    return false;
                }
            } else {
                if (!actTerminationComment.equals(actVersion.getActTerminationComment())) {
                    return false;
                }
            }

            if (patternDesc == null) {
                if (actVersion.getPatternDesc() != null) {
                    return false;
                }
            } else {
                if (!patternDesc.equals(actVersion.getPatternDesc())) {
                    return false;
                }
            }

            int i;
            // Lists must have the same size and equal elements at the same index; the same
            // relations in a different order make the versions unequal.
            if ((i = endedActs.size()) != actVersion.getEndedActs().size()) {
                return false;
            }
            for (int j = 0; j < i; j++) {
                if (!((ActEndingRelation) endedActs.get(j)).equals(actVersion.getEndedActs().get(j))) {
                    return false;
                }
            }

            int k;
            if ((k = chapterRelations.size()) != actVersion.getChapterRelations().size()) {
                return false;
            }
            for (int m = 0; m < k; m++) {
                if (!((relcel) chapterRelations.get(m)).equals(actVersion.getChapterRelations().get(m))) {
                    return false;
                }
            }

            int n;
            if ((n = celexRelations.size()) != actVersion.getCelexRelations().size()) {
                return false;
            }
            for (int a = 0; a < n; a++) {
                if (!((RelationCelexBean) celexRelations.get(a)).equals(actVersion.getCelexRelations().get(a))) {
                    return false;
                }
            }

            // Reached only when every field declared in this class matches; the inherited fields
            // decide the rest.
            return super.equals(actVersion);
        } else {
            return false;
        }
    }

    /**
     * Builds a change set holding only what differs between this version and the given older
     * state. Unchanged ints keep their unset defaults, and unchanged dates and comments become
     * null, so countRows writes nothing for them. Relations found only here become inserts (type
     * 1), and relations found only in the argument become deletes (type 3). For example, if only
     * Sort changed from 2 to 3, the result has sort 3, actId 0, versionStartType -1, null dates
     * and comments, and empty relation lists.
     */
    public ActVersion differenceFrom(ActVersion actVersion) {
        // The base part of the change set comes from the inherited difference, and the constructor
        // adds this class's fields at their defaults.
        ActVersion diff = new ActVersion(super.difference(actVersion));

        // When the ids match nothing is set and the change set keeps 0, which countRows treats as
        // absent.
        if (actId != actVersion.getActId()) {
            diff.setActId(actId);
        }

        if (sort != actVersion.getSort()) {
            diff.setSort(sort);
        }

        if (versionStartType != actVersion.getVersionStartType()) {
            diff.setVersionStartType(versionStartType);
        }

        // null, not MIN_DATE, marks an unchanged date: countRows skips a null date, but it would
        // write VersionStartDate=NULL for MIN_DATE.
        if (!versionStartDate.toString().equals(actVersion.getVersionStartDate().toString())) {
            diff.setVersionStartDate(versionStartDate);
        } else {
            diff.setVersionStartDate(null);
        }

        if (!versionEndDate.toString().equals(actVersion.getVersionEndDate().toString())) {
            diff.setVersionEndDate(versionEndDate);
        } else {
            diff.setVersionEndDate(null);
        }

        if (!versionInUseDate.toString().equals(actVersion.getVersionInUseDate().toString())) {
            diff.setVersionInUseDate(versionInUseDate);
        } else {
            diff.setVersionInUseDate(null);
        }

        if (!versionInUseDate1.toString().equals(actVersion.getVersionInUseDate1().toString())) {
            diff.setVersionInUseDate1(versionInUseDate1);
        } else {
            diff.setVersionInUseDate1(null);
        }

        if (!versionInUseDate2.toString().equals(actVersion.getVersionInUseDate2().toString())) {
            diff.setVersionInUseDate2(versionInUseDate2);
        } else {
            diff.setVersionInUseDate2(null);
        }

        if (!versionInUseDate3.toString().equals(actVersion.getVersionInUseDate3().toString())) {
            diff.setVersionInUseDate3(versionInUseDate3);
        } else {
            diff.setVersionInUseDate3(null);
        }

        // Only this side has its doubled quotes collapsed before comparing, so a value stored as
        // "O''Neil" here still matches "O'Neil" in the other version. When they match, null is
        // stored so the comment is left out of the UPDATE. When they differ, the value is kept as
        // is and sqlText normalizes it again when the SQL is built.
        if (!actEndComment.replaceAll("''", "'").equals(actVersion.getActEndComment())) {
            diff.setActEndComment(actEndComment);
        } else {
            diff.setActEndComment(null);
        }

        if (!actTerminationComment.replaceAll("''", "'").equals(actVersion.getActTerminationComment())) {
            diff.setActTerminationComment(actTerminationComment);
        } else {
            diff.setActTerminationComment(null);
        }

        if (!patternDesc.replaceAll("''", "'").equals(actVersion.getPatternDesc())) {
            diff.setPatternDesc(patternDesc);
        } else {
            diff.setPatternDesc(null);
        }

        // type 1 marks a relation to add, type 3 a relation to delete
        Iterator iterator = endedActs.iterator();
        // Relations are matched by the pair (actVersionId, endedActId), not by equals, so a
        // relation whose other fields changed but whose key did not yields no entry at all.
        while (iterator.hasNext()) {
            ActEndingRelation data1 = (ActEndingRelation) iterator.next();
            if (actVersion.findEndedAct(data1.getActVersionId(), data1.getEndedActId()) == null) {
                // Copied before setType so the relation in this object's own list keeps its type.
                ActEndingRelation data = new ActEndingRelation(data1);
                data.setType(ADD);
                diff.getEndedActs().add(data);
            }
        }

        // The reverse pass finds relations present only in the older state. Relations present in
        // both produce nothing, so this method never emits type 2 updates.
        Iterator iteratorToDelete = actVersion.getEndedActs().iterator();
        while (iteratorToDelete.hasNext()) {
            ActEndingRelation data1 = (ActEndingRelation) iteratorToDelete.next();
            if (this.findEndedAct(data1.getActVersionId(), data1.getEndedActId()) == null) {
                ActEndingRelation data = new ActEndingRelation(data1);
                data.setType(REMOVE);
                diff.getEndedActs().add(data);
            }
        }

        // Same add/delete pass for chapter relations, keyed by (actVersionId,
        // negotiationChapterId).
        Iterator iteratorChapterAdd = chapterRelations.iterator();
        while (iteratorChapterAdd.hasNext()) {
            relcel data1 = (relcel) iteratorChapterAdd.next();
            if (actVersion.findChapterRelation(data1.getActVersionId(), data1.getNegotiationChapterId()) == null) {
                relcel data = new relcel(data1);
                data.setType(ADD);
                diff.getChapterRelations().add(data);
            }
        }

        Iterator iteratorChapterDelete = actVersion.getChapterRelations().iterator();
        while (iteratorChapterDelete.hasNext()) {
            relcel data1 = (relcel) iteratorChapterDelete.next();
            if (this.findChapterRelation(data1.getActVersionId(), data1.getNegotiationChapterId()) == null) {
                relcel data = new relcel(data1);
                data.setType(REMOVE);
                diff.getChapterRelations().add(data);
            }
        }

        // Same add/delete pass for celex relations, keyed by (actVersionId, celexId).
        Iterator iteratorCelexAdd = celexRelations.iterator();
        while (iteratorCelexAdd.hasNext()) {
            RelationCelexBean data1 = (RelationCelexBean) iteratorCelexAdd.next();
            if (actVersion.findCelexRelation(data1.getActVersionId(), data1.getCelexId()) == null) {
                RelationCelexBean data = new RelationCelexBean(data1);
                data.setType(ADD);
                diff.getCelexRelations().add(data);
            }
        }

        Iterator iteratorCelexDelete = actVersion.getCelexRelations().iterator();
        while (iteratorCelexDelete.hasNext()) {
            RelationCelexBean data1 = (RelationCelexBean) iteratorCelexDelete.next();
            if (this.findCelexRelation(data1.getActVersionId(), data1.getCelexId()) == null) {
                RelationCelexBean data = new RelationCelexBean(data1);
                data.setType(REMOVE);
                diff.getCelexRelations().add(data);
            }
        }

        return diff;
    }

    /**
     * Linear scan that returns the first relation matching both ids, or null when none matches.
     * With duplicate keys the later entries are never returned, so differenceFrom treats them all
     * as present.
     */
    public ActEndingRelation findEndedAct(int actVersionId, int actId) {
        Iterator iterator = endedActs.iterator();
        while (iterator.hasNext()) {
            ActEndingRelation data = (ActEndingRelation) iterator.next();
            // Both ids must match. The same ended act under another version id is a different
            // relation here.
            if ((actVersionId == data.getActVersionId()) && (actId == data.getEndedActId())) {
                return data;
            }
        }
        return null;
    }

    public relcel findChapterRelation(int actVersionId, int negotiationChapterId) {
        Iterator iterator = chapterRelations.iterator();
        while (iterator.hasNext()) {
            relcel data = (relcel) iterator.next();
            if ((actVersionId == data.getActVersionId()) && (negotiationChapterId == data.getNegotiationChapterId())) {
                return data;
            }
        }
        return null;
    }

    public RelationCelexBean findCelexRelation(int actVersionId, int celexId) {
        Iterator iterator = celexRelations.iterator();
        while (iterator.hasNext()) {
            RelationCelexBean data = (RelationCelexBean) iterator.next();
            if ((actVersionId == data.getActVersionId()) && (celexId == data.getCelexId())) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void readRow(ResultSet rs) throws SQLException {
        super.readRow(rs);
        setId(rs.getInt("DocumentID"));
        setActId(rs.getInt("ActID"));
        setSort(rs.getInt("Sort"));
        setVersionStartType(rs.getInt("VersionStartType"));
        // A NULL date leaves the field as it was (MIN_DATE on a fresh object), so a date that is
        // NULL in the database reads back as MIN_DATE and is written back as NULL again.
        if (rs.getDate("VersionStartDate") != null) {
            setVersionStartDate(new java.util.Date(rs.getDate("VersionStartDate").getTime()));
        }
        if (rs.getDate("VersionEndDate") != null) {
            setVersionEndDate(new java.util.Date(rs.getDate("VersionEndDate").getTime()));
        }
        if (rs.getDate("VersionInUseDate") != null) {
            setVersionInUseDate(new java.util.Date(rs.getDate("VersionInUseDate").getTime()));
        }
        if (rs.getDate("VersionInUseDate1") != null) {
            setVersionInUseDate1(new java.util.Date(rs.getDate("VersionInUseDate1").getTime()));
        }
        if (rs.getDate("VersionInUseDate2") != null) {
            setVersionInUseDate2(new java.util.Date(rs.getDate("VersionInUseDate2").getTime()));
        }
        if (rs.getDate("VersionInUseDate3") != null) {
            setVersionInUseDate3(new java.util.Date(rs.getDate("VersionInUseDate3").getTime()));
        }

        // NULL text becomes "", so after a read these fields are never null and countRows and
        // countRowsBefore always include them in the SQL.
        if (rs.getString("ActEndComment") == null) {
            setActEndComment("");
        } else {
            setActEndComment(rs.getString("ActEndComment"));
        }

        if (rs.getString("ActTerminationComment") == null) {
            setActTerminationComment("");
        } else {
            setActTerminationComment(rs.getString("ActTerminationComment"));
        }

        if (rs.getString("PatternDesc") == null) {
            setPatternDesc("");
        } else {
            setPatternDesc(rs.getString("PatternDesc"));
        }

        // A new DatabaseAccess is opened for the relation queries, separate from the one that
        // produced rs, and it is closed after all three lists are read.
        DatabaseConnector db = new DatabaseConnector();
        try {
        ResultSet rsEnded;
        // A list is replaced only when the query returns a result set. A null result keeps the
        // previous list, which on a fresh object is the empty default.
        if ((rsEnded = db.selectActEndings(super.getId())) != null) {
            endedActs = new ArrayList();
            ActEndingRelation endingRelation;
            while (rsEnded.next()) {
                endingRelation = new ActEndingRelation();
                endingRelation.readRow(rsEnded);
                endedActs.add(endingRelation);
            }
        }

        ResultSet rsPubRelations;
        if ((rsPubRelations = db.selectNegotiationChapterRelations(super.getId())) != null) {
            chapterRelations = new ArrayList();
            relcel negotiationChapterRelation;
            while (rsPubRelations.next()) {
                negotiationChapterRelation = new relcel();
                negotiationChapterRelation.readRow(rsPubRelations);
                chapterRelations.add(negotiationChapterRelation);
            }
        }

        ResultSet rsCelex;
        if ((rsCelex = db.selectCelexRelations(super.getId())) != null) {
            celexRelations = new ArrayList();
            RelationCelexBean celexRelation;
            while (rsCelex.next()) {
                celexRelation = new RelationCelexBean();
                celexRelation.readRow(rsCelex);
                celexRelations.add(celexRelation);
            }
        }
        } finally {
            db.disconnect();
        }
    }

    @Override
    public void loadRow(ResultSet rs) throws SQLException {
        super.loadRow(rs);
        // For any row but the first the version's own fields are left untouched, so callers must
        // pass the first row before the others.
        if (!rs.isFirst()) {
            return;
        }
        setId(rs.getInt("DocumentID"));
        setActId(rs.getInt("ActID"));
        setSort(rs.getInt("Sort"));
        setVersionStartType(rs.getInt("VersionStartType"));
        if (rs.getDate("VersionStartDate") != null) {
            setVersionStartDate(new java.util.Date(rs.getDate("VersionStartDate").getTime()));
        }
        if (rs.getDate("VersionEndDate") != null) {
            setVersionEndDate(new java.util.Date(rs.getDate("VersionEndDate").getTime()));
        }
        if (rs.getDate("VersionInUseDate") != null) {
            setVersionInUseDate(new java.util.Date(rs.getDate("VersionInUseDate").getTime()));
        }
        if (rs.getDate("VersionInUseDate1") != null) {
            setVersionInUseDate1(new java.util.Date(rs.getDate("VersionInUseDate1").getTime()));
        }
        if (rs.getDate("VersionInUseDate2") != null) {
            setVersionInUseDate2(new java.util.Date(rs.getDate("VersionInUseDate2").getTime()));
        }
        if (rs.getDate("VersionInUseDate3") != null) {
            setVersionInUseDate3(new java.util.Date(rs.getDate("VersionInUseDate3").getTime()));
        }

        if (rs.getString("ActEndComment") == null) {
            setActEndComment("");
        } else {
            setActEndComment(rs.getString("ActEndComment"));
        }

        if (rs.getString("ActTerminationComment") == null) {
            setActTerminationComment("");
        } else {
            setActTerminationComment(rs.getString("ActTerminationComment"));
        }

        if (rs.getString("PatternDesc") == null) {
            setPatternDesc("");
        } else {
            setPatternDesc(rs.getString("PatternDesc"));
        }
    }

    @Override
    public void loadDocument(ResultSet rs) throws SQLException {
        super.loadDocument(rs);
        if (!rs.isFirst()) {
            return;
        }
        setId(rs.getInt("DocumentID")); // ActVersionID je ista sa DokumentID
        setActId(rs.getInt("ActID"));
        // The joined query must expose the version's sort under this alias, since the row
        // presumably also carries the act's columns; readRow and loadRow use Sort instead.
        setSort(rs.getInt("ActVersionSort"));
        setVersionStartType(rs.getInt("VersionStartType"));

        if (rs.getDate("VersionStartDate") != null) {
            setVersionStartDate(new java.util.Date(rs.getDate("VersionStartDate").getTime()));
        }
        if (rs.getDate("VersionEndDate") != null) {
            setVersionEndDate(new java.util.Date(rs.getDate("VersionEndDate").getTime()));
        }
        if (rs.getDate("VersionInUseDate") != null) {
            setVersionInUseDate(new java.util.Date(rs.getDate("VersionInUseDate").getTime()));
        }
        if (rs.getDate("VersionInUseDate1") != null) {
            setVersionInUseDate1(new java.util.Date(rs.getDate("VersionInUseDate1").getTime()));
        }
        if (rs.getDate("VersionInUseDate2") != null) {
            setVersionInUseDate2(new java.util.Date(rs.getDate("VersionInUseDate2").getTime()));
        }
        if (rs.getDate("VersionInUseDate3") != null) {
            setVersionInUseDate3(new java.util.Date(rs.getDate("VersionInUseDate3").getTime()));
        }
        if (rs.getString("ActEndComment") == null) {
            setActEndComment("");
        } else {
            setActEndComment(rs.getString("ActEndComment"));
        }

        if (rs.getString("ActTerminationComment") == null) {
            setActTerminationComment("");
        } else {
            setActTerminationComment(rs.getString("ActTerminationComment"));
        }

        if (rs.getString("PatternDesc") == null) {
            setPatternDesc("");
        } else {
            setPatternDesc(rs.getString("PatternDesc"));
        }

        // Filled from the current row, so getRecord returns this object without a new query as
        // long as the join held the act's columns.
        record = new Act();
        record.loadJoined(rs);
    }

    /**
     * Reloads endedActs and endedActRecords from one joined query. Each row fills both an
     * ActEndingRelation and an Act, so the two lists stay index-aligned. Any relation changes held
     * in endedActs are replaced. An SQLException is only printed and can leave both lists partly
     * filled.
     */
    public void loadEndedActs() {
        DatabaseConnector da = new DatabaseConnector();
        try {
            ResultSet rs = da.selectActEndingDetails(this.getId());
            this.endedActs = new ArrayList();
            this.endedActRecords = new ArrayList();
            // Both lists are reset before the loop, so an empty result yields two empty lists
            // rather than keeping the old ones.
            while (rs.next()) {
                ActEndingRelation endingData = new ActEndingRelation();
                Act actData = new Act();
                endingData.loadRow(rs);
                actData.loadJoined(rs);
                this.endedActs.add(endingData);
                this.endedActRecords.add(actData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            da.disconnect();
        }
    }

    /**
     * Same pattern for chapters: each row gives a relcel and a neg,
     * so chapterRecords.get(i) matches chapterRelations.get(i).
     */
    public void loadChapterRelations() {
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet rs = db.selectNegotiationChapterDetails(this.getId());
            this.chapterRelations = new ArrayList();
            this.chapterRecords = new ArrayList();
            while (rs.next()) {
                relcel relation = new relcel();
                neg chapterRecordData = new neg();
                relation.loadJoined(rs);
                chapterRecordData.loadRecordAgain(rs);
                this.chapterRelations.add(relation);
                this.chapterRecords.add(chapterRecordData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.disconnect();
        }
    }

    /**
     * Same pattern for celex entries: each row fills a RelationCelexBean and a CelexEntry, so the
     * two lists stay index-aligned.
     */
    public void loadCelexRelations() {
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet rs = db.selectCelexDetails(this.getId());
            this.celexRelations = new ArrayList();
            this.celexRecords = new ArrayList();
            while (rs.next()) {
                RelationCelexBean relation = new RelationCelexBean();
                CelexEntry celexRecord = new CelexEntry();
                relation.loadRow(rs);
                celexRecord.fillFromResultSet(rs);
                this.celexRelations.add(relation);
                this.celexRecords.add(celexRecord);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.disconnect();
        }
    }

    @Override
    public int countRows(DatabaseConnector db) {
        StringBuffer n;

        super.countRows(db);

        int i = 0;
        n = new StringBuffer();
        n.append("UPDATE ActVersion SET ");
        // Sentinel checks decide which columns appear. For a change set where only sort became 3
        // on document 42, the buffer ends as "UPDATE ActVersion SET Sort=3, ", and the steps below
        // turn it into "UPDATE ActVersion SET Sort=3 WHERE DocumentID=42 ;".
        if (actId != 0) {
            n.append("ActID=" + actId + ", ");
        }

        if (sort != -1) {
            n.append("Sort=" + sort + ", ");
        }

        if (versionStartType != -1) {
            n.append("VersionStartType=" + versionStartType + ", ");
        }

        // null means unchanged and writes nothing. MIN_DATE writes an explicit NULL. Any other
        // date is formatted by DateUtil.formatDate and quoted.
        if (versionStartDate != null) {
            if (versionStartDate.equals(MIN_DATE)) {
                n.append("VersionStartDate=NULL, ");
            } else {
                n.append("VersionStartDate='" + DateUtil.formatDate(versionStartDate) + "', ");
            }
        }

        if (versionEndDate != null) {
            if (versionEndDate.equals(MIN_DATE)) {
                n.append("VersionEndDate=NULL, ");
            } else {
                n.append("VersionEndDate='" + DateUtil.formatDate(versionEndDate) + "', ");
            }
        }

        if (versionInUseDate != null) {
            if (versionInUseDate.equals(MIN_DATE)) {
                n.append("VersionInUseDate=NULL, ");
            } else {
                n.append("VersionInUseDate='" + DateUtil.formatDate(versionInUseDate) + "', ");
            }
        }

        if (versionInUseDate1 != null) {
            if (versionInUseDate1.equals(MIN_DATE)) {
                n.append("VersionInUseDate1=NULL, ");
            } else {
                n.append("VersionInUseDate1='" + DateUtil.formatDate(versionInUseDate1) + "', ");
            }
        }

        if (versionInUseDate2 != null) {
            if (versionInUseDate2.equals(MIN_DATE)) {
                n.append("VersionInUseDate2=NULL, ");
            } else {
                n.append("VersionInUseDate2='" + DateUtil.formatDate(versionInUseDate2) + "', ");
            }
        }

        if (versionInUseDate3 != null) {
            if (versionInUseDate3.equals(MIN_DATE)) {
                n.append("VersionInUseDate3=NULL, ");
            } else {
                n.append("VersionInUseDate3='" + DateUtil.formatDate(versionInUseDate3) + "', ");
            }
        }

        // Any non-null comment is written, including "", which clears the column. sqlText doubles
        // every single quote inside the value.
        if (actEndComment != null) {
            n.append("ActEndComment='" + sqlText(actEndComment) + "', ");

        }
        if (actTerminationComment != null) {
            n.append("ActTerminationComment='" + sqlText(actTerminationComment) + "', ");
        }
        if (patternDesc != null) {
            n.append("PatternDesc='" + sqlText(patternDesc) + "', ");
        }
        // Version 0 is treated as unset and left out.
        if (getVersion() != 0) {
            n.append("Version=" + getVersion() + ", ");
        }
        // longer than the bare "UPDATE ActVersion SET " prefix
        if (n.toString().length() > 22) {
            // Only the last comma is removed; the space after it stays and separates the list from
            // WHERE.
            n.deleteCharAt(n.lastIndexOf(","));
            n.append("WHERE DocumentID=" + getId() + " ;");
            i += db.executeUpdate2(n.toString());
        }

        // relation types: 1 insert, 2 update, 3 delete
        Iterator iterator1 = endedActs.iterator();
        ActEndingRelation actEnding;
        while (iterator1.hasNext()) {
            // Type 1 goes to countRowsBefore (insert), 3 to countRowsAfter (delete) and 2 to
            // countRows (update). Any other type is silently skipped, so relations copied from a
            // loaded record without a type change cause no SQL here.
            switch ((actEnding = (ActEndingRelation) iterator1.next()).getType()) {
                case 1:
                    i += actEnding.countRowsBefore(db);
                    break;

                case 3:
                    i += actEnding.countRowsAfter(db);
                    break;

                case 2:
                    i += actEnding.countRows(db);
                    break;
            }
        }

        // Chapter and celex relations use the same type dispatch as ended acts, and both lists are
        // checked for null first.
        if (chapterRelations != null) {
            Iterator iterator2 = chapterRelations.iterator();
            while (iterator2.hasNext()) {
                relcel rel;
                switch ((rel = (relcel) iterator2.next()).getType()) {
                    case 1:
                        i += rel.countRowsBefore(db);
                        break;

                    case 3:
                        i += rel.countRowsAfter(db);
                        break;

                    case 2:
                        i += rel.countRows(db);
                        break;
                }
            }
        }

        if (celexRelations != null) {
            Iterator iterator2 = celexRelations.iterator();
            while (iterator2.hasNext()) {
                RelationCelexBean celexRelation;
                switch ((celexRelation = (RelationCelexBean) iterator2.next()).getType()) {
                    case 1:
                        i += celexRelation.countRowsBefore(db);
                        break;

                    case 3:
                        i += celexRelation.countRowsAfter(db);
                        break;

                    case 2:
                        i += celexRelation.countRows(db);
                        break;
                }
            }
        }

        return i;
    }

    @Override
    public int countRowsBefore(DatabaseConnector db) {
        // The type id is set before the base insert runs, so it is in place by the time that call
        // executes.
        setTypeId(5000);
        int num = super.countRowsBefore(db);
        StringBuffer str = new StringBuffer();
        str.append("INSERT INTO ActVersion ( DocumentID, ActID, Sort, VersionStartType, VersionStartDate, VersionEndDate, VersionInUseDate, VersionInUseDate1, VersionInUseDate2, VersionInUseDate3,");
        // A null comment drops both its column and its value, and the database default applies;
        // the matching check in the VALUES pass below must stay in step with this one.
        if (actEndComment != null) {
            str.append(" ActEndComment,");
        }
        if (actTerminationComment != null) {
            str.append(" ActTerminationComment,");
        }
        if (patternDesc != null) {
            str.append(" PatternDesc,");
        }
        // Version always closes the column list, matching the value appended last in the VALUES
        // pass.
        str.append("  Version ) VALUES ( ");
        str.append("'" + super.getId() + "', ");
        str.append("'" + actId + "', ");
        str.append("'" + sort + "', ");
        str.append("'" + versionStartType + "', ");

        // Unlike countRows, there is no null check here, so every date must be non-null; a change
        // set from differenceFrom, whose unchanged dates are null, is meant for countRows, not for
        // this method.
        if (versionStartDate.equals(MIN_DATE)) {
            str.append("NULL, ");
        } else {
            str.append("'" + DateUtil.formatDate(versionStartDate) + "', ");
        }

        if (versionEndDate.equals(MIN_DATE)) {
            str.append("NULL, ");
        } else {
            str.append("'" + DateUtil.formatDate(versionEndDate) + "', ");
        }

        if (versionInUseDate.equals(MIN_DATE)) {
            str.append("NULL, ");
        } else {
            str.append("'" + DateUtil.formatDate(versionInUseDate) + "', ");
        }

        if (versionInUseDate1.equals(MIN_DATE)) {
            str.append("NULL, ");
        } else {
            str.append("'" + DateUtil.formatDate(versionInUseDate1) + "', ");
        }

        if (versionInUseDate2.equals(MIN_DATE)) {
            str.append("NULL, ");
        } else {
            str.append("'" + DateUtil.formatDate(versionInUseDate2) + "', ");
        }

        if (versionInUseDate3.equals(MIN_DATE)) {
            str.append("NULL, ");
        } else {
            str.append("'" + DateUtil.formatDate(versionInUseDate3) + "', ");
        }
        // Same three conditions and order as the column list above, so each value lands in its own
        // column.
        if (actEndComment != null) {
            str.append("'" + sqlText(actEndComment) + "', ");
        }
        if (actTerminationComment != null) {
            str.append("'" + sqlText(actTerminationComment) + "', ");
        }
        if (patternDesc != null) {
            str.append("'" + sqlText(patternDesc) + "', ");
        }

        // Numbers, including the version, are sent as quoted literals, so the database has to
        // convert them to the column types.
        str.append("'" + this.getVersion() + "') ;");
        num += db.executeUpdate2(str.toString());

        // Every relation is inserted whatever its type, because a new version has no existing
        // relations to update or delete.
        Iterator iterator1 = null;
        if (endedActs != null) {
            iterator1 = endedActs.iterator();
            while (iterator1.hasNext()) {
                ActEndingRelation rel = (ActEndingRelation) iterator1.next();
                num += rel.countRowsBefore(db);
            }
        }
        if (chapterRelations != null) {
            iterator1 = chapterRelations.iterator();
            while (iterator1.hasNext()) {
                relcel x = (relcel) iterator1.next();
                num += x.countRowsBefore(db);
            }
        }
        if (celexRelations != null) {
            iterator1 = celexRelations.iterator();
            while (iterator1.hasNext()) {
                System.out.println("tu smo unos relacije celex");
                RelationCelexBean c = (RelationCelexBean) iterator1.next();
                num += c.countRowsBefore(db);
            }
        }

        return num;
    }

    @Override
    public int countRowsAfter(DatabaseConnector db) {
        super.countRowsAfter(db);
        System.out.print("brisanje :: verzije ");
        // The ActVersion row is deleted after the base call. Only this DELETE counts toward the
        // returned total; the relation results are ignored.
        int num = db.executeUpdate2("DELETE FROM ActVersion WHERE DocumentID=" + getId() + ";");
        // All relations are deleted after the version row, whatever their type. endedActs is used
        // without a null check, unlike the other two lists.
        Iterator iterator = endedActs.iterator();
        ActEndingRelation z = null;
        while (iterator.hasNext()) {
            z = (ActEndingRelation) iterator.next();
            z.countRowsAfter(db);
        }

        if (chapterRelations != null) {
            Iterator it2 = chapterRelations.iterator();
            relcel chapRel = null;
            while (it2.hasNext()) {
                chapRel = (relcel) it2.next();
                chapRel.countRowsAfter(db);
            }
        }

        if (celexRelations != null) {
            Iterator it3 = celexRelations.iterator();
            RelationCelexBean celexRel = null;
            while (it3.hasNext()) {
                celexRel = (RelationCelexBean) it3.next();
                celexRel.countRowsAfter(db);
            }
        }
        return num;
    }

    @Override
    public String toString() {
        String x = super.toString();
        x += "----------------------------------------------\n";
        x += "Act ID: " + actId + "\n";
        x += "Sort: " + sort + "\n";
        x += "Version start type: " + versionStartType + "\n";
        x += "Version start date: " + versionStartDate + "\n";
        x += "Version end date: " + versionEndDate + "\n";
        x += "Version in use date: " + versionInUseDate + "\n";
        x += "Version in use date 1: " + versionInUseDate1 + "\n";
        x += "Version in use date 2: " + versionInUseDate2 + "\n";
        x += "Version in use date 3: " + versionInUseDate3 + "\n";
        x += "ActEndComment: " + actEndComment + "\n";
        x += "ActTerminationComment: " + actTerminationComment + "\n";
        x += "PatternDesc: " + patternDesc + "\n";
        x += "version: " + this.getVersion() + "\n";
        x += "------------ relations ended act ------------\n";
        x += "size: " + endedActs.size() + "\n";
        if (endedActs.size() > 0) {
            Iterator iterator = endedActs.iterator();
            while (iterator.hasNext()) {
                x += iterator.next();
            }
        }
        x += "------------ relations negotiation chapter ------------\n";
        x += "size: " + chapterRelations.size() + "\n";
        if (chapterRelations.size() > 0) {
            Iterator iteratorChap = chapterRelations.iterator();
            while (iteratorChap.hasNext()) {
                x += iteratorChap.next();
            }
        }
        x += "------------ relations celex ------------\n";
        x += "size: " + celexRelations.size() + "\n";
        if (celexRelations.size() > 0) {
            Iterator iterator = celexRelations.iterator();
            while (iterator.hasNext()) {
                x += iterator.next();
            }
        }
        x += "--------------------------------------------------";

        return x;
    }

    @Override
    public boolean isNew() {
        if (super.isNew()) {
            if (actId == 0
                    && sort == -1
                    && versionStartType == -1
                    && versionStartDate == null
                    && versionEndDate == null
                    && versionInUseDate == null
                    && versionInUseDate1 == null
                    && versionInUseDate2 == null
                    && versionInUseDate3 == null
                    && actEndComment == null
                    && actTerminationComment == null
                    && patternDesc == null
                    && endedActs.isEmpty()
                    && chapterRelations.isEmpty()
                    && celexRelations.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toHtml() {
        String x = super.toHtml();
        x += "<table class=\"table\">";
        x += "<caption class=\"tableHeader\"> Podaci o verziji propisa </caption>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Propisa </td> <td class=\"rowTD\">" + actId + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Sort </td> <td class=\"rowTD\">" + sort + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Na\u010din stupanja na snagu verzije </td>";
        // 1 and 2 get their own labels, 0 is shown as "0", and any other value, including the
        // unset -1, is shown as "null".
        if (versionStartType == 1) {
            x += "<td class=\"rowTD\"> Stupa na snagu </td>";
        } else if (versionStartType == 2) {
            x += "<td class=\"rowTD\"> Objavljena </td>";
        } else if (versionStartType == 0) {
            x += "<td class=\"rowTD\"> 0 </td>";
        } else {
            x += "<td class=\"rowTD\"> null </td>";
        }
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum stupanja na snagu verzije </td> <td class=\"rowTD\">" + versionStartDate + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum prestanka va&#382enja verzije </td> <td class=\"rowTD\">" + versionEndDate + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije </td> <td class=\"rowTD\">" + versionInUseDate + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije 1 </td> <td class=\"rowTD\">" + versionInUseDate1 + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije 2 </td> <td class=\"rowTD\">" + versionInUseDate2 + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije 3 </td> <td class=\"rowTD\">" + versionInUseDate3 + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Obrasci </td> <td class=\"rowTD\">" + patternDesc + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Komentar uz uga&#353ene propise </td> <td class=\"rowTD\">" + actEndComment + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Komentar uz osnov za prestanak </td> <td class=\"rowTD\">" + actTerminationComment + "</td>";
        x += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
        x += "</table>";

        if (endedActs.size() > 0) {
            x += "<table class=\"table\">";
            x += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija uga&#353eni propisi ( " + endedActs.size() + " ) </td>";
            x += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Verzije </td> <td class=\"rowTD\"> ID Uga&#353enog propisa </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            // The type change below is applied to the list elements themselves and stays after
            // rendering. Once a version of type 3 has been rendered, a later countRows on it sends
            // every relation to countRowsAfter.
            Iterator iterator = endedActs.iterator();
            ActEndingRelation z = null;
            while (iterator.hasNext()) {
                z = (ActEndingRelation) iterator.next();
                // a deleted version shows its relations as deleted too
                if (this.getType() == REMOVE) {
                    z.setType(REMOVE);
                }
                x += z.toHtml();
            }
            x += "</table>";
        }

        if (chapterRelations.size() > 0) {
            x += "<table class=\"table\">";
            x += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija pregovara\u010dko poglavlje ( " + chapterRelations.size() + " ) </td>";
            x += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Verzije </td> <td class=\"rowTD\"> ID pregovara\u010dkog poglavlja </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator iteratorChap = chapterRelations.iterator();
            relcel chapRel = null;
            while (iteratorChap.hasNext()) {
                chapRel = (relcel) iteratorChap.next();
                if (this.getType() == REMOVE) {
                    chapRel.setType(REMOVE);
                }
                x += chapRel.toHtml();
            }
            x += "</table>";
        }

        if (celexRelations.size() > 0) {
            x += "<table class=\"table\">";
            x += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija Celex ( " + celexRelations.size() + " ) </td>";
            x += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Verzije </td> <td class=\"rowTD\"> ID Celex-a </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator iteratorCelex = celexRelations.iterator();
            RelationCelexBean celexRel = null;
            while (iteratorCelex.hasNext()) {
                celexRel = (RelationCelexBean) iteratorCelex.next();
                if (this.getType() == REMOVE) {
                    celexRel.setType(REMOVE);
                }
                x += celexRel.toHtml();
            }
            x += "</table>";
        }
        return x;
    }

    /**
     * Builds the HTML block for one version of the act. emptyValue calls it for each listed
     * version, passing its own open connection. Each data source sits in its own try, so a failed
     * query only leaves its part empty. Sections are added only when they have content, except the
     * two comment rows, which always appear. Any other exception returns "".
     */
    private String buildVersionHtml(DatabaseConnector db, ActVersion version) {
        try {
            StringBuffer sb = new StringBuffer("");

            // The heading is the title, followed by the subtitle in parentheses when the subtitle
            // is not empty; nonNull guards both parts.
            String naslov = nonNull(version.getTitle());
            if (nonNull(version.getSubtitle()).length() != 0) {
                naslov += " (" + nonNull(version.getSubtitle()) + ")";
            }

            String napomena = nonNull(version.getComment());
            String napomena2 = "";
            List vslasilo = new ArrayList();
            String vvazenje = "";
            String tipVerzije = "";
            List osnov = new ArrayList();
            List uganaziv = new ArrayList();
            List poglavlje = new ArrayList();
            List celex = new ArrayList();
            List ospis = new ArrayList();
            List nosioci = new ArrayList();
            List hierarhija = new ArrayList();
            String tip = "Osnov za dono\u0161enje";
            String natpropis = "Natpropis";
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            try {
                // Each publication becomes one line: type name, then ", broj " and the number if
                // present, then the year and the full date if a date is present.
                ResultSet rs = db.selectDocumentPublisherInfo(version.getId());
                while (rs.next()) {
                    String s1 = nonNull(rs.getString("PublisherTypeName"));
                    if (rs.getString("PublisherNumber") != null) {
                        s1 = s1 + ", broj " + rs.getString("PublisherNumber");
                    }
                    if (rs.getDate("PublisherDate") != null) {
                        String s2 = dateFormat.format(new java.util.Date(rs.getDate("PublisherDate").getTime()));
                        // Characters 6 to 9 of a dd/MM/yyyy string are the year. For a date of 5
                        // March 2019 with number 12, the line gets "…, broj 12/2019 od
                        // 05/03/2019".
                        s1 = s1 + "/" + s2.substring(6, 10);
                        s1 = s1 + " od " + dateFormat.format(new java.util.Date(rs.getDate("PublisherDate").getTime()));
                    }
                    vslasilo.add(s1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                // The hierarchy list is read only when the act exists; otherwise the parent-act
                // row is left out.
                if ((rs = db.selectActById(version.getActId())) != null && rs.next()) {
                    ResultSet rs2 = db.selectActHierarchyVersions(version.getId());
                    int broj = 0;
                    int prethActId = 0;
                    // consecutive rows of the same act are listed once
                    while (rs2.next()) {
                        boolean dodaj = false;
                        // Only back-to-back rows with the same ActID collapse: rows for acts A, A,
                        // B, A give three entries, A, B, A. prethActId starts at 0, so the first
                        // row is always kept unless its ActID is 0.
                        if (prethActId == rs2.getInt("ActID")) {
                            dodaj = true;
                        } else {
                            prethActId = rs2.getInt("ActID");
                        }

                        if (!dodaj) {
                            broj++;
                            String s1 = rs2.getString("Title");
                            if (rs2.getString("SubTitle") != null && !rs2.getString("SubTitle").isEmpty()) {
                                s1 = s1 + " (" + rs2.getString("Subtitle") + ")";
                            }
                            hierarhija.add(s1);
                        }
                    }
                    // With more than one entry the label gets "i" appended to its plural form.
                    if (broj > 1) {
                        natpropis = natpropis + "i";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // No validity text when the start date is MIN_DATE. With a start of 01/02/2020 and no
            // end date, type 2 gives "01/02/2020" and any other type "01/02/2020 - ". With an end
            // date, type 2 inserts " - važi do " before the end date and other types a plain " -
            // ".
            if (!version.getVersionStartDate().equals(Document2.MIN_DATE)) {
                if (version.getVersionEndDate().equals(Document2.MIN_DATE)) {
                    if (version.getVersionStartType() == 2) {
                        vvazenje = dateFormat.format(version.getVersionStartDate());
                    } else {
                        vvazenje = dateFormat.format(version.getVersionStartDate()) + " - ";
                    }
                } else {
                    if (version.getVersionStartType() == 2) {
                        vvazenje = dateFormat.format(version.getVersionStartDate()) + " - va\u017ei do " + dateFormat.format(version.getVersionEndDate());
                    } else {
                        vvazenje = dateFormat.format(version.getVersionStartDate()) + " - " + dateFormat.format(version.getVersionEndDate());
                    }
                }
            }

            // Only 1 and 2 set a label. Any other value leaves tipVerzije empty, and the version
            // row below is then skipped.
            switch (version.getVersionStartType()) {
                case 1:
                    tipVerzije = "na snazi";
                    break;
                case 2:
                    tipVerzije = "objavljena";
                    break;
            }

            try {
                ResultSet rs = db.selectDocumentHolders(version.getId());
                while (rs.next()) {
                    nosioci.add(nonNull(rs.getString("HolderName")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Documents with either of the two type ids add their body through readBody. tip
                // keeps the label of the last matching document, so one label heads all collected
                // bodies, even if they came from both kinds.
                Iterator ii = version.getActVersions().iterator();
                while (ii.hasNext()) {
                    Document2 ddo = (Document2) ii.next();
                    if (ddo.getTypeId() == 100000) {
                        tip = "Osnov za dono\u0161enje";
                        ospis.add(readBody(ddo.getAbsolutePath()));
                        continue;
                    }
                    if (ddo.getTypeId() == 103000) {
                        tip = "Ukaz";
                        ospis.add(readBody(ddo.getAbsolutePath()));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The user comment is formatted here and formatted once more when it is appended
                // below.
                napomena2 = formatText(db.getUserComment(version.getId()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Lists the titles tied to the act through selectActEndingTitles. A row with a
                // null Title still adds an empty string, so the list can hold blank entries.
                ResultSet rs = db.selectActEndingTitles(version.getActId());
                String s1;
                while (rs.next()) {
                    s1 = "";
                    if (rs.getString("Title") != null) {
                        s1 = nonNull(rs.getString("Title"));
                        if (rs.getString("Subtitle") != null && !rs.getString("Subtitle").isEmpty()) {
                            s1 = s1 + " (";
                            s1 = s1 + nonNull(rs.getString("Subtitle"));
                            s1 = s1 + ")";
                        }
                    }
                    osnov.add(s1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // For each act ended by this version, the title of that act's latest version is
                // shown. An ended act with no version adds no entry.
                ResultSet rs = db.selectActEndings(version.getId());
                while (rs.next()) {
                    int uganActId = rs.getInt("EndedActID");
                    String s1 = "";
                    ResultSet rsVer;
                    if ((rsVer = db.selectLatestActVersion(uganActId)).next()) {
                        if (rsVer.getString("Title") != null) {
                            s1 = nonNull(rsVer.getString("Title"));
                            if (rsVer.getString("Subtitle") != null && !rsVer.getString("Subtitle").isEmpty()) {
                                s1 = s1 + " (";
                                s1 = s1 + nonNull(rsVer.getString("Subtitle"));
                                s1 = s1 + ")";
                            }
                        }
                        uganaziv.add(s1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectNegotiationChapterDetails(version.getId());
                while (rs.next()) {
                    rs.getInt("ChapterID");
                    String rt2 = "";
                    if (rs.getString("ChapterName") != null) {
                        rt2 = nonNull(rs.getString("ChapterName"));
                    }
                    poglavlje.add(rt2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Every celex row adds an entry, even an empty one when the name is null;
                // aboutDocument skips empty entries instead.
                ResultSet rs = db.selectCelexDetails(version.getId());
                while (rs.next()) {
                    rs.getInt("CelexID");
                    String rt2 = "";
                    if (rs.getString("CelexName") != null) {
                        rt2 = nonNull(rs.getString("CelexName"));
                    }
                    // When a link exists, the name (possibly empty) becomes the text of an anchor
                    // that opens in a new window.
                    if (rs.getString("CelexLink") != null) {
                        rt2 = "<a target='_blank' href='" + nonNull(rs.getString("CelexLink")) + "'>" + rt2 + "</a>";
                    }
                    celex.add(rt2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The start-of-use text exists only when the main in-use date is set. Dates 1 to 3
            // come first and the main date last: with in-use 10/01/2021, date 1 of 01/01/2021 and
            // the others at MIN_DATE or null, the result is "01/01/2021, 10/01/2021".
            String vpocetakRaw = "";
            if (version.getVersionInUseDate() != null && !version.getVersionInUseDate().equals(Document2.MIN_DATE)) {
                if (version.getVersionInUseDate1() != null && !version.getVersionInUseDate1().equals(Document2.MIN_DATE)) {
                    vpocetakRaw += dateFormat.format(version.getVersionInUseDate1());
                }
                if (version.getVersionInUseDate2() != null && !version.getVersionInUseDate2().equals(Document2.MIN_DATE)) {
                    vpocetakRaw += (vpocetakRaw.isEmpty() ? "" : ", ") + dateFormat.format(version.getVersionInUseDate2());
                }
                if (version.getVersionInUseDate3() != null && !version.getVersionInUseDate3().equals(Document2.MIN_DATE)) {
                    vpocetakRaw += (vpocetakRaw.isEmpty() ? "" : ", ") + dateFormat.format(version.getVersionInUseDate3());
                }
                if (!vpocetakRaw.isEmpty()) {
                    vpocetakRaw = vpocetakRaw + ", ";
                }
                vpocetakRaw = vpocetakRaw + dateFormat.format(version.getVersionInUseDate());
            }

            // Bit 0x200 of the list style adds " Odrediv" in front: "" becomes " Odrediv", and
            // "01/01/2021" becomes " Odrediv, 01/01/2021". The leading space does not matter,
            // since the emptiness check below trims.
            if ((version.getListStyle() & 0x200) > 0) {
                if (vpocetakRaw.isEmpty()) {
                    vpocetakRaw = " Odrediv";
                } else {
                    vpocetakRaw = " Odrediv, " + vpocetakRaw;
                }
            }
            // The anchor name is the subtitle, and emptyValue links to "#" plus the same subtitle,
            // so the two must agree; two versions with the same subtitle share one anchor and
            // every link lands on the first.
            sb.append("<a name='" + version.getSubtitle() + "'></a>");
            sb.append("<table width=\"100%\" border=\"2\" bgcolor=\"#FFFFD0\" style=\"font-size: 90%; \"><tr><td>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzija propisa:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\"><b>");
            sb.append(formatText(naslov));
            sb.append("</b></td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            if (vslasilo.size() > 0) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\"><b>");
                sb.append(formatText(formatHtmlList(vslasilo)));
                sb.append("</b></td>");
                sb.append("</tr>");
                sb.append("</table>");
            }
            if (tipVerzije.trim().isEmpty() == false) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzija " + tipVerzije + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(vvazenje));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (vpocetakRaw.trim().isEmpty() == false) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Po\u010detak primene:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(vpocetakRaw));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            sb.append("<hr>");

            // The bodies are run through formatHtmlList but not formatText, unlike the other
            // lists, so their content goes into the cell with no further text formatting.
            if (formatHtmlList(ospis).length() != 0) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>");
                sb.append(tip + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatHtmlList(ospis));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            // The row is left out when the formatted list is exactly "-" after trimming; the same
            // test hides the other list-based rows below.
            if (formatText(formatHtmlList(nosioci)).trim().equals("-") == false) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                // More than one holder gets the plural label and a single holder the singular; the
                // count is of list entries, including blank names.
                if (nosioci.size() > 1) {
                    sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosioci:</i></b></td>");
                } else {
                    sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosilac:</i></b></td>");
                }
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(nosioci)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (hierarhija.size() > 0) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + natpropis + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(hierarhija)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            sb.append("<hr>");

            // && binds tighter than ||, so the row shows when the list is not "-" or when a
            // non-empty termination comment exists. In the second case the row can show "-" as its
            // value.
            if ((formatText(formatHtmlList(osnov)).trim().equals("-") == false) || (version.getActTerminationComment() != null) && (!version.getActTerminationComment().isEmpty())) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Osnov za prestanak:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(osnov)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");

                sb.append("<hr>");
            }

            if (version.getActTerminationComment() != null && !version.getActTerminationComment().isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz osnov za prestanak:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(version.getActTerminationComment()));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            // Same precedence: the ended-acts row also shows whenever a non-empty end comment
            // exists, even with no ended acts.
            if ((formatText(formatHtmlList(uganaziv)).trim().equals("-") == false) || (version.getActEndComment() != null) && (!version.getActEndComment().isEmpty())) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uga\u0161eni propisi:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(uganaziv)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (formatText(formatHtmlList(poglavlje)).trim().equals("-") == false) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pregovara\u010dko poglavlje:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(poglavlje)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (formatText(formatHtmlList(celex)).trim().equals("-") == false) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pravo EU:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(celex)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if ((version.getActEndComment() != null) && (!version.getActEndComment().isEmpty())) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz uga\u0161ene propise:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(version.getActEndComment()));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");

                sb.append("<hr>");
            }

            if ((version.getPatternDesc() != null) && (!version.getPatternDesc().isEmpty())) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Sadr\u017ei obrasce:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(version.getPatternDesc()));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");

                sb.append("<hr>");
            }
            try {
                // A null date makes format throw, and the empty catch then drops the whole row
                // quietly.
                String s1 = dateFormat.format(version.getPackageDate());
                if (s1 != null && !s1.isEmpty()) {
                    sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                    sb.append("<tr>");
                    sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
                    sb.append("<td align=\"left\" valign=\"top\">");
                    sb.append(formatText(s1));
                    sb.append("</td>");
                    sb.append("</tr>");
                    sb.append("</table>");

                    sb.append("<hr>");
                }
            } catch (Exception ex) {
            }

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(napomena));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(napomena2));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"center\" valign=\"top\" width=\"100%\"><a href='#'>Povratak na vrh</a></td>");
            sb.append("</tr>");
            sb.append("</table>");
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new String();
        }
    }

    @Override
    public String emptyValue() {
        DatabaseConnector db = new DatabaseConnector();
        try {
            StringBuffer sb = new StringBuffer("");
            String tipDokumenta = "Propis";
            String naslov = nonNull(getTitle());
            String rubrikaParent = "";
            String rubrika = "";
            String rubMnemonic = "";
            String nivoDok = "";
            List vslasilo = new ArrayList();
            String tipPropisa = "";
            String datum = "";
            String status = "";
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            try {
                ResultSet rs;
                // For a column with Mnemonic "A1" and Name "Finance", rubMnemonic becomes "A1 - "
                // and rubrika "/Finance". The " - " separator appears only when both are present.
                if ((rs = db.selectColumn(getColumnId())).next()) {
                    if (rs.getString("Mnemonic") != null) {
                        rubMnemonic = rubMnemonic + nonNull(rs.getString("Mnemonic"));
                    }
                    if (rs.getString("Mnemonic") != null && rs.getString("Name") != null) {
                        rubMnemonic = rubMnemonic + " - ";
                    }
                    if (rs.getString("Name") != null) {
                        rubrika = rubrika + "/" + nonNull(rs.getString("Name"));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // At most two ancestor levels are shown. The grandparent is looked up only when the
            // parent row had a name, so with parent "Parent" and grandparent "Grand" the section
            // path becomes "A1 - Grand/Parent/Finance".
            Integer parentColumnId = null;
            try {
                ResultSet rs;
                if ((rs = db.selectParentColumns(getColumnId())).next() && rs.getString("Name") != null) {
                    rubrikaParent = rs.getString("Name");
                    parentColumnId = rs.getInt("ID");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                if (parentColumnId != null && ((rs = db.selectParentColumns(parentColumnId)).next() && rs.getString("Name") != null)) {
                    rubrikaParent = rs.getString("Name") + "/" + rubrikaParent;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                if ((rs = db.selectDocumentScope(getScopeId())).next()) {
                    nivoDok = nonNull(rs.getString("Title"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectDocumentPublisherInfo(getId());
                while (rs.next()) {
                    String s1 = nonNull(rs.getString("PublisherTypeName"));
                    if (rs.getString("PublisherNumber") != null) {
                        s1 = s1 + ", broj " + rs.getString("PublisherNumber");
                    }
                    if (rs.getDate("PublisherDate") != null) {
                        String s2 = dateFormat.format(new java.util.Date(rs.getDate("PublisherDate").getTime()));
                        s1 = s1 + "/" + s2.substring(6, 10);
                        s1 = s1 + " od " + dateFormat.format(new java.util.Date(rs.getDate("PublisherDate").getTime()));
                    }
                    vslasilo.add(s1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                // The act type title is looked up by this version's actId.
                if ((rs = db.selectActTypeTitle(actId)).next()) {
                    tipPropisa = nonNull(rs.getString("ActTypeTitle"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                if ((rs = db.selectActById(actId)) != null && rs.next()) {
                    new Date(62135773199359L);
                    new Date(62135773199359L);
                    // The status word and the date range come from the act's row, not from this
                    // version. An ActStartType other than 1 or 2 leaves status empty, yet here the
                    // row is still shown, unlike in aboutDocument.
                    if (rs.getInt("ActStartType") == 1) {
                        status = "na snazi";
                    } else if (rs.getInt("ActStartType") == 2) {
                        status = "objavljen";
                    }
                    // Same layout rules as the version dates in buildVersionHtml: with no
                    // StartDate the text is empty, and with only a start date, type 2 shows the
                    // bare date and other types add a trailing " - ".
                    if (rs.getDate("StartDate") != null) {
                        Date startDate = new Date(rs.getDate("StartDate").getTime());
                        if (rs.getDate("EndDate") != null) {
                            Date endDate = new Date(rs.getDate("EndDate").getTime());
                            if (rs.getInt("ActStartType") == 2) {
                                datum = dateFormat.format(startDate) + " - va\u017ei do " + dateFormat.format(endDate);
                            } else {
                                datum = dateFormat.format(startDate) + " - " + dateFormat.format(endDate);
                            }
                        } else if (rs.getInt("ActStartType") == 2) {
                            datum = dateFormat.format(startDate);
                        } else {
                            datum = dateFormat.format(startDate) + " - ";
                        }
                    } else {
                        datum = "";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sb.append("<html>");
            sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            sb.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
            sb.append("</head>");
            sb.append("<body style=\"font-family : arial, helvetica\">");
            sb.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(tipDokumenta));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\"><b>");
            sb.append(formatText(naslov));
            sb.append("</b></td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Vrsta propisa:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(tipPropisa));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(rubMnemonic + rubrikaParent + rubrika));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(nivoDok));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Propis " + status + ":</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(datum));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            // versions with at least one publication are listed with links to their details
            ResultSet rs = db.selectActVersionsOrdered(getActId());
            StringBuffer versionBodies = new StringBuffer();
            StringBuffer versionLinks = new StringBuffer();
            int verNum = 1;
            // Each version is loaded through new ActVersion(id), and every such load opens and
            // closes its own connection besides the shared one.
            while (rs.next()) {
                ActVersion version = new ActVersion(rs.getInt("DocumentID"));
                Iterator iterator = version.getPublisherVersions().iterator();
                String glasila = "";
                while (iterator.hasNext()) {
                    Publisher publication = (Publisher) iterator.next();
                    // Every publication is prefixed with ", ". For one publication of type "SG",
                    // number 5, dated 05/03/2019, glasila becomes ", SG, broj 5/2019 od
                    // 05/03/2019".
                    glasila = glasila + ", " + publication.getType2().getName() + ", broj " + publication.getNumber();
                    if (publication.getDate() != null) {
                        String s1 = dateFormat.format(new java.util.Date(publication.getDate().getTime()));
                        glasila = glasila + "/" + s1.substring(6, 10);
                        glasila = glasila + " od " + dateFormat.format(new java.util.Date(publication.getDate().getTime()));
                    }
                }
                // Versions with no publications are skipped completely: they get no link and no
                // block, and they do not use up a number.
                if (!glasila.isEmpty()) {
                    // substring(1) removes only the leading comma, so the link text in the example
                    // starts with a space: " SG, broj 5/2019 od 05/03/2019".
                    String linkText = glasila.substring(1, glasila.length());
                    versionBodies.append(buildVersionHtml(db, version));
                    // The href must match the anchor that buildVersionHtml writes from the same
                    // subtitle.
                    versionLinks.append(verNum + ". <a href='#" + version.getSubtitle()
                            + "' style='text-decoration:underline;font-color:blue'>" + linkText + "</a> <br/>");
                    verNum++;
                    versionBodies.append("<br/>");
                }
            }

            sb.append("<hr/>");
            sb.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzije propisa:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(versionLinks.toString()));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("<br/>");
            sb.append(versionBodies);
            sb.append("</body></html>");
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new String();
        } finally {
            // The shared connection is closed whether the page was built or an exception returned
            // "".
            db.disconnect();
        }
    }

    @Override
    public String buildHtmlPage() {
        DatabaseConnector db = new DatabaseConnector();
        try {
            StringBuffer sb = new StringBuffer("");
            String tipDokumenta = "Propis";
            // Unlike emptyValue, the heading here includes the subtitle in parentheses when one is
            // present.
            String naslov = nonNull(getTitle());
            if (nonNull(getSubtitle()).length() != 0) {
                naslov = naslov + " (" + nonNull(getSubtitle()) + ")";
            }
            String napomena = nonNull(getComment());
            String napomena2 = "";
            String rubrikaParent = "";
            String rubrika = "";
            String rubMnemonic = "";
            String nivoDok = "";
            List vslasilo = new ArrayList();
            String tipPropisa = "";
            String datum = "";
            String vvazenje = "";
            String status = "";
            String tipVerzije = "";
            List osnov = new ArrayList();
            List uganaziv = new ArrayList();
            new ArrayList();
            List poglavlje = new ArrayList();
            List celex = new ArrayList();
            List ospis = new ArrayList();
            List nosioci = new ArrayList();
            List hierarhija = new ArrayList();
            String tip = "Osnov za dono\u0161enje";
            String natpropis = "Natpropis";
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            try {
                ResultSet rs;
                if ((rs = db.selectColumn(getColumnId())).next()) {
                    if (rs.getString("Mnemonic") != null) {
                        rubMnemonic = rubMnemonic + nonNull(rs.getString("Mnemonic"));
                    }
                    if (rs.getString("Mnemonic") != null && rs.getString("Name") != null) {
                        rubMnemonic = rubMnemonic + " - ";
                    }
                    if (rs.getString("Name") != null) {
                        rubrika = rubrika + "/" + nonNull(rs.getString("Name"));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Integer parentColumnId = null;
            try {
                ResultSet rs;
                if ((rs = db.selectParentColumns(getColumnId())).next() && rs.getString("Name") != null) {
                    rubrikaParent = rs.getString("Name");
                    parentColumnId = rs.getInt("ID");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                if (parentColumnId != null && ((rs = db.selectParentColumns(parentColumnId)).next() && rs.getString("Name") != null)) {
                    rubrikaParent = rs.getString("Name") + "/" + rubrikaParent;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                if ((rs = db.selectDocumentScope(getScopeId())).next()) {
                    nivoDok = nonNull(rs.getString("Title"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectDocumentPublisherInfo(getId());
                while (rs.next()) {
                    String s1 = nonNull(rs.getString("PublisherTypeName"));
                    if (rs.getString("PublisherNumber") != null) {
                        s1 = s1 + ", broj " + rs.getString("PublisherNumber");
                    }
                    if (rs.getDate("PublisherDate") != null) {
                        String s2 = dateFormat.format(new java.util.Date(rs.getDate("PublisherDate").getTime()));
                        s1 = s1 + "/" + s2.substring(6, 10);
                        s1 = s1 + " od " + dateFormat.format(new java.util.Date(rs.getDate("PublisherDate").getTime()));
                    }
                    vslasilo.add(s1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                if ((rs = db.selectActTypeTitle(actId)).next()) {
                    tipPropisa = nonNull(rs.getString("ActTypeTitle"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs;
                // The parent-act list is read inside the act lookup, so when the act is missing
                // both the status row and the parent-act row are empty.
                if ((rs = db.selectActById(actId)) != null && rs.next()) {
                    new Date(62135773199359L);
                    new Date(62135773199359L);
                    if (rs.getInt("ActStartType") == 1) {
                        status = "na snazi";
                    } else if (rs.getInt("ActStartType") == 2) {
                        status = "objavljen";
                    }
                    if (rs.getDate("StartDate") != null) {
                        Date startDate = new Date(rs.getDate("StartDate").getTime());
                        if (rs.getDate("EndDate") != null) {
                            Date endDate = new Date(rs.getDate("EndDate").getTime());
                            if (rs.getInt("ActStartType") == 2) {
                                datum = dateFormat.format(startDate) + " - va\u017ei do " + dateFormat.format(endDate);
                            } else {
                                datum = dateFormat.format(startDate) + " - " + dateFormat.format(endDate);
                            }
                        } else if (rs.getInt("ActStartType") == 2) {
                            datum = dateFormat.format(startDate);
                        } else {
                            datum = dateFormat.format(startDate) + " - ";
                        }
                    } else {
                        datum = "";
                    }
                    ResultSet rs2 = db.selectActHierarchyVersions(getId());
                    int broj = 0;
                    int prethActId = 0;
                    // consecutive rows of the same act are listed once
                    while (rs2.next()) {
                        boolean dodaj = false;
                        if (prethActId == rs2.getInt("ActID")) {
                            dodaj = true;
                        } else {
                            prethActId = rs2.getInt("ActID");
                        }
                        if (!dodaj) {
                            broj++;
                            String s1 = rs2.getString("Title");
                            if (rs2.getString("SubTitle") != null && !rs2.getString("SubTitle").isEmpty()) {
                                s1 = s1 + " (" + rs2.getString("Subtitle") + ")";
                            }
                            hierarhija.add(s1);
                        }
                    }
                    if (broj > 1) {
                        natpropis = natpropis + "i";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Same validity text rules as buildVersionHtml, applied to this object's own dates and
            // start type.
            if (!this.versionStartDate.equals(MIN_DATE)) {
                if (versionEndDate.equals(MIN_DATE)) {
                    if (versionStartType == 2) {
                        vvazenje = dateFormat.format(this.versionStartDate);
                    } else {
                        vvazenje = dateFormat.format(this.versionStartDate) + " - ";
                    }
                } else if (versionStartType == 2) {
                    vvazenje = dateFormat.format(this.versionStartDate) + " - va\u017ei do " + dateFormat.format(versionEndDate);
                } else {
                    vvazenje = dateFormat.format(this.versionStartDate) + " - " + dateFormat.format(versionEndDate);
                }
            }

            switch (versionStartType) {
                case 1:
                    tipVerzije = "na snazi";
                    break;
                case 2:
                    tipVerzije = "objavljena";
                    break;
                default:
                    break;
            }

            try {
                ResultSet rs = db.selectDocumentHolders(getId());
                while (rs.next()) {
                    nosioci.add(nonNull(rs.getString("HolderName")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Iterator ii = getActVersions().iterator();
                while (ii.hasNext()) {
                    Document2 ddo = (Document2) ii.next();
                    if (ddo.getTypeId() == 100000) {
                        tip = "Osnov za dono\u0161enje";
                        ospis.add(readBody(ddo.getAbsolutePath()));
                        continue;
                    }
                    if (ddo.getTypeId() == 103000) {
                        tip = "Ukaz";
                        ospis.add(readBody(ddo.getAbsolutePath()));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                napomena2 = formatText(db.getUserComment(getId()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectActEndingTitles(getActId());
                while (rs.next()) {
                    String s1 = "";
                    if (rs.getString("Title") != null) {
                        s1 = nonNull(rs.getString("Title"));
                        if (rs.getString("Subtitle") != null && !rs.getString("Subtitle").isEmpty()) {
                            s1 = s1 + " (";
                            s1 = s1 + nonNull(rs.getString("Subtitle"));
                            s1 = s1 + ")";
                        }
                    }
                    osnov.add(s1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectActEndings(getId());
                while (rs.next()) {
                    int uganActId = rs.getInt("EndedActID");
                    String s1 = "";
                    ResultSet rsVer;
                    if ((rsVer = db.selectLatestActVersion(uganActId)).next()) {
                        if (rsVer.getString("Title") != null) {
                            s1 = nonNull(rsVer.getString("Title"));
                            if (rsVer.getString("Subtitle") != null && !rsVer.getString("Subtitle").isEmpty()) {
                                s1 = s1 + " (";
                                s1 = s1 + nonNull(rsVer.getString("Subtitle"));
                                s1 = s1 + ")";
                            }
                        }
                        uganaziv.add(s1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectNegotiationChapterDetails(getId());
                while (rs.next()) {
                    // Only non-null chapter names are added, so a row without a name adds no blank
                    // entry here.
                    if (rs.getString("ChapterName") != null) {
                        poglavlje.add(nonNull(rs.getString("ChapterName")));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                ResultSet rs = db.selectCelexDetails(getId());
                while (rs.next()) {
                    String rt2 = "";
                    if (rs.getString("CelexName") != null) {
                        rt2 = nonNull(rs.getString("CelexName"));
                    }
                    if (rs.getString("CelexLink") != null) {
                        rt2 = "<a target='_blank' href='" + nonNull(rs.getString("CelexLink")) + "'>" + rt2 + "</a>";
                    }
                    // Empty celex entries are left out. Since an anchor is never empty, this only
                    // drops rows that have neither a name nor a link.
                    if (!rt2.isEmpty()) {
                        celex.add(rt2);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String vpocetakRaw = "";
            if (getVersionInUseDate() != null && !getVersionInUseDate().equals(Document2.MIN_DATE)) {
                if (getVersionInUseDate1() != null && !getVersionInUseDate1().equals(Document2.MIN_DATE)) {
                    vpocetakRaw += dateFormat.format(getVersionInUseDate1());
                }
                if (getVersionInUseDate2() != null && !getVersionInUseDate2().equals(Document2.MIN_DATE)) {
                    vpocetakRaw += (vpocetakRaw.isEmpty() ? "" : ", ") + dateFormat.format(getVersionInUseDate2());
                }
                if (getVersionInUseDate3() != null && !getVersionInUseDate3().equals(Document2.MIN_DATE)) {
                    vpocetakRaw += (vpocetakRaw.isEmpty() ? "" : ", ") + dateFormat.format(getVersionInUseDate3());
                }
                if (!vpocetakRaw.isEmpty()) {
                    vpocetakRaw = vpocetakRaw + ", ";
                }
                vpocetakRaw = vpocetakRaw + dateFormat.format(getVersionInUseDate());
            }
            if ((getListStyle() & 0x200) > 0) {
                if (vpocetakRaw.isEmpty()) {
                    vpocetakRaw = " Odrediv";
                } else {
                    vpocetakRaw = " Odrediv, " + vpocetakRaw;
                }
            }

            sb.append("<html>");
            sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            sb.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
            sb.append("</head>");
            sb.append("<body style=\"font-family : arial, helvetica\">");
            sb.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(tipDokumenta));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\"><b>");
            sb.append(formatText(naslov));
            sb.append("</b></td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(rubMnemonic + rubrikaParent + rubrika));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(nivoDok));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");

            if (vslasilo.size() > 0) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\"><b>");
                sb.append(formatText(formatHtmlList(vslasilo)));
                sb.append("</b></td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Vrsta propisa:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(tipPropisa));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            // Hidden when the act's start type is neither 1 nor 2; emptyValue shows the row in
            // that case too.
            if (!status.trim().isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Propis " + status + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(datum));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (!tipVerzije.trim().isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzija " + tipVerzije + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(vvazenje));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (!vpocetakRaw.trim().isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Po\u010detak primene:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(vpocetakRaw));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            // The separator line is drawn only when a legal-basis section follows, unlike in
            // buildVersionHtml, where it is always drawn.
            if (formatHtmlList(ospis).length() != 0) {
                sb.append("<hr>");
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>");
                sb.append(tip + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatHtmlList(ospis));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (!formatText(formatHtmlList(nosioci)).trim().equals("-")) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                if (nosioci.size() > 1) {
                    sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosioci:</i></b></td>");
                } else {
                    sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosilac:</i></b></td>");
                }
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(nosioci)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            // As in buildVersionHtml, && binds tighter than ||, so a non-empty termination comment
            // alone is enough to show this row.
            if (!formatText(formatHtmlList(osnov)).trim().equals("-") || actTerminationComment != null && !actTerminationComment.isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Osnov za prestanak:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(osnov)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (actTerminationComment != null && !actTerminationComment.isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz osnov za prestanak:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(actTerminationComment));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (!formatText(formatHtmlList(poglavlje)).trim().equals("-")) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pregovara\u010dko poglavlje:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(poglavlje)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (!formatText(formatHtmlList(celex)).trim().equals("-")) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pravo EU:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(celex)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (actEndComment != null && !actEndComment.isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz uga\u0161ene propise:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(actEndComment));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (hierarhija.size() > 0) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + natpropis + ":</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(hierarhija)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (!formatText(formatHtmlList(uganaziv)).trim().equals("-") || actEndComment != null && !actEndComment.isEmpty()) {
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uga\u0161eni propisi:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(formatHtmlList(uganaziv)));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            if (patternDesc != null && !patternDesc.isEmpty()) {
                sb.append("<hr>");
                sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Sadr\u017ei obrasce:</i></b></td>");
                sb.append("<td align=\"left\" valign=\"top\">");
                sb.append(formatText(patternDesc));
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }

            try {
                String s1;
                if ((s1 = dateFormat.format(getPackageDate())) != null && !s1.isEmpty()) {
                    sb.append("<hr>");
                    sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                    sb.append("<tr>");
                    sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
                    sb.append("<td align=\"left\" valign=\"top\">");
                    sb.append(formatText(s1));
                    sb.append("</td>");
                    sb.append("</tr>");
                    sb.append("</table>");
                }
            } catch (Exception ex) {
            }

            sb.append("<hr>");
            sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(napomena));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");
            sb.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
            sb.append("<tr>");
            // The help link is built from the repository path plus a fixed path, so it follows
            // whatever root is configured.
            sb.append("<td clospan=2 align=\"left\" valign=\"top\" width=\"25%\"><font style='color=red;'>Radi dobijanja potpunijih informacija o svim <a target='_blank' href='"
                    + RepositoryManager.getRepositoryPath()
                    + "/editorial/tooltip/verzija.html'>verzijama</a>  ovog propisa, aktivirajte tab \"li&#x010d;na karta propisa\".</font></td>");
            sb.append("</tr>");
            sb.append("</table>");

            sb.append("<hr>");
            sb.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
            sb.append("<tr>");
            sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
            sb.append("<td align=\"left\" valign=\"top\">");
            sb.append(formatText(napomena2));
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("<br/>");
            // The edit link uses a command: scheme rather than a web address, so it only does
            // something where that scheme is handled.
            sb.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
            sb.append("</body></html>");
            // The whole page is printed to standard output on every call.
            System.out.println(" O DOKUMENTU :: \n" + sb.toString());
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new String();
        } finally {
            db.disconnect();
        }
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public int getActId() {
        return actId;
    }

    /**
     * Keeps actId in step with the record. The record must not be null, since getActId is called on
     * it directly.
     */
    public void setRecord(Act record) {
        this.record = record;
        actId = record.getActId();
    }

    /**
     * When no record is cached, a new Act is built from actId on every call and not stored, so
     * repeated calls each load it again and return different objects.
     */
    public Act getRecord() {
        if (record == null) {
            return new Act(actId);
        }
        return record;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setVersionStartType(int versionStartType) {
        this.versionStartType = versionStartType;
    }

    public int getVersionStartType() {
        return versionStartType;
    }

    public void setVersionStartDate(java.util.Date versionStartDate) {
        this.versionStartDate = versionStartDate;
    }

    public java.util.Date getVersionStartDate() {
        return versionStartDate;
    }

    public void setVersionEndDate(java.util.Date versionEndDate) {
        this.versionEndDate = versionEndDate;
    }

    public java.util.Date getVersionEndDate() {
        return versionEndDate;
    }

    public void setVersionInUseDate(java.util.Date versionInUseDate) {
        this.versionInUseDate = versionInUseDate;
    }

    public java.util.Date getVersionInUseDate() {
        return versionInUseDate;
    }

    public void setVersionInUseDate1(java.util.Date versionInUseDate1) {
        this.versionInUseDate1 = versionInUseDate1;
    }

    public java.util.Date getVersionInUseDate1() {
        return versionInUseDate1;
    }

    public void setVersionInUseDate2(java.util.Date versionInUseDate2) {
        this.versionInUseDate2 = versionInUseDate2;
    }

    public java.util.Date getVersionInUseDate2() {
        return versionInUseDate2;
    }

    public void setVersionInUseDate3(java.util.Date versionInUseDate3) {
        this.versionInUseDate3 = versionInUseDate3;
    }

    public java.util.Date getVersionInUseDate3() {
        return versionInUseDate3;
    }

    public String getPatternDesc() {
        return patternDesc;
    }

    public void setPatternDesc(String patternDesc) {
        this.patternDesc = patternDesc;
    }

    public String getActTerminationComment() {
        return actTerminationComment;
    }

    public void setActTerminationComment(String actTerminationComment) {
        this.actTerminationComment = actTerminationComment;
    }

    public String getActEndComment() {
        return actEndComment;
    }

    public void setActEndComment(String actEndComment) {
        this.actEndComment = actEndComment;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller also show up
     * here.
     */
    public void setEndedActs(ArrayList endedActs) {
        this.endedActs = endedActs;
    }

    public ArrayList getEndedActs() {
        return endedActs;
    }

    public void setEndedActRecords(ArrayList endedActRecords) {
        this.endedActRecords = endedActRecords;
    }

    /**
     * Loads on first use through loadEndedActs. That also replaces endedActs with fresh rows from
     * the database, dropping any relation changes still held in the list.
     */
    public ArrayList getEndedActRecords() {
        if (endedActRecords == null) {
            loadEndedActs();
        }
        return endedActRecords;
    }

    public void setChapterRelations(ArrayList chapterRelations) {
        this.chapterRelations = chapterRelations;
    }

    public ArrayList getChapterRelations() {
        return chapterRelations;
    }

    public void setCelexRelations(ArrayList celexRelations) {
        this.celexRelations = celexRelations;
    }

    public ArrayList getCelexRelations() {
        return celexRelations;
    }

    public void setChapterRecords(ArrayList chapterRecords) {
        this.chapterRecords = chapterRecords;
    }

    /**
     * First use runs loadChapterRelations, which also overwrites chapterRelations; a load that
     * fails before its lists are created leaves this returning null.
     */
    public ArrayList getChapterRecords() {
        if (chapterRecords == null) {
            loadChapterRelations();
        }
        return chapterRecords;
    }

    public void setCelexRecords(ArrayList celexRecords) {
        this.celexRecords = celexRecords;
    }

    /**
     * First use runs loadCelexRelations, which likewise overwrites celexRelations with what the
     * database holds.
     */
    public ArrayList getCelexRecords() {
        if (celexRecords == null) {
            loadCelexRelations();
        }
        return celexRecords;
    }

    @Override
    public void finish(DatabaseConnector db) {
        db.executeUpdate2("UPDATE ActVersion SET Version=" + getVersion() + " WHERE DocumentID=" + getId() + ";");
        super.finish(db);
        Iterator iterator = endedActs.iterator();
        while (iterator.hasNext()) {
            ((ActEndingRelation) iterator.next()).finish(db);
        }
        Iterator iteratorChap = chapterRelations.iterator();
        while (iteratorChap.hasNext()) {
            ((relcel) iteratorChap.next()).finish(db);
        }
        Iterator iteratorCelex = celexRelations.iterator();
        while (iteratorCelex.hasNext()) {
            ((RelationCelexBean) iteratorCelex.next()).finish(db);
        }
    }

    @Override
    public void setVersion(int value) {
        super.setVersion(value);
        Iterator iterator = endedActs.iterator();
        while (iterator.hasNext()) {
            ((ActEndingRelation) iterator.next()).setVersion(value);
        }
        Iterator iteratorChap = chapterRelations.iterator();
        while (iteratorChap.hasNext()) {
            ((relcel) iteratorChap.next()).setVersion(value);
        }
        Iterator iteratorCelex = celexRelations.iterator();
        while (iteratorCelex.hasNext()) {
            ((RelationCelexBean) iteratorCelex.next()).setVersion(value);
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    // text may arrive with quotes already doubled; normalize, then double every quote
    private static String sqlText(String value) {
        // Collapsing first makes this idempotent for already-escaped text: "it's" and "it''s" both
        // become "it''s". value must not be null; every caller checks that before calling.
        return value.replace("''", "'").replace("'", "''");
    }
}
