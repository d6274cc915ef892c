/*
 * Groups transfer courses by trimmed institution id and code, and reorders the input list in place
 * so each institution's courses sit together in the order the institutions first appear. For each
 * new institution, later matching courses are moved into consecutive slots starting at the current
 * position and added to a TaInstCourses. The group stamps its padded id and code onto every
 * member. The list passed in must be mutable.
 */
package lanvomex.server.ta.inst;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;

public class TaInstCollator {

    public static List<TaInstCourses> groupSimilarInstitutions(List<TransferCourse> transferCourseList, Com com) {
        List<TaInstCourses> instGroups = new ArrayList<TaInstCourses>();
        String lastInstid = "";
        String lastInstcd = "";
        TaInstCourses instGroup = null;

        // scan thru transferCourseList looking for same institutions
        for (int i = 0; i < transferCourseList.size(); i++) {
            // start new group
            instGroup = new TaInstCourses();
            // The group is built before the repeat test, because the test compares against the
            // previous institution and a repeat just discards this group.
            instGroup.setSourceCd(transferCourseList.get(i).getInstcd());
            instGroup.setSourceId(transferCourseList.get(i).getInstid());
            instGroup.addCourse(transferCourseList.get(i));

            // Matches of the previous institution were already moved next to it and grouped, so
            // this course is skipped. Trimming hides the padding the group applied to ids and
            // codes.
            if (equ(transferCourseList.get(i).getInstid(), lastInstid)
                    && equ(transferCourseList.get(i).getInstcd(), lastInstcd))
                continue;

            // ---------------------------------------------------------------------
            // this means we hit a new InstId.
            // remove from transfer course list all the other transfer courses
            // with the same institution and reorder in transferCourseList
            // ---------------------------------------------------------------------
            lastInstid = instGroup.getSourceId();
            lastInstcd = instGroup.getSourceCd();
            int entryPoint = i;

            // Each match is inserted at entryPoint, which is at most j, so the list size stays the
            // same and index j+1 still holds the next unscanned course. Example: [A1, B, A2] at
            // i=0 moves A2 to index 0, giving [A2, A1, B]. A1 is then skipped as a repeat.
            for (int j = i + 1; j < transferCourseList.size(); j++) {
                if (equ(transferCourseList.get(j).getInstid(), instGroup.getSourceId())
                        && equ(transferCourseList.get(j).getInstcd(), instGroup.getSourceCd())) {
                    TransferCourse temp = transferCourseList.remove(j);
                    transferCourseList.add(entryPoint++, temp);
                    instGroup.addCourse(temp);
                }
            }

            if (instGroup.hasMembers())
                instGroups.add(instGroup);
            com.getLogger().debug("inst group #" + instGroups.size() + ", has [" + instGroup.getTransferCourses().size() + "] courses.");
        }

        com.getLogger().debug("Total Number of unique institutions found [" + instGroups.size() + "]\n");

        return instGroups;
    }

    private static boolean equ(String val1, String val2) {
        return StringUtils.trimToEmpty(val1).equals(StringUtils.trimToEmpty(val2));
    }
}
