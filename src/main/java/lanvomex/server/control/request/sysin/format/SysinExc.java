package lanvomex.server.control.request.sysin.format;

import java.util.ArrayList;
import java.util.List;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.Ex1Listener;
import lanvomex.server.control.request.sysin.listener.Ex2Listener;

/**
 * One exception record built from an EX1 line and an EX2 line, plus any number of EXP course lines
 * collected in excCourseList.
 */
public class SysinExc extends AbstractSysinFormat {
	public SysinExc(LineFormat lineFormat, String[] values) {
		super(lineFormat, values);
	}

	public static final LineFormat ex1LineFormat = new LineFormat("EX1");
	public static final LineFormat ex2LineFormat = new LineFormat("EX2");
	public static final FlatFileParser.Condition ex1Condition;
	public static final FlatFileParser.Condition ex2Condition;
	
	static {
//		Exception line 1 - EX1
		ex1LineFormat.defineField(1, "ex1", 0, 3, Type.CONSTANT, "EX1");
		// Offsets are start-inclusive and end-exclusive. EX1 fields run without gaps from column 3
		// to column 80, and ctlcd, course and rcourse sit in the same columns as on EXP lines.
		ex1LineFormat.defineField(1, "ctlcd", 3, 5, Type.ALFA);
		ex1LineFormat.defineField(1, "course", 5, 20, Type.ALFA);
		ex1LineFormat.defineField(1, "rcourse", 20, 35, Type.ALFA);
		ex1LineFormat.defineField(1, "psname", 35, 50, Type.ALFA);
		ex1LineFormat.defineField(1, "rname", 50, 59, Type.ALFA);
		ex1LineFormat.defineField(1, "yt", 59, 65, Type.ALFA);
		ex1LineFormat.defineField(1, "assignc", 65, 66, Type.ALFA);
		ex1LineFormat.defineField(1, "ac1", 66, 67, Type.ALFA);
		ex1LineFormat.defineField(1, "ac2", 67, 68, Type.ALFA);
		ex1LineFormat.defineField(1, "rc1", 68, 69, Type.ALFA);
		ex1LineFormat.defineField(1, "rc2", 69, 70, Type.ALFA);
		ex1LineFormat.defineField(1, "maxhrsckx", 70, 71, Type.ALFA);
		ex1LineFormat.defineField(1, "matchctl", 71, 72, Type.ALFA);
		ex1LineFormat.defineField(1, "instcd", 72, 75, Type.ALFA);
		ex1LineFormat.defineField(1, "fill", 75, 80, Type.ALFA);
		ex1Condition = new ConstantFoundInLineCondition(ex1LineFormat);

//		Exception line 2 - EX2
		ex2LineFormat.defineField(1, "ex2", 0, 3, Type.CONSTANT, "EX2");
		// Numeric fields arrive as raw digits. reqct, maxct and val are stored as given. maxhrs
		// and reqhrs carry two implied decimals and reqgpa three, which their setters apply.
		ex2LineFormat.defineField(1, "reqct", 3, 7, Type.NUMERIC);
		ex2LineFormat.defineField(1, "maxhrs", 7, 13, Type.NUMERIC);
		ex2LineFormat.defineField(1, "reqhrs", 13, 19, Type.NUMERIC);
		ex2LineFormat.defineField(1, "reqgpa", 19, 25, Type.NUMERIC);
		ex2LineFormat.defineField(1, "cline", 25, 52, Type.ALFA);
		ex2LineFormat.defineField(1, "maxct", 52, 56, Type.NUMERIC);
		ex2LineFormat.defineField(1, "val", 56, 60, Type.NUMERIC);
		// Twelve columns, the same width as effdte on EXP lines.
		ex2LineFormat.defineField(1, "effdte", 60, 72, Type.ALFA);
		ex2LineFormat.defineField(1, "fill", 72, 80, Type.ALFA);
		ex2Condition = new ConstantFoundInLineCondition(ex2LineFormat);
		
	}
	
	/**
	 * Each call creates fresh EX1 and EX2 listeners bound to the given Sysin. EXP lines are
	 * registered separately by SysinExcCourse.
	 */
	public static void parserDispatchAndDeclare(FlatFileParser parser, Sysin sysin) {
		parser.addDispatch(ex1LineFormat, new Ex1Listener(sysin));
		parser.declare(ex1Condition, ex1LineFormat);
		parser.addDispatch(ex2LineFormat, new Ex2Listener(sysin));
		parser.declare(ex2Condition, ex2LineFormat);
	}
	
	private String ctlcd;
	private String course;
	private String rcourse;
	private String psname;
	private String rname;
	private String yt;
	private String assignc;
	private String ac1;
	private String ac2;
	private String rc1;
	private String rc2;
	private String maxhrsckx;
	private String matchctl;
	private String instcd;
	
	private int reqct;
	/**
	 * The setters scale these: maxhrs 000300 gives 3.0 and reqgpa 002500 gives 2.5. The getters
	 * return scaled values, so feeding one back into its setter divides it again.
	 */
	private float maxhrs;
	private float reqhrs;
	private float reqgpa;
	private String cline;
	private int maxct;
	private int val;
	private String effdte;
	
	/**
	 * Starts empty and is never replaced, so getExcCourseList never returns null.
	 */
	private List<SysinExcCourse> excCourseList = new ArrayList<SysinExcCourse>();
	
