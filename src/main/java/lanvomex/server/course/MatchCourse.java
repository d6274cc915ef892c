/*
 * Decides whether a student, transfer or subrequirement course satisfies a rule course. It matches
 * the candidate ID against a compiled regular expression and, when the rule has a title, also
 * checks the candidate's title. Each setCourse runs the inherited wildcard and group parsing first
 * and then recompiles the pattern from the resulting compare string; setTitle likewise rebuilds
 * the title parts. The match entry points reduce their input to a SimpleCourse and go through
 * matchSimple, which needs both the ID test and the title test to pass.
 */
package lanvomex.server.course;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.util.DarsStringUtils;

public class MatchCourse extends RuleCourse {
  /**
   * Characters that get a backslash before a course ID is compiled as a regex; the any-character
   * symbol is exempt even if it is listed here, see escapeSpecial.
   */
  private static final String SPECIAL_CHARS = ".?<>[]{}\\|()*&^%$#@!+";
  /**
   * Compiled on each setCourse and matched against the whole comparison string, not searched
   * within it.
   */
  private Pattern coursePattern;
  /**
   * When false, the pattern comes from deriveNotePattern instead of from the course ID.
   */
  private boolean generateCoursePattern = true;
  /**
   * Title parts that a candidate title must contain; built only when the rule title starts with
   * the any-character symbol.
   */
  private List<String> titlePattern;
  /**
   * False when the rule has no title, which makes every title pass.
   */
  private boolean compareTitle = false;
  /**
   * True selects part containment in matchesTitle; false selects whole-title equality.
   */
  private boolean useRegex = false;
  
  public MatchCourse( Com com ) {
    super( com );
  }
  
  public MatchCourse( String course, Com com ) {
    super( com );
    initializeCourse( course, false, "" );
  }
  
  public MatchCourse( String course, boolean pseudo, boolean generatePattern, String title, Com com ) {
    super( com );
    taSourceCourse = false;
    // Stored before initializeCourse so that the first compiled pattern already honours it.
    this.generateCoursePattern = generatePattern;
    initializeCourse( course, pseudo, title );
  }

  public MatchCourse( String course, boolean pseudo, boolean generatePattern, boolean isTaSourceCourse, String title, Com com ) {
    super( com );
    this.taSourceCourse = isTaSourceCourse;
    this.generateCoursePattern = generatePattern;
    initializeCourse( course, pseudo, title );
  }

  public boolean matchTransfer(TransferCourse tc ) {
    if ( tc == null ) {
      return false;
    }
    SimpleCourse simple = tc.determineMatchValues();
    return matchSimple( simple );
  }

  /**
   * Only the ID and pseudo flag are compared here; no title check is made.
   */
  public boolean matchSubreqCourse( SubRequirementCourse course ) {
    if ( course == null ) {
      return false;
    }
    return matchesCourse( course.getCourse(), course.isPseudo() );
  }
  
  public boolean match( StudentCourse sc ) {
    if ( sc == null ) {
      return false;
    }
    SimpleCourse simple = sc.determineMatchValues();
    return matchSimple( simple );
  }
  
  /**
   * Same as match, but uses the course's original values instead of its match values.
   */
  public boolean matchOriginal( StudentCourse sc ) {
    if ( sc == null ) {
      return false;
    }
    SimpleCourse simple = sc.determineOriginalValues();
    return matchSimple( simple );
  }
  
  public boolean matchSimple( SimpleCourse sc ) {
    if ( sc == null ) {
      return false;
    }
    return matchesCourse( sc.getCourseID(), sc.isPseudo() )
        && matchesTitle( sc.title );
  }
  
  /**
   * Always recompiles the pattern as a non-pseudo course.
   */
  public void mergeCourseID( String overlayCourse ) {
    setCourse( deriveCourseID( overlayCourse ), false );
  }
  
  /**
   * Copies the characters at dercBegin..dercEnd of overlayCourse onto the same positions of
   * courseID. Blanks become blankc, so the pattern treats them as literal spaces rather than as
   * leading wildcards. Example: dercBegin 4, dercEnd 5 and overlay CHEM12 put "12" at positions 4
   * and 5. An overlay ending before dercEnd supplies fewer characters, which shortens the result.
   */
  public String deriveCourseID( String overlayCourse ) {
    int end = dercEnd + 1;
    String tempString = StringUtils.replaceChars( StringUtils.substring(
            overlayCourse, dercBegin, end ), ' ',
        com.getBlankc() );
    return StringUtils.overlay( courseID, tempString, dercBegin, end );
  }
  
  /**
   * An index outside 0–9, including the -1 that means no reference, succeeds without any change. A
   * blank reference slot fails. Otherwise the reference course is overlaid and the pattern is
   * rebuilt.
   */
  public boolean mergeReferenceCourse( int refIndex ) {
    if ( refIndex < 0 || refIndex > 9 ) {
      return true;
    }
    if ( StringUtils.isBlank( com.getRefcrse( refIndex ) ) ) {
      return false;
    }
    mergeCourseID( com.getRefcrse( refIndex ) );
    return true;
  }
  
