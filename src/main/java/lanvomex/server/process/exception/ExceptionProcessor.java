package lanvomex.server.process.exception;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.requirement.ReqXy;
import lanvomex.server.com.Com;
import lanvomex.server.com.Marker;
import lanvomex.server.course.MatchCourse;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeProcessor;
import lanvomex.server.rules.grade.GradeRule;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.rules.limit.ExcXYLimitTransformer;
import lanvomex.server.rules.limit.XYLimitTransformer;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementRule;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.student.Student;
import lanvomex.server.student.StudentException;
import lanvomex.server.yearterm.CatalogYearTerm;

public class ExceptionProcessor {
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    static XYLimitTransformer xyLimitTransformer = new ExcXYLimitTransformer();

    private ExceptionProcessor() {
    }
    
    /**
     * Process all exceptions EXCEPT those that alter audit courses.  Those exceptions
     * are processed separately by processOnlyCourseExceptions.
     * @param schoolStudent
     * @param gradeTable
     * @param xyLineTable
     * @param com
     */
    public static void processNonCourseExceptions( Student schoolStudent, GradeTable gradeTable, XYLineTable xyLineTable, Com com ) {
	processStudentExceptions( schoolStudent, gradeTable, xyLineTable, com, false );
    }
    
    /**
     * Process only the exceptions that alter audit course records.
     * @param schoolStudent
     * @param gradeTable
     * @param com
     */
    public static void processOnlyCourseExceptions( Student schoolStudent, GradeTable gradeTable, Com com ) {
	processCourseExceptions( schoolStudent, gradeTable, com );
    }
    
    /**
     * Loop through the exceptions.  When a course action code (C, S or E) is matched,
     * process the exception.  Other action codes are skipped.
     * @param schoolStudent
     * @param gradeTable
     * @param com
     */
    private static void processCourseExceptions( Student schoolStudent, GradeTable gradeTable, Com com ) {
	
	com.getLogger().debug( "Beginning to process student COURSE exceptions" );
	// An exclim of 0 turns off all exception processing for the student.
	if (com.getExclim() == 0) {
	    com.getLogger().debug( "exclim set to 0, exiting" );
	    return;
	}
	List<StudentCourse> studentCourseList = schoolStudent.getAuditCourseList();
	List<StudentException> studentExceptionList = schoolStudent.getExceptionList();
	List<StudentCourse> pseudoSubstitutionCourses = schoolStudent.getPseudoSubstitutionCourses();
	
	for ( StudentException stuException : studentExceptionList) {
	    stuException.dumpExcString( com );
	
	    // Find the exception control code in the grade table
	    GradeRule exceptionRule = findExceptionRule( stuException.getCtlcd(), gradeTable );
	    if (exceptionRule == null) {
		com.getLogger().warn( "    EX02E: Exception control value " + stuException.getCtlcd() + " not found.  Exception skipped" );
		continue;
	    }

	    com.getLogger().debug( "    exception rule found: " + exceptionRule.toExcString() );
	    stuException.setExceptionRule( exceptionRule );
	    
	    try {
		// Only C, S and E change courses in this pass. The other actions are left for
		// processStudentExceptions, which runs the same exception list. An unknown action throws,
		// and the throw is logged below so the loop goes on to the next exception.
		switch( exceptionRule.getAction() ) {
		
		case '$': // Marker table update
		case 'M':
		case 'N':
		case 'Q':
		case 'X': // How many courses of category or course can apply
		case 'Y':
		    if( com.getLogger().isDebugEnabled() ) {
			com.getLogger().debug( String.format( 
					"    Skip: Non-Course Exception Action %1$s found.  Will be processed with non-course exceptions.", 
					exceptionRule.getAction() ) );
		    }
		    // These are handled by the non-course exception processing.
		    continue;

		case 'C': // Course Substitution/Additional course: replace one course for another;
		case 'S': // or add additional course
		    processActionCS( exceptionRule, stuException, studentCourseList, pseudoSubstitutionCourses, com );
		    break;
	    		
		case 'E': // add a course to the audit course list
		    processActionE( exceptionRule, stuException, studentCourseList, com );
		    break;
	    		
		case 'R': // requirement exception
		    com.getLogger().debug( "    Skip: Requirement Exception Action 'R' found.  Will be processed during program building." );
		    break;

		default: // throw an error
		    throw new IllegalArgumentException( 
			"Processing Error - Invalid Exception action " + 
			exceptionRule.getAction() + " not valid." );
		}
	    }
	    catch( IllegalArgumentException e ) {
		com.getLogger().error( "Error processing exception " + stuException.toString() + ".  " + e.getMessage() );
	    }
	    catch( UnsupportedOperationException e ) {
		com.getLogger().error( "Unable to process exception " + stuException.toString() + ".  " + e.getMessage() );
	    }
	} // next exception
	com.getLogger().debug( "Finished processing student course exceptions" );
    }
    	
