/*
 * Carries one audit request: the job queue detail, the student master, the institution ids, com
 * table rows, sysin top and bottom text, mail text lines and markers. A request is built either
 * from a job queue detail row, with readSysin false, or from a parsed sysin ONL record, with
 * readSysin true. Defaults are -1 for detailSeqNo, an empty loggerJobid and 0 for batchOrder. Both
 * getCurrentJob and toString read jobQueueDetail, so it must be set before either is called.
 */
package lanvomex.server.control.request;

import java.util.ArrayList;
import java.util.List;

import lanvomex.apis.audit.CurrentJobs;
import lanvomex.apis.audit.CurrentJobsPK;
import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComTable;
import lanvomex.server.com.Marker;

public class AuditRequest {
	private JobQueueDetail jobQueueDetail;
	private StuMaster stuMaster;
	private String instid;
	private String instcd;
	private String instidq;
	private boolean readSysin;
	/**
	 * Starts null, so addComTable needs setComTable to have supplied a list first.
	 */
	private List<ComTable> comTableList;
	private List<String> topTextList = new ArrayList<String>();
	private List<String> botTextList = new ArrayList<String>();
	private List<String> lTextList = new ArrayList<String>();
	/**
	 * Stays -1 for sysin-built requests, because only the detail path in
	 * AuditRequestListTransformer copies a sequence number in.
	 */
	private Integer detailSeqNo = -1;
	/**
	 * Stays null until setMarkers or addMarker is called, so getMarkers can return null.
	 */
	List<Marker> markers;
	private String loggerJobid = "";
	private int batchOrder = 0;
	
	public List<Marker> getMarkers() {
		return markers;
	}

	public void setMarkers(List<Marker> markers) {
		this.markers = markers;
	}
	
	public void addMarker(Marker m) {
		// Creates the list on first use, so callers can add markers without setting a list first.
		if (markers == null) {
			markers = new ArrayList<Marker>();
		}
		markers.add(m);
	}

	public boolean isReadSysin() {
		return readSysin;
	}

	public void setReadSysin(boolean readSysin) {
		this.readSysin = readSysin;
	}

	public JobQueueDetail getJobQueueDetail() {
		return jobQueueDetail;
	}

	public void setJobQueueDetail(JobQueueDetail jobQueueDetail) {
		this.jobQueueDetail = jobQueueDetail;
	}

	public StuMaster getStuMaster() {
		return stuMaster;
	}

	public void setStuMaster(StuMaster stuMaster) {
		this.stuMaster = stuMaster;
	}

	public List<ComTable> getComTable() {
		return comTableList;
	}

	public void setComTable(List<ComTable> comTable) {
		this.comTableList = comTable;
	}
	
	public void addComTable(ComTable comTable) {
		this.comTableList.add(comTable);
	}

	public List<String> getLTextList() {
		return lTextList;
	}

	public void setMailTextList(List<String> lTextList) {
		this.lTextList = lTextList;
	}
	
	public void addMailTextList(String text) {
		this.lTextList.add(text);
	}
	
	/**
	 * Flattens the nested lists in order onto the existing lines. For example, [[a,b],[c]] appends
	 * a, b, c. A null or empty outer list leaves the lines unchanged.
	 */
	public void addMailTextList(List<List<String>>lTextList) {
		if (lTextList == null || lTextList.size() <= 0) {
			return;
		}
		
		for(List<String> innerList : lTextList) {
			for(String s: innerList) {
				this.lTextList.add(s);
			}
		}
	}	

	public List<String> getSysinTopTextList() {
		return topTextList;
	}

	public void setSysinTopTextList(List<String> topTextList) {
		this.topTextList = topTextList;
	}

	public List<String> getSysinBotTextList() {
		return botTextList;
	}

	public void setSysinBotTextList(List<String> botTextList) {
		this.botTextList = botTextList;
	}
	
	public CurrentJobs getCurrentJob(){
		// The key combines the three institution ids set on this request with the student number
		// of the detail, so the institution setters must run first or the key holds nulls.
		return new CurrentJobs(new CurrentJobsPK(this.instcd, this.instid, this.instidq, jobQueueDetail.getStuno()));
	}

	@Override
	public String toString() {	
		return jobQueueDetail.toString();
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public void setDetailSeqNo(Integer intSeqNo) {
		this.detailSeqNo = intSeqNo;
	}
	
	public Integer getDetailSeqNo() {
		return detailSeqNo;
	}

	public void setLoggerJobid(String loggerJobid) {
		this.loggerJobid = loggerJobid;
	}
	
	public String getLoggerJobid() {
		return this.loggerJobid;
	}

	public void setBatchOrder(int index) {
		batchOrder = index;
	}

	public int getBatchOrder() {
		return batchOrder;
	}
}
