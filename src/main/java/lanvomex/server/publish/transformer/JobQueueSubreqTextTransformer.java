/*
 * Turns a sub-requirement's title lines into at most one JobQueueSubreqText of type 'T'. It uses
 * the "OK" titles when the sub-requirement counts as met and the regular titles otherwise.
 */
package lanvomex.server.publish.transformer;

import java.util.ArrayList;
import java.util.List;

import lanvomex.apis.audit.JobQueueSubreqText;
import lanvomex.apis.audit.JobQueueSubreqTextPK;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public class JobQueueSubreqTextTransformer {

	public List<JobQueueSubreqText> transform(SubRequirement subreq) {
		boolean sovr_smet = subreq.isMet(); //sovr->is the subreq met
		// A met sub-requirement counts as unmet when IP selection is on and any IP or what-if
		// count or hours value is positive.
		if(subreq.isSelIp() &&  //extra conditions if we're looking at IP/what if courses
			(subreq.getIpCount()>0 ||  
			DecimalUtils.greaterThanZero(subreq.getIpHours())||
			subreq.getWhatIfCount()>0 || 
			DecimalUtils.greaterThanZero(subreq.getWhatIfHours()))
			 ) 
				sovr_smet = false;
		
		List<JobQueueSubreqText> jobQSubreqText = new ArrayList<>();
		List<String> titleList;
		// When met but without OK titles, the regular titles are used. If they are empty too, an
		// empty list is returned.
		if (sovr_smet && subreq.getTitleOK().size()>0) {
			titleList = subreq.getTitleOK();
		} else if (subreq.getTitle().size()>0) {
			titleList = subreq.getTitle();
		} else {
			return jobQSubreqText; //nothing to print
		}
		
		jobQSubreqText.addAll(transform(titleList));
		
		return jobQSubreqText;
	}

	private List<JobQueueSubreqText> transform(List<String> inList) {
		List<JobQueueSubreqText> subreqText = new ArrayList<JobQueueSubreqText>();

		if (inList.isEmpty())
			return subreqText; //empty
		
		// All lines are joined into one text, each followed by the line separator; for example,
		// ["A","B"] gives "A\nB\n" on Unix.
		StringBuffer buffer = new StringBuffer();
		for (String s : inList) {
			buffer.append(s);
			buffer.append(System.getProperty("line.separator"));
		}
		
		JobQueueSubreqText jqrText = new JobQueueSubreqText();
		JobQueueSubreqTextPK jqrTextPK = new JobQueueSubreqTextPK();
		jqrText.setComp_id(jqrTextPK);
		jqrTextPK.setTextType('T');
		jqrText.setText(buffer.toString());
		
		subreqText.add(jqrText);
		
		return subreqText;
		
	}

}
