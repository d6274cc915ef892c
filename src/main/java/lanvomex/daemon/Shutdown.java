/*
 * Thread that, when run, calls stop on the DaemonController given at construction and does nothing
 * else.
 */
package lanvomex.daemon;

public class Shutdown extends Thread {
	private DaemonController daemonController;
	
	public Shutdown(DaemonController daemonController) {
		this.daemonController = daemonController;
	}
	
	@Override
	public void run() {
		daemonController.stop();
	}
}
