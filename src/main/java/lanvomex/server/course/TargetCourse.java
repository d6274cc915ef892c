/*
 * Builds the course a rule produces from a matched source course. This target's ID, with its
 * wildcards filled from the source, is written over the source ID starting at cmprbgn. The derc
 * variants split both IDs at the group range, so the source's group characters carry into the
 * result. In mergeCourse, mergeCourseTa and taMergeCourse, a pseudo target returns itself and a
 * blank target returns the source.
 */
package lanvomex.server.course;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;

public class TargetCourse extends RuleCourse {

	/**
	 * When true, blanks in the target are kept instead of being filled from the source.
	 */
	private boolean taTargetCourse = false;
	
	public TargetCourse(Com com) {
		super(com);
	}
	
	public TargetCourse( String course, Com com ) {
		super(course, false, "", com );
	}
	
	public TargetCourse( String course, boolean pseudo, String title, Com com ) {
		super(course, pseudo, title, com );
	}
	public TargetCourse( String course, boolean pseudo, String title, Com com, boolean taTargetCourse ) {
		super(course, pseudo, title, com );
		this.taTargetCourse = taTargetCourse;
	}
	
	/**
	 * Example with cmprbgn 0: target CHEM followed by two any-character symbols and 1, with source
	 * MATH205, gives CHEM201. The final setCourse turns blankc into spaces, and it also rewrites
	 * this target or sc when either of them is returned.
	 */
	public SimpleCourse mergeCourse( SimpleCourse sc ) {
		SimpleCourse returnCourse = null;
		String returnCourseString = null;
		if ( this.isPseudo() ) {
			returnCourse = this;
		} else if ( StringUtils.trimToEmpty( courseID ).equals("") ) {
			returnCourse = sc;
		} else {
			String replaceString = "";
			if( this.anyCIn&&!taTargetCourse ) {
				replaceString = replaceTargetWildcards( sc.courseCompare, this.courseCompare, false );
			} else {
				replaceString = this.courseCompare;
			}
			StringBuffer sb = new StringBuffer();
			sb.append( sc.courseID );
			sb.append( com.getSpaces() );
			String localCourse = sb.replace(com.getCmprbgn(), com.getCmprbgn() + replaceString.length(), replaceString).toString();
			returnCourseString = localCourse.replaceAll("\\s+$","");
			returnCourse = new SimpleCourse( returnCourseString, com );
		}
		returnCourse.setCourse( replaceBlankc( returnCourse.getCourseID() ), returnCourse.isPseudo() );
		return returnCourse;
	}
	/**
	 * Unlike mergeCourse, a non-blank overlay becomes the whole result and the source ID is
	 * discarded.
	 */
	public SimpleCourse mergeCourseTa( SimpleCourse sc ) {
		SimpleCourse returnCourse = null;
		String returnCourseString = null;
		if ( this.isPseudo() ) {
			returnCourse = this;
		} else if ( StringUtils.trimToEmpty( courseID ).equals("") ) {
			returnCourse = sc;
		} else {
			String replaceString = "";
			if( this.anyCIn&&!taTargetCourse ) {
				replaceString = replaceTargetWildcards( sc.courseCompare, this.courseCompare, false );
			} else {
				replaceString = this.courseCompare;
			}
			StringBuffer sb = new StringBuffer();
			sb.append( sc.courseID );
			sb.append( com.getSpaces() );
			String localCourse = "";
			if ( StringUtils.isNotBlank(replaceString)){
				localCourse = replaceString;
			} else {
			localCourse = sb.replace(com.getCmprbgn(), com.getCmprbgn() + replaceString.length(), replaceString).toString();
			}
			returnCourseString = localCourse.replaceAll("\\s+$","");
			returnCourse = new SimpleCourse( returnCourseString, com );
		}
		returnCourse.setCourse( replaceBlankc( returnCourse.getCourseID() ), returnCourse.isPseudo() );
		return returnCourse;
	}

	/**
	 * When the source is not pseudo and both sides have a group range, the result has three parts.
	 * The first is the target prefix with its wildcards filled from the source, then the source's
	 * characters in mc's range, then the target tail filled from the source tail. Otherwise
	 * mergeCourse is used.
	 */
	public SimpleCourse mergeCourseWithDerc( SimpleCourse sc, MatchCourse mc ) {
		SimpleCourse returnCourse = null;
		if ( !sc.isPseudo() && this.derCIn && mc.derCIn ) {
			// The front keeps its trailing blanks, so the group lands at the target's range start.
			String front = replaceTargetWildcards( sc.courseID.substring(0, mc.dercBegin), this.courseID.substring(0, this.dercBegin), true);
			String middle = StringUtils.substring( sc.courseID, mc.dercBegin, mc.dercEnd+1 );
			String back = replaceTargetWildcards(StringUtils.substring( sc.courseID, mc.dercEnd + 1 ), this.courseID.substring( this.dercEnd + 1, this.courseID.length() ) , false);
			returnCourse = new SimpleCourse( front + middle + back, com );		
			
		} else {
			returnCourse = mergeCourse( sc );
		}
		return returnCourse;
	}
	
