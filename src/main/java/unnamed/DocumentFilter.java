/*
 * Holds one process-wide filter that limits which document types and document scopes are allowed,
 * and turns it into yes/no checks and SQL condition fragments. getInstance builds the single
 * instance lazily. Its constructor reads the on/off switches, the type mask and the super mask
 * from LicenseConfig, loads scope IDs from the DocumentScope table, and may narrow that list from
 * configuration. Type membership is a bit mask: each DocumentType's ponder bits are added with OR
 * and removed with AND NOT. The clause builders read the current mask and scope list, so any
 * change made through the enable, add, remove or set methods shows up in the next fragment they
 * build. The super mask is stored in the configuration and also written into an editorial script
 * file.
 */
package unnamed;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
*  DocumentFilter is a singleton object.
*  Global filter that allows restrictions on the types of documents
*  and document scopes allowed
*/
public final class DocumentFilter
{
    /**
     * The SQL builders treat a mask equal to this value as unrestricted and return an empty
     * fragment for it.
     */
    public static final int ALL_TYPES_MASK = 268435455; // mask with all document type bits set

    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static DocumentFilter instance = null;

    /**
     * When a switch is off, the matching check passes everything: isScopeAllowed for scopes and
     * matchesTypeMask for types.
     */
    private boolean documentScopeOn, documentTypeOn;

    /**
     * Holds the union of the ponder bits of the allowed types. Configuration or bindToDocument may
     * overwrite the starting value.
     */
    private int documentTypeMask = ALL_TYPES_MASK; // document types allowed
    /**
     * Holds each ID as an Integer, so contains and remove compare by value.
     */
    private List scopeIds = new ArrayList(); // list of Integer objects: those document scopes allowed
    /**
     * Only loadScopes sets scopeCount, so it keeps the number of table rows even after
     * loadScopeFilter narrows the list. superMask stays 0 unless the SuperMask property is
     * present.
     */
    public int scopeCount,superMask=0;

    private DocumentFilter()
    {
        documentScopeOn = false;
        // A missing property leaves the switch off. Boolean.parseBoolean returns true only for
        // "true", ignoring case.
        if (LicenseConfig.getInstance().getProperty("FilterDocumentScopeOn") != null)
            documentScopeOn = Boolean.parseBoolean(LicenseConfig.getInstance().getProperty("FilterDocumentScopeOn"));
        if (documentScopeOn) {
            // Order matters here: the table fills the list first, and a configured
            // FilterDocumentScope then replaces it completely.
            loadScopes();
            if (LicenseConfig.getInstance().getProperty("FilterDocumentScope") != null) {
                loadScopeFilter();
            }
        }

        documentTypeOn = false;
        if (LicenseConfig.getInstance().getProperty("FilterDocumentTypeOn") != null)
            documentTypeOn = Boolean.parseBoolean(LicenseConfig.getInstance().getProperty("FilterDocumentTypeOn"));

        // A value that is not a number makes parseInt throw, and that exception escapes the
        // constructor and getInstance.
        if (LicenseConfig.getInstance().getProperty("FilterDocumentType") != null)
            documentTypeMask = Integer.parseInt(LicenseConfig.getInstance().getProperty("FilterDocumentType"));

        // Only the presence of SuperMask is checked here; the value itself comes from
        // getSuperMask, truncated to int.
        if (LicenseConfig.getInstance().getProperty("SuperMask") != null)
            superMask=(int) LicenseConfig.getInstance().getSuperMask();

        // When type filtering is off, the registry-derived mask replaces any FilterDocumentType
        // value read above.
        if(!documentTypeOn) bindToDocument();

        // write the current super mask into the editorial script
        try {
            File file = new File(RepositoryManager.repositoryDir.getAbsolutePath() + "/editorial/style/domcollapse.js");
            String s = unnamed.RepositoryManager.readFile(file);
            // Replaces only the first "usermask:" followed by optional minus signs, digits and a
            // comma. With superMask 5, "usermask:-12," becomes " usermask:5,". Read or write
            // failures are printed and the constructor goes on.
            s = s.replaceFirst("usermask[:][-]*[0-9]*[,]", " usermask:"+superMask+",");
            unnamed.RepositoryManager.writeFile(file, s);
        }
        catch (Exception e1) {e1.printStackTrace();}

    }

