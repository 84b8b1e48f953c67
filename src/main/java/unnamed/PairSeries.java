package unnamed;

import java.util.Vector;

/**
 * Collects LongPair items in a Vector created on the first add, and tracks the largest first value
 * seen. Tracking starts from 0, so negative values never raise the maximum.
 */
public final class PairSeries {
    private Long maxValue = 0L;
    private Vector items = null;


    public Vector getItems() {
        return items;
    }

    public void setItems(final Vector items) {
        this.items = items;
    }

    public Long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(final Long maxValue) {
        this.maxValue = maxValue;
    }

    /*
    * Funkcija za dodavanje pojedinacnih elemenata na kraj vektora
    * */
    public void addItem(final LongPair pair) {
        if (this.items == null)
            this.items = new Vector();

        this.items.add(pair);

        // Only first is tracked; a null first makes compareTo throw after the pair has already
        // been added.
        if (this.maxValue.compareTo(pair.first) < 0)
            this.maxValue = pair.first;
    }
}
