package lanvomex.apis.host;

import java.net.InetAddress;
import java.net.UnknownHostException;

import lanvomex.apis.audit.JobQueueList;

/**
 * Records on a job the name of the machine that runs it.
 */
public class JobQueueHostUtil {

	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "unknown";
		}
	}

	public static void setHost(JobQueueList jobqList) {
		jobqList.setHost(getHostName());
	}
}