    /**
        * Loop through the exceptions.  When a non-course action code is matched,
        * process the exception.
        * @param schoolStudent
        * @param gradeTable
        * @param xyLineTable
        * @param com
        * @param includeCourseExceptions
        */
    static void processStudentExceptions( Student schoolStudent, GradeTable gradeTable, XYLineTable xyLineTable, Com com, boolean includeCourseExceptions ) {
    	
	com.getLogger().debug( "Beginning to process NON-COURSE exceptions" );
	if (com.getExclim() == 0) {
	    com.getLogger().debug( "exclim set to 0, exiting" );
	    return;
	}
	List<StudentException> studentExceptionList = schoolStudent.getExceptionList();

	// This runs before the loop, which adds every 'R' exception it finds to the requirement
	// exception list.
	schoolStudent.initializeReqExceptionList();
	for ( StudentException stuException : studentExceptionList) {
	    stuException.dumpExcString( com );
	
	    // Find the exception control code in the grade table
	    GradeRule exceptionRule = findExceptionRule( stuException.getCtlcd(), gradeTable );
	    if (exceptionRule == null) {
		com.getLogger().warn( "    EX02E: Exception control value " + stuException.getCtlcd() + " not found.  Exception skipped" );
		continue;
	    }
	    com.getLogger().debug( "    exception rule found: " + exceptionRule.toExcString() );
	    stuException.setExceptionRule( exceptionRule );
	    
	    try {
		// This pass skips C, E and S. 'R' exceptions are only collected here; they are applied
		// later through matchExceptionsToRequirement.
		switch( exceptionRule.getAction() ) {
	    	
		case '$': // Marker table update
		    com.getLogger().debug( "    Marker Exception Action '$' found." );
		    processAction$( exceptionRule, stuException, com );
		    break;
	    		
		case 'X': // How many courses of category or course can apply
		    processActionX( exceptionRule, stuException, xyLineTable, com );
		    break;
			
		case 'R': // requirement exception, applied during program building
		    com.getLogger().debug( "    Skip: Requirement Exception Action 'R' found.  Will be processed during program building." );
		    schoolStudent.addReqException( stuException );
		    break;
		    
		case 'Y': // alter com variables
		    processActionY( exceptionRule, stuException, com );		
		    break;
		    
		case 'M':
		    processActionM( stuException, com );
		    break;
		    
		case 'N': // reference courses and values in com
		    processActionN( exceptionRule, stuException, com );		    
		    break;
		    
		case 'Q': // add and remove system condition codes
		    processActionQ( stuException, com );
		    break;
		    
		case 'C': // Course Substitution/Additional course: replace one course for another;
		case 'E': // add a course to the audit course list
		case 'S': // or add additional course
		    if( com.getLogger().isDebugEnabled() ) {
			com.getLogger().debug( String.format( 
					"    Skip: Requirement Exception Action %1$s found.  Will be processed with course exceptions.", 
					exceptionRule.getAction() ) );
		    }
		    // Don't add these to misc exceptions.  They will be given to the course list processor instead.
		    break;
		    
		default: // throw an error
		    throw new IllegalArgumentException( 
			"    Processing Error - Exception action " + 
			exceptionRule.getAction() + " not valid." );
		}
	    }
	    catch( IllegalArgumentException e ) {
		com.getLogger().error( "    Error processing exception " + stuException.toString() + ".  " + e.getMessage() );
	    }
	    catch( UnsupportedOperationException e ) {
		com.getLogger().error( "    Unable to process exception " + stuException.toString() + ".  " + e.getMessage() );
	    }
	} // next exception
	com.getLogger().debug( "Finished processing student exceptions" );
    } // processStudentExceptions
    