    /**
     * Rebuilds the type mask by adding up the ponder values of every registered DocumentType. For
     * ponders 1, 2 and 4 the mask becomes 7. If the registry throws SQLException, whatever partial
     * sum was reached is stored, possibly 0.
     */
    public void bindToDocument()
    {
        int mask = 0;
        try {
            Set set2 = DocumentTypeRegistry.getInstance().getTypeMap().entrySet();
            for (Iterator iter = set2.iterator(); iter.hasNext(); ) {
                Map.Entry entry1 = (Map.Entry) iter.next();
                mask += ((DocumentType) entry1.getValue()).getPonder();
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        this.documentTypeMask = mask;
        System.out.println("bind to document at start: "+mask);
    }

    /**
     * Synchronized lazy creation: the first caller pays for the configuration reads, the database
     * query and the file rewrite, and every later caller gets the same object.
     */
    public static synchronized DocumentFilter getInstance()
    {
        if (instance == null) {
            instance = new DocumentFilter();
        }
        return instance;
    }

    /**
     * Returns false and changes nothing when the two values are equal; the caller supplies oldOne,
     * and it is never compared with the current field. Otherwise it saves the new value to the
     * configuration, rewrites the script and returns true.
     */
    public boolean updateSuperMask(int oldOne,int newOne){

        if(newOne==oldOne) return false;

        System.out.println("Bind to document type: "+documentTypeMask);
        LicenseConfig.getInstance().setProperty("SuperMask",""+newOne);
        LicenseConfig.getInstance().saveConfig();

        try {
            File file = new File(RepositoryManager.repositoryDir.getAbsolutePath() + "/editorial/style/domcollapse.js");
            String s = unnamed.RepositoryManager.readFile(file);
            s = s.replaceFirst("usermask[:][-]*[0-9]*[,]", " usermask:"+newOne+",");
            unnamed.RepositoryManager.writeFile(file, s);
        }
        catch (Exception e1) {e1.printStackTrace();}

        // The field is updated and true is returned even if the script rewrite above failed.
        this.superMask = newOne;

        return true;
    }

    /**
     * Appends every ID column of the DocumentScope table to scopeIds without clearing it first, so
     * callers start from an empty list (reset, or enableDocumentScope when the list is empty).
     */
    private synchronized void loadScopes()
    {
        DatabaseConnector rdb = new DatabaseConnector();
        try {
            ResultSet rs = rdb.selectTable("DocumentScope");
            while (rs.next())
                scopeIds.add(new Integer(rs.getInt("ID")));
            // Skipped if the query throws, so scopeCount then keeps its earlier value.
            scopeCount = scopeIds.size();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            // Runs on both success and failure, so the connection is always released.
            rdb.disconnect();
        }
    }

    /**
     * Replaces the scope list with the comma-separated IDs from FilterDocumentScope.
     * Integer.decode accepts decimal, 0x hex and leading-zero octal, and does not trim spaces. A
     * token such as " 7" therefore fails, is printed and is skipped, while the other tokens are
     * still added.
     */
    private synchronized void loadScopeFilter()
    {
        String s = LicenseConfig.getInstance().getProperty("FilterDocumentScope");
        String token[] = s.split(",");
        scopeIds = new ArrayList();
        for (int x = 0; x < token.length; x++)
            try {
                scopeIds.add(Integer.decode(token[x]));
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
    }

    /**
     * Returns true when at least one of the two filters is switched on.
     */
    public synchronized boolean isFilterActive()
    {
        if (!documentScopeOn && !documentTypeOn)
            return false;
        return true;
    }

    public synchronized boolean isDocumentTypeOn()
    {
        return documentTypeOn;
    }

    public synchronized void enableDocumentType()
    {
        documentTypeOn = true;
    }

    public synchronized void disableDocumentType()
    {
        documentTypeOn = false;
    }

    public synchronized boolean isDocumentScopeOn()
    {
        return documentScopeOn;
    }

    /**
     * Reloads from the table only when the list is empty, so a configured or edited list survives
     * switching scope filtering off and on again.
     */
    public synchronized void enableDocumentScope()
    {
        documentScopeOn = true;
        if (scopeIds.isEmpty())
            loadScopes();
    }

    public synchronized void disableDocumentScope()
    {
        documentScopeOn = false;
    }

    /**
     * Returns the list object itself, so changes the caller makes act directly on the filter's
     * scopes.
     */
    public synchronized List getScopeIds()
    {
        return scopeIds;
    }

    /**
     * Stores the caller's list as is; the clause builders expect its elements to be Integer.
     */
    public synchronized void setScopeIds(List scopeIds)
    {
        this.scopeIds = scopeIds;
    }

    /**
     * Goes through isScopeAllowed, which answers true whenever scope filtering is off. So while
     * filtering is off this always returns false and leaves the list unchanged. It also returns
     * false for -1 and for IDs already present.
     */
    public synchronized boolean addScopeId(int scopeId)
    {
        if (isScopeAllowed(scopeId))
            return false;
        return scopeIds.add(new Integer(scopeId));
    }

    /**
     * While scope filtering is off, isScopeAllowed returns true, so removal goes ahead.
     */
    public synchronized boolean removeScopeId(int scopeId)
    {
        if (!isScopeAllowed(scopeId))
            return false;
        // Passing an Integer calls remove(Object), which removes by value and reports whether it
        // was found. It is not taken as a list index.
        return scopeIds.remove(new Integer(scopeId));
    }

    public synchronized int getDocumentTypeMask()
    {
        return documentTypeMask;
    }

    /**
     * Replaces the mask with no check; 0 makes the clause builders return FALSE conditions.
     */
    public synchronized void setDocumentTypeMask(int documentTypeMask)
    {
        this.documentTypeMask = documentTypeMask;
    }

    /**
     * ORs the type's ponder bits into the mask: mask 0b0101 with ponder 0b0010 gives 0b0111.
     * Returns false only when the registry throws SQLException.
     */
    public synchronized boolean addDocumentType(int typeId)
    {
        try {
            documentTypeMask |= DocumentTypeRegistry.getInstance().getType(typeId).getPonder();
            return true;
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the type's ponder bits: mask 0b0111 with ponder 0b0010 gives 0b0101.
     */
    public synchronized boolean removeDocumentType(int typeId)
    {
        try {
            documentTypeMask &= (~DocumentTypeRegistry.getInstance().getType(typeId).getPonder());
            return true;
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ignores documentTypeOn and always tests against the stored mask. A registry SQLException is
     * swallowed and gives false.
     */
    public synchronized boolean hasDocumentType(int typeId)
    {
        try {
            // ids from 100000 up, except 1001000, are always allowed
            if (typeId >= 100000 && typeId != 1001000) {
                return true;
            }
            else if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(typeId).getPonder()) != 0) {
                return true;
            }
            else
                return false;
        }
        catch (SQLException e) {}
        return false;
    }

    /**
     * Scope ID -1 always passes; otherwise, with filtering on, the ID must be in the list.
     */
    public synchronized boolean isScopeAllowed(int scopeId)
    {
        if (!isDocumentScopeOn() || scopeId == -1)
            return true;
        return scopeIds.contains(new Integer(scopeId));
    }

    /**
     * Requires every bit of typeMask to be in the mask. With mask 0b0110, typeMask 0b0010 passes
     * and 0b0011 fails, and a typeMask of 0 always passes.
     */
    public synchronized boolean matchesTypeMask(int typeMask)
    {
        if (!isDocumentTypeOn())
            return true;
        return ((documentTypeMask & typeMask) == typeMask);
    }

    /**
     * With table "D" and mask 6 this yields addClause + " (BITAND(D.BindToDocumentType,6)>0) ",
     * matching rows that share any bit with the mask. An empty string means no restriction.
     */
    public synchronized String bindToDocumentTypeSql(String addClause, String table)
    {
        if (documentTypeMask != ALL_TYPES_MASK && isDocumentTypeOn()) {
            return addClause + " (BITAND(" + table + ".BindToDocumentType," + documentTypeMask + ")>0) ";
        }
        return new String();
    }

    /**
     * Builds an OR list of the fixed DocumentTypeID values whose ponder bits meet the mask. Each
     * check queries the registry separately, and an SQLException drops the whole clause to an
     * empty string.
     */
    public synchronized String documentTypeWhereClause(String addClause)
    {
        String str = null;
        if (documentTypeMask != ALL_TYPES_MASK && isDocumentTypeOn()) {
            // An empty mask allows nothing, so a condition that is always false is returned.
            if (documentTypeMask == 0)
                return addClause + " FALSE ";

            StringBuffer sb = new StringBuffer(addClause + "(");

            try {
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(5000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=5000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(10000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=10000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(12000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=12000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(15000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=15000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(20000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=20000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(25000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=25000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(35000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=35000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(37000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=37000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(30000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=30000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(95000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=95000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(40000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=40000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(45000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=45000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(50000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=50000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(51000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=51000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(52000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=52000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(55000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=55000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(60000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=60000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(65000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=65000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(70000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=70000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(75000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=75000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(80000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=80000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(38000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=38000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(39000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=39000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(85000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=85000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(86000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=86000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(90000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=90000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(91000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=91000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(92500).getPonder()) != 0)
                    sb.append(" DocumentTypeID=92500 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(93000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=93000 OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(1001000).getPonder()) != 0)
                    sb.append(" DocumentTypeID=1001000 OR");
                // A buffer shorter than 15 characters is taken to mean that no type term was
                // appended, and no restriction is returned.
                if (sb.toString().length() < 15)
                    return new String();
                // Trims the trailing "OR" and adds the high-ID range. With addClause " AND " and
                // only type 5000 allowed, the result is " AND ( DocumentTypeID=5000  OR
                // DocumentTypeID>100000 )".
                str = sb.toString().substring(0, sb.toString().length() - 2) + " OR DocumentTypeID>100000 )";
                return str;
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            return new String();
        }
        return new String();
    }

    /**
     * Same scheme as documentTypeWhereClause but against a caller-named column, with a null
     * addClause treated as empty. The final range keeps 1001000 out, so that type is included only
     * when its own bit is set.
     */
    public synchronized String documentTypeClauseWithAlias(String addClause, String column)
    {
        if (documentTypeMask != ALL_TYPES_MASK && isDocumentTypeOn()) {
            if (addClause == null)
                addClause = new String();
            if (documentTypeMask == 0)
                return addClause + " FALSE ";
            StringBuffer sb = new StringBuffer(addClause + "(");
            try {
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(5000).getPonder()) != 0)
                    sb.append(" " + column + "=5000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(10000).getPonder()) != 0)
                    sb.append(" " + column + "=10000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(12000).getPonder()) != 0)
                    sb.append(" " + column + "=12000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(15000).getPonder()) != 0)
                    sb.append(" " + column + "=15000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(20000).getPonder()) != 0)
                    sb.append(" " + column + "=20000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(25000).getPonder()) != 0)
                    sb.append(" " + column + "=25000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(35000).getPonder()) != 0)
                    sb.append(" " + column + "=35000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(37000).getPonder()) != 0)
                    sb.append(" " + column + "=37000" + " OR");

                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(30000).getPonder()) != 0)
                    sb.append(" " + column + "=30000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(95000).getPonder()) != 0)
                    sb.append(" " + column + "=95000" + " OR");

                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(45000).getPonder()) != 0)
                    sb.append(" " + column + "=45000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(40000).getPonder()) != 0)
                    sb.append(" " + column + "=40000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(50000).getPonder()) != 0)
                    sb.append(" " + column + "=50000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(51000).getPonder()) != 0)
                    sb.append(" " + column + "=51000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(52000).getPonder()) != 0)
                    sb.append(" " + column + "=52000" + " OR");

                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(60000).getPonder()) != 0)
                    sb.append(" " + column + "=60000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(55000).getPonder()) != 0)
                    sb.append(" " + column + "=55000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(65000).getPonder()) != 0)
                    sb.append(" " + column + "=65000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(75000).getPonder()) != 0)
                    sb.append(" " + column + "=75000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(70000).getPonder()) != 0)
                    sb.append(" " + column + "=70000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(80000).getPonder()) != 0)
                    sb.append(" " + column + "=80000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(38000).getPonder()) != 0)
                    sb.append(" " + column + "=38000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(39000).getPonder()) != 0)
                    sb.append(" " + column + "=39000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(85000).getPonder()) != 0)
                    sb.append(" " + column + "=85000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(86000).getPonder()) != 0)
                    sb.append(" " + column + "=86000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(90000).getPonder()) != 0)
                    sb.append(" " + column + "=90000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(91000).getPonder()) != 0)
                    sb.append(" " + column + "=91000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(92500).getPonder()) != 0)
                    sb.append(" " + column + "=92500" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(93000).getPonder()) != 0)
                    sb.append(" " + column + "=93000" + " OR");
                if ((documentTypeMask & DocumentTypeRegistry.getInstance().getType(1001000).getPonder()) != 0)
                    sb.append(" " + column + "=1001000" + " OR");
                if (sb.length() <= addClause.length() + 1)
                    return new String();

                // With column "d.TypeID" and only 5000 allowed: "( d.TypeID=5000  OR
                // (d.TypeID>100000 AND d.TypeID<1001000 ) )".
                return sb.toString().substring(0, sb.toString().length() - 2) + " OR (" + column + ">100000 AND " + column + "<1001000 ) )";
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            return new String();
        }
        return new String();
    }

    /**
     * Joins the scope IDs with OR, skipping null entries. With addClause " AND " and IDs 3 and 7,
     * the result is " AND ( DocumentScopeID=3 OR  DocumentScopeID=7 )".
     */
    public synchronized String documentScopeWhereClause(String addClause)
    {
        if (!isDocumentScopeOn())
            return new String();
        StringBuffer sb = new StringBuffer(addClause + "(");
        for (Iterator iter = scopeIds.iterator(); iter.hasNext(); ) {
            Integer x = (Integer) iter.next();
            if (x != null)
                sb.append(" DocumentScopeID=" + x.intValue() + " OR ");
        }
        StringBuffer sbb=sb;
        // Length above addClause plus "(" means at least one ID was appended. Cutting three
        // characters removes the final "OR " and leaves a space before ")".
        if (sbb.length() > addClause.length() + 1)
            return sbb.toString().substring(0, sbb.toString().length() - 3) + ")";
        return addClause + " FALSE ";
    }

    /**
     * Like documentScopeWhereClause but against a caller-named column. Every element is unboxed
     * directly, so the list must not hold null.
     */
    public synchronized String documentScopeClause(String addClause, String column /* Alias */)
    {
        if (!isDocumentScopeOn())
            return new String();
        if (addClause == null)
            addClause = new String();
        // An empty list allows no scope, so the condition is always false.
        if (scopeIds.isEmpty())
            return addClause + " FALSE ";
        StringBuffer sb = new StringBuffer(addClause + "(");

        for (Iterator iter = scopeIds.iterator(); iter.hasNext(); ) {
            int x = ((Integer) iter.next()).intValue();
            sb.append(" " + column + "=" + x + " OR ");
        }

        // With column "s.ScopeID" and IDs 3 and 7: "( s.ScopeID=3 OR  s.ScopeID=7 )".
        return sb.toString().substring(0, sb.toString().length() - 3) + ")";

    }

    /**
     * Returns to the unrestricted state: both filters off, all type bits allowed, and the scope
     * list reloaded from the table, which also refreshes scopeCount. superMask and the script file
     * are left as they are.
     */
    public synchronized void reset()
    {
        scopeIds = new ArrayList();
        documentTypeMask = ALL_TYPES_MASK;
        documentTypeOn = false;
        documentScopeOn = false;
        loadScopes();
    }

    /**
     * Reports the current list size, which can differ from the scopeCount field after narrowing or
     * edits.
     */
    public synchronized int getScopeCount()
    {
        return scopeIds.size();
    }


    /**
     * Changes only the field. Unlike updateSuperMask, it neither saves the configuration nor
     * rewrites the script.
     */
    public void setSuperMask(int superMask) {
        this.superMask = superMask;
    }
}
