/*
 * Declares how a finished audit is published in three cases: as an error result with its messages,
 * as an evaluation-only run, or as a full audit with requirement, chart-category and
 * reference-course data. Every call gets the shared Com state and a StopWatch for elapsed time.
 */
package lanvomex.server.publish;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

import lanvomex.server.com.Com;
import lanvomex.server.control.request.AuditRequest;
import lanvomex.server.publish.chartcategory.ReqChartCategoryTable;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.student.Student;
import lanvomex.server.ta.ref.search.RefCourseMatchedSet;

public interface AuditPublisher
{
	void publishErrors( List<String> auditErrors, Com com, AuditRequest request, RequirementTable reqTable, StopWatch stopWatch );

	void publishEvalOnly( Student student, AuditRequest request, Com com, StopWatch stopWatch );

	void publish( Student student, RequirementTable reqTable, ReqChartCategoryTable reqChartTable,
			Map<String, RefCourseMatchedSet> refMap, AuditRequest auditRequest, Com com, StopWatch stopWatch );
}
