/*
 * Holds a serializable set of values: a label, two nullable Integer ids, a date, a count, a
 * timestamp and two flags, each read and written through plain getters and setters. setDateFromSql
 * is the only method that converts its input, turning a java.sql.Date into a java.util.Date.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

public final class ListMetadata implements Serializable
{
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 3000L;
    private String label = null;
        
    /**
     * The ids are boxed so null can mean unset, while the primitive count and timestamp start at
     * zero and flags at false.
     */
    private Integer firstId = null;
    private Integer secondId = null;
    private Date date = null;
    
    private int count = 0;
    
    private long timestamp = 0;
    
    private boolean active = false;
    private boolean archived = false;
        
    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public Integer getFirstId()
    {
        return firstId;
    }

    public void setFirstId(Integer id)
    {
        this.firstId = id;
    }
    
    /** Copies the SQL date into a java.util.Date; a null date clears the field. */
    public void setDateFromSql(java.sql.Date date) {
        if (date != null) {
            this.date = new Date(date.getTime());
        } else {
            this.date = null;
        }
    }

    public Date getDate()
    {
        return date;
    }

    /**
     * Keeps the caller's Date object itself rather than a copy, so later changes to that object
     * show through getDate.
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    public Integer getSecondId()
    {
        return secondId;
    }

    public void setSecondId(Integer secondId)
    {
        this.secondId = secondId;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
    }
}
