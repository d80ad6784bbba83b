/*
 * Nests a comparator inside two holder classes. Its compare never returns a value, so any sort
 * that calls it ends by throwing.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import java.util.Comparator
import java.util.Objects

class IrctcPasswordUtils {
    class SortIrctcPasswordSms {
        class SmsTimeDescendingComparator : Comparator<Any?> {
            override fun compare(first: Any?, second: Any?): Int {
                Objects.requireNonNull(second)
                throw NullPointerException()
            }

        }

    }
}
