/*
 * Reads and writes the nested TgPopUpContentV2 type through a hand-built kotlinx.serialization
 * serializer object. The object's init block registers 22 element names on a descriptor, and the
 * call order of that registration fixes each element's index. The same 22 indices then drive
 * childSerializers, the cases and bit positions in deserialize, and the final constructor argument
 * order, so all four must stay aligned. Deserialize collects 22 nullable String locals plus an Int
 * bitmask of which indices were read, then passes both to the class constructor. Serialize hands
 * the value, the encoder's result and the descriptor to the class's write$Self method.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.c2
import kotlinx.serialization.internal.l0
import kotlinx.serialization.internal.q2
import kotlinx.serialization.l_2
import kotlin.e_2

@l_2
class TgContentResponse {
    companion object {
        fun serializer(): KSerializer<TgContentResponse> = `$serializer`
    }

    @l_2
    class TgPopUpContentV2 {
        companion object {
            /**
             * Returns the single `$serializer` object declared below, so every caller shares one
             * descriptor instance.
             */
            fun serializer(): KSerializer<TgPopUpContentV2> = `$serializer`
        }

        @e_2
        object `$serializer` : l0<TgPopUpContentV2> {
            /**
             * Assigned only once, at the end of init, and read by every method below as localDesc.
             */
            override val descriptor: SerialDescriptor

            init {
                // The count 22 must equal the number of names registered below and the highest
                // case index plus one (21 + 1).
                val c = c2(
                    "com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse.TgPopUpContentV2",
                    this, 22
                )
                // Registration order sets the index, so positiveBtnText is index 0 and
                // tgIconBgImageUrl is index 21. Inserting or reordering a name shifts every later
                // index.
                c.o("positiveBtnText", false)
                c.o("negativeBtnText", false)
                c.o("perPersonInsuranceChargeText", false)
                c.o("headerLabel", false)
                c.o("subHeaderLabel", false)
                c.o("logoImage", false)
                c.o("approxRefundTextWithAmount", false)
                c.o("refundToSourceCaption", false)
                c.o("refundToCouponCaption", false)
                c.o("refundToSourceIcon", false)
                c.o("refundToCouponIcon", false)
                c.o("socialProofText", false)
                c.o("tgPlusIcon", false)
                c.o("approxRefundSubText", false)
                c.o("refundToSourceLabel", false)
                c.o("refundToCouponLabel", false)
                // From here on the flag is true. These six names sit at indices 16–21, the same
                // indices that deserialize reads through local.n and that childSerializers wraps
                // with a_2.u.
                c.o("secondaryInsuranceSelectionText", true)
                c.o("moneyBackIconUrl", true)
                c.o("moneyBackText", true)
                c.o("titleWithUnderlineFocus", true)
                c.o("tgIconLottieUrl", true)
                c.o("tgIconBgImageUrl", true)
                // Set only after all 22 names are registered, so the descriptor never holds a
                // partial element list.
                descriptor = c
            }

            /**
             * Returns one entry per index in descriptor order, so the array length must stay 22.
             */
            override fun childSerializers(): Array<KSerializer<*>> {
                val strSerializer = q2.a
                // Indices 0–15 get strSerializer directly. Indices 16–21 get it passed through
                // a_2.u, matching the split between the false and true flags in init.
                return arrayOf(
                    strSerializer, strSerializer, strSerializer,
                    strSerializer, strSerializer, strSerializer,
                    strSerializer, strSerializer, strSerializer,
                    strSerializer, strSerializer, strSerializer,
                    strSerializer, strSerializer, strSerializer,
                    strSerializer, kotlinx.serialization.builtins.a_2.u(strSerializer),
                    kotlinx.serialization.builtins.a_2.u(strSerializer), kotlinx.serialization.builtins.a_2.u(strSerializer),
                    kotlinx.serialization.builtins.a_2.u(strSerializer), kotlinx.serialization.builtins.a_2.u(strSerializer),
                    kotlinx.serialization.builtins.a_2.u(strSerializer)
                )
            }

            /**
             * Builds one TgPopUpContentV2 from the decoder. It chooses between an index-driven
             * loop and a fixed-order read depending on local.p(), and either way finishes with
             * local.c and the constructor call.
             */
            override fun deserialize(decoder: Decoder): TgPopUpContentV2
            {
                val localDesc : SerialDescriptor = descriptor
                // Every read below goes through this one returned object, and the same object
                // receives the closing c call.
                val local = decoder.b(localDesc)

                // Every slot starts as null. A position the loop never reaches stays null, and its
                // bit in bitMask0 stays clear.
                var local0 : String? = null
                var local1 : String? = null
                var local2 : String? = null
                var local3 : String? = null
                var local4 : String? = null
                var local5 : String? = null
                var local6 : String? = null
                var local7 : String? = null
                var local8 : String? = null
                var local9 : String? = null
                var local10 : String? = null
                var local11 : String? = null
                var local12 : String? = null
                var local13 : String? = null
                var local14 : String? = null
                var local15 : String? = null
                var local16: String? = null
                var local17: String? = null
                var local18: String? = null
                var local19: String? = null
                var local20: String? = null
                var local21: String? = null
                // Bit i is set when index i is read. For example, reading only indices 0 and 17
                // gives 0b1 or 0x20000 = 0x20001 = 131073.
                var bitMask0 = 0

                // When local.p() returns false, the loop takes indices one at a time in whatever
                // order they arrive. When it returns true, the else branch reads all 22 in order.
                if (!local.p()) {
                    var readAll = false
                    while (!readAll) {
                        // The returned index selects the case. A value of -1 ends the loop, and
                        // any value outside 0–21 throws UnknownFieldException with that index. If
                        // an index repeats, its local is overwritten and its bit stays set.
                        val index = local.o(localDesc)
                        when(index) {
                            0 -> {
                                // Indices 0–15 are read through local.m, which receives only the
                                // descriptor and index.
                                local0 = local.m(localDesc, 0)
                                bitMask0 = bitMask0.or(0b1)
                            }
                            1 -> {
                                local1 = local.m(localDesc, 1)
                                bitMask0 = bitMask0.or(0b10)
                            }
                            2 -> {
                                local2 = local.m(localDesc, 2)
                                bitMask0 = bitMask0.or(0b100)
                            }
                            3 -> {
                                local3 = local.m(localDesc, 3)
                                bitMask0 = bitMask0.or(1 shl 3)
                            }
                            4 -> {
                                local4 = local.m(localDesc, 4)
                                bitMask0 = bitMask0.or(1 shl 4)
                            }
                            5 -> {
                                local5 = local.m(localDesc, 5)
                                bitMask0 = bitMask0.or(1 shl 5)
                            }
                            6 -> {
                                local6 = local.m(localDesc, 6)
                                bitMask0 = bitMask0.or(1 shl 6)
                            }
                            7 -> {
                                local7 = local.m(localDesc, 7)
                                bitMask0 = bitMask0.or(1 shl 7)
                            }
                            8 -> {
                                local8 = local.m(localDesc, 8)
                                bitMask0 = bitMask0.or(1 shl 8)
                            }
                            9 -> {
                                local9 = local.m(localDesc, 9)
                                bitMask0 = bitMask0.or(1 shl 9)
                            }
                            10 -> {
                                local10 = local.m(localDesc, 10)
                                bitMask0 = bitMask0.or(1 shl 10)
                            }
                            11 -> {
                                local11 = local.m(localDesc, 11)
                                bitMask0 = bitMask0.or(1 shl 11)
                            }
                            12 -> {
                                local12 = local.m(localDesc, 12)
                                bitMask0 = bitMask0.or(1 shl 12)
                            }
                            13 -> {
                                local13 = local.m(localDesc, 13)
                                bitMask0 = bitMask0.or(1 shl 13)
                            }
                            14 -> {
                                local14 = local.m(localDesc, 14)
                                bitMask0 = bitMask0.or(1 shl 14)
                            }
                            15 -> {
                                local15 = local.m(localDesc, 15)
                                bitMask0 = bitMask0.or(1 shl 15)
                            }
                            16 -> {
                                // Indices 16–21 go through local.n, which also receives
                                // strSerializer's source q2.a and the slot's current value. That
                                // value is null on a first read, or the earlier result if the
                                // index repeats.
                                local16 = local.n(localDesc, 16, q2.a, local16)
                                 // 0x10000 equals 1 shl 16, continuing the one-bit-per-index
                                 // pattern used for indices 0–15.
                                 bitMask0 = bitMask0.or(0x10000)
                            }
                            17 -> {
                                local17 = local.n(localDesc, 17, q2.a, local17)
                                bitMask0 = bitMask0.or(0x20000)
                            }
                            18 -> {
                                local18 = local.n(localDesc, 18, q2.a, local18)
                                bitMask0 = bitMask0.or(0x40000)
                            }
                            19 -> {
                                local19 = local.n(localDesc, 19, q2.a, local19)
                                bitMask0 = bitMask0.or(0x80000)
                            }
                            20 -> {
                                local20 = local.n(localDesc, 20, q2.a, local20)
                                bitMask0 = bitMask0.or(0x100000)
                            }
                            21 -> {
                                local21 = local.n(localDesc, 21, q2.a, local21)
                                bitMask0 = bitMask0.or(0x200000)
                            }
                            -1 ->
                                readAll = true
                            else -> throw UnknownFieldException(index)
                        }
                    }
                } else {
                    // Sequential decoding: every element is read in declaration order.
                    val strSerializer = q2.a
                    local0 = local.m(localDesc, 0)
                    local1 = local.m(localDesc, 1)
                    local2 = local.m(localDesc, 2)
                    local3 = local.m(localDesc, 3)
                    local4 = local.m(localDesc, 4)
                    local5 = local.m(localDesc, 5)
                    local6 = local.m(localDesc, 6)
                    local7 = local.m(localDesc, 7)
                    local8 = local.m(localDesc, 8)
                    local9 = local.m(localDesc, 9)
                    local10 = local.m(localDesc, 10)
                    local11 = local.m(localDesc, 11)
                    local12 = local.m(localDesc, 12)
                    local13 = local.m(localDesc, 13)
                    local14 = local.m(localDesc, 14)
                    local15 = local.m(localDesc, 15)
                    // The local16–local21 slots are still null at this point, so each call here
                    // receives null as its last argument.
                    local16 = local.n(localDesc, 16, strSerializer, local16)
                    local17 = local.n(localDesc, 17, strSerializer, local17)
                    local18 = local.n(localDesc, 18, strSerializer, local18)
                    local19 = local.n(localDesc, 19, strSerializer, local19)
                    local20 = local.n(localDesc, 20, strSerializer, local20)
                    local21 = local.n(localDesc, 21, strSerializer, local21)
                    // 4194303 is 0x3FFFFF, which is (1 shl 22) - 1, so bits 0–21 are all set and
                    // every index counts as read.
                    bitMask0 = 4194303
                }
                // Runs after either branch, so it is reached only once every read has finished
                // without throwing.
                local.c(localDesc)

                // The mask comes first, then the 22 values in index order, then a trailing null.
                // Reordering the arguments would assign values to the wrong fields.
                return TgPopUpContentV2(
                    bitMask0,
                    local0,
                    local1,
                    local2,
                    local3,
                    local4,
                    local5,
                    local6,
                    local7,
                    local8,
                    local9,
                    local10,
                    local11,
                    local12,
                    local13,
                    local14,
                    local15,
                    local16,
                    local17,
                    local18,
                    local19,
                    local20,
                    local21,
                    null
                )
            }

            /**
             * Mirrors deserialize: it obtains an object from encoder.b with the descriptor, lets
             * the class write itself into it, and then calls c with the same descriptor.
             */
            override fun serialize(encoder: Encoder, value: TgPopUpContentV2) {
                val localDesc : SerialDescriptor = descriptor

                val local = encoder.b(localDesc)
                // Writing the fields is left to the class's own write$Self method, which receives
                // the same object and descriptor that the closing c call uses.
                TgPopUpContentV2.`write$Self$jalrono_sdk_trains_api_release`(value, local, localDesc)
                local.c(localDesc)
            }
        }
    }

}
