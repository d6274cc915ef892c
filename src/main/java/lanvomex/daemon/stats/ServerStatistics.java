package lanvomex.daemon.stats;

/**
 * Interface for printing statistics info. Use with ServerStatisticsPrinter.java.
 *
 */
public interface ServerStatistics {

  /**
   * Each implementation logs its own rows. ServerStatisticsPrinter calls them in list order
   * between its banners.
   */
  public void print();
  
}
