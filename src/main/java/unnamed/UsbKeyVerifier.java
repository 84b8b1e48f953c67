/*
 * Derives an identifying hash for an attached drive through three chained WQL queries run by
 * UsbHwInfo, and caches the result in a static field. The first query finds the logical disk by
 * its volume label and requires the working directory to lie on it. The second follows that disk's
 * associations, and the third looks up the physical drive, whose PNPDeviceID is hashed. Each query
 * gets a fresh random token, which must come back.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used for USB key verification.
 */
public class UsbKeyVerifier {
    private static Logger log = LogManager.getLogger(UsbKeyVerifier.class);
    public static final int EXPECTED_VALUE = 7774;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String cachedHash = null;
    public static void clearCache() {
        cachedHash = null;
    }
    /**
     * Clears the cache, then recomputes it, which fills the cache on success; the returned hash is
     * discarded.
     */
    public static void reload() {
        cachedHash = null;
        computeKeyHash();
    }

    private static boolean isExpectedValue(int code) {
        return code == EXPECTED_VALUE;
    }

    // The native side must hand back the very token instance it was given.
    private static boolean isTokenValid(UsbHwInfo uw, String code) {
        return uw.getSeconds() == code;
    }

    private static String randomToken() {
        StringBuffer sb = new StringBuffer();
        // The length ranges from 10 to 209 and each character from code 64 to 113, and every call
        // builds a new String instance.
        int length = 10 + RANDOM.nextInt(200);
        for (int i = 0; i < length; i++) {
            sb.append((char)(64 + RANDOM.nextInt(50)));
        }
        return sb.toString();
    }


    /**
     * Returns hash string for the USB key that is currently loaded into the computer.
     * @return null if hash key could not be computed (i.e. no ParagrafLex USB key connected)
     *         or String hash if no error has occurred.
     */
    public static String computeKeyHash() {
        // An IOException leads to a null return. A SecurityException, or any other runtime
        // exception such as the substring below failing when the result has no comma, propagates
        // to the caller.
        try {
            if (cachedHash != null) {
                return cachedHash;
            }
            UsbHwInfo dw = new UsbHwInfo();

            String token = randomToken();
            int nzm1 = dw.do_("SELECT * FROM WIN32_LogicalDisk  WHERE VolumeName='ParagrafLex' ", "DeviceID", token);

            if (!isExpectedValue(nzm1)) {
                throw new IOException("Can not find ParagrafLex USB!");
            }
            // The drive must hold the current working directory: its absolute path, upper-cased,
            // has to start with the first query's result.
            if (!isTokenValid(dw, token) ||
                    !new File(".").getAbsolutePath().toUpperCase().startsWith(
                            dw.getResult().toUpperCase())) {
                throw new SecurityException("Attack atempt!");
            }
            log.debug(dw);
            token = randomToken();

            int nzm2 = dw.do_("ASSOCIATORS OF {Win32_LogicalDisk.DeviceID=\"" +
                    dw.getResult() + "\"}", "DeviceID", token);
            if (!isExpectedValue(nzm2)) {
                throw new IOException("Can not find ParagrafLex USB!");
            }
            if (!isTokenValid(dw, token)) {
                throw new SecurityException("Attack atempt!");
            }
            log.debug(dw);
            String ord = dw.getResult().substring(6, dw.getResult().indexOf(','));
            token = randomToken();
            int nzm3 = dw.do_("SELECT * FROM WIN32_DiskDrive  WHERE DeviceID LIKE '%" + ord + "%' ", "PNPDeviceID", token);
            if (!isExpectedValue(nzm3)) {
                throw new IOException("Can not find ParagrafLex USB!");
            }
            if (!isTokenValid(dw, token)) {
                throw new SecurityException("Attack atempt!");
            }
            log.debug(dw);
            // The hash is the decimal String.hashCode of the final result, and it is cached only
            // on this fully successful path.
            cachedHash = String.valueOf(dw.getResult().hashCode());
            return cachedHash;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
