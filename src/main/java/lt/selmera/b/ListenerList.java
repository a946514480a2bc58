package lt.selmera.b;

/**
    A list of listeners: they are added and removed one by one, and
    read back together as an array.
*/

public interface ListenerList
{
    /**
     * Order and duplicates are as the implementation keeps them.
     */
    void add(Object listener);

    void remove(Object listener);

    /** Returns an array of the registered listeners. */
    Object getListeners();
}
