/*
 * Tracks, for each course key, the highest sequence number seen and hands out the next one as a
 * zero-padded string. addCourse seeds the map from existing records, keeping the larger value for
 * a key. getNextSeq then increments and returns the stored value for that key, wrapping from 999
 * back to "001". Both methods share the one map and key it with instHashCode, so records that
 * differ only in trailing whitespace or in null versus empty fields land on the same entry.
 */
package lanvomex.server.ta.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuAcadrecPK;

public class CourseAcadrecManager
{
  /**
   * Maps the key string built by instHashCode to the last sequence number recorded or issued for
   * that key.
   */
  private Map<String, Integer> map;

  public CourseAcadrecManager()
  {
    this.map = (new LinkedHashMap());
  }

  /**
   * A null pk is ignored. The stored value only grows: with 5 stored, a pk whose crsSeq is "003"
   * leaves 5, while "008" replaces it with 8.
   */
  public void addCourse(StuAcadrecPK pk)
  {
    if (pk == null)
      return;

    Integer inc = null;
    try {
      // A crsSeq that is null, blank, padded with spaces or otherwise not a plain integer throws
      // NumberFormatException and counts as 1.
      inc = new Integer(Integer.parseInt(pk.getCrsSeq()));
    } catch (NumberFormatException nfe) { inc = new Integer(1); }

    if (this.map.containsKey(instHashCode(pk))) {
      Integer compare = this.map.get(instHashCode(pk));
      if (inc.compareTo(compare) > 0)
        this.map.put(instHashCode(pk), inc);
    }
    else
    {
      this.map.put(instHashCode(pk), inc);
    }
  }

  /**
   * Unlike addCourse, pk must not be null, because instHashCode reads its fields. An unseen key
   * starts at 1. A seen key is incremented: stored 41 gives "042".
   */
  public String getNextSeq(StuAcadrecPK pk) {
    if (this.map.containsKey(instHashCode(pk))) {
      // Only exactly 999 wraps. A value above 999 seeded by addCourse keeps growing, for example
      // 1500 gives "1501".
      if (this.map.get(instHashCode(pk)).equals(new Integer(999)))
      {
        this.map.put(instHashCode(pk), new Integer(1));
        return "001";
      }
      this.map.put(instHashCode(pk), new Integer(this.map.get(instHashCode(pk)).intValue() + 1));
      return transformInt(this.map.get(instHashCode(pk)));
    }

    this.map.put(instHashCode(pk), new Integer(1));
    return "001";
  }

  /**
   * Left-pads with zeros to a width of three: 7 gives "007" and 42 gives "042". Values of four or
   * more digits come back unpadded, for example 1000 gives "1000".
   */
  public String transformInt(Integer val) {
    String i = String.valueOf(val.intValue());
    StringBuilder s = new StringBuilder("");
    for (int x = 0; x < 3 - i.length(); x++) {
      s.append("0");
    }
    s.append(i);
    return s.toString();
  }

  /**
   * Each field is written as length, colon, value and semicolon, so field boundaries cannot blur.
   * "AB" then "C" gives "2:AB;1:C;" but "A" then "BC" gives "1:A;2:BC;".
   */
  private String instHashCode(StuAcadrecPK course)
  {
    return keyPart(course.getCdpmask()) + keyPart(course.getCrsNum()) + keyPart(course.getCrsYt()) + keyPart(course.getSourceCd()) + keyPart(course.getSourceId());
  }

  private String keyPart(String value)
  {
    // Null and empty both become "", giving "0:;". Trailing whitespace is trimmed before the
    // length is taken.
    String v = org.springframework.util.StringUtils.trimTrailingWhitespace(StringUtils.defaultIfEmpty(value, ""));
    return v.length() + ":" + v + ";";
  }

  private int instHashCodeInt(StuAcadrecPK course)
  {
    // Adds 37 times the hash code of each field, normalized the same way as keyPart.
    return 37 * org.springframework.util.StringUtils.trimTrailingWhitespace(StringUtils.defaultIfEmpty(course.getCdpmask(), "")).hashCode() + 37 * org.springframework.util.StringUtils.trimTrailingWhitespace(StringUtils.defaultIfEmpty(course.getCrsNum(), "")).hashCode() + 37 * org.springframework.util.StringUtils.trimTrailingWhitespace(StringUtils.defaultIfEmpty(course.getCrsYt(), "")).hashCode() + 37 * org.springframework.util.StringUtils.trimTrailingWhitespace(StringUtils.defaultIfEmpty(course.getSourceCd(), "")).hashCode() + 37 * org.springframework.util.StringUtils.trimTrailingWhitespace(StringUtils.defaultIfEmpty(course.getSourceId(), "")).hashCode();
  }

  public String toString()
  {
    // Reports only the number of distinct course keys.
    return "HashMap size: " + this.map.size();
  }
}
