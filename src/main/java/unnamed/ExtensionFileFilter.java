/*
 * Filters a file chooser's listing by file extension and builds a display description that can
 * list the accepted extensions. Extensions are stored lowercased as Hashtable keys, and accept
 * lowercases each file's extension through getExtension before the lookup, so matching ignores
 * case. The description is built lazily and cached, and every setter that can change it clears the
 * cache.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * <p>
 * A FileFilter that depends on file extensions. FileFilter implementations can be used to define filtering
 * behavior of user-controllable file-chooser components such as {@link javax.swing.JFileChooser JFileChooser}.
 * </p>
 * <p>
 * In addition to the {@link javax.swing.filechooser.FileFilter FileFilter} methods, a short text description
 * can be attached to this filter. Optionally, the recognized extensions are appended to this text description.
 * </p>
 */
public final class ExtensionFileFilter extends FileFilter {
    /**
     * Only the keys are read; because Hashtable rejects null values, the filter itself is stored
     * as a placeholder value.
     */
    private Hashtable extensions = null;		// registered extensions
    private String description = null;			// custom description
    private String cachedDescription = null;	// cached full description
    private boolean showExtensions = true;		// show extensions flag

    /**
     * Creates a filter without a custom description and with no extensions registered.
     */
    public ExtensionFileFilter() {
        this.extensions = new Hashtable();
    }

    /**
     * Return true if this file should be shown in the directory pane, false if it shouldn't.
     *
     * @param f
     * @return boolean
     */
    @Override
    public boolean accept(File f) {
        if(f != null) {
            // Directories are always accepted so the chooser can still navigate into them.
            if(f.isDirectory())
                return true;
            String extension = null;
            return (extension = getExtension(f)) != null && this.extensions.get(getExtension(f)) != null;
        }
        return false;
    }

    /**
     * Returns the extension portion of the file's name.
     *
     * @param f
     * @return extension of file f, null
     */
    public String getExtension(File f) {
        if(f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            // i > 0 skips names whose only dot is first, like ".profile", and i < length - 1 skips
            // a trailing dot; "Photo.JPG" gives "jpg" and "archive.tar.gz" gives "gz".
            if(i > 0 && i < filename.length() - 1)
                return filename.substring(i + 1).toLowerCase();
        }
        return null;
    }

    /**
     * Adds a filetype "dot" extension to filter against. For example: the following code will create a filter that
     * filters out all files except those that end in ".jpg" and ".tif": ExtensionFileFilter filter = new
     * ExtensionFileFilter(); filter.addExtension("jpg"); filter.addExtension("tif"); Note that the "." is not
     * part of the extension passed in.
     */
    public void addExtension(String extension) {
        // The constructor already creates the table, so this only matters if extensions were ever
        // null.
        if(extensions == null)
            extensions = new Hashtable(5);
        extensions.put(extension.toLowerCase(), this);
        this.cachedDescription = null;
    }

    /**
     * Returns the human readable description of this filter.
     *
     * @return The description of this filter.
     */
    @Override
    public String getDescription() {
        // With description "Images" and extensions jpg and tif the text is "Images ( .jpg, .tif
        // )", in Hashtable enumeration order rather than insertion order; without a description
        // showExtensions is ignored and the text starts "( ", and with no extensions it becomes
        // "Images (  )".
        if(this.cachedDescription == null) {
            if(description != null && !isShowExtensions())
                this.cachedDescription = description;
            else {
                this.cachedDescription = (description == null ? "( " : description + " ( ");
                Enumeration extensions = this.extensions.keys();
                if(extensions != null && extensions.hasMoreElements()) {
                    this.cachedDescription += ("." + extensions.nextElement());
                    while(extensions.hasMoreElements()) {
                        this.cachedDescription += (", ." + extensions.nextElement());
                    }
                }
                this.cachedDescription += " )";
            }
        }
        return this.cachedDescription;
    }

    /**
     * Sets the human readable description of this filter. For example: filter.setDescription("Some jpg and gif
     * files");
     *
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
        this.cachedDescription = null;
    }

    /**
     * Determines whether the extension list (.jpg,.gif, etc) should show up in the human readable description. Only
     * relevant, if a description was provided using setDescription();
     *
     * @param b
     */
    public void setShowExtensions(boolean b) {
        this.showExtensions = b;
        this.cachedDescription = null;
    }

    /**
     * Returns whether the extension list (.jpg,.gif, etc) should show up in the human readable description. Only
     * relevant, if a description was provided using setDescription();
     */
    public boolean isShowExtensions() {
        return this.showExtensions;
    }
}
