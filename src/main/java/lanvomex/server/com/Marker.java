package lanvomex.server.com;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.rules.program.Program;
import lanvomex.server.yearterm.CatalogYearTerm;

public class Marker implements Cloneable {

  private String markerName = ""; // Marker directive string

  private char drtype = ' '; // criterion (to identify student): type
  private String drval = ""; // criterion (to identify student) value
  private String instcd = ""; // criterion (to identify student): membership
  private CatalogYearTerm catlyt = null; // criterion (to identify student): catalog
  private String authCode = "";
  private boolean exceptionGenerated = false; // flag to indicate if an exception report was generated
  public boolean used = false;

  private String title1;
  private String title2;
  private String webtitle;

  /**
   * The copy is shallow, so the clone and the original share the same catlyt instance.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw e;
    }
  }

  /**
   * Compose a string with the marker's elements.
   */
  @Override
  public String toString() {
    // Omits authCode, the titles and the used and exception flags.
    return "Marker [catlyt=" + catlyt + ", drtype=" + drtype + ", drval="
        + drval + ", instcd=" + instcd + ", markerName=" + markerName + "]";
  }

  /**
   * Fixed-width layout: name in 15 columns, drtype, drval in 15, instcd in 3, with single-space
   * gaps. Longer values push later columns right. With the default null catlyt this throws
   * NullPointerException.
   */
  public String dump () {
    return StringUtils.rightPad(markerName, 15) + " " + drtype + " " + StringUtils.rightPad(drval, 15) + " " + StringUtils.rightPad(instcd, 3) + " " + catlyt.toString();
  }

  /**
   * @return Returns the catlyt, or null if not set.
   */
  public CatalogYearTerm getCatlyt() {
    return this.catlyt;
  }

  /**
   * An extra getter for the catlyt as a string. This version will return blank
   * instead of null.
   */
  public String getCatlytString ()
  {
    // Returns blank in four cases: no catlyt, whitespace-only text, a missing year or a missing
    // term. An empty toString counts as whitespace.
    if (catlyt == null || StringUtils.isWhitespace(catlyt.toString()))
        return "";
    else
    {
      if (catlyt.getYear() == null) return "";
      if (catlyt.getTerm() == null) return "";

      return catlyt.toString();
    }
  }

  /**
   * @param catlyt The string to set as catlyt.
   */
  public void setCatlyt(String catlyt) {
    // This always creates a new CatalogYearTerm, even from blank input, so getCatlyt no longer
    // returns null afterwards.
    this.catlyt = new CatalogYearTerm(catlyt);
  }

  /**
   * @param catlyt The catlyt to set.
   */
  public void setCatlyt(CatalogYearTerm catlyt) {
    this.catlyt = catlyt;
  }

  public char getDrtype() {
    return drtype;
  }

  public void setDrtype(char drType) {
    this.drtype = drType;
  }

  public String getDrval() {
    return drval;
  }

  public void setDrval(String drVal) {
    this.drval = drVal;
  }

  public String getInstcd() {
    return instcd;
  }

  public void setInstcd(String instcd) {
    this.instcd = instcd;
  }

  public String getMarkerName() {
    return markerName;
  }

  public void setMarkerName(String name) {
    markerName = name;
  }

  public String getAuthCode() {
    return authCode;
  }

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  /**
   * @return Returns the exceptionGenerated.
   */
  public boolean isExceptionGenerated() {
    return exceptionGenerated;
  }

  /**
   * @param exceptionGenerated The exceptionGenerated to set.
   */
  public void setExceptionGenerated(boolean exceptionGenerated) {
    this.exceptionGenerated = exceptionGenerated;
  }

  /**
   * @return Returns the used.
   */
  public boolean isUsed() {
    return used;
  }

  /**
   * @param used The used to set.
   */
  public void setUsed(boolean used) {
    this.used = used;
  }

  /**
   * A null program leaves any existing titles unchanged. Otherwise title indexes 0 and 1 fill
   * title1 and title2.
   */
  public void setTitles(Program prog) {
    if (prog != null) {
      this.title1 = prog.getTitle(0);
      this.title2 = prog.getTitle(1);
      this.webtitle = prog.getWebTitle();
    }
  }

  /**
   * @return Returns the title1.
   */
  public String getTitle1() {
    return title1;
  }

  /**
   * @param title1 The title1 to set.
   */
  public void setTitle1(String title1) {
    this.title1 = title1;
  }

  /**
   * @return Returns the title2.
   */
  public String getTitle2() {
    return title2;
  }

  /**
   * @param title2 The title2 to set.
   */
  public void setTitle2(String title2) {
    this.title2 = title2;
  }

  /**
   * @return Returns the webtitle.
   */
  public String getWebtitle() {
    return webtitle;
  }

  /**
   * @param webtitle The webtitle to set.
   */
  public void setWebtitle(String webtitle) {
    this.webtitle = webtitle;
  }
}
