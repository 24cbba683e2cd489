/*
 * A fixed-capacity stack of reusable objects. acquire pops the most recently released element, or
 * returns null when the pool is empty. release pushes an element unless the pool is full, and
 * throws if that exact instance is already pooled.
 */
package com.lorvatix.mobile.library.epaper;

class SimplePool<T> implements ObjectPool<T> {
    private final Object[] elements;
    private int size;

    SimplePool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        elements = new Object[maxSize];
    }

    /**
     * Compares by reference (==), not equals, and scans only the occupied slots 0..size-1, so each
     * release costs time proportional to the current size.
     */
    private boolean isInPool(T element) {
        for (int i=0; i<size; i++) {
            if (elements[i] == element) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            //noinspection unchecked
            T instance = (T) elements[lastPooledIndex];
            // Nulling the vacated slot means the pool no longer references an object the caller
            // now owns.
            elements[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T element) {
        if (isInPool(element)) {
            throw new IllegalStateException("Already in the pool!");
        }
        // When full, the element is not stored and false is returned; with maxSize 2 and two
        // pooled items, a third release returns false.
        if (size < elements.length) {
            elements[size] = element;
            size++;
            return true;
        }
        return false;
    }
}
