/*
 * Wraps a document with a category and an item so that entries sort by the item's title followed
 * by its subtitle, ignoring case.
 */
package unnamed;

final class SortableEntry implements Comparable
{
    public ActRelationPart category;
    public Document2 item;
    final Document2 document;

    
    public SortableEntry(Document2 doc, ActRelationPart category, Document2 item)
    {
        this.document = doc;
        this.category = category;
        this.item = item;
    }

    @Override
    public int compareTo(Object o)
    {
        // An object that is not a SortableEntry compares as equal instead of raising
        // ClassCastException.
        if (!(o instanceof SortableEntry))
            return 0;
        
        return (item.getTitle() + item.getSubtitle()).compareToIgnoreCase(((SortableEntry)o).item.getTitle() + ((SortableEntry)o).item.getSubtitle());
    }
}
