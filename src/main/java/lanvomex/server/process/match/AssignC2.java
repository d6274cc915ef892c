/*
 * Adds condition codes to the student courses that requirements used. For each active requirement
 * and subrequirement where either carries a code, each matched course that the subrequirement
 * actually used gets the requirement's code, then the subrequirement's code, added to its
 * conditions.
 */
package lanvomex.server.process.match;

import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;

public class AssignC2 {

   public static void assign(RequirementTable reqTable)
   {
      List<Requirement> reqList = reqTable.getRequirements();
      Com com = reqTable.getCom();
      for(Requirement req : reqList){
         // The && binds before ||, so a requirement is skipped when it is marked no-use, or when
         // it is an OR requirement under maximum-hours mode 'A' that UseOr rejects.
         if(req.isNouse() ||
               (req.isOrReq() && com.getOrmaxhrs() == 'A')
               && !UseOr.useThisOrdRequirement(req,com.isUseOrOpt()))
            continue;
         for(SubRequirement subreq : req.getSubRequirements()){
            if(subreq.isNouse()) continue;
            // Skips only when both codes are blank; if just one is set, both are still added, so a
            // blank may land in the conditions.
            if (req.getAssignc2() == ' ' && subreq.getAssignc2() == ' ') continue;
            //Assign condition codes to each course used by this subrequirement.
            for(MatchedCourseMapping mcm : subreq.getMatchedCourses()){
               StudentCourse studentCourse = mcm.getStudentCourse();
               // A course can be matched without being used here; only courses used under this
               // subrequirement's absolute number get codes.
               if(studentCourse.isUsed(subreq.getAbsoluteSubReqNo())){
                  studentCourse.getConds().add(req.getAssignc2());
                  studentCourse.getConds().add(subreq.getAssignc2());
               }
            }
         }
      }
   }
}
