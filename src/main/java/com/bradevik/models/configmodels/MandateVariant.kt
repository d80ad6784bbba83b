/*
 * Names the two mandate variants, and @Keep stops shrinking from removing or renaming them.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep

@Keep
enum class MandateVariant {
    V1,

    V2
}
