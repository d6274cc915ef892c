/*
 * Left-pads an int's decimal text with zeros to two or three characters, e.g. 7 gives "07" or
 * "007"; longer text comes back unchanged.
 */
package lanvomex.server.util;

/**
 * Pad numbers with leading zeros
 *
 */
public class JobQueueCharUtils {

    public static String padZeroes2(int i) {
        String k = String.valueOf(i);
        if (k.length() == 1) {
            return "0" + k;
        } else {
            return k;
        }
    }
    
    public static String padZeroes3(int i) {
        String k = String.valueOf(i);
        if (k.length() == 1) {
            return "00" + k;
        } else if (k.length() == 2) {
            return "0" + k;
         } else {
            return k;
        }
    }
}
