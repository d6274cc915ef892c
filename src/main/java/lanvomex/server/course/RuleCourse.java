/*
 * Adds wildcard and derived-character group handling to a course. Each setCourse first sets anyCIn
 * and derCIn from the compare string, then calls parseGroup. parseGroup masks the group markers in
 * courseCompare with asterisks and records their inclusive range and any reference-course index.
 * Subclasses read these fields to build match patterns and to merge target courses.
 */
package lanvomex.server.course;

import lanvomex.server.com.Com;

abstract class RuleCourse extends SimpleCourse {
  boolean anyCIn;
  boolean derCIn;
  boolean instidRef; // true if group is derc string is > 9
  boolean taSourceCourse = false;
  /**
   * Reference slot 0–9 taken from the group code, or -1 when there is none.
   */
  protected int refCourseIndex = -1;
  protected int dercBegin = -1;
  protected int dercEnd = -1;
  
  public RuleCourse( Com com ) {
    super( com );
  }
  
  public RuleCourse( String course, boolean pseudo, String title, Com com ) {
    super( com );
    initializeCourse( course, pseudo, title );
  }
  
  /**
   * Example with one marker at position 4 followed by '3': positions 4 and 5 are scanned and
   * masked, refCourseIndex becomes 3 and dercEnd 5. 'B' instead sets instidRef and index 1. 'T'
   * sets instidRef with no index, leaving dercEnd at 4.
   */
  protected void parseGroup() {
    instidRef = false;
    if ( !derCIn ) {
      refCourseIndex = -1;
      dercBegin = -1;
      dercEnd = -1;
      return;
    }
    refCourseIndex = -1;
    StringBuffer sb = new StringBuffer( courseCompare );
    boolean oneDerc = false;
    dercBegin = sb.indexOf( com.getDerCString() );
    int last = sb.lastIndexOf( com.getDerCString() );
    // A single marker also claims the next character as its group code, unless the marker is the
    // last character.
    if ( dercBegin == last ) {
      oneDerc = true;
      if ( sb.length() - 1 > dercBegin ) {
        last = dercBegin + 1;
      }
    }
    int groupNum =  -1;
    if ( !taSourceCourse ) {
      int i = 0;
      // When several codes fall in the range the last one wins; any other character leaves the
      // group unchanged.
      for ( i = dercBegin; i <= last; i++ ) {
        switch ( sb.charAt( i ) ) {
        case '0':
          groupNum = 0;
          break;
        case '1':
          groupNum = 1;
          break;
        case '2':
          groupNum = 2;
          break;
        case '3':
          groupNum = 3;
          break;
        case '4':
          groupNum = 4;
          break;
        case '5':
          groupNum = 5;
          break;
        case '6':
          groupNum = 6;
          break;
        case '7':
          groupNum = 7;
          break;
        case '8':
          groupNum = 8;
          break;
        case '9':
          groupNum = 9;
          break;
        case 'A':
          groupNum = 10;
          break;
        case 'B':
          groupNum = 11;
          break;
        case 'C':
          groupNum = 12;
          break;
        case 'D':
          groupNum = 13;
          break;
        case 'E':
          groupNum = 14;
          break;
        case 'F':
          groupNum = 15;
          break;
        case 'G':
          groupNum = 16;
          break;
        case 'H':
          groupNum = 17;
          break;
        case 'I':
          groupNum = 18;
          break;
        case 'J':
          groupNum = 19;
          break;
        case 'T':
          groupNum = 99;
          break;						
        }
        sb.setCharAt( i, '*' );
      }
      if ( groupNum > 9 ) {
        instidRef = true;
        if ( groupNum == 99 ) {
          groupNum = -1;
        } else {
          groupNum = groupNum - 10;
        }
      }
      if ( groupNum >= 0 ) {
        refCourseIndex = groupNum;
      }
    } else {
      // A TA source course has no group code, so only the two ends are masked.
      sb.setCharAt( dercBegin, '*' );
      sb.setCharAt( last, '*' );
    }
    if ( oneDerc ) {
      if ( refCourseIndex >= 0 ) {
        dercEnd = dercBegin + 1;
      } else {
        dercEnd = dercBegin;
      }
    } else {
      dercEnd = last;
    }
    this.courseCompare =  sb.toString();
  }
  
  @Override
  public void setCourse( String course, boolean pseudo ) {
    super.setCourse( course, pseudo );
    // Order matters: parseGroup relies on derCIn, which setCourseAttributes sets.
    setCourseAttributes();
    parseGroup();
  }
  
  private void setCourseAttributes() {
    anyCIn = false;
    derCIn = false;
    // A derived marker also counts as a wildcard, so anyCIn is set together with derCIn.
    if ( this.courseCompare.indexOf( com.getDerc() ) >= 0 ) {
      derCIn = true;
      anyCIn = true;
    } else if ( this.courseCompare.indexOf( com.getAnyc() ) >= 0 ) {
      anyCIn = true;
    }
  }
  
  public int getRefCourseIndex() {
    return this.refCourseIndex;
  }
  
  public boolean isRefCourse() {
    return refCourseIndex >= 0;
  }
  
  public boolean isAnyCIn() {
    return anyCIn;
  }

  public boolean isDerCIn() {
    return derCIn;
  }
  
  public boolean isInstidRef() {
    return instidRef;
  }
  
  public int getDercBegin() {
    return this.dercBegin;
  }
  
  public int getDercEnd() {
    return this.dercEnd;
  }

	public void setTaSourceCourse( boolean b ) {
		this.taSourceCourse = b;
	}

	public boolean isTaSourceCourse() {
		return taSourceCourse;
	}
}
