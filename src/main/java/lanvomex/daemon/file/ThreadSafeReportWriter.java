/*
 * Appends job queue output lines to a report text file. writeTextReport is synchronized on the
 * writer instance, so threads that share one writer append their whole lists one after another
 * rather than interleaving lines.
 */
package lanvomex.daemon.file;

import java.io.IOException;
import java.util.List;

import lanvomex.apis.audit.JobQueueOut;
import lanvomex.server.util.DarsStringUtils;

/**
 * Class to perform thread safe file writes
 * 
 * 
 */
public class ThreadSafeReportWriter {
	
	/**
	 * Only callers holding the same instance are serialized. FileUtils appends to filename plus
	 * ".txt".
	 */
	public synchronized void writeTextReport(List<JobQueueOut> jobQueueOuts, String filename, int order) throws IOException{
		
		_writeToFile(jobQueueOuts, filename);
	}
	
	
	void _writeToFile(List<JobQueueOut> jobQueueOuts, String filename) throws IOException{
		FileUtils.writeJobQueueOut(jobQueueOuts, filename);
	}

	void _writeToFile(String report, String filename) throws IOException{
		FileUtils.writeString(report, filename);
	}

	
	String generateReport(List<JobQueueOut> jobQueueOuts){
		int size = jobQueueOuts.size(); 
		// Presizes the buffer at 80 characters per output, so 10 outputs reserve 800.
		StringBuffer buffer = new StringBuffer(size * 80);
		
		for (JobQueueOut out : jobQueueOuts){
			buffer.append(out.getDarout());
			buffer.append(DarsStringUtils.LINE_SEPARATOR);
		}
		return buffer.toString();
	}
}