   /**
    * Both codes are trimmed before comparing, and the first matching rule wins. If no rule
    * matches, the caller logs EX02E and skips the exception.
    */
   static GradeRule findExceptionRule( String ctlcd, GradeTable gradeTable ) {
	// Find the exception control code in the grade table
	String ctlcdTrimmed = StringUtils.trim( ctlcd );
	
	for ( GradeRule excRule : gradeTable.getExceptioncontrols() ) {
	    if ( StringUtils.equals( ctlcdTrimmed, StringUtils.trim( excRule.getCtlcd() ) ) ) {
		return excRule;
	    }
	}
	return null;
    }
    	
    /**
     * Applies a 'C' or 'S' exception to the first eligible course that matches it. The course is
     * altered in place, and pseudo substitutions are also collected into
     * pseudoSubstitutionCourses.
     */
    static void processActionCS( GradeRule exceptionRule, StudentException studentException,
    		List<StudentCourse> studentCourseList, List<StudentCourse> pseudoSubstitutionCourses, Com com ) {
		// Remove the original course and replace it with the new course.
		// stuCourse.isCkSub denotes that this course has already been altered 
		// by a course exception.
    		
    		MatchCourse exceptionAsCourse = new MatchCourse(
    			studentException.getCourse(), 
    			exceptionRule.isPseudo(), 
    			true, 
    			exceptionRule.isReplaceT() ? studentException.getCline() : "",
    			com );
    		
    		// Titles are checked separately by isTitleMatch when ReplaceT is set, so the matcher
    		// compares course IDs only.
    		exceptionAsCourse.setCompareTitle( false );
    		CatalogYearTerm stuExcYT = new CatalogYearTerm( studentException.getYt() ); 
		for ( StudentCourse stuCourse : studentCourseList ) {
		    // A course already altered by an earlier exception is passed over, unless Delig is
		    // '+', which allows stacking.
		    if ( stuCourse.isCkSub() && exceptionRule.getDelig() != '+' ) {
			// Only process a course one time for an exception - unless Delig is +.
			continue;
		    }
		    if( exceptionRule.getAction() == 'C' ) {
			// For 'C', a course that already has alternate or substitute courses is also left
			// alone unless Delig is '+'.
			if( !stuCourse.getAltCourse().isEmpty() || !stuCourse.getSubCourse().isEmpty() ) {
			    if( exceptionRule.getDelig() != '+' ) 
				continue;
			}
		    }
		    // Course IDs must match
		    if( !exceptionAsCourse.matchOriginal( stuCourse ) ) {
			continue;
		    }
		    // Ignore the exception if the course ID matches but the wrong year term is specified
		    if ( !StringUtils.isBlank( stuExcYT.toString() ) && !stuExcYT.equals( stuCourse.getYearTerm() ) ) {
			continue;
		    }
		    // If respecting the title, skip this course if the title doesn't match the exception
		    if( exceptionRule.isReplaceT() ) {
			if( !isTitleMatch( studentException.getCline(), stuCourse.getTitle(), com ) ) {
			    continue;
			}
		    }
    			
		    com.getLogger().debug( "course exception match: " + stuCourse.getCourseID() + 
			    "  stuCourse.Title: " + stuCourse.getTitle() + 
			    "   exceptionRule.title: " + studentException.getCline() );
			
		    // When ReplaceT is set, Cline holds the title to match, so it is not also used as
		    // substitution text.
		    String excCline = "";
		    if( !exceptionRule.isReplaceT() ) {
	    		if( StringUtils.isNotBlank( studentException.getCline() ) )
	    		    excCline = studentException.getCline();
		    }
    			
		    // Ruflg 'P' records a pseudo substitution. For 'C' the substitute list is emptied
		    // first, so the new course replaces the old ones. For 'S' it is appended.
		    if ( exceptionRule.getRuflg() == 'P' ) {
	    		stuCourse.setPseudos( true );
	    		if( exceptionRule.getAction() == 'C' ) {
	    		    stuCourse.setSubCourse( new ArrayList<SimpleCourse>() );
	    		}
	    		stuCourse.addSubCourse( new SimpleCourse( studentException.getRcourse(), true, com ), excCline );
	    		pseudoSubstitutionCourses.add( stuCourse );
		    }
		    else { 
			// Change a course directly.
	    		
	    		// Clear out the previous substitute and alternate stuff
	    		if( exceptionRule.getAction() == 'C' ) {
	    		    // Change a course
	    		    if( exceptionRule.getDelig() == '+' ) {
	    			// Alternates are discarded only when Delig is '+'. Otherwise earlier
	    			// alternates stay and the new course is added to them.
	    			stuCourse.setAltCourse( new ArrayList<SimpleCourse>() );
	    		    }
	    		    stuCourse.setSubCourse( new ArrayList<SimpleCourse>() );
	    		}
	    		 
	    		if( StringUtils.isNotBlank( studentException.getRcourse() ) ) {
	    		    // Blank-marker characters in the replacement ID are turned into real spaces
	    		    // before the course is built.
	    		    String rcourseID = StringUtils.replaceChars( studentException.getRcourse(), com.getBlankc(), ' ' );
	    		    SimpleCourse rCourse = new SimpleCourse( rcourseID, 
	    			exceptionRule.getRuflg() == '$', 
	    			com );
	    		    stuCourse.addSubCourse( rCourse, excCline );
	    		    // Add to alternates
	    		    stuCourse.getAltCourse().add( rCourse );
	    		
	    		    if( exceptionRule.getAction() == 'C' ) {
	    			stuCourse.setSkipCourse( true );
	    		    }
	    		}
	    		
	    		if( exceptionRule.getAction() == 'C' ) {
	    		    // Ruflg 'S' substitutes the course for itself, with a new title or term.
	    		    // Marking it skipped keeps it from counting twice.
	    		    if( exceptionRule.getRuflg() == 'S' ) {
	    			// Same course, different title or term.  Still only count it once towards the requirements.
	    			stuCourse.addSubCourse( new SimpleCourse( stuCourse.getCourseID(), stuCourse.isPseudo(), com), excCline );
	    			stuCourse.setSkipCourse( true );
	    		    }
	    		}
	    	} // end else not pseudo, direct course substitute
			
		// This flag is what the check at the top of the loop reads. Every later exception skips
		// this course unless its Delig is '+'.
		stuCourse.setCkSub( true );
		
		// ac field is added to conditions list
		stuCourse.getConds().add( studentException.getAc() );
		// rc field is removed from conditions list
		stuCourse.getConds().remove( studentException.getRc() );
    		
		// apply grade rule
		if ( exceptionRule.getRuflg() == 'R' ) { 
		    BigDecimal credit;
		    // A positive Reqhrs overrides the credit. For example, Reqhrs 0 with a registered
		    // credit of 3.0 grades the course at 3.0.
		    if ( studentException.getReqhrs().compareTo( ZERO ) > 0) {
			credit = studentException.getReqhrs();
		    } else {
			credit = stuCourse.getRegisteredCredit();
		    }			
		    GradeProcessor.applyGradeRule( stuCourse, exceptionRule, true, exceptionRule.getAddct(), credit, false, com);					
		} else {
            GradeProcessor.setGradeRuleParms( stuCourse, exceptionRule, com );
		}
    		
		if( StringUtils.isNotEmpty(studentException.getCline() ) && !exceptionRule.isReplaceT() ) {
		    stuCourse.setSubstText( studentException.getCline() );
		}
		
		studentException.markAsUsed( exceptionRule.getAction(), com );
		// Each exception alters at most one course: the first match in list order.
		break; // Only perform the exception once
	    } // next course
    		
	    if( com.getLogger().isDebugEnabled() &&
		    studentException.getUsed() == ' ' ) {
		    com.getLogger().debug( "     Exception available for processing but not used." );
		}
	}
	
