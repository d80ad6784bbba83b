/*
 * Nests a comparator inside two holder classes. Its compare never returns a value, so any sort
 * that calls it ends by throwing.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import java.util.Comparator
import java.util.Objects

class IrctcPasswordUtils {
    class sortIRCTCPasswordSms {
        class compareByDescending1 : Comparator<Any?> {
            override fun compare(p0: Any?, p1: Any?): Int {
                Objects.requireNonNull(p1)
                throw NullPointerException()
            }

        }

    }
}
