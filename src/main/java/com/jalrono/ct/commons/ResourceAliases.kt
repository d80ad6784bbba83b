/*
 * Short names for the SDK features' resources: each member is the R id of the same name.
 */
package com.jalrono.ct.commons

/**
 * Each alias is a getter with no backing field, so every access reads the R field anew and these
 * objects hold no state of their own; a caller gets the same Int it would get from R directly.
 */
object LayoutRes {
    val nts_metro_banner_fragment: Int get() = R.layout.nts_metro_banner_fragment
    val non_trans_sdk_fragment_rs_cashback_strip: Int get() = R.layout.non_trans_sdk_fragment_rs_cashback_strip
}

object AnimRes {
    val rs_promocash_shake_banner: Int get() = R.anim.rs_promocash_shake_banner
    val rs_promocash_swing_hanger: Int get() = R.anim.rs_promocash_swing_hanger
}

/**
 * The seven gold shades are separate members, and nothing here picks one by index, so adding a
 * shade means adding a member.
 */
object ColorRes {
    val nts_rs_gold_1: Int get() = R.color.nts_rs_gold_1
    val nts_rs_gold_2: Int get() = R.color.nts_rs_gold_2
    val nts_rs_gold_3: Int get() = R.color.nts_rs_gold_3
    val nts_rs_gold_4: Int get() = R.color.nts_rs_gold_4
    val nts_rs_gold_5: Int get() = R.color.nts_rs_gold_5
    val nts_rs_gold_6: Int get() = R.color.nts_rs_gold_6
    val nts_rs_gold_7: Int get() = R.color.nts_rs_gold_7
}

object StringRes {
    val nts_alarm_station_info_notification: Int get() = R.string.nts_alarm_station_info_notification
}

object DrawableRes {
    val nts_ic_train_stops: Int get() = R.drawable.nts_ic_train_stops
}

object RawRes {
    val nts_notification_sound: Int get() = R.raw.nts_notification_sound
}