  public boolean mergeReferenceCourse() {
    return mergeReferenceCourse( refCourseIndex );
  }
  
  /**
   * Must run after the inherited setCourse, because it reads anyCIn and the courseCompare whose
   * group markers parseGroup has already masked.
   */
  private void setCoursePattern() {
    if ( generateCoursePattern ) {
      if ( pseudo ) {
        coursePattern = Pattern.compile( derivePseudoPattern() );
      } else {
        coursePattern = Pattern.compile( deriveCoursePattern() );
      }
    } else {
      coursePattern = Pattern.compile( deriveNotePattern() );
    }
  }
  
  // Leading blanks are turned into any-character wildcards.
  private String fixBeginningChars( String course ) {
    // A character ends the prefix scan unless it is a blank or in the any-character string.
    // Example: two leading blanks before MATH101 become two any-character symbols followed by
    // MATH101, and anyCIn is set.
    String contains = " " + com.getAnycString();
    StringBuilder newCourse = new StringBuilder();      
    for ( int i = 0; i < course.length(); i++ ) {
      String character = StringUtils.substring( course, i, i + 1 );
      if ( !StringUtils.contains( contains, character ) ) {
        // The rest of the string, blanks included, is copied unchanged.
        newCourse.append( StringUtils.substring( course, i, course.length() ) );
        break;
      } else if ( StringUtils.equals( " ", character ) ) {
        newCourse.append( com.getAnycString() );
        anyCIn = true;
      } else {
        newCourse.append( character );
      }
    }
    return newCourse.toString();
  }

  /**
   * The result is a prefix match. When wildcards are present, trailing wildcards and blanks are
   * dropped and each remaining wildcard matches one character. Example: MATH1 followed by two
   * any-character symbols becomes MATH1.*, which matches MATH1 and MATH101 alike.
   */
  private String deriveCoursePattern() {
    String pattern = fixBeginningChars( courseCompare );
    pattern = escapeSpecial( pattern );
    if ( anyCIn ) {
      // Loops because stripping wildcards can expose blanks, and trimming blanks can expose more
      // wildcards.
      while ( pattern.endsWith( com.getAnyCString() ) ||
              pattern.endsWith( " " ) ) {
        pattern = stripTrailingAnyC( pattern );
        pattern = DarsStringUtils.rtrim( pattern );
      }
      pattern = pattern.replace( com.getAnyc(), '.' );
    }
    // blankc marks a blank that must match literally.
    pattern = pattern.replace( com.getBlankc(), ' ' );
    return pattern + ".*";
  }
  
  /**
   * A pseudo ID must match in full, with no trailing ".*". Here each any-character symbol stands
   * for any run of characters, including none.
   */
  private String derivePseudoPattern() {
    String pattern = courseID;
    if ( com.isReplaceAllPseudoBlankC() ) {
        pattern = courseID.replace( com.getBlankc(), ' ' );
    }
    pattern = escapeSpecial( pattern );
    if ( anyCIn ) {
      // \Q and \E quote the symbol, so it is replaced literally whatever its meaning in a regex.
      pattern = pattern.replaceAll( "\\Q" + com.getAnyc() + "\\E", ".*" );
    }
    return pattern;
  }
  
  private String deriveNotePattern() {
    return "";
  }
  
  /**
   * The title is split on the any-character symbol into trimmed parts, upper-cased unless titles
   * are case sensitive, with blankc turned into a space. A part edge given as blankc then works as
   * a word boundary against the space-padded candidate. A title made only of the symbol yields no
   * parts, so matchesTitle returns false.
   */
  private void setTitlePattern() {
    if ( StringUtils.isBlank( title ) ) {
      compareTitle = false;
      return;
    }
    compareTitle = true;
    String prepTitle = title;
    if ( title.indexOf( com.getAnyc() ) == 0 ) {
      if ( !com.isTitlcasens() ) {
        prepTitle = StringUtils.upperCase( title );
      }
      List<String> titleParts = new ArrayList<String>();
      for ( String tp : StringUtils.split( prepTitle, com.getAnyc() ) ) {
        tp = DarsStringUtils.rtrim( tp );
        titleParts.add( StringUtils.replace(
                StringUtils.trimToEmpty( tp ), com.getBlankCString(),
                " " ) );
      }
      titlePattern = titleParts;
      useRegex = true;
    } else {
      useRegex = false;
      titlePattern = null;
    }
  }
  
  /**
   * Strips only the any-character symbol; the caller's rtrim removes trailing blanks.
   */
  private String stripTrailingAnyC( String inPattern ) {
    int end = inPattern.length();
    while ( end > 0 && inPattern.charAt( end - 1 ) == com.getAnyc() ) {
      end--;
    }
    return inPattern.substring( 0, end );
  }