    /**
     * Builds a new course from the exception and appends it to the audit course list.
     */
    static void processActionE( GradeRule exceptionRule, StudentException stuExc, 
	    List<StudentCourse> studentCourseList, Com com ) {
    		// include a new "audit" course so that it will be included as a standalone course in the requirements.
    		// inserts a Course (no table lookup)
		StudentCourse sc = new StudentCourse( stuExc.getYt(), stuExc.getCourse(), com );
		// The sequence equals the list size before the add. For example, 12 existing courses give
		// the new course sequence 12.
		sc.setSequence( studentCourseList.size() ); // Add an extra sequence number
		sc.setConds( stuExc.getAc() );
		sc.setCLine( stuExc.getCline() );
		sc.setRegisteredCredit( stuExc.getReqhrs() );
		// The grade rule uses Reqhrs as the credit, set on the line above.
		GradeProcessor.applyGradeRule( sc, exceptionRule, true, exceptionRule.getAddct(), sc.getRegisteredCredit(), false, com );
		studentCourseList.add( sc );
    		
		stuExc.markAsUsed( 'E', com );
	}
	
      /**
       * Create a marker from the exception and add it to com.
       * @param exceptionRule
       * @param studentException
       * @param com
       * @throws IllegalArgumentException
       */
      static void processAction$( GradeRule exceptionRule, StudentException studentException, Com com ) throws IllegalArgumentException
      {
          com.getLogger().debug( "Creating new marker" );
          Marker m = new Marker();

          char gRuflg = exceptionRule.getRuflg();
          if (gRuflg == 'R' || gRuflg == 'D') {
              m.setDrtype( gRuflg );
          } else {
              // 32 is the space character, so a blank Ruflg takes the type from Assignc.
              if (gRuflg == 32) {
                  // This option (blank Ruflg value) is used to look up the Drtype (same as AssignC).
                  //    Only returns R or D.
        	  	char excAssignc = studentException.getAssignc();
                  if (excAssignc == 'R' || excAssignc == 'D') {
                      m.setDrtype( excAssignc );
                  } else {
                      String error1 = "Exception processing error.  ExceptionRule.Action='$', ExceptionRule.Ruflg = ' '.  Invalid DRType(StudentException.AssignC): " + excAssignc;
                      com.getLogger().error( error1 );
                      throw new IllegalArgumentException(error1);
                  }
              } else {
                  String error2 = "Exception processing error.  ExceptionRule.Action='$'.  Invalid ExceptionRule.Ruflg: " + gRuflg;
                  com.getLogger().error( error2 );
                  throw new IllegalArgumentException(error2);
              }
          }
          m.setMarkerName( studentException.getRname() );
          m.setInstcd( studentException.getPsname() );
          m.setDrval( studentException.getCourse() );
          m.setCatlyt(studentException.getYt());
          m.setAuthCode(studentException.getAuthCode());
          m.setExceptionGenerated(true);
          
          com.addMarker(m);
          studentException.markAsUsed('$', com);
      }
      
