/*
 * Gathers host identifiers by running system commands and keeps them in static fields shared by
 * all callers, each also readable and writable through its getter and setter. The getters return
 * empty strings until collect or a setter assigns a value. collect also records, in a private map,
 * each value's hashCode under the hashCode of its name.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/// Utility class for collecting and storing hardware identifiers
public final class HardwareIdentifiers {
    /**
     * Keys and values are autoboxed Integer hash codes, not the identifiers themselves.
     */
    private static HashMap identifiers = null;
    private static String volume = "";
    private static String uuid = "";
    private static String node = "";
    private static String macAddress = "";

    /// Returns the MAC address
    /// @return The MAC address string
    public static String getMacAddress() {
        return macAddress;
    }

    /// Sets the MAC address
    /// @param macAddress The MAC address to set
    public static void setMacAddress(String macAddress) {
        HardwareIdentifiers.macAddress = macAddress;
    }

    /// Returns the node name
    /// @return The node name
    public static String getNode() {
        return node;
    }

    /// Sets the node name
    /// @param node The node name to set
    public static void setNode(String node) {
        HardwareIdentifiers.node = node;
    }

    /// Returns the UUID
    /// @return The UUID string
    public static String getUuid() {
        return uuid;
    }

    /// Sets the UUID
    /// @param uuid The UUID to set
    public static void setUuid(String uuid) {
        HardwareIdentifiers.uuid = uuid;
    }

    /// Returns the volume identifier
    /// @return The volume identifier
    public static String getVolume() {
        return volume;
    }

    /// Sets the volume identifier
    /// @param volume The volume identifier to set
    public static void setVolume(String volume) {
        HardwareIdentifiers.volume = volume;
    }

    /// Collects various hardware identifiers from the system
    public static void collect() {
        try {
            identifiers = new HashMap();

            Process process;

            // ls run in this directory prints entries sorted by name, one per line when piped, and
            // the first becomes the volume identifier.
            File dir = new File("/dev/disk/by-id");
            process = Runtime.getRuntime().exec("ls", null, dir);
            InputStream input = process.getInputStream();
            int i = 0;
            String output = "";
            byte[] buffer = new byte[8192];
            while (-1 != (i = input.read(buffer))) {
                String temp = new String(buffer, 0, i);
                output += temp;
            }
            input.close();
            int g = 0;
            int end = 0;
            // Output without a newline makes indexOf return -1 and substring throw, ending collect
            // with the remaining fields unchanged.
            end = output.indexOf('\n');
            String str = output.substring(g, end);
            // The map hashes the untrimmed line while the field keeps the trimmed text.
            identifiers.put("volume".hashCode(), str.hashCode());
            volume = new String(str.trim().getBytes());

            output = "";
            dir = new File("/dev/disk/by-uuid");
            process = Runtime.getRuntime().exec("ls", null, dir);
            input = process.getInputStream();
            buffer = new byte[8192];
            while (-1 != (i = input.read(buffer))) {
                String temp = new String(buffer, 0, i);
                output += temp;
            }
            input.close();
            end = output.indexOf('\n');
            str = output.substring(g, end);
            identifiers.put("uuid".hashCode(), str.hashCode());
            uuid = new String(str.trim().getBytes());

            output = "";
            // The node name is the whole output; the map hashes it with its trailing newline, the
            // field holds it trimmed.
            process = Runtime.getRuntime().exec("uname -n");
            input = process.getInputStream();
            buffer = new byte[8192];
            while (-1 != (i = input.read(buffer))) {
                String temp = new String(buffer, 0, i);
                output += temp;
            }
            input.close();
            identifiers.put("node".hashCode(), output.hashCode());
            node = new String(output.trim().getBytes());

            output = "";
            process = Runtime.getRuntime().exec("/sbin/ifconfig");
            input = process.getInputStream();
            i = 0;
            buffer = new byte[8192];
            while (-1 != (i = input.read(buffer))) {
                String temp = new String(buffer, 0, i);
                output += temp;
            }
            input.close();

            // The MAC address is the 17 characters following "HWaddr "
            int macstart = output.indexOf("HWaddr ");
            int macend = macstart + 7;
            str = output.substring(macend, macend + 17);
            identifiers.put("MACAddress".hashCode(), str.hashCode());
            macAddress = str;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
