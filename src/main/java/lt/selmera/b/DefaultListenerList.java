package lt.selmera.b;

import java.lang.reflect.Array;

/**
    A basic, growable implementation of the ListenerList interface.

    @see ListenerList

*/

public class DefaultListenerList implements ListenerList
{
    /**
        Creates a listener list backed by the given array. When
        the storage is full, add() replaces it with a larger one.
        
        @param template Array used as the initial storage. Its
        component type is the component type of the arrays
        returned by getListeners(). Must not be null.

    */

    public DefaultListenerList(Object[] template)
    {
        if (template == null) {
            throw new IllegalArgumentException(decodeString(""));
        }
        snapshot = null;
        this.componentType = template.getClass().getComponentType();
        listeners = template;
    }

    /**
        Returns an array of the registered listeners, created with
        the component type of the template array. The array is
        cached until the list is changed and must not be modified.
    */
    public final Object getListeners()
    {
        Object[] result = snapshot;
        if (result == null) {
            synchronized (this) {
                result = snapshot;
                if (result == null) {
                    // filled before it is published, so no reader sees it half copied
                    result = (Object[])Array.newInstance(componentType, count);
                    System.arraycopy(listeners, 0, result, 0, count);
                    snapshot = result;
                }
            }
        }
        return result;
    }

    /**
        Adds a listener, growing the storage by ten entries
        when it is full.
        
        @param listener Must be of some object of the type passed to
        the constructor.
    */
    public final synchronized void add(Object listener)
    {
        if (count >= listeners.length) {
            Object[] tmp = new Object[count + 10];
            System.arraycopy(listeners, 0, tmp, 0, count);
            listeners = tmp;
        }
        listeners[count++] = listener;
        snapshot = null;
    }

    /**
        Removes the last registered occurrence of the listener,
        compared by identity. Does nothing if it is not registered.
        
        @param listener The listener to remove.
    */
    public final synchronized void remove(Object listener)
    {
        boolean withinRange = count > 0;
        for (int i = count - 1; withinRange;) {
            if (listeners[i] == listener) { // Looking for original
                Object[] tmp = (listeners.length - count > 30) ?
                    new Object[count - 1] :
                    listeners;
                System.arraycopy(listeners, 0, tmp, 0, i);
                System.arraycopy(listeners, i + 1, tmp, i, --count - i);
                listeners = tmp;
                snapshot = null;
                return;
            }
            withinRange = i-- > 0;
        }
    }

    private int count;
    private Class componentType;
    private Object[] listeners;
    private volatile Object[] snapshot;
	
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 0x28);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 0x4C);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 0x40);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 0x6C);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 0x75);
					break;
			}
		}
		return new String(chars);
	}
}
