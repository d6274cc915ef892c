/*
 * Builds the grade table's lookup key with a blank institution switch, using the global
 * institution code when non-empty and otherwise com's own institution code.
 */
package lanvomex.server.rules.grade;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.rules.SupportTableKeyAbs;

public class GradeTableKey extends SupportTableKeyAbs implements SupportTableKey {
	

	public GradeTableKey(Com com) {
		super(com);
	}
	@Override
	public void setGlobalInstcd() {
		globalInstcd = com.getGinstcd();
	}
	@Override
	public void setInstcdSwitch() {
		instcdSwitch  = ' ';
	}

	@Override
	protected void initializeInstcd() {
		if (StringUtils.isNotEmpty(globalInstcd)) {
			addInstcd(globalInstcd);
		} else {
				addInstcd(com.getInstcd());
		}
	}	

}
