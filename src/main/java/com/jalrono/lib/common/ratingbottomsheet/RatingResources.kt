/*
 * The rating sheet's resources: each member is the R id of the same name.
 */
package com.jalrono.lib.common.ratingbottomsheet

import com.jalrono.lib.common.R

object RatingStrings {
    val login_verify_submit_button: Int get() = R.string.login_verify_submit_button
}

object RatingDrawables {
    /** The colour of the submit button's label. */
    val rating_button_text: Int get() = R.color.rating_button_text
}

object DrawableIds {
    val vector_whatsapp: Int get() = R.drawable.vector_whatsapp
}
