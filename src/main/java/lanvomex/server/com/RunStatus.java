/*
 * Orders run modes by numeric rank through five fixed instances, from DEFAULT at 0 up to WEB at
 * 400; the private constructor prevents any others. convertToRunStatus maps letters to instances
 * regardless of case, sending unknown ones to DEFAULT.
 */
package lanvomex.server.com;

public class RunStatus implements Comparable<RunStatus>{
  private final String name;
  private final int value;

  private RunStatus(String n, int v) {
    name = n;
    value = v;
  }

  public static RunStatus convertToRunStatus(char rs){
    RunStatus rst;
    switch (rs) {
      case 'T':
      case 't':
        rst = RunStatus.TEST;
        break;
      case 'W':
      case 'w':
        rst = RunStatus.WEB;
        break;
      case 'A':
      case 'a':
        rst = RunStatus.ADVISOR;
        break;
      case 'P':
      case 'p':
        rst = RunStatus.PRODUCTION;
        break;

      default:
        rst = RunStatus.DEFAULT;
      break;
    }

    return rst;
  }

  // the test status (value 100) allows every status
  public boolean allows(RunStatus r){
    // A status allows any status of equal or higher rank. Example: ADVISOR(300).allows(WEB 400)
    // gives -100, so true; ADVISOR.allows(PRODUCTION 200) gives 100, so false;
    // TEST.allows(DEFAULT) is true by the 100 exception.
    if ((this.compareTo(r) > 0) && (this.value != 100)) return false;
    return true;
  }

  @Override
  public String toString() {
    return name;
  }

  /**
   * Plain subtraction is enough here because the ranks are small, and equal ranks give 0.
   */
  public int compareTo(RunStatus rs){
    return this.value - rs.value;
  }

  public static final RunStatus WEB = new RunStatus("web", 400);
  public static final RunStatus ADVISOR = new RunStatus("advisor", 300);
  public static final RunStatus PRODUCTION = new RunStatus("production", 200);
  public static final RunStatus TEST = new RunStatus("test",100);

  /**
   * Rank 0 is below every other, so DEFAULT allows every status.
   */
  public static final RunStatus DEFAULT = new RunStatus("all",0);
}
