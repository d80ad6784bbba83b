/*
 * Wraps an array as a Stream over indices zero to its length; a null array throws.
 */
package j$.util;

import j$.util.stream.Stream;
import j$.util.stream.w0;

public class DesugarArrays {
    public static <T> Stream<T> stream(T[] array) {
        return w0.m1(Spliterators.m(array, 0, array.length), false);
    }
}
