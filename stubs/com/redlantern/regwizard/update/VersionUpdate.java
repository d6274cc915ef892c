// Plain stand-in for the update-step interface of the outside installer that upgrades a site; the
// installer itself is not part of this project.
package com.redlantern.regwizard.update;

public interface VersionUpdate {

	String getAppKey();

	String getName();

	String getVersion();

	/** Runs the step; 0 means done, a negative value a failure. */
	int updateVersion();
}
