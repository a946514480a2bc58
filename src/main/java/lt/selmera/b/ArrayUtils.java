/*
 * Sorts an object array with a caller-supplied comparator, using one of two strategies chosen once
 * when the class loads. The choice comes from comparing a system property value with a fixed
 * string. One strategy wraps the comparator for Arrays.sort. The other runs its own stable merge
 * sort. Both sort the whole array in place.
 */
package lt.selmera.b;

import java.util.Arrays;

public class ArrayUtils {

    public static interface Comparator {
        int compare(Object o1, Object o2);
    }

    public static void sort(
            Object[] array, ArrayUtils.Comparator comparator) {
        strategy.sortRange(array, 0, array.length, comparator);
    }

    // The strategy is chosen by comparing a system property value.
    public static final Strategy strategy =
            System.getProperty(decodeString("")).compareTo(decodeString("")) >= 0
                    ? new Java12Strategy()
                    : new Java11Strategy();

    private static interface Strategy {
        void sortRange(
                Object[] array, int i, int j, ArrayUtils.Comparator comparator);
    }

    private static final class Java12Strategy
            implements Strategy {

        public void sortRange(Object[] array, int i, int j,
                ArrayUtils.Comparator comparator) {
            Arrays.sort(array, i, j, new java.util.Comparator() {
                public int compare(Object p1, Object p2) {
                    return comparator.compare(p1, p2);
                }
            });
        }

        Java12Strategy() {
        }
    }

    private static final class Java11Strategy
            implements Strategy {

        public void sortRange(Object[] array, int i, int j,
                ArrayUtils.Comparator comparator) {
            // The clone serves as scratch space, and mergeSort writes the sorted result back into
            // the caller's array.
            mergeSort(array.clone(), array, i, j,
                    comparator);
        }

        // Sorts asrc[i..j); array holds the same elements and serves as scratch space.
        private void mergeSort(Object[] array, Object[] asrc, int i, int j,
                ArrayUtils.Comparator comparator) {
            int nelems = j - i;
            // Insertion sort on small ranges
            if (nelems < 7) {
                // Ranges shorter than seven use insertion sort, swapping neighbours while the left
                // one compares greater.
                for (int k = i; k < j; k++)
                    for (int l = k; l > i && comparator.compare(asrc[l - 1], asrc[l]) > 0; l--) {
                        Object obj = asrc[l];
                        asrc[l] = asrc[l - 1];
                        asrc[l - 1] = obj;
                    }
                return;
            }
            int mid = (i + j) / 2;
            // Each half is sorted with the two arrays' roles swapped, which leaves the sorted
            // halves in array, ready to merge into asrc.
            mergeSort(asrc, array, i, mid, comparator);
            mergeSort(asrc, array, mid, j, comparator);
            // If the left half's last element is not greater than the right half's first, the
            // halves are already in order and are copied across unchanged.
            if (comparator.compare(array[mid - 1], array[mid]) <= 0) {
                System.arraycopy(array, i, asrc, i, nelems);
                return;
            }
            int p = i;
            int q = mid;
            for (int l = i; l < j; l++) {
                // Takes from the left run when the right run is exhausted or on ties, which keeps
                // equal elements in their original order. For example, left [1,3] and right [2,3]
                // merge as 1, 2, left 3, right 3.
                if (q >= j || q < j && p < mid
                        && comparator.compare(array[p], array[q]) <= 0)
                    asrc[l] = array[p++];
                else
                    asrc[l] = array[q++];
            }

        }

        Java11Strategy() {
        }
    }

    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x17);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0xb);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x23);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x1b);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x62);
                    break;
            }
        }
        return new String(chars);
    }
}
