/*
 * Converts one source segment record into an MrefSeg that points back to the Mref passed to the
 * constructor. Blank text fields become a single space, and the two grade fields are also
 * right-padded to four characters. The effective date is resolved through the shared Com.
 */
package lanvomex.server.ta.rules.mastref.transformer;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.mastref.MastrefSeg;
import lanvomex.server.com.Com;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefSeg;
import lanvomex.server.transform.Transformer;
import lanvomex.server.yearterm.EffectiveDateRange;

public class MrefSegTransformer implements Transformer<MrefSeg, MastrefSeg>{
  private Mref mref;
  private Com com;

  public MrefSegTransformer(Mref mref, Com com) {
    this.mref = mref;
    this.com = com;
  }

  /**
   * Each call returns a new MrefSeg, but all of them share the same parent mref. Only gpapt and
   * intSeqNo are copied without the blank-to-space rule.
   */
  public MrefSeg transform(MastrefSeg mrefSegRec) {
    MrefSeg mrefSeg = new MrefSeg();
    mrefSeg.setMref(mref);

    mrefSeg.setIntSeqNo(mrefSegRec.getIntSeqNo());
    mrefSeg.setLtype(notNull(mrefSegRec.getLtype()));
    mrefSeg.setI2uflg(notNull(mrefSegRec.getI2uflg()));
    // The blank check runs before padding, so an empty grade becomes four spaces, and "A" becomes
    // "A   ".
    mrefSeg.setGrade(org.apache.commons.lang.StringUtils.rightPad(notNull(mrefSegRec.getGrade()), 4));
    mrefSeg.setAc(notNull(mrefSegRec.getAc()));  
    mrefSeg.setRc(notNull(mrefSegRec.getRc()));

    mrefSeg.setU2iflg(notNull(mrefSegRec.getU2iflg()));
    mrefSeg.setUgrade(org.apache.commons.lang.StringUtils.rightPad(notNull(mrefSegRec.getUgrade()), 4));
    mrefSeg.setAcu(notNull(mrefSegRec.getAcu()));
    mrefSeg.setRcu(notNull(mrefSegRec.getRcu()));

    mrefSeg.setGpapt(mrefSegRec.getGpapt());
    mrefSeg.setGpacal(notNull(mrefSegRec.getGpacal()));
    mrefSeg.setAddcr(notNull(mrefSegRec.getAddcr()));
    mrefSeg.setAddct(notNull(mrefSegRec.getAddct()));
    mrefSeg.setCond1(notNull(mrefSegRec.getCond1()));
    mrefSeg.setCond2(notNull(mrefSegRec.getCond2()));
    mrefSeg.setUcond1(notNull(mrefSegRec.getUcond1()));
    mrefSeg.setUcond2(notNull(mrefSegRec.getUcond2()));

    // The date is built from this segment's own effdte, not from the parent's year-term range.
    mrefSeg.setEffdte(EffectiveDateRange.getInstance(mrefSegRec.getEffdte(), com));
    return mrefSeg;
  }

  /**
   * isBlank also matches whitespace-only text, so null, "" and "   " all map to " ", while "AB" is
   * returned unchanged.
   */
  private String notNull(String string) {
    if (StringUtils.isBlank(string)) return " ";
    return string;
  }
}
