/*
 * Remembered answer to the update prompt: not yet asked (first), refused or accepted.
 */
package unnamed;

public enum DownloadChoice {
    first,
    no,
    yes;

    public static DownloadChoice[] all() {
        return values().clone();
    }

    public static DownloadChoice fromName(String name) {
        return Enum.valueOf(DownloadChoice.class, name);
    }
}
