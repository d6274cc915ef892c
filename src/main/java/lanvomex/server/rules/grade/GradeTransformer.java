/*
 * Converts one Gmaster record into a GradeRule. It copies the first character of each non-blank
 * code field, the whole value for grade, rgrade and ctlcd, and each non-null number, so blank
 * source fields keep GradeRule's defaults. It then builds the three condition sets from com's
 * condition table, adjusts some code combinations, and attaches the effective date range and com.
 */
package lanvomex.server.rules.grade;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.Gmaster;
import lanvomex.server.com.Com;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

public class GradeTransformer implements Transformer<GradeRule, Gmaster> {

	Com com;
	
	public GradeTransformer(Com com) {
		this.com = com;
	}
	@Override
	public GradeRule transform( Gmaster gmaster) {

		// A null record gives a null rule instead of an exception.
		if (gmaster == null){
			return null;
		}
		GradeRule gradeRule = new GradeRule();
		
		if (StringUtils.isNotBlank(gmaster.getLineType())){
			gradeRule.setLineType(gmaster.getLineType().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getGrade())){
			// Need to trim input spaces to match against blank grades
			gradeRule.setGrade(StringUtils.trimToEmpty(gmaster.getGrade()));
		}
		// A blank rgrade copies the already-trimmed grade: grade " B" with blank rgrade gives both
		// "B", with rgradeDefined false.
		if (StringUtils.isNotBlank(gmaster.getRgrade())){	
			gradeRule.setRgrade(gmaster.getRgrade());
			gradeRule.setRgradeDefined(true);
		}
		else{
			gradeRule.setRgrade(gradeRule.getGrade());
			gradeRule.setRgradeDefined(false);
		}
		if (StringUtils.isNotBlank(gmaster.getGpacal())){
			gradeRule.setGpacal(gmaster.getGpacal().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getAddcr())){
			gradeRule.setAddcr(gmaster.getAddcr().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getAddct())){
			// Passes a char so GradeRule converts the digit: "4" becomes 4.
			gradeRule.setAddct(gmaster.getAddct().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getPseudo())){
			char pseudo = gmaster.getPseudo().charAt(0);
			gradeRule.setPseudoChar(pseudo);
			// Characters other than 'P' and 'C' are only recorded in pseudoChar.
			if (pseudo == 'P'){
				gradeRule.setPseudo(true);
				gradeRule.setPseudoC(false);			
			} else if (pseudo == 'C'){
				gradeRule.setPseudo(true);
				gradeRule.setPseudoC(true);			
			}
			
		}
		if (StringUtils.isNotBlank(gmaster.getForce())){
			char force = gmaster.getForce().charAt(0);
			gradeRule.setForceChar(force);
			// Characters other than 'F' and 'S' are only recorded in forceChar.
			if (force == 'F'){
				gradeRule.setForce(true);
				gradeRule.setSuperForce(false);
			}else if (force == 'S'){
				gradeRule.setForce(true);
				gradeRule.setSuperForce(true);			
			}
		}
		if (StringUtils.isNotBlank(gmaster.getIp())){
			gradeRule.setIp(gmaster.getIp().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getCtlcd())){
			// ctlcd keeps its spaces because string controls are found by exact comparison.
			gradeRule.setCtlcd(gmaster.getCtlcd());
		}
		if (StringUtils.isNotBlank(gmaster.getAction())){
			gradeRule.setAction(gmaster.getAction().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getRuflg())){
			gradeRule.setRuflg(gmaster.getRuflg().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getDelig())){
			gradeRule.setDelig(gmaster.getDelig().charAt(0));
		}
		if (StringUtils.isNotBlank(gmaster.getReplac())){
			char repl = gmaster.getReplac().charAt(0);
			gradeRule.setReplaceValue(repl);
			// Any other character is stored in replaceValue but leaves all replace flags false.
			switch(repl){
			case 'G':
				gradeRule.setReplace(true);
				gradeRule.setReplaceKeepGpa(true);
				break;
			case 'R':
				gradeRule.setReplace(true);
				break;
			case 'T':
				gradeRule.setReplace(true);
				gradeRule.setReplaceT(true);
				break;
			}
		}		
		if (StringUtils.isNotBlank(gmaster.getCreditck())){
			gradeRule.setCreditck(gmaster.getCreditck().charAt(0));
		}
		if (gmaster.getGpapt() != null){
			gradeRule.setGpapt(gmaster.getGpapt());
		}
		if (gmaster.getLcredit() != null){
			gradeRule.setLcredit(gmaster.getLcredit());
		}
		if (gmaster.getHcredit() != null){
			gradeRule.setHcredit(gmaster.getHcredit());
		}
		
		// defaultString turns a null code string into "", so all three sets always exist before
		// the bit changes below.
		gradeRule.setCondg(new ConditionCodeSet(com.getCondtb(),StringUtils.defaultString(gmaster.getCondg())));
		gradeRule.setAc(new ConditionCodeSet(com.getCondtb(),StringUtils.defaultString(gmaster.getAc())));
		gradeRule.setRc(new ConditionCodeSet(com.getCondtb(),StringUtils.defaultString(gmaster.getRc())));

		// Action 'R' combined with ruflg 'X' becomes action 'X' with a blank ruflg.
		if(gradeRule.getAction()=='R' && gradeRule.getRuflg()=='X'){
			gradeRule.setAction('X');
			gradeRule.setRuflg(' ');
		}

		// ip 'I' adds condg bit 6, and ip 'W' adds bit 18.
		if(gradeRule.getIp() == 'I'){
			gradeRule.setCondgBit(6);
		}

		if(gradeRule.getIp() == 'W'){
			gradeRule.setCondgBit(18);
		}
		// Must follow the ip steps so their bits count. When com's ignoreip is 'I' or 'A' and bit
		// 6 or 18 is set, either from ip or from the source condg string, bit 0 is added too.
		if ((com.getIgnoreip() == 'I' || com.getIgnoreip() == 'A') && (gradeRule.getCondgBit(6) || 
																		gradeRule.getCondgBit(18))){
			gradeRule.setCondgBit(0);
		}

		// The range comes from the record's effdte, interpreted with com.
		EffectiveDateRange edr = EffectiveDateRange.getInstance(gmaster.getEffdte(),com);
		gradeRule.setEffdte(edr);
		gradeRule.setCom(com);
		return gradeRule;
	}

}
