package lt.selmera.b;

import java.util.Vector;

/**
    A growable array of objects.
*/

public class ObjectArray extends Vector<Object>
{
    /** Removes the element at the given index. */
    public void removeAt(int index)
    {
        // Later elements shift down by one. An index out of range throws
        // ArrayIndexOutOfBoundsException.
        removeElementAt(index);
    }
}
