package lanvomex.server.custom;

import com.redlantern.interfaces.student.StudentDataMutator;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.student.StuDemo;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

public class DemoStudentDataMutator implements StudentDataMutator {
    /**
     * no specific modifications on the object
     */
    @Override
    public void modify(StuMaster stuMaster, ComHelper comHelper) {
        // do nothing
    }

    /**
     * inserts the student name after "me:" in the top text and appends the degree program
     */
    @Override
    public void modifyCourses(StuMaster stuMaster, ComHelper comHelper) {

        String toptt = comHelper.findByComfield(ComHelper.INCLUDETEXTTOP);
        String concat = "";
        if (!CollectionUtils.isEmpty(stuMaster.getStuDemos())) {
            StuDemo stud = stuMaster.getStuDemos().get(0);
            String name = stud.getStuname();
            int idx = StringUtils.indexOf(toptt, "me:");
            // idx + 3 splits just after "me:", so the name follows it after one added space.
            String begtt = StringUtils.substring(toptt, 0, idx + 3);
            String endtt = StringUtils.substring(toptt, idx + 3);
            concat = idx < 0 ? concat : begtt + " " + name + endtt;
        }
        // concat stays blank when there are no demos or the top text lacks "me:". Then just the program is appended to
        // the original top text; otherwise it is appended to the text with the name.
        if (StringUtils.isBlank(concat)) {
            toptt = toptt + " " + comHelper.findByComfield(ComHelper.DPROG);
            comHelper.editByComfield(ComHelper.INCLUDETEXTTOP, toptt);
        } else {

            concat += " " + comHelper.findByComfield(ComHelper.DPROG);
            comHelper.editByComfield(ComHelper.INCLUDETEXTTOP, concat);
        }


    }
}
