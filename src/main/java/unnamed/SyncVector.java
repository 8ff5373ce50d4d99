/*
 * Vector whose element access and mutation methods shown here each run while holding the list's
 * own lock. Locking is per call, so a loop that reads size() and then elementAt(i), as the picker
 * does, is not covered as a whole.
 */
package unnamed;

import java.util.Vector;

public final class SyncVector extends Vector {
    public final synchronized void addElement(Object element) {
        super.addElement(element);
    }

    public final synchronized Object elementAt(int index) {
        return super.elementAt(index);
    }

    public final synchronized void setElementAt(Object element, int index) {
        super.setElementAt(element, index);
    }

    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }

    public final synchronized boolean removeElement(Object element) {
        return super.removeElement(element);
    }

    public final synchronized void insertElementAt(Object element, int index) {
        super.insertElementAt(element, index);
    }

    public final synchronized void removeElementAt(int index) {
        super.removeElementAt(index);
    }
}
