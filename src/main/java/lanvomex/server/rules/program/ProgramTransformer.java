/*
 * Converts a degree program row into a Program with its institution key, name, year-term range,
 * CIP value, mask, type, run status and titles. ProgramTable calls it on each fetched row before
 * checking the run status.
 */
package lanvomex.server.rules.program;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.Dprog;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.server.com.Com;
import lanvomex.server.com.RunStatus;
import lanvomex.server.transform.Transformer;

public class ProgramTransformer implements Transformer<Program, Dprog> {
	
	private Com com;	

	public ProgramTransformer(Com com) {
        this.com = com;
    }

	@Override
	public Program transform(Dprog dprog) {
		Program program = new Program();
		// A null row or a row without a key yields a Program with no values set, rather than an
		// exception.
		if (dprog == null) return program;
		DprogPK dprogPk = dprog.getComp_id();
		if (dprogPk == null) return program;
		program.setInstitutionKey(dprogPk.getInstidq(), dprogPk.getInstid(), dprogPk.getInstcd());
		program.setProgramName(dprogPk.getDprog());
		program.setFyt(dprogPk.getDpfyt());
		program.setLyt(dprog.getLyt());
        program.setCips(dprog.getDpcips());
		program.setProgramMask(dprog.getDpmask());
		// Type and status keep only their first character; an empty column leaves the Program's
		// value unset.
		if (StringUtils.isNotEmpty(dprog.getDptype())) 
		    program.setProgramType(dprog.getDptype().charAt(0));
		if (StringUtils.isNotEmpty(dprog.getDpstatus()))
            program.setRunStatus(RunStatus.convertToRunStatus(dprog.getDpstatus().charAt(0)));
		// Blank titles are skipped, and non-blank ones are added in column order.
		if (StringUtils.isNotBlank(dprog.getDptitle1())) 
                program.addTitle(dprog.getDptitle1());
        if (StringUtils.isNotBlank(dprog.getDptitle2()))
            program.addTitle(dprog.getDptitle2());
		if (StringUtils.isNotBlank(dprog.getWebtitle()))
            program.setWebTitle(dprog.getWebtitle());
		return program;
	}
}
