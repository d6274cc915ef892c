/*
 * Collects a parsed request as a list of student-level SysinOnl records and routes every other
 * record type to the most recent one. Each call to addSysinOnl(lineFormat, values) starts a new
 * record and makes it current; the other add and update methods delegate to that record, so they
 * need such a call first or they throw NullPointerException.
 */
package lanvomex.server.control.request.sysin.format;

import java.util.ArrayList;
import java.util.List;

import org.vellelin.text.ffp.LineFormat;

public class Sysin {
	private List<SysinOnl> sysinOnlList = new ArrayList<SysinOnl>();

	/**
	 * Set only by the two-argument addSysinOnl; the one-argument add and setSysinOnlList leave it
	 * alone, so records added that way never receive child records.
	 */
	private SysinOnl currentSysinOnl;
	
	public List<SysinOnl> getSysinOnlList() {
		return sysinOnlList;
	}

	public void setSysinOnlList(List<SysinOnl> sysinOnl) {
		this.sysinOnlList = sysinOnl;
	}

	public void addSysinOnl(SysinOnl s) {
		sysinOnlList.add(s);
	}

	public void addSysinOnl(LineFormat lineFormat, String[] values) {
		SysinOnl sysinOnl = new SysinOnl(lineFormat, values);
		sysinOnlList.add(sysinOnl);
		currentSysinOnl = sysinOnl;
	}

	/**
	 * Fills more fields of the current student record from a continuation line instead of starting
	 * a new record.
	 */
	public void updateSysinOnl(LineFormat lineFormat, String[] values) {
		currentSysinOnl.setValues(lineFormat, values);
	}

	// SysinCrs

	public void addSysinCrs(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinCrs(lineFormat, values);
	}

	public void updateSysinCrs(LineFormat lineFormat, String[] values) {
		currentSysinOnl.updateSysinCrs(lineFormat, values);
	}

	// /SysinCrs

	// SysinExc
	public void addSysinExc(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinExc(lineFormat, values);
	}

	public void updateSysinExc(LineFormat lineFormat, String[] values) {
		currentSysinOnl.updateSysinExc(lineFormat, values);
	}

	public void addSysinExcCourse(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinExcCourse(lineFormat, values);
	}

	// /SysinExc

	public void addSysinCom(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinCom(lineFormat, values);
	}

	public void addSysinTop(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinTop(lineFormat, values);
	}

	public void addSysinBot(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinBot(lineFormat, values);
	}

	public void addSysinMarker(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinMarker(lineFormat, values);
	}
	
	//SysinLt
	public void addSysinLt(LineFormat lineFormat, String[] values) {
		currentSysinOnl.addSysinLt(lineFormat, values);
	}
	
	public void updateSysinLt(LineFormat lineFormat, String[] values) {
		currentSysinOnl.updateSysinLt(lineFormat, values);
	}
	//SysinLt

}
