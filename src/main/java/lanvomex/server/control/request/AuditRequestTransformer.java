/*
 * Converts one parsed SysinOnl record into an AuditRequest. The record's fields and its child
 * record lists are handed to element transformers held in static fields; each list is mapped
 * through a CollectionTransformerImp wrapping the element transformer. The institution ids and
 * readSysin flag are not set here, because AuditRequestListTransformer sets them after this
 * returns.
 */
package lanvomex.server.control.request;

import java.util.List;

import lanvomex.apis.support.ComTable;
import lanvomex.server.com.Com;
import lanvomex.server.com.Marker;
import lanvomex.server.control.request.sysin.format.SysinBot;
import lanvomex.server.control.request.sysin.format.SysinCom;
import lanvomex.server.control.request.sysin.format.SysinLt;
import lanvomex.server.control.request.sysin.format.SysinMarker;
import lanvomex.server.control.request.sysin.format.SysinOnl;
import lanvomex.server.control.request.sysin.format.SysinTop;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;

/**
 * This class transforms a SysinOnl object into an AuditRequest object.
 */
public class AuditRequestTransformer implements Transformer<SysinOnl, AuditRequest> {
	/**
	 * The transformers are created once and shared by every call. StuMasterTransformer is called
	 * with the Com as an extra argument, while the others need only the record.
	 */
	private static final JobQueueDetailTransformer JOBQ_DETAIL_TRANSFORMER = new JobQueueDetailTransformer();
	private static final StuMasterTransformer STU_MASTER_TRANSFORMER = new StuMasterTransformer();
	private static final CollectionTransformer<ComTable, SysinCom> COM_TABLE_LIST_TRANSFORMER
		= new CollectionTransformerImp<ComTable, SysinCom>(new ComTableTransformer());
	private static final CollectionTransformer<String, SysinTop> TOP_TEXT_TRANSFORMER
		= new CollectionTransformerImp<String, SysinTop>(new TopTextTransformer());
	private static final CollectionTransformer<String, SysinBot> BOT_TEXT_TRANSFORMER
	= new CollectionTransformerImp<String, SysinBot>(new BotTextTransformer());
	private static final CollectionTransformer<List<String>, SysinLt> MAIL_TEXT_TRANSFORMER
		= new CollectionTransformerImp<List<String>, SysinLt>(new MailTextTransformer());
	private static final CollectionTransformer<Marker, SysinMarker> MARKER_TRANSFORMER
		= new CollectionTransformerImp<Marker, SysinMarker>(new MarkerTransformer());
	
	public static AuditRequest transform(SysinOnl sysinOnl, Com com){
		AuditRequest auditRequest = new AuditRequest();
		auditRequest.setJobQueueDetail(JOBQ_DETAIL_TRANSFORMER.transform(sysinOnl));
		auditRequest.setStuMaster(STU_MASTER_TRANSFORMER.transform(sysinOnl, com));
		// The list stored here is the one later addComTable calls on the request extend.
		auditRequest.setComTable(COM_TABLE_LIST_TRANSFORMER.transformCollection(sysinOnl.getComList()));
		auditRequest.setSysinTopTextList(TOP_TEXT_TRANSFORMER.transformCollection(sysinOnl.getTopTextList()));
		auditRequest.setSysinBotTextList(BOT_TEXT_TRANSFORMER.transformCollection(sysinOnl.getBotTextList()));
		// Uses addMailTextList rather than a setter. Each LT record yields up to two lines, and
		// the nested result is flattened onto the request's empty list. For example, two LT
		// records with texts ("A", " ") and ("B", "C") give A, B, C.
		auditRequest.addMailTextList(MAIL_TEXT_TRANSFORMER.transformCollection(sysinOnl.getSysinLtList()));
		auditRequest.setMarkers(MARKER_TRANSFORMER.transformCollection(sysinOnl.getMarkerList()));
		return auditRequest;
	}

	@Override
	public SysinOnl transform(AuditRequest o) {
		return null;
	}
}
