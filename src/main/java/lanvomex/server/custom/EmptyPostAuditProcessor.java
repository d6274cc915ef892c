/*
 * Post-audit step that does nothing: execute returns 0, a set command is ignored and getCommand
 * returns null.
 */
package lanvomex.server.custom;

import lanvomex.apis.audit.JobQueueList;

public class EmptyPostAuditProcessor implements PostAuditProcessor {
    @Override
    public int execute(JobQueueList jobQueueList) {
        return 0;
    }

    @Override
    public void setCommand(String command) {
        // do nothing
    }

    @Override
    public String getCommand() {
        return null;
    }
}
