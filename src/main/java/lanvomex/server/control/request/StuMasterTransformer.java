/*
 * Builds a student master record for one parsed student request from its student id, its course
 * lines as academic records and its exception lines as exceptions. Only the two-argument transform
 * that takes a Com produces a result; the one-argument form returns null.
 */
package lanvomex.server.control.request;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuException;
import lanvomex.apis.student.StuMaster;
import lanvomex.server.com.Com;
import lanvomex.server.control.request.sysin.format.SysinCrs;
import lanvomex.server.control.request.sysin.format.SysinExc;
import lanvomex.server.control.request.sysin.format.SysinOnl;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;

public class StuMasterTransformer implements Transformer<StuMaster, SysinOnl>{

	/**
	 * Rebuilt on every two-argument transform call because StuAcadrecTransformer needs that call's
	 * Com, so the instance holds the transformer from the last call.
	 */
	private CollectionTransformer<StuAcadrec, SysinCrs> courseListTransformer;
	private static final CollectionTransformer<StuException, SysinExc> excListTransformer 
		= new CollectionTransformerImp<StuException, SysinExc>(new StuExceptionTransformer());

	@Override
	public StuMaster transform(SysinOnl sysinOnl) {
		return null;
	}

	public StuMaster transform(SysinOnl sysinOnl, Com com){
		courseListTransformer 
		= new CollectionTransformerImp<StuAcadrec, SysinCrs>(new StuAcadrecTransformer(com));

		StuMaster stuMaster = new StuMaster();

		stuMaster.setStuno(sysinOnl.getStuid());
		stuMaster.setStuAcadrecs(courseListTransformer.transformCollection(sysinOnl.getCourseList()));
		stuMaster.setStuExceptions(excListTransformer.transformCollection(sysinOnl.getExceptionList()));

		return stuMaster;
	}

}
