// Plain stand-in for the outside installer's base class of update steps. The installer's own update
// work (its scripts and files) is not rebuilt: doItForMe has nothing to apply and reports success.
package com.redlantern.regwizard.update;

import java.io.IOException;
import java.sql.SQLException;

public abstract class BaseVersionUpdate {

	protected int doItForMe() throws SQLException, IOException {
		return 0;
	}
}
