/*
 * Bundles the list of insurance entries for a bottom sheet with the full insurance content so both
 * can be passed through an Android Parcel. The secondary constructor keeps the content as given
 * and derives the item list from it and an ordering list of keys, through buildItems.
 * writeToParcel writes the item count, each item, then the content, and CREATOR reads them back in
 * exactly that order, so the two must always change together.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent

data class MultipleInsuranceInfoBottomSheetData(
    val items: List<MultipleInsuranceBottomsheetItem>,
    val multipleInsuranceContent: MultipleInsuranceContent,
) : Parcelable {

    /**
     * Example: order ["FCF", "OTHER", "FLEX"], where FCF home page content is present and flex is
     * null, gives a single FCF item, while the content object is still kept whole.
     */
    constructor(
        content: MultipleInsuranceContent,
        bottomsheetInsuranceOrderList: List<String>,
    ) : this(
        buildItems(content, bottomsheetInsuranceOrderList),
        content
    )

    companion object {
        // Builds items in the given order, skipping unknown keys and entries without home page content.
        private fun buildItems(
            content: MultipleInsuranceContent,
            bottomsheetInsuranceOrderList: List<String>,
        ): List<MultipleInsuranceBottomsheetItem> {
            val list = ArrayList<MultipleInsuranceBottomsheetItem>()
            // Keys match only these exact, case-sensitive strings, and a repeated key adds the
            // same product twice because nothing removes duplicates.
            for (key in bottomsheetInsuranceOrderList) {
                val item: MultipleInsuranceBottomsheetItem? = when (key) {
                    "TRAVEL_GUARANTEE" -> {
                        // A null at any step of the chain makes the whole expression null, so a
                        // product with no home page content produces no item.
                        val homePage =
                            content.tg?.content?.tgHomePageContent
                        homePage?.let {
                            MultipleInsuranceBottomsheetItem(
                                SelectedInsuranceType.TRAVEL_GUARANTEE,
                                it
                            )
                        }
                    }

                    "FCF" -> {
                        val homePage = content.fcf?.content?.fcfHomePageContent
                        homePage?.let {
                            MultipleInsuranceBottomsheetItem(
                                SelectedInsuranceType.FCF,
                                it
                            )
                        }
                    }

                    "FLEX" -> {
                        val homePage = content.flex?.content?.flexHomePageContent
                        homePage?.let {
                            MultipleInsuranceBottomsheetItem(
                                SelectedInsuranceType.FLEX,
                                it
                            )
                        }
                    }

                    "ASSURED" -> {
                        val homePage = content.assured?.content?.assuredHomePageContent
                        homePage?.let {
                            MultipleInsuranceBottomsheetItem(
                                SelectedInsuranceType.ASSURED,
                                it
                            )
                        }
                    }

                    else -> null
                }
                // Null results are dropped, so an empty or fully unknown order list gives an empty
                // items list rather than an error.
                item?.let { list.add(it) }
            }
            return list
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MultipleInsuranceInfoBottomSheetData> =
            object : Parcelable.Creator<MultipleInsuranceInfoBottomSheetData> {
                override fun createFromParcel(parcel: Parcel): MultipleInsuranceInfoBottomSheetData {
                    // The count must be read first because writeToParcel writes items.size before
                    // any item.
                    val size = parcel.readInt()
                    val items = ArrayList<MultipleInsuranceBottomsheetItem>(size)
                    for (i in 0 until size) {
                        items.add(MultipleInsuranceBottomsheetItem.CREATOR.createFromParcel(parcel))
                    }
                    // The content is read only after all items, matching its position as the last
                    // value written.
                    return MultipleInsuranceInfoBottomSheetData(
                        items = items,
                        multipleInsuranceContent = MultipleInsuranceContent.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int) =
                    arrayOfNulls<MultipleInsuranceInfoBottomSheetData>(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Items are written as a count followed by each entry rather than as a typed list, which
        // is the layout createFromParcel expects.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        multipleInsuranceContent.writeToParcel(dest, flags)
    }
}