      /**
       * Adds the exception's Ac codes to the system condition codes and removes its Rc codes.
       */
      static void processActionQ(StudentException stuExc, Com com)
      {
          com.addSystemConditionCodes(stuExc.getAc());
          com.removeSystemConditionCodes(stuExc.getRc());
          stuExc.markAsUsed('Q', com);    // Make sure we don't use this rule again.
      }
      
      static void processActionY(GradeRule exceptionRule, StudentException studentException, Com com)
      throws IllegalArgumentException, IllegalStateException
      {
	  // Set com year term fields from the exception
	  char indexChar = ' ';
	  String comfield = "";
	
	  // Determine the index.  Blank means to use the Assignc index
	  if (isValidYOption( exceptionRule.getRuflg() ) ) {
	      indexChar = exceptionRule.getRuflg();
	  } else {
	      if ( exceptionRule.getRuflg() == ' ') {
		  if (isValidYOption( studentException.getAssignc() ) || studentException.getAssignc() == ' ') {
		      indexChar = studentException.getAssignc();
		  } else {
		      String error = "Exception processing error.  ExceptionRule.Action='Y', ExceptionRule.RuFlg = ' '.  " +
			      "StudentException.AssignC value '" + studentException.getAssignc() + "'.  " +
			      "AssignC must = R or 0 - 9 when ExceptionRule.RuFlg is blank.";
		      throw new IllegalArgumentException( error );
		  }
	      }
	      else {
		  String error = "Exception processing error.  ExceptionRule.Action='Y', ExceptionRule.RuFlg = '" + 
		          exceptionRule.getRuflg() + "'.  RuFlg must = blank, R, or 0 - 9.";
		  throw new IllegalArgumentException( error );
	      }
	  }
	  
	  // Set the program and institution code
	  if (StringUtils.isNotBlank( studentException.getCourse())) {
	    com.setDprog(studentException.getCourse());
	    if (StringUtils.isNotBlank( studentException.getPsname())) {
		// A blank Hinstcdsw means the original institution code has not been saved yet. It is
		// saved once and flagged 'B', so later Y exceptions overwrite Instcd but never the saved
		// copy.
		if (com.getHinstcdsw() == ' ') {
		    // Keep the original institution code
		    com.setHinstcdsw('B');
		    com.setHinstcd(com.getInstcd());
		}
		com.setInstcd(studentException.getPsname());
	    }
	  }
	  switch (indexChar) {
	  case ' ':
	  case '0':
	      // A blank year term leaves catlyt as it is, and the log then shows an empty field name.
	      if( StringUtils.isNotBlank( studentException.getYt() ) ) {
	        com.setCatlyt( studentException.getYt() );
        	  comfield = "catlyt"; 
               }
	      break;
	  case '1':
	  case '2':
	  case '3':
	  case '4':		
	  case '5':		
	  case '6':		
	  case '7':		
	  case '8':		
	  case '9':		
	      // The digit character becomes its index; for example, '3' sets acatlyt slot 3.
	      com.setAcatlyt( Character.getNumericValue( indexChar ), studentException.getYt() );
	      comfield = "acatlyt" + indexChar;
	      break;
	  case 'F':
	        com.setFirstyt( studentException.getYt() );
	        com.setFirstytx('X');
	        comfield = "firstyt";
	        break;
	  case 'P':
	        com.setCuryt( studentException.getYt() );
	        comfield = "curyt";
		 break;
		 
	  case 'Q':
	        com.setRefyq( studentException.getYt() );
	        comfield = "refyq";
		 break;
		 
	  case 'R':
	        com.setRefy( studentException.getYt() );
	        comfield = "refy";
		 break;
		 		 		 
	  case 'S':
	        com.setRefys( studentException.getYt() );
	        comfield = "refys";
		 break;
		 
	  default:
	      // Callers catch only IllegalArgumentException and UnsupportedOperationException. An
	      // IllegalStateException thrown here escapes the exception loop and stops all remaining
	      // exceptions.
	      throw new IllegalStateException( "Exception processing error.  Illegal derived value for IndexChar:  '" + indexChar + "'." );
	  }

	  // Mark the exception as having been used.
	  studentException.markAsUsed('Y', com);
	  com.getLogger().debug( String.format( "Exception %1$s applied: com field [%2$s]  value [%3$s]", 
		  studentException.getCtlcd(), comfield, studentException.getYt() ) );
  }
  
