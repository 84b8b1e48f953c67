/*
 * A mutable node record whose public fields callers set directly, linking to a parent and first
 * child; toString returns only the label.
 */
package unnamed;

public final class TreeNode {
    public int type;
    public int count;
    public int level;
    public int start;
    public int end;
    public String label;
    public TreeNode parent;
    public TreeNode firstChild;

    @Override
    public String toString() {
        return label;
    }

    /// Creates a new tree node; the argument is not used
    /// @param type ignored
    /// @return A new TreeNode instance
    public static final TreeNode create(int type) {
        return new TreeNode();
    }
}
