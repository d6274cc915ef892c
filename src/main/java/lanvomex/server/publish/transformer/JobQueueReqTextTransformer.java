/*
 * Builds a requirement's text rows as two JobQueueReqText records, header ('H') then title ('T').
 * Each record joins its list into one string. When the requirement is met, the OK variants of the
 * lists are used if they are non-empty.
 */
package lanvomex.server.publish.transformer;

import java.util.ArrayList;
import java.util.List;

import lanvomex.apis.audit.JobQueueReqText;
import lanvomex.apis.audit.JobQueueReqTextPK;
import lanvomex.server.rules.requirement.Requirement;

public class JobQueueReqTextTransformer {

	public List<JobQueueReqText> transform(Requirement req){

		List<JobQueueReqText> jobQReqText = new ArrayList<JobQueueReqText>();
		
		List<String> headerList;
		// A met requirement whose OK list is empty falls back to the plain list.
		if (req.isMet() && req.getHeaderOk().size() > 0) {
			headerList = req.getHeaderOk();
		} else {
			headerList = req.getHeader();
		}
		
		List<String> titleList;
		if (req.isMet() && req.getTitleOk().size() > 0) {
			titleList = req.getTitleOk();
		} else {
			titleList = req.getTitle();
		}
		
		jobQReqText.addAll(transform(headerList, 'H'));
		jobQReqText.addAll(transform(titleList, 'T'));
		
		return jobQReqText;
	}
	
	private List<JobQueueReqText> transform(List<String> inList, char type){

		List<JobQueueReqText> reqText = new ArrayList<JobQueueReqText>();

		StringBuffer buffer = new StringBuffer();

		for (String s : inList) {
			buffer.append(s);
			// Every entry, the last included, is followed by the system line separator. An empty
			// list still yields one record with empty text.
			buffer.append(System.getProperty("line.separator"));
		}

		JobQueueReqText jqrText = new JobQueueReqText();
		JobQueueReqTextPK jqrTextPK = new JobQueueReqTextPK();
		// Only the text type is set on the key here.
		jqrTextPK.setTextType(type);
		jqrText.setComp_id(jqrTextPK);
		jqrText.setText(buffer.toString());

		reqText.add(jqrText);

		return reqText;

	}

}