  private static boolean isValidYOption( char inChar ) {
	  return (inChar == 'R' || inChar == 'F' || inChar == 'Q' || inChar == 'S' || inChar == 'P' || Character.isDigit( inChar ));
  }
  
  /**
   * Build a limit from the exception and apply it through the limit transformer.
   * The AssignC value must be in the condition code table.
   *
   * @param exceptionRule
   * @param studentException
   * @param xyLineTable
   * @param com
   */
  static void processActionX( GradeRule exceptionRule, StudentException studentException, 
		  XYLineTable xyLineTable, Com com ) 
  		  throws IllegalArgumentException, UnsupportedOperationException {
	  
      // Assignc must be one of the characters in the condition code table. StringUtils.contains
      // returns false on a null table, so that also rejects the exception.
      if ( !StringUtils.contains( com.getCondtb(), studentException.getAssignc() ) ) {
    	  throw new IllegalArgumentException( "Exception processing error.  ExceptionRule.Action='X'.  " +
				"AssignC value '" + studentException.getAssignc() + "' not found in condition code table." );
	  }
      
	  xyLimitTransformer.transform( prepareLimit( studentException ), com, xyLineTable ); 

	  // Mark the exception as having been used.
	  studentException.markAsUsed( 'X', com );
  }
  
  private static List<ReqXy> prepareLimit(StudentException se) {
	  List<ReqXy> limitList = new ArrayList<ReqXy>();
	  ReqXy reqXy;

	  // This Com is created here only to reach a logger. It is not the caller's Com.
	  Com com = new Com();

	  // Values above 99 are capped at 99 before the byte cast. For example, 150 becomes 99 and 42
	  // stays 42.
	  byte maxgrpc = validateByteValue( se.getVal() );
	  byte maxctc = validateByteValue( se.getMaxct() );
	  byte maxsrc = validateByteValue( se.getReqct() );
	  com.getLogger().debug( "    create exception [" + se.getPsname() + "] match cc [" + se.getCtlcd() + "] max courses [" +
		  maxctc + "] max sub reqs [" + maxsrc + "] max hours [" + se.getMaxhrs() + "] assign cc [" + se.getAssignc() + "]" );

	  // The limit is built as a single entry with index 0.
	  reqXy = new ReqXy( new Integer( 0 ), String.valueOf( se.getRuFlg() ), maxgrpc, se.getMaxhrs(), 
		  String.valueOf( se.getMaxhrsck() ), String.valueOf( se.getAssignc() ), se.getAc1(), maxctc, maxsrc, se.getCourse(), se.getLastModUser() , null, null);
	  reqXy.setSeries( String.valueOf( se.getAssignc2() ) );
	  limitList.add( reqXy );
	  return limitList;
	  }
  
