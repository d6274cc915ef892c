package lanvomex.daemon.stats;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Log4j messages with common information. Supports classes which implement ServerStatistics.
 *
 */
public class ServerStatisticsPrinter {
  private static final Logger logger = Logger.getLogger(ServerStatisticsPrinter.class.getName());
  private List<ServerStatistics> statsList;
  
  /**
   * Print the statistics using a message/value pair which has a message followed by spaces
   * a value, followed by more spaces. All spaces are rounded up to max out a buffer of 60 chars
   * wide.
   */
  public void printInfoStatistics()
  {
    // Banner lines are 60 characters wide, the same width as the rows infoPrint pads to.
    logger.info("************************************************************");
    logger.info("********************* STATISTICS ***************************");
    logger.info("************************************************************");
    
    // setStatsList must be called before this; a null list throws NullPointerException. List order
    // sets section order.
    for (ServerStatistics stats : statsList)
    {
      stats.print();
    }
    
    logger.info("************************************************************");
    logger.info("************************************************************");
  }
  
  public void setStatsList(List<ServerStatistics> slist)
  {
    this.statsList = slist;
  }

}
