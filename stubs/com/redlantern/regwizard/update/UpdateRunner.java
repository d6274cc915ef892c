// Stand-in for the outside installer's part: loads the update steps named on the command line (by
// default the four 4.1.x steps), runs them in version order and prints what each reports.
package com.redlantern.regwizard.update;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class UpdateRunner {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			args = new String[] { "lanvomex.server.update.V4_1_0", "lanvomex.server.update.V4_1_1",
					"lanvomex.server.update.V4_1_2", "lanvomex.server.update.V4_1_3" };
		}
		List<VersionUpdate> updates = new ArrayList<VersionUpdate>();
		for (String name : args) {
			updates.add((VersionUpdate) Class.forName(name).newInstance());
		}
		updates.sort(Comparator.comparing(VersionUpdate::getVersion));
		for (VersionUpdate update : updates) {
			System.out.println(update.getAppKey() + " " + update.getName() + " " + update.getVersion() + ": " + update.updateVersion());
		}
	}
}