  /**
   * The pseudo flags must agree, or the result is false. A non-pseudo ID is padded with spaces and
   * cut to the cmprbgn..cmprend window, so IDs of different lengths are compared over the same
   * columns. A pseudo ID is used whole. Only successful matches are traced.
   */
  protected boolean matchesCourse( String stuCourse, boolean stuCoursePseudo ) {		
    String compareCourse = null;
    boolean result = false;
    if ( pseudo != stuCoursePseudo ) {
      result = false;
    } else {
      if ( pseudo ) {
        compareCourse = stuCourse;
      } else {
        compareCourse =	stuCourse.concat( com.getSpaces() ).substring(
                com.getCmprbgn(), com.getCmprend() );
      }
      result = matchCourse( compareCourse );
    }
    if ( com.getLogger().isTraceEnabled() && result ) {
      com.getLogger().trace( "match? = " + result
          + "  matchCourse{" + this.courseCompare + "  Pseudo:"
          + ( this.pseudo ? "T" : "F" ) + "  pattern:"
          + coursePattern.toString() + "}" + "  studentCourse{"
          + stuCourse + "  Pseudo:"
          + ( stuCoursePseudo ? "T" : "F" ) + "}" );
    }
    return result;
  }
  
  /**
   * matches() requires the whole string to fit, which is why deriveCoursePattern appends ".*".
   */
  private boolean matchCourse( String compareCourse ) {
    Matcher m = coursePattern.matcher( compareCourse );
    return m.matches();		
  }

  /**
   * Returns true when the rule has no title, and a null candidate counts as empty. In part mode
   * the candidate is trimmed and padded with one space on each side, then checked part by part. In
   * exact mode the trimmed titles must be equal, ignoring case unless titles are case sensitive.
   */
  protected boolean matchesTitle( String inTitle ) {
    boolean result = false;
    if ( compareTitle ) {
      if ( useRegex ) {
        String checkTitle = " "
            + StringUtils.trimToEmpty( inTitle )
            + " ";
        if ( !com.isTitlcasens() ) {
          checkTitle = StringUtils.upperCase( checkTitle );
        }
        // Every title part has to be contained in the title.
        for ( String pattern : titlePattern ) {
          result = StringUtils.contains( checkTitle, pattern );
          if ( !result ) {
            break;
          }
        }
      } else {
        if ( !com.isTitlcasens() ) {
          result = StringUtils.equalsIgnoreCase(
                  StringUtils.trimToEmpty( title ),
                  StringUtils.trimToEmpty( inTitle ) );
        } else {
          result = StringUtils.equals(
                  StringUtils.trimToEmpty( title ),
                  StringUtils.trimToEmpty( inTitle ) );
        }
      }
    } else {
      result = true;
    }
    return result;
  }
  
  @Override
  public void setCourse( String course, boolean pseudo ) {
    super.setCourse( course, pseudo );
    setCoursePattern();
  }
  
  @Override
  public void setTitle( String title ) {
    super.setTitle( title );
    setTitlePattern();
  }
  
  /**
   * Turns blankc into a space and shows the group range, when there is one, as asterisks; for
   * example, range 4–5 of MATH12 shows as MATH**.
   */
  public String getDisplayCourse() {
    String courseid = StringUtils.replaceChars( courseID,
        com.getBlankc(), ' ' );
    if ( derCIn ) {
      char[] display = courseid.toCharArray();
      for ( int i = dercBegin; i <= dercEnd; i++ ) {
        display[i] = '*';
      }
      return new String( display );
    }
    return courseid;
  }

  /**
   * The any-character symbol is swapped for a placeholder before escaping and restored afterwards,
   * so it stays unescaped. Empty input, and input with no special character, is returned
   * unchanged.
   */
  String escapeSpecial( String origPattern ) {
    String pattern = origPattern;
    if ( StringUtils.isEmpty( pattern ) ) {
      return origPattern;
    }
    pattern = pattern.replace( com.getAnyc(),
        '\u00ff' );
    if ( StringUtils.indexOfAny( pattern, SPECIAL_CHARS ) == -1 ) {
      return origPattern;
    }
    StringBuffer sbPattern = new StringBuffer();
    char[] patternChars = pattern.toCharArray();
    for ( int i = 0; i < patternChars.length; i++ ) {
      if ( SPECIAL_CHARS.indexOf( patternChars[i] ) != -1 ) {
        sbPattern.append( '\\' );
      }
      sbPattern.append( patternChars[i] );
    }
    pattern = sbPattern.toString();
    pattern = pattern.replace( '\u00ff',
        com.getAnyc() );
    return pattern;
  }
  
  /**
   * Fixed-width line: the ID padded to 15 columns, then P for pseudo or a blank.
   */
  public String dumpCourse() {
    return StringUtils.rightPad( courseID, 15 )
        + " " + ( pseudo ? "P" : " " );
  }

	/**
	 * Overrides the flag derived from the title until the next setTitle.
	 */
	public void setCompareTitle( boolean val ) {
		this.compareTitle = val;
	}

  public boolean isGenerateCoursePattern() {
    return generateCoursePattern;
  }

  /**
   * Takes effect only when setCourse next compiles the pattern.
   */
  public void setGenerateCoursePattern( boolean generateCoursePattern ) {
    this.generateCoursePattern = generateCoursePattern;
  }
}
