/*
 * Holds the grade rules loaded for one table key from Gmaster records, and splits them into grade,
 * flag, exception-control and string-control lists. separateRules must run before the list getters
 * or findStringControl return anything useful. The factory overrides supply GradeTransformer to
 * build each rule and GradeTableKey to build the key. Two tables are equal when their keys are
 * equal.
 */
package lanvomex.server.rules.grade;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.support.Gmaster;
import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableAbs;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.transform.Transformer;

public class GradeTable extends SupportTableAbs<GradeRule,Gmaster> {
	
	private List<GradeRule> grades = new ArrayList<>();
	private List<GradeRule> flags = new ArrayList<>();
	private List<GradeRule> exceptionControls = new ArrayList<>();
	private List<GradeRule> stringControls = new ArrayList<>();
	@Override
	protected void separateRules() {
		// New lists on each call keep a repeated separation from doubling entries.
		grades = new ArrayList<GradeRule>();
		flags = new ArrayList<GradeRule>();
		exceptionControls = new ArrayList<GradeRule>();
		stringControls = new ArrayList<GradeRule>();
		// Each rule goes into exactly one list: 'E' and 'S' line types go to the controls, and of
		// the rest, action 'F' goes to flags and everything else to grades.
		for (GradeRule gradeRule:rules){
			switch (gradeRule.getLineType()){
			case 'E':
				exceptionControls.add(gradeRule);
				break;
			case 'S':
				stringControls.add(gradeRule);
				break;
			default:
				if ('F' == gradeRule.getAction()){
					flags.add(gradeRule);
				}
				else{
					grades.add(gradeRule);
				}
			}
			
		}
		// A table with no plain grade rules is rejected even when it has flags or controls.
		if (CollectionUtils.isEmpty(grades)){
			throw new IllegalStateException("No Grade Rules found for " + supportTableKey);
		}

	}

	/**
	 * @return the grades
	 */
	public List<GradeRule> getGrades() {
		return grades;
	}


	public GradeRule findStringControl(String controlCode) {
		// Linear scan: the first rule with an exactly equal ctlcd wins, spaces included, and null
		// means no match.
		for(GradeRule gradeRule:this.getStringControls()){
			if (StringUtils.equals(gradeRule.getCtlcd(),controlCode)){
				return gradeRule;
			}
		}
		return null;
	}

	/**
	 * @return the flags
	 */
	public List<GradeRule> getFlags() {
		return flags;
	}

	/**
	 * @return the exceptioncontrols
	 */
	public List<GradeRule> getExceptioncontrols() {
		return exceptionControls;
	}

	/**
	 * @return the stringControls
	 */
	public List<GradeRule> getStringControls() {
		return stringControls;
	}

	@Override
	public boolean equals(Object o){
		if (o == this){
			return true;
		}
		if (!(o instanceof GradeTable)){
			return false;
		}
        GradeTable gt = (GradeTable)o;
		// Equality looks only at the key, not at the loaded rules.
		return gt.supportTableKey.equals(supportTableKey);
	}


	@Override
	public void dumpTable(Com com) {
		// The check skips building every dump string when debug logging is off.
		if (com.getLogger().isDebugEnabled()){
			com.getLogger().debug("\n");
			com.getLogger().debug("Grades:");
			for(GradeRule g: grades){
				com.getLogger().debug(g.dump());
			}
			com.getLogger().debug("\n");
			com.getLogger().debug("Flags:");
			for(GradeRule f: flags){
				com.getLogger().debug(f.dump());
			}
			com.getLogger().debug("\n");
			com.getLogger().debug("Exception Controls:");
			for(GradeRule e: exceptionControls){
				com.getLogger().debug(e.dump());
			}
			com.getLogger().debug("\n");
			com.getLogger().debug("String Controls:");
			for(GradeRule s: stringControls){
				com.getLogger().debug(s.dump());
			}
		}
		
	}

	@Override
	public String getTableName() {
		return "Grade Table";
	}


	@Override
	public boolean isLoadTable(Com com) {
		// Loaded for every com.
		return true;
	}


	@Override
	public Transformer<GradeRule, Gmaster> newSupportRuleTransformer(Com com) {
		return new GradeTransformer(com);
	}

	@Override
	public SupportTableKey newSupportTableKey(Com com) {
		return new GradeTableKey(com);
	}


	@Override
	public Class getClassType() {
		return Gmaster.class;
	}

}
