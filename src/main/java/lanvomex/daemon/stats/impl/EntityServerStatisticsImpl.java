/*
 * Logs Hibernate statistics for the entity names and query strings configured through the two list
 * setters, reading them from the session factory's Statistics object. print() walks each list in
 * order, emitting an ENTITY block per name and then a QUERY block per query string. A null or
 * empty list skips its section entirely. validate() asserts only the session factory, so both
 * lists may stay unset.
 */
package lanvomex.daemon.stats.impl;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.stat.EntityStatistics;
import org.hibernate.stat.QueryStatistics;
import org.hibernate.stat.Statistics;
import org.springframework.util.Assert;

import lanvomex.daemon.stats.AbstractServerStatistics;

public class EntityServerStatisticsImpl extends AbstractServerStatistics {

  private List<String> inspectEntity;
  private List<String> inspectQuery;
  
  /**
   * Package-private unlike the lists, so code in the same package can assign it without the
   * setter.
   */
  SessionFactory sessionFactory;
  
  public void validate()
  {
    Assert.notNull(sessionFactory);
  }
  
  @Override
  public void print()
  {
    Statistics stats = sessionFactory.getStatistics();
    
    if (inspectEntity != null && inspectEntity.size() > 0)
    {
      for (String s : inspectEntity)
      {
        EntityStatistics s1 = stats.getEntityStatistics(s);
        
        // Entity blocks get no blank separator rows, while each query block is framed by blank
        // rows before and after.
        infoPrint("ENTITY");
        infoPrint("Statistics for entity", s);
        infoPrint("Load count:", s1.getLoadCount());
        infoPrint("Update count:", s1.getUpdateCount());
      }
    }
    
    if (inspectQuery != null && inspectQuery.size() > 0)
    {
      for (String s : inspectQuery)
      {
        // The string is used as the key into Hibernate's per-query statistics, so it must match
        // the query text as Hibernate records it.
        QueryStatistics s1 = stats.getQueryStatistics(s);

        infoPrint("");
        infoPrint("QUERY");
        infoPrint("Statistics for query", s);
        infoPrint("Cache hit count:", s1.getCacheHitCount());
        infoPrint("Cache put count:", s1.getCachePutCount());
        infoPrint("Execution count:", s1.getExecutionCount());
        // The long overload of infoPrint turns each counter or time into its string form before
        // padding.
        infoPrint("Execution avg time (ms):", s1.getExecutionAvgTime());
        infoPrint("Execution max time (ms):", s1.getExecutionMaxTime());
        infoPrint("Execution min time (ms):", s1.getExecutionMinTime());
        infoPrint("Execution row count:", s1.getExecutionRowCount());
        infoPrint("");
      }
    }
  }

  public void setInspectEntity(List<String> inspectEntity)
  {
    this.inspectEntity = inspectEntity;
  }
  
  public void setInspectQuery(List<String> inspectQuery)
  {
    this.inspectQuery = inspectQuery;
  }
  
  public void setSessionFactory(SessionFactory sessionFactory)
  {
    this.sessionFactory = sessionFactory;
  }

}
