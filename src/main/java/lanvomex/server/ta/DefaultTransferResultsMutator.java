/*
 * Default results hook for a transfer run. mutate returns each evaluation group unchanged.
 * saveResults hands only the valid groups to the student service and ignores the rule results and
 * the Com. The student service must be set through its setter before the post-construct check
 * runs.
 */
package lanvomex.server.ta;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.util.Assert;

import lanvomex.apis.student.StuEvalgrp;
import lanvomex.server.com.Com;
import lanvomex.server.ta.process.rule.RuleEvalResult;
import lanvomex.slayer.student.StudentService;

public class DefaultTransferResultsMutator implements TransferResultsMutator {

    private StudentService studentService;

    @PostConstruct
    public void validateInstantiation() {
        // Spring's Assert.notNull throws IllegalArgumentException here, so an unwired service
        // stops startup instead of failing later inside saveResults.
        Assert.notNull(this.studentService);
    }
    
    @Override
    public StuEvalgrp mutate(StuEvalgrp evalgrp, Com com) {
        return evalgrp;
    }

    @Override
    public void saveResults(List<StuEvalgrp> validEvalgrps, List<RuleEvalResult> evalResults, Com com) {
        this.studentService.saveEvaluation(validEvalgrps);
    }

    public void setStudentService(StudentService studentService) {
        this.studentService = studentService;
    }

}
