/*
 * Keeps an ordered list of transfer institutions with a cursor into it, plus a lazily built map of
 * names keyed by TransferInstitutionKey. setTransferInstitutions must be called before sorting or
 * reading. sortInstitutions orders the list with TransferInstitutionSorter and resets the cursor.
 * get(char, count) then returns a fixed-size page whose filling rule depends on the mode
 * character, and most of the modes move the shared cursor.
 */
package lanvomex.server.publish.reporting;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the transfer institutions for reporting, the current position within them,
 * and the institution names (inames).
 */
public class TransferReportingState {
    
    private List<TransferInstitution> transferInstitutions;
    private int currentIndex;
    /**
     * Remembers the last sort order so that sortInstitutions can skip re-sorting when the same
     * order is asked for again.
     */
    private boolean lastOrderByCount = false;
    private boolean sortedOnce = false;
    
    private Map<TransferInstitutionKey, String> inames;

    public void resetIndex() {
        this.currentIndex = 0;
    }
    
    /**
     * Sorts on the first call, and afterwards only when orderByCount changes. Each actual sort
     * moves the cursor back to the first entry.
     */
    public void sortInstitutions(boolean orderByCount) {
        if(!sortedOnce) {
            Collections.sort(transferInstitutions, new TransferInstitutionSorter(orderByCount));
            sortedOnce = true;
            lastOrderByCount = orderByCount;
            currentIndex = 0;
        } else if(orderByCount != lastOrderByCount) {
            Collections.sort(transferInstitutions, new TransferInstitutionSorter(orderByCount));
            lastOrderByCount = orderByCount;
            currentIndex = 0;
        }
    }
    
    // Entries with no matching institution are returned as null.
    public TransferInstitution[] get(char indexChar, int count) {
        // The array always has count slots. Any slot the chosen mode cannot fill stays null.
        TransferInstitution[] instArray = new TransferInstitution[count];
        switch(indexChar) {
            case 'N':
                for (int i = 0; i < count; i++) {
                    instArray[i] = this.getNext();
                }
                break;
            case 'P':
                for(int i=0; i<count; i++) {
                    instArray[i] = this.getPrevious();
                }
                break;
            // Fills the slots from the top of the list, from position 0 up to count-1. getByInt
            // leaves the cursor on the last position it found.
            case 'T':
                for(int i=0; i<count; i++) {
                    instArray[i] = this.getByInt(i);
                }
                break;
            case 'Z':
                for(int i=0; i<count; i++) {
                    instArray[i] = this.getFirst();
                }
                break;
            // Any other character picks a single position, so every slot holds the same
            // institution.
            default:
                for(int i=0; i<count; i++) {
                    instArray[i] = this.getByChar(indexChar);
                }
                break;
        }
        return instArray;
    }
    
    private TransferInstitution getNext() {
        // Moves the cursor before reading, so the first 'N' after a reset skips position 0. With 3
        // entries and the cursor at 0, a count of 3 gives [entry1, entry2, null].
        if(currentIndex + 1 < transferInstitutions.size()) {
            currentIndex += 1;
            return transferInstitutions.get(currentIndex);
        }
        return null;
    }
    
    private TransferInstitution getPrevious() {
        if(currentIndex > 0 ) {
            currentIndex -= 1;
            return transferInstitutions.get(currentIndex);
        }
        return null;
    }
    
    public TransferInstitution getByInt(int index) {
        if(transferInstitutions.size() > index) {
            currentIndex = index;
            return transferInstitutions.get(index);
        }
        return null; 
    }
    
    /**
     * Maps 'A' to position 0, 'B' to 1, and so on. Unlike the other lookups, it does not move the
     * cursor.
     */
    private TransferInstitution getByChar(char indexChar) {
        int index = indexChar - 65;
        if(transferInstitutions.size() > index) {
            return transferInstitutions.get(index);
            
        }
        return null; 
    }
    
    /**
     * Needs a non-empty list, because it reads position 0 without a size check.
     */
    public TransferInstitution getFirst() {
        currentIndex = 0;
        return transferInstitutions.get(0);
    }
    
    public void setTransferInstitutions(List<TransferInstitution> transferInstitutions) {
        this.transferInstitutions = transferInstitutions;
    }
    
    /**
     * The map is only created by addIname or setInames, so one of them must run before this
     * lookup.
     */
    public String getIname(TransferInstitutionKey key) {
        return inames.get(key);
    }
    
    public void addIname(TransferInstitutionKey key, String value) {
        if (inames == null) {
            inames = new HashMap<TransferInstitutionKey, String>();
        }
        
        inames.put(key, value);
    }
    
    public void addIname(String instid, String instcd, String yt, String value) {
        TransferInstitutionKey key = new TransferInstitutionKey(instid, instcd, yt);
        addIname(key, value);
    }
    
    public Map<TransferInstitutionKey, String> getInames() {
        return inames;
    }

    public void setInames(Map<TransferInstitutionKey, String> inames) {
        this.inames = inames;
    }
}
