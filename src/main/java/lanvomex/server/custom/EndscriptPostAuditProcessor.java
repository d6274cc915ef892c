/*
 * Runs a configured command after an audit job, passing the job id as its last argument, and
 * captures the command's output in a per-job file. The command and output directory are set
 * through setters before execute is called, and a blank command makes execute do nothing. Standard
 * output is copied to the file line by line, followed by the buffered standard error. The process
 * exit status is then logged.
 */
package lanvomex.server.custom;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.concurrent.FutureTask;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import com.google.common.io.ByteStreams;

import lanvomex.apis.audit.JobQueueList;

/**
 *
 * <p>
 * demonstration endscript command executer
 */
public class EndscriptPostAuditProcessor implements PostAuditProcessor {

    private static final Logger logger = Logger.getLogger(EndscriptPostAuditProcessor.class);
    /**
     * A null or blank command disables execute.
     */
    private String command = null;
    /**
     * Trimmed before use as the parent directory of each job's output file.
     */
    private String outputDir = "";

    @Override
    public int execute(JobQueueList jobQueueList) {
        if (!org.apache.commons.lang.StringUtils.isBlank(command)) {
            String s = null;
            String jobid = jobQueueList.getComp_id().getJobid();
            File outFile = null;
            PrintWriter stdOut = null;
            BufferedReader stdErr = null;
            BufferedReader stdIn = null;
            String newcommand = "";
            try {
                // For command "run.sh" and job "J1", this gives "run.sh J1" and the file
                // "endscriptJ1.out". Runtime.exec(String) splits on whitespace, so a job id
                // containing spaces becomes several arguments.
                newcommand = command + " " + jobid;
                outFile = new File(org.apache.commons.lang.StringUtils.trim(this.outputDir), "endscript" + jobid + ".out");
                logger.debug("Endscript command: " + newcommand
                        + "    output file: " + outFile.getName());

                Process p = Runtime.getRuntime().exec(newcommand);
                // Standard error is drained on its own thread while standard output is read, so a
                // script that fills the error pipe first cannot block.
                final InputStream errStream = p.getErrorStream();
                FutureTask<byte[]> errDrain = new FutureTask<byte[]>(() -> ByteStreams.toByteArray(errStream));
                new Thread(errDrain).start();
                stdIn = new BufferedReader(new InputStreamReader(
                        p.getInputStream()));
                stdOut = new PrintWriter(new BufferedWriter(new FileWriter(
                        outFile)));
                // The file holds all stdout lines, then all stderr lines.
                while ((s = stdIn.readLine()) != null) {
                    stdOut.println(s);
                    stdOut.flush();
                }
                stdIn.close();
                stdErr = new BufferedReader(new InputStreamReader(
                        new ByteArrayInputStream(errDrain.get())));
                while ((s = stdErr.readLine()) != null) {
                    stdOut.println(s);
                    stdOut.flush();
                }
                stdErr.close();
                // Called only after both streams are fully read, so it waits for the process to
                // exit rather than for more output.
                int exitVal = p.waitFor();
                logger.info("Command " + newcommand + " executed. " + "Exit status: "
                        + exitVal);
            } catch (Exception e) {
                // Any failure, whether launching, writing the file or being interrupted, is logged
                // and swallowed.
                logger.error("Command " + newcommand + " Ended " + jobid
                        + " Exception " + e.getMessage());
            } finally {
                if (stdOut != null) {
                    stdOut.close();
                }
            }

        }
        // The result is 0 in every case, including a non-zero exit status or a caught exception.
        return 0;   // return 0 for no error, non-zero for error
    }


    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public void setCommand(String command) {
        this.command = command;
    }


    public String getOutputDir() {
        return outputDir;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }



}
