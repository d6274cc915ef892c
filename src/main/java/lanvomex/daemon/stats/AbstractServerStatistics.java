/*
 * Base for statistics reporters: subclasses implement print() and call the infoPrint overloads,
 * each of which logs one row at info level inside a "* ... *" frame that is 60 characters wide
 * when the text fits.
 */
package lanvomex.daemon.stats;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class AbstractServerStatistics implements ServerStatistics {

  private static final Logger logger = Logger.getLogger(AbstractServerStatistics.class.getName());
  
  abstract public void print();
  
  public void infoPrint(String msg)
  {
    logger.info("* " + StringUtils.rightPad(msg, 56) + " *");
  }
  
  public void infoPrint(String msg, String value)
  {
    // Label padded to 36 and value to 20 give the same 56 inner characters as the one-column form;
    // rightPad never truncates, so longer text widens the row, and a null value in the Object
    // overload throws on toString().
    logger.info("* " + StringUtils.rightPad(msg, 36) + StringUtils.rightPad(value, 20) + " *");
  }
  
  public void infoPrint(String msg, long value)
  {
    this.infoPrint(msg, value + "");
  }
  
  public void infoPrint(String msg, int value)
  {
    this.infoPrint(msg, value + "");
  }
  
  public void infoPrint(String msg, Object value)
  {
    this.infoPrint(msg, value.toString());
  }
  
}