  private static byte validateByteValue( int value ) {
	  if (value > 99)
		  return 99;
	  else
		  return (byte) value;
  }
  
  static void processActionN( GradeRule exceptionRule, StudentException studentException, Com com ) 
		  throws IllegalArgumentException {
	  
	  // AssignC is the refcrses index.  If it is not a digit,
	  // addct is the index.
	  int index = 0;
      // A digit Assignc picks the slot 0 to 9. Otherwise Addct is the slot.
      if( Character.isDigit( studentException.getAssignc() ) ) {
    	  index = Character.getNumericValue( studentException.getAssignc() );
      } else {
  		index = exceptionRule.getAddct(); 
      }
	
	  // Ruflg 'C' stores the course in the reference course slot. Ruflg 'V' stores Reqhrs in the
	  // reference value slot.
	  switch( exceptionRule.getRuflg() ) {
	  case 'C':
		com.getRefcrses().set( index, studentException.getCourse() );
        break;
	  case 'V':
		com.getRefvals().set( index, studentException.getReqhrs() );
		break;
	  default:
		throw new IllegalArgumentException( "EX04E: Illegal reference action: " + exceptionRule.getRuflg() );
	  }
	
	  studentException.markAsUsed('N', com);
  }
  
  /**
   * Only marks the exception as used.
   * @param studentException
   * @param com
   */
  static void processActionM( StudentException studentException, Com com) {
	    studentException.markAsUsed('M', com);
  }
  
  /**
   * Loop through all the exceptions for this student.  See if they apply
   * to the requirement.  If so, apply them to the requirement rules
   * for this requirement.
   * @param req
   * @param student 
   * @param com
   */
	public static void matchExceptionsToRequirement(Requirement req, Student student, Com com) {
	    // With no student or no collected requirement exceptions, there is nothing to apply.
	    if ( student == null ) {
	    	return;
	    }
	    
	    if ( student.getReqExceptionList() == null ) {
	    	return;
	    }
	    
		for (StudentException exc : student.getReqExceptionList() ) {
		    
		    // Exc name needs to be blank, or must match.
		    if (
			    	StringUtils.isNotBlank( exc.getRname() ) &&
			    	!StringUtils.equalsIgnoreCase( StringUtils.trim(req.getReqName()), StringUtils.trim(exc.getRname())) ||
			    	!StringUtils.equalsIgnoreCase( StringUtils.trim(req.getPseudoName()), StringUtils.trim(exc.getPsname()) ) 
		    ) {
		    	continue;
		    }
		    
		    // Check the exception and requirement's author codes
			if ( !AuthCodeProcessor.authCodeMatch( req, exc, com) ) {
				com.getLogger().info( "Exception not authorized.  Req: " + req.dumpKey() + " authCode1:" + req.getAuthCode1() + "  authCode2:" + req.getAuthCode2() +
					";  Exc: " + exc + " authCode:" + exc.getAuthCode() );
				continue;
			}

			applyExceptionRule(req, exc, com);
		}

	}

  	private static void applyExceptionRule( RequirementRule reqRule, StudentException stuExc, Com com ) {
  		switch( stuExc.getRuFlg() ) {
  		case 'I':
  		case 'U':
  			RequirementRuleExceptionProcessor.updateRule( reqRule, stuExc, com );
  			break;
  		case 'R':
  			RequirementRuleExceptionProcessor.replaceRule( reqRule, stuExc, com );
  			break;
  		default:
  			break;
  		}
  	}
  	