	/**
	 * @return the ctlcd
	 */
	public String getCtlcd() {
		return ctlcd;
	}
	/**
	 * @param ctlcd the ctlcd to set
	 */
	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}
	/**
	 * @return the course
	 */
	public String getCourse() {
		return course;
	}
	/**
	 * @param course the course to set
	 */
	public void setCourse(String course) {
		this.course = course;
	}
	/**
	 * @return the rcourse
	 */
	public String getRcourse() {
		return rcourse;
	}
	/**
	 * @param rcourse the rcourse to set
	 */
	public void setRcourse(String rcourse) {
		this.rcourse = rcourse;
	}
	/**
	 * @return the psname
	 */
	public String getPsname() {
		return psname;
	}
	/**
	 * @param psname the psname to set
	 */
	public void setPsname(String psname) {
		this.psname = psname;
	}
	/**
	 * @return the rname
	 */
	public String getRname() {
		return rname;
	}
	/**
	 * @param rname the rname to set
	 */
	public void setRname(String rname) {
		this.rname = rname;
	}
	/**
	 * @return the yt
	 */
	public String getYt() {
		return yt;
	}
	/**
	 * @param yt the yt to set
	 */
	public void setYt(String yt) {
		this.yt = yt;
	}
	/**
	 * @return the assignc
	 */
	public String getAssignc() {
		return assignc;
	}
	/**
	 * @param assignc the assignc to set
	 */
	public void setAssignc(String assignc) {
		this.assignc = assignc;
	}
	/**
	 * @return the ac1
	 */
	public String getAc1() {
		return ac1;
	}
	/**
	 * @param ac1 the ac1 to set
	 */
	public void setAc1(String ac1) {
		this.ac1 = ac1;
	}
	/**
	 * @return the ac2
	 */
	public String getAc2() {
		return ac2;
	}
	/**
	 * @param ac2 the ac2 to set
	 */
	public void setAc2(String ac2) {
		this.ac2 = ac2;
	}
	/**
	 * @return the rc1
	 */
	public String getRc1() {
		return rc1;
	}
	/**
	 * @param rc1 the rc1 to set
	 */
	public void setRc1(String rc1) {
		this.rc1 = rc1;
	}
	/**
	 * @return the rc2
	 */
	public String getRc2() {
		return rc2;
	}
	/**
	 * @param rc2 the rc2 to set
	 */
	public void setRc2(String rc2) {
		this.rc2 = rc2;
	}
	/**
	 * @return the maxhrsckx
	 */
	public String getMaxhrsckx() {
		return maxhrsckx;
	}
	/**
	 * @param maxhrsckx the maxhrsckx to set
	 */
	public void setMaxhrsckx(String maxhrsckx) {
		this.maxhrsckx = maxhrsckx;
	}
	/**
	 * @return the matchctl
	 */
	public String getMatchctl() {
		return matchctl;
	}
	/**
	 * @param matchctl the matchctl to set
	 */
	public void setMatchctl(String matchctl) {
		this.matchctl = matchctl;
	}
	/**
	 * @return the instcd
	 */
	public String getInstcd() {
		return instcd;
	}
	/**
	 * @param instcd the instcd to set
	 */
	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}
	/**
	 * @return the reqct
	 */
	public int getReqct() {
		return reqct;
	}
	/**
	 * @param reqct the reqct to set
	 */
	public void setReqct(int reqct) {
		this.reqct = reqct;
	}
	/**
	 * @return the maxhrs
	 */
	public float getMaxhrs() {
		return maxhrs;
	}
	/**
	 * @param maxhrs the maxhrs to set
	 */
	public void setMaxhrs(float maxhrs) {
		this.maxhrs = maxhrs / 100f;
	}
	/**
	 * @return the reqhrs
	 */
	public float getReqhrs() {
		return reqhrs;
	}
	/**
	 * @param reqhrs the reqhrs to set
	 */
	public void setReqhrs(float reqhrs) {
		this.reqhrs = reqhrs / 100f;
	}
	/**
	 * @return the reqgpa
	 */
	public float getReqgpa() {
		return reqgpa;
	}
	/**
	 * @param reqgpa the reqgpa to set
	 */
	public void setReqgpa(float reqgpa) {
		this.reqgpa = reqgpa / 1000f;
	}
	/**
	 * @return the cline
	 */
	public String getCline() {
		return cline;
	}
	/**
	 * @param cline the cline to set
	 */
	public void setCline(String cline) {
		this.cline = cline;
	}
	/**
	 * @return the maxct
	 */
	public int getMaxct() {
		return maxct;
	}
	/**
	 * @param maxct the maxct to set
	 */
	public void setMaxct(int maxct) {
		this.maxct = maxct;
	}
	/**
	 * @return the val
	 */
	public int getVal() {
		return val;
	}
	/**
	 * @param val the val to set
	 */
	public void setVal(int val) {
		this.val = val;
	}
	/**
	 * @return the effdte
	 */
	public String getEffdte() {
		return effdte;
	}
	/**
	 * @param effdte the effdte to set
	 */
	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}
	/**
	 * Wraps one EXP line and appends it, so the list keeps the order in which lines arrive.
	 * Duplicates are kept.
	 */
	public void addSysinExcCourse(LineFormat lineFormat, String[] values) {
		SysinExcCourse excCourse = new SysinExcCourse(lineFormat, values);
		excCourseList.add(excCourse);
	}
	/**
	 * Returns the live list, not a copy, so changes made through it show up in this record.
	 */
	public List<SysinExcCourse> getExcCourseList() { return excCourseList; }
	/**
	 * Throws IndexOutOfBoundsException when index is outside 0 to size − 1.
	 */
	public SysinExcCourse getExcCourse(int index) { return excCourseList.get(index); }
}
