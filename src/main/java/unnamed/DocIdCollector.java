/*
 * Lucene hit collector that gathers the numeric stored id field of every matching document into a
 * Set, loading each hit through the searcher it was given.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.apache.lucene.search.HitCollector;
import org.apache.lucene.search.Searcher;

/**
 *
 * Collector koji popunjava set sa id-evima propisa.
 */
final class DocIdCollector extends HitCollector {
            
    private Set docIds = new HashSet();
    private Searcher searcher = null;
    
    public DocIdCollector(Set docIds, Searcher searcher) {
        
        this.docIds = docIds;
        this.searcher = searcher;
    }
    
    public  DocIdCollector(Searcher searcher) {
        
        this.searcher = searcher;
    }

    /**
     * Each hit is loaded with searcher.doc; a missing or non-numeric id is printed and skipped,
     * and with no searcher nothing is collected.
     */
    public void collect(int doc, float score) {
        // Put id's in to a set.
        if (this.searcher == null) return;
        try {

            docIds.add(Integer.valueOf(searcher.doc(doc).get("id")));

        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }
    
    public Set getDocIds() {
        
        return docIds;
    }
    
    public void setDocIds(Set docIds) {
        
        this.docIds = docIds;
    }
            
}