  	/**
  	 * Call this function to determine which course, if any, is designated
  	 * to replace this requirement.  This is for exceptions with ruFlg = V.
  	 * @param req
  	 * @param student
  	 * @param com
  	 * @return the replacement course, or an empty string if there is none
  	 */
  	public static String matchReplaceExceptions( Requirement req, Student student, Com com ) {
  	    if ( student == null ) {
  	    	return "";
  	    }
  	    
  	    if ( student.getReqExceptionList() == null ) {
  		return "";
  	    }
  	    
  		for (StudentException exc : student.getReqExceptionList() ) {
  		    // Only Ruflg 'V' exceptions designate a replacement course, and unlike other
  		    // requirement exceptions they need a non-blank Rname that matches.
  		    if ( exc.getRuFlg() != 'V' ) {
  			continue;
  		    }
  		    
  		    // Exc name must be present and must match.
  		    if (StringUtils.isNotBlank( exc.getRname() ) &&
  		    	StringUtils.equalsIgnoreCase( StringUtils.trim(req.getReqName()), StringUtils.trim(exc.getRname())) ) {
  			// Check the author codes
  			if (AuthCodeProcessor.authCodeMatch(req, exc, com)) {
  			    if( !CollectionUtils.isEmpty( exc.getCourseList() )) {
  				// The first authorized exception with courses wins, and only the Rcourse of its
  				// first course is returned.
  				return ( exc.getCourseList().get( 0 ) ).getRcourse();
  			    }
  			    continue;
  			}
  			else {
  		    com.getLogger().info( "Replacement exception not authorized.  Req: " + req.dumpKey() + " authCode1:" + req.getAuthCode1() + "  authCode2:" + req.getAuthCode2() +
      				";  Exc: " + exc + " authCode:" + exc.getAuthCode() );
  			}
  		    }
  		}
  		return "";
  	}
    	
	/**
	 * Check whether a course title matches the exception title.  A title starting
	 * with the "any" character is a pattern whose parts must all appear in the course title.
	 * @param exceptionTitle
	 * @param courseTitle
	 * @param com
	 * @return true if the titles match
	 */
	static boolean isTitleMatch(String exceptionTitle, String courseTitle, Com com) {
		
		// The title must be trimmed, BUT it can't be looking at a trimmed version
		// to see if a trimmed version exists.  So make it blank.
		String excTitle = StringUtils.trimToEmpty(exceptionTitle);
		// A blank title becomes one space. The exact comparison below trims it back to empty, so a
		// blank exception title matches only a course title whose first 27 characters are blank.
		if (StringUtils.isBlank(excTitle)) excTitle = " ";
		
		boolean isTitleMatch = false; // Assume no match by default
		
		// A title starting with the any character is split on that character, and every non-empty
		// piece must appear in the course title. With '*' as the any character, "*INTRO*BIO" gives
		// INTRO and BIO, which both appear in "INTRO TO BIOLOGY". A title made only of any
		// characters splits into no pieces, so it never matches.
		if (excTitle.indexOf(com.getAnyc()) == 0) {
		    // Replace any blanks with spaces.  (Not sure if we need to do this.)
			String prepTitle = StringUtils.replace(StringUtils.trimToEmpty(excTitle), com.getBlankCString(), " ");
			
			if (!com.isTitlcasens()) prepTitle = StringUtils.upperCase(prepTitle);			
		    List< String > titlePattern = Arrays.asList( StringUtils.split( prepTitle, com.getAnyc() ) );
			
			String checkTitle = StringUtils.trimToEmpty(courseTitle);
			
			if (!com.isTitlcasens()) checkTitle = StringUtils.upperCase(checkTitle);

			for (String pattern : titlePattern ) {
				isTitleMatch = StringUtils.contains(checkTitle, pattern);
				if (!isTitleMatch) break;
			}
		} else {
			if (com.isTitlcasens()) {
				// Only the first 27 characters of the course title take part in an exact match.
				// StringUtils.substring copes with shorter or null titles.
				isTitleMatch = StringUtils.equals(
					StringUtils.trimToEmpty(excTitle),
					StringUtils.trimToEmpty(StringUtils.substring(courseTitle, 0, 27))
				);
			
			} else {
				isTitleMatch = StringUtils.equalsIgnoreCase(
					StringUtils.trimToEmpty(excTitle),
					StringUtils.trimToEmpty(StringUtils.substring(courseTitle, 0, 27))
				);
			}
		}
		return isTitleMatch;
	}
}
