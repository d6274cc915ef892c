/*
 * Logs factory-wide Hibernate statistics in three sections (session, cache and query), each closed
 * by a blank row. All counters come from one Statistics object fetched per print() call;
 * validate() asserts that the session factory was injected before use.
 */
package lanvomex.daemon.stats.impl;

import org.hibernate.SessionFactory;
import org.hibernate.stat.Statistics;
import org.springframework.util.Assert;

import lanvomex.daemon.stats.AbstractServerStatistics;

public class HibernateServerStatisticsImpl extends AbstractServerStatistics {

  private SessionFactory sessionFactory;
  
  public void validate()
  {
    Assert.notNull(sessionFactory);
  }
  
  @Override
  public void print()
  {
    // Hibernate reports zero counters unless statistics collection is enabled on the factory, and
    // this code does not enable it.
    Statistics stats = sessionFactory.getStatistics();
    
    infoPrint("SESSION");
    infoPrint("Connection Requests:", stats.getConnectCount());
    infoPrint("Open Sessions:", stats.getSessionOpenCount());
    infoPrint("Closed Sessions:", stats.getSessionCloseCount());
    infoPrint("");
    infoPrint("CACHE");
    infoPrint("Query hit count:", stats.getQueryCacheHitCount());
    infoPrint("Query put count:", stats.getQueryCachePutCount());
    infoPrint("Second Level Cache hit count:", stats.getSecondLevelCacheHitCount());
    infoPrint("Second Level Cache put count:", stats.getSecondLevelCachePutCount());
    infoPrint("");
    infoPrint("QUERY");
    infoPrint("Queries executed:", stats.getQueryExecutionCount());
    // Maximum time of any single query execution, not an average.
    infoPrint("Max Query execution time (ms):", stats.getQueryExecutionMaxTime());
    infoPrint("");
    
  }

  public void setSessionFactory(SessionFactory sessionFactory)
  {
    this.sessionFactory = sessionFactory;
  }
  
}
