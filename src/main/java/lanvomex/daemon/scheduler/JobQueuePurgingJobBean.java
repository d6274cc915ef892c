/*
 * Deletes audit records for job runs at least thresholdInDays old. A vendor-specific query lists
 * their int_seq_no values, which go to the DAO in batches of 100. The setters must supply the
 * template, database type, threshold and DAO before cleanAuditTables runs, and the run's elapsed
 * time is logged at debug level.
 */
package lanvomex.daemon.scheduler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

import lanvomex.apis.audit.dao.JobQueueRunDao;

public class JobQueuePurgingJobBean {
    private static final Logger logger = Logger.getLogger(JobQueuePurgingJobBean.class);

    private SimpleJdbcTemplate jdbcTemplate;

    private DBTypeEnum databaseType;

    private Integer thresholdInDays;

    private JobQueueRunDao jobQueueRunDao;

    /**
     * Both queries count whole days between rundate and now and keep rows at or past the
     * threshold.
     */
    final String sqlserver_sql = "select int_seq_no from job_queue_run where datediff(day, rundate, getdate()) >= ?";
    final String oracle_sql = "select int_seq_no from job_queue_run where trunc((sysdate - rundate),0) >= ?";

    @Transactional
    public void cleanAuditTables() {
        int batchSize = 100;

        if (logger.isDebugEnabled()) {
            logger.debug("Begin clean audit output tables.");
        }

        StopWatch sw = new StopWatch();
        sw.start("Clean Audit Output Tables");

        String sql;
        switch (databaseType) {
            case SqlServer:
                sql = sqlserver_sql;
                break;
            case Oracle:
                sql = oracle_sql;
                break;
            default:
                // DB2 has no query here, so it also ends in this exception; a null type fails
                // earlier with a NullPointerException from the switch.
                throw new RuntimeException("No database type specified");
        }

        List list = jdbcTemplate.queryForList(sql, thresholdInDays);

        if (logger.isDebugEnabled()) {
            logger.debug("Found " + list.size() + " jobs for deletion");
        }

        List<Integer> batchList = new ArrayList<>(batchSize);
        Iterator iter = list.iterator();

        int count = 0;

        while (iter.hasNext()) {
            Map jobInfo = (Map)iter.next();
            BigDecimal k = (BigDecimal) jobInfo.get("int_seq_no");
            // Each id arrives as a BigDecimal and is converted through its text, so a value with a
            // fraction or beyond int range throws NumberFormatException.
            batchList.add(Integer.parseInt(k.toString()));
            count++;

            // A batch is flushed every 100 ids and at the last id: 250 ids give batches of 100,
            // 100 and 50, and no ids means no DAO call.
            if (count % batchSize != 0 && iter.hasNext()) {
                continue;
            }

            deleteBatch(batchList);
            batchList = new ArrayList<>();
        }

        sw.stop();

        if(logger.isDebugEnabled()) {
            logger.debug(sw.toString());
        }
    }

    private void deleteBatch(List<Integer> batchList) {
        jobQueueRunDao.deleteAudits(batchList);
    }

    public void setJdbcTemplate(SimpleJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void setDatabaseType(DBTypeEnum databaseType) {
        this.databaseType = databaseType;
    }

    public void setThresholdInDays(Integer thresholdInDays) {
        this.thresholdInDays = thresholdInDays;
    }

    public void setJobQueueRunDao(JobQueueRunDao jobQueueRunDao) {
        this.jobQueueRunDao = jobQueueRunDao;
    }
}
