/*
 * Mutable holder for two Long values, read and written directly through its fields.
 */
package unnamed;

public final class LongPair {
    public Long first;
    public Long second;

    public LongPair(Long first, Long second) {
        this.first = first;
        this.second = second;
    }
}
