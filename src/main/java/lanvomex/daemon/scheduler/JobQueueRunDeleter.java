/*
 * Deletes job runs marked complete='D' through the DAO in batches of transactionSize. The full id
 * list is read up front, but the loop stops near deleteMax so one run stays bounded. Progress and
 * total elapsed time are logged at debug level only.
 */
package lanvomex.daemon.scheduler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

import lanvomex.apis.audit.dao.JobQueueRunDao;

public class JobQueueRunDeleter {
    private static final Logger logger = Logger.getLogger(JobQueueRunDeleter.class);

    private JdbcTemplate jdbcTemplate;

    private JobQueueRunDao jobQueueRunDao;

    private int deleteMax = 5000;

    private int transactionSize = 500;

    final String sql = "select int_seq_no from job_queue_run where complete='D'";

    public void delete() {
        if (logger.isDebugEnabled()) {
            logger.debug("Begin clean audit output tables.");
        }

        StopWatch sw = new StopWatch();
        sw.start("Clean Audit Output Tables");

        List<Map<String, Object>> list = jdbcTemplate.queryForList(sql);

        if (logger.isDebugEnabled()) {
            logger.debug("Found " + list.size() + " jobs for deletion");
            if (list.size() > deleteMax) {
                logger.debug("     Limited to deleting " + deleteMax + " during this cleaning of audit tables.");
            }
        }

        List<Integer> batchList = new ArrayList<>(transactionSize);
        Iterator<Map<String, Object>> iter = list.iterator();

        int count = 0;

        // The cap is checked before each row. With 6000 rows, deleteMax 5000 and transactionSize
        // 500, ten full batches are deleted; the 5001st id is then read, and the loop exits before
        // it is flushed, so 5000 rows go.
        while (iter.hasNext() && count <= deleteMax) {
            Map<String, Object> jobInfo = iter.next();
            BigDecimal k = (BigDecimal) jobInfo.get("int_seq_no");
            // Expects int_seq_no as a BigDecimal whose text parses as an int; otherwise a
            // ClassCastException or NumberFormatException ends the run.
            batchList.add(Integer.parseInt(k.toString()));
            count++;

            // A batch is flushed when it fills or the list runs out. transactionSize must be
            // positive, since zero makes the modulo throw ArithmeticException.
            if (count % transactionSize != 0 && iter.hasNext()) {
                continue;
            }

            deleteBatch(batchList);
            batchList = new ArrayList<>();

            if (logger.isDebugEnabled()) {
                // count is the number of ids handed to the DAO so far, including this batch.
                logger.debug(count + " audits deleted.");
            }
        }

        sw.stop();

        if(logger.isDebugEnabled()) {
            logger.debug(sw.toString());
        }
    }

    @Transactional
    private void deleteBatch(List<Integer> batchList) {
        jobQueueRunDao.deleteAudits(batchList);
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void setJobQueueRunDao(JobQueueRunDao jobQueueRunDao) {
        this.jobQueueRunDao = jobQueueRunDao;
    }

    public int getDeleteMax() {
        return deleteMax;
    }

    public void setDeleteMax(int deleteMax) {
        this.deleteMax = deleteMax;
    }

    public int getTransactionSize() {
        return transactionSize;
    }

    public void setTransactionSize(int transactionSize) {
        this.transactionSize = transactionSize;
    }
}
