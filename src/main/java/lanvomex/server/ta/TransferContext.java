/*
 * Holds the four collaborators a transfer run needs: the transfer, master-reference and student
 * services and the results mutator. Each is injected through its setter, and the post-construct
 * check throws if any is still null. A context that finished construction therefore started with
 * all four set.
 */
package lanvomex.server.ta;

import javax.annotation.PostConstruct;

import org.springframework.util.Assert;

import lanvomex.slayer.mastref.MastrefService;
import lanvomex.slayer.student.StudentService;
import lanvomex.slayer.transfer.TransferService;

public class TransferContext {

    private TransferService transferService;
    private MastrefService mastrefService;
    private StudentService studentService;
    private TransferResultsMutator transferResultsMutator;
    
    /**
     * This runs after setter injection, so a missing wiring is reported at startup. Assert.notNull
     * throws IllegalArgumentException naming nothing, so the order of the four checks decides
     * which gap is hit first.
     */
    @PostConstruct
    public void validateInstantiation() {
        Assert.notNull(this.transferService);
        Assert.notNull(this.mastrefService);
        Assert.notNull(this.studentService);
        Assert.notNull(this.transferResultsMutator);
    }

    public TransferService getTransferService() {
        return transferService;
    }

    public void setTransferService(TransferService transferService) {
        this.transferService = transferService;
    }

    public MastrefService getMastrefService() {
        return mastrefService;
    }

    public void setMastrefService(MastrefService mastrefService) {
        this.mastrefService = mastrefService;
    }
    
    public StudentService getStudentService() {
        return studentService;
    }
    
    public void setStudentService(StudentService studentService) {
        this.studentService = studentService;
    }
    
    public TransferResultsMutator getTransferResultsMutator() {
        return transferResultsMutator;
    }

    public void setTransferResultsMutator(TransferResultsMutator transferResultsMutator) {
        this.transferResultsMutator = transferResultsMutator;
    }
}
