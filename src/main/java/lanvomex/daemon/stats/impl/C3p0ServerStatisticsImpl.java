/*
 * Reports c3p0 pool connection and checkout counts for the default user as framed rows through the
 * base class; validate() asserts that the data source was injected.
 */
package lanvomex.daemon.stats.impl;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

import lanvomex.daemon.stats.AbstractServerStatistics;

public class C3p0ServerStatisticsImpl extends AbstractServerStatistics {

  private static final Logger logger = Logger.getLogger(C3p0ServerStatisticsImpl.class.getName());

  private ComboPooledDataSource dataSource;
  
  public void validate()
  {
    Assert.notNull(dataSource);
  }
  
  @Override
  public void print()
  {
    // An SQLException from any getter ends printing at that point, so rows already logged stay in
    // the log and a warning follows instead of the rest.
    try {
      infoPrint("CONNECTIONS");
      infoPrint("Connections in pool:", dataSource.getNumConnectionsDefaultUser());
      infoPrint("Available for checkout:", dataSource.getNumIdleConnectionsDefaultUser());
      infoPrint("Already checked out:", dataSource.getNumBusyConnectionsDefaultUser());
      // Blank framed row separating the connection section from the checkout section.
      infoPrint("");
      infoPrint("CHECKOUTS");
      infoPrint("Failed checkouts:", dataSource.getNumFailedCheckoutsDefaultUser());
      infoPrint("Threads awaiting checkout:", dataSource.getNumThreadsAwaitingCheckoutDefaultUser());
      infoPrint("");
    } catch (SQLException sqle) {
      logger.warn("SQL exception trying to print connection pool statistics;");
    }
  }

  public void setDataSource(ComboPooledDataSource dataSource)
  {
    this.dataSource = dataSource;
  }
  
}
