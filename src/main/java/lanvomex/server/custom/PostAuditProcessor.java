package lanvomex.server.custom;

import lanvomex.apis.audit.JobQueueList;

public interface PostAuditProcessor {

    /**
     * this method is used to perform any work that needs to be performed after the audit job has completed
     *
     * @param jobQueueList - the completed audit job
     * @return - any non-zero return value will show up in the logs as an execution error.
     */
    public int execute(JobQueueList jobQueueList);

    /**
     * The command an implementation may run after the audit; implementations can ignore it.
     */
    public String getCommand();

    public void setCommand(String command);

}
