/*
 * Groups student courses under one transfer institution key and keeps running totals as each
 * course is added. The totals are registered credit, earned credit, GPA hours, add count and
 * course count. TransferInstitutionSorter ranks institutions by these totals. combineCourseLists
 * joins the courses of several institutions in array order.
 */
package lanvomex.server.publish.reporting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvomex.server.course.StudentCourse;

public class TransferInstitution {
    private TransferInstitutionKey transferInstitutionKey;
    private String rptinstid;  // set while retrieving the TransferCourses in preparation for block table
    private String iname;  // set after block table is created
    private List<StudentCourse> courses;
    /**
     * The totals start at zero, not null, so an institution without courses still compares and
     * sorts.
     */
    private BigDecimal gotGpaHours = BigDecimal.ZERO;
    private BigDecimal earnedCredit = BigDecimal.ZERO;
    private BigDecimal registeredCredit = BigDecimal.ZERO;
    private int addCount = 0;
    private int courseCount = 0;

    public TransferInstitution(TransferInstitutionKey transferInstitutionKey) {
        this.transferInstitutionKey = transferInstitutionKey;
    }

    public TransferInstitution(TransferInstitutionKey transferInstitutionKey, String rptinstid) {
        this.transferInstitutionKey = transferInstitutionKey;
        this.rptinstid = rptinstid;
    }

    public TransferInstitution(TransferInstitutionKey transferInstitutionKey, String rptinstid, String iname) {
        this.transferInstitutionKey = transferInstitutionKey;
        this.rptinstid = rptinstid;
        this.iname = iname;
    }

    /**
     * The course list is created on the first add. Each course's credit and GPA getters must
     * return non-null values, since BigDecimal.add rejects null.
     */
    public void addCourse(StudentCourse course) {
        if (this.courses == null) {
            this.courses = new ArrayList<StudentCourse>();
        }
        registeredCredit = registeredCredit.add(course.getRegisteredCredit());
        earnedCredit = earnedCredit.add(course.getEarnedCredit());
        gotGpaHours = gotGpaHours.add(course.getGpaHours());
        // The add count sums each course's own add count, while courseCount below counts calls to
        // this method.
        addCount += course.getAddCount();
        ++courseCount;
        this.courses.add(course);
    }

    public TransferInstitutionKey getTransferInstitutionKey() {
        return transferInstitutionKey;
    }

    public void setTransferInstitutionKey(TransferInstitutionKey transferInstitutionKey) {
        this.transferInstitutionKey = transferInstitutionKey;
    }

    public String getRptinstid() {
        return rptinstid;
    }

    public void setRptinstid(String rptinstid) {
        this.rptinstid = rptinstid;
    }

    public String getIname() {
        return iname;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    /**
     * This returns the held list itself, not a copy, and it is null until a course has been added.
     */
    public List<StudentCourse> getCourses() {
        return courses;
    }

    /**
     * Call this only after addCourse has run at least once, because the list is null before that.
     */
    public void sortCourseList() {
        Collections.sort(this.courses);
    }

    public BigDecimal getEarnedCredit() {
        return earnedCredit;
    }

    public BigDecimal getRegisteredCredit() {
        return registeredCredit;
    }

    public BigDecimal getGotGpaHours() {
        return gotGpaHours;
    }

    public int getAddCount() {
        return addCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    @Override
    public String toString() {
        return "TransferInstitution [transferInstitutionKey=" + transferInstitutionKey + ", rptinstid=" + rptinstid
                + ", iname=" + iname + "]";
    }
	
	/**
	 * Null array entries are skipped. Every non-null entry must hold at least one course, since
	 * addAll rejects the null list of an institution with none.
	 */
	public static List<StudentCourse> combineCourseLists(TransferInstitution[] ti ){
		List<StudentCourse> courses = new ArrayList<StudentCourse>();
		for (int i = 0; i < ti.length; i++) {
			if (ti[i] !=null) {
				courses.addAll(ti[i].getCourses());
			}
		}
		return courses;
	}


}
