/*
 * Four distinct int codes, 1 to 4, held as plain constants.
 */
package lanvomex.server.com;

public class DpmaskSource {
  public static final int COM = 1;
  public static final int DPROG = 2;
  public static final int STUDENT = 3;
  public static final int REQUEST = 4;
}
