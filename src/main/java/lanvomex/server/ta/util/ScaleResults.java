/*
 * Mutable holder that passes a grade, a condition string, an actc code and four scale values
 * between grade and credit conversion steps. The strings start empty and the scales start at zero,
 * so a reader gets these defaults rather than null unless a setter stores null.
 */
package lanvomex.server.ta.util;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class ScaleResults
{
  private String ucond = "";
  private String ugrade = "";
  private char actc;
  private BigDecimal targetCourseScale = BigDecimal.ZERO;
  private BigDecimal courseScale = BigDecimal.ZERO;
  private BigDecimal sourceCourseScale = BigDecimal.ZERO;
  private BigDecimal source2CourseScale = BigDecimal.ZERO;

  public BigDecimal getSource2CourseScale()
  {
    return this.source2CourseScale;
  }

  public void setSource2CourseScale(BigDecimal su2CourseScale) {
    this.source2CourseScale = su2CourseScale;
  }

  public BigDecimal getCourseScale() {
    return this.courseScale;
  }

  public void setCourseScale(BigDecimal courseScale) {
    this.courseScale = courseScale;
  }

  public BigDecimal getTargetCourseScale() {
    return this.targetCourseScale;
  }

  public void setTargetCourseScale(BigDecimal targetCourseScale) {
    this.targetCourseScale = targetCourseScale;
  }

  public String getUcond() {
    return this.ucond;
  }

  public void setUcond(String ucond) {
    this.ucond = ucond;
  }

  public String getUgrade() {
    return this.ugrade;
  }

  public void setUgrade(String ugrade) {
    this.ugrade = ugrade;
  }

  /**
   * Returns the grade without its first character: "AB+" gives "B+". A null grade gives null and
   * an empty grade gives "", since StringUtils.substring tolerates both.
   */
  public String getUgrade_char2to4()
  {
    return StringUtils.substring(this.ugrade, 1);
  }

  /**
   * Returns a space for a null or empty grade, so callers can compare characters without checks.
   */
  public char getUgrade_char1() {
    if (this.ugrade == null) {
      return ' ';
    }
    if (this.ugrade.length() > 0) {
      return this.ugrade.charAt(0);
    }
    return ' ';
  }

  public void setActc(char actc)
  {
    this.actc = actc;
  }

  public char getActc() {
    return this.actc;
  }

  public String getActcString() {
    return String.valueOf(this.actc);
  }

  public BigDecimal getSourceCourseScale() {
    return this.sourceCourseScale;
  }

  public void setSourceCourseScale(BigDecimal suCourseScale) {
    this.sourceCourseScale = suCourseScale;
  }
}
