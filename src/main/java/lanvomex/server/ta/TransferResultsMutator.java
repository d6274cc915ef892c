/*
 * Hook applied to transfer output: mutate may rewrite each evaluation group, and saveResults
 * persists the valid groups alongside rule results.
 */
package lanvomex.server.ta;

import java.util.List;

import lanvomex.apis.student.StuEvalgrp;
import lanvomex.server.com.Com;
import lanvomex.server.ta.process.rule.RuleEvalResult;

public interface TransferResultsMutator {

    StuEvalgrp mutate(StuEvalgrp evalgrp, Com com);
    
    void saveResults(List<StuEvalgrp> validEvalgrps, List<RuleEvalResult> evalResults, Com com);
}
