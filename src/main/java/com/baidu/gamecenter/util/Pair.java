package com.baidu.gamecenter.util;

import java.io.Serializable;

/** Two strongly-typed values. The type parameters A and B constrain the type of {@link #first} and {@link #second}.
 * @param <A> the type of {@link #first}
 * @param <B> the type of {@link #second}
 */
public class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    /**
     * @param a The first element of the pair
     * @param b The second element of the pair
     */
    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    /** Two pairs are equal if and only if their corresponding elements are equal.
     *
     * @param o The pair this is compared against
     * @return true if o is equal to this Pair
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }

        Pair<A, B> other;

        try {
            other = (Pair<A, B>) o;
        }
        catch (ClassCastException cce) {
            return false;
        }

        // Both elements must be non-null, here and in hashCode(), or a NullPointerException is
        // thrown.
        return (first.equals(other.first) && second.equals(other.second));
    }

    /** Consistent with {@link Pair#equals(Object)}, this pair's hash is computed from the hash of its parts.
     *
     * @return a hash of all the instance's parts
     */
    @Override
    public int hashCode() {
        // Example: element hashes 1 and 2 give (1 + 31) * 31 + 2 = 994. Overflow wraps silently.
        return (this.first.hashCode() + 31) * 31 + this.second.hashCode();
    }

}
