/*
 * Remembered answer to the update prompt: not yet asked (first), refused or accepted.
 */
package unnamed;

public enum DownloadChoice2 {
    first, no, yes;
}