	/**
	 * Like mergeCourseWithDerc but with blankc turned into spaces. When only one side has a range,
	 * that side's ID takes the source's characters in the range, and the result goes through
	 * taMergeCourse.
	 */
	public SimpleCourse taMergeCourseWithDerc( SimpleCourse sc, MatchCourse mc ) {
		SimpleCourse returnCourse = null;
		if ( !sc.isPseudo() && this.derCIn && mc.derCIn ) {
			String front = replaceTargetWildcards( sc.courseID.substring(0, mc.dercBegin), this.courseID.substring(0, this.dercBegin), true);
			String middle = StringUtils.substring( sc.courseID, mc.dercBegin, mc.dercEnd+1 );
			String back = replaceTargetWildcards( StringUtils.substring( sc.courseID, mc.dercEnd + 1, mc.courseID.length()), StringUtils.substring( this.courseID, this.dercEnd + 1, this.courseID.length()), false);
			returnCourse = new SimpleCourse( replaceBlankc( front + middle + back), com );
		} else if ( !sc.isPseudo() && this.derCIn ) {
			String middle = StringUtils.substring( sc.courseID, this.dercBegin, this.dercEnd+1 );
			StringBuffer buffer = new StringBuffer( this.courseID );
			buffer.replace( this.dercBegin, this.dercEnd + 1, middle );
			returnCourse = taMergeCourse( new SimpleCourse( buffer.toString(), com ), mc );
		} else if ( !sc.isPseudo() && mc.derCIn ) {
			String middle = StringUtils.substring( sc.courseID, mc.dercBegin, mc.dercEnd+1 );
			StringBuffer buffer = new StringBuffer( mc.courseID );
			buffer.replace( mc.dercBegin, mc.dercEnd + 1, middle );
			returnCourse = taMergeCourse( new SimpleCourse( buffer.toString(), com ), mc );					
		}	else {
			returnCourse = taMergeCourse( sc, mc );
		}
		return returnCourse;
	}

	private String replaceBlankc( String replace ) {
		return StringUtils.replace( replace, com.getBlankCString(), " " );
	}

	/**
	 * The source is cut to cmprbgn plus the overlay length before overlaying. Unlike mergeCourse,
	 * this method does not modify a returned this or sc.
	 */
	public SimpleCourse taMergeCourse( SimpleCourse sc, MatchCourse mc ) {
		SimpleCourse returnCourse = null;
		String returnCourseString = null;
		if ( this.isPseudo() ) {
			returnCourse = this;
		} else if ( StringUtils.trimToEmpty( courseID ).equals("") ) {
			returnCourse = sc;
		} else {
			String replaceString = "";
			if( this.anyCIn&&(!taTargetCourse||mc.derCIn||this.derCIn) ) {
				replaceString = replaceTargetWildcards( sc.courseCompare, this.courseCompare, false );
			} else {
				replaceString = this.courseCompare;
			}
			StringBuffer sb = new StringBuffer();
			sb.append( StringUtils.substring( sc.courseID, 0, com.getCmprbgn() + replaceString.length() ) );
			sb.append( com.getSpaces() );
			String localCourse = sb.replace(com.getCmprbgn(), com.getCmprbgn() + replaceString.length(), replaceString).toString();
			returnCourseString = replaceBlankc(localCourse.replaceAll("\\s+$",""));
			returnCourse = new SimpleCourse( returnCourseString, com );
		}
		return returnCourse;
	}

	/**
	 * Each any-character symbol of target takes the source character at the same index, and so
	 * does each blank when this is not a TA target; past the end of the source it becomes a blank.
	 * An empty source leaves target unchanged, and an empty target gives an empty string.
	 */
	private String replaceTargetWildcards( String source, String target,
			boolean isFront ) {
		String resultString = "";
		int length = target.length();
		if ( length < 1 ) {
			resultString = "";
		} else {
			StringBuffer sb = new StringBuffer( target );
			if ( source.length() > 0 ) {
				for ( int i = 0; i < length; i++ ) {
					if ( target.charAt( i ) == this.com.getAnyc() || 
							( !taTargetCourse && target.charAt( i )== ' ') ) {
						if ( i < source.length() ) {
							sb.setCharAt( i, source.charAt( i ) );
						} else {
							sb.setCharAt( i, ' ' );
						}
					}
				}
			}
			if ( !isFront ) {
				resultString = StringUtils.stripEnd( sb.toString(), null);
			} else {
				resultString = sb.toString();
			}
		}
		return resultString;
	}

	public void setTaTargetCourse( boolean val ) {
		this.taTargetCourse = val;
	}
}
