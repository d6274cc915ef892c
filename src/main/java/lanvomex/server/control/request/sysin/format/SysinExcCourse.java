package lanvomex.server.control.request.sysin.format;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.ExpListener;

/**
 * One EXP course line belonging to an exception record. SysinExc.addSysinExcCourse builds these
 * and keeps them in arrival order.
 */
public class SysinExcCourse extends AbstractSysinFormat {
	public SysinExcCourse(LineFormat lineFormat, String[] values) {
		super(lineFormat, values);
	}
	
	public static final LineFormat expLineFormat = new LineFormat("EXP");
	public static final FlatFileParser.Condition expCondition;
	
	static {
		expLineFormat.defineField(1, "exp", 0, 3, Type.CONSTANT, "EXP");
		// Columns 3 to 35 match ctlcd, course and rcourse on the EX1 line. The rest are
		// one-character codes, a 12-column effdte and padding to column 80.
		expLineFormat.defineField(1, "ctlcd", 3, 5, Type.ALFA);
		expLineFormat.defineField(1, "course", 5, 20, Type.ALFA);
		expLineFormat.defineField(1, "rcourse", 20, 35, Type.ALFA);
		expLineFormat.defineField(1, "ac", 35, 36, Type.ALFA);
		expLineFormat.defineField(1, "rc", 36, 37, Type.ALFA);
		expLineFormat.defineField(1, "matchctl", 37, 38, Type.ALFA);
		expLineFormat.defineField(1, "effdte", 38, 50, Type.ALFA);
		expLineFormat.defineField(1, "fill", 50, 80, Type.ALFA);
		expCondition = new ConstantFoundInLineCondition(expLineFormat);
	}
	
	/**
	 * Each call binds a new ExpListener to the given Sysin. All fields here are kept as strings,
	 * with no numeric scaling.
	 */
	public static void parserDispatchAndDeclare(FlatFileParser parser, Sysin sysin) {
		parser.addDispatch(expLineFormat, new ExpListener(sysin));
		parser.declare(expCondition, expLineFormat);
	}
	
	private String ctlcd;
	private String course;
	private String rcourse;
	private String ac;
	private String rc;
	private String matchctl;
	private String effdte;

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
	 * @return the ac
	 */
	public String getAc() {
		return ac;
	}
	/**
	 * @param ac the ac to set
	 */
	public void setAc(String ac) {
		this.ac = ac;
	}
	/**
	 * @return the rc
	 */
	public String getRc() {
		return rc;
	}
	/**
	 * @param rc the rc to set
	 */
	public void setRc(String rc) {
		this.rc = rc;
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
	
}
