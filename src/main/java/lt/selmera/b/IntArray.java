package lt.selmera.b;

/**
    A growable array of ints.
*/

public class IntArray
{
    /**
     * Starts with room for 10 and doubles when full: 10, 20, 40.
     */
    private int[] values = new int[10];
    private int count;

    public void add(int value)
    {
        if (count == values.length) {
            // Only the first count entries are in use; toArray returns just those.
            int[] tmp = new int[count * 2];
            System.arraycopy(values, 0, tmp, 0, count);
            values = tmp;
        }
        values[count++] = value;
    }

    /** Returns the values added, in their order. */
    public int[] toArray()
    {
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
