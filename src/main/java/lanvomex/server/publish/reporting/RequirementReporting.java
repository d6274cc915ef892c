/*
 * Walks every requirement in the requirement table and attaches the chart category found by its
 * category code. It then rewrites the text lines of the requirement and of each of its
 * subrequirements through RequirementTextModifier, using the service, student and Com given at
 * construction.
 */
package lanvomex.server.publish.reporting;

import lanvomex.server.com.Com;
import lanvomex.server.publish.chartcategory.ReqChartCategoryTable;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.student.Student;
import lanvomex.slayer.mastref.MastrefService;

public class RequirementReporting {
	private RequirementTable reqTable;
	private ReqChartCategoryTable reqChartTable;
	private Student student;
	private Com com;
	private MastrefService mastrefService;
	
	
	public RequirementReporting(RequirementTable reqTable, ReqChartCategoryTable reqChartTable, 
			MastrefService mastrefService, Student student, Com com) {
		this.reqTable = reqTable;
		this.reqChartTable = reqChartTable;
		this.mastrefService = mastrefService;
		this.student = student;
		this.com = com;
	}

	public void processRequirements() {
		// lookup category code and set object
		// modify text to place any college or department names
		for (Requirement req : reqTable.getRequirements()) {
			req.setChartCategory( reqChartTable.getReqChartCategoryByCode(req.getCategoryCode()));
			// The parent and each child are rewritten by separate calls. A subrequirement's lines
			// are therefore resolved against the subrequirement itself, not against the
			// requirement holding it.
			RequirementTextModifier.processRequirementRule(req, mastrefService, student, com);
			for (SubRequirement subreq : req.getSubRequirements()) {
				RequirementTextModifier.processRequirementRule(subreq, mastrefService, student, com);
			}
		}
	}

}
