/*
 * Merges a list of InsuranceContentRequest items into one request whose insurance types and
 * content variants are each a single comma-separated string. The companion function walks the list
 * in order and appends each item's two fields to separate accumulators. It then passes the results
 * through the Builder, which only stores the two strings until build creates the data class. Each
 * item's planName is not carried over.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class InsuranceContentRequestForCommonContent(
    val combinedInsuranceTypes: String,
    val combinedContentVariants: String
) {

    /**
     * Both fields default to empty strings, so an unset field builds as "".
     */
    class Builder {
        private var combinedInsuranceTypes: String = ""
        private var combinedContentVariants: String = ""

        fun setCombinedInsuranceTypes(combinedInsuranceTypes: String): Builder {
            this.combinedInsuranceTypes = combinedInsuranceTypes
            return this
        }

        fun setCombinedContentVariants(setCombinedContentVariants: String): Builder {
            this.combinedContentVariants = setCombinedContentVariants
            return this
        }

        fun build(): InsuranceContentRequestForCommonContent {
            return InsuranceContentRequestForCommonContent(combinedInsuranceTypes, combinedContentVariants)
        }
    }

    companion object {
        // Joins the insurance types and content variants of all requests into comma-separated values;
        // returns null when nothing could be combined.
        fun getInsuranceContentRequestForCommonContent(
            listOfInsuranceContentRequest: List<InsuranceContentRequest>
        ): InsuranceContentRequestForCommonContent? {
            var combinedInsuranceTypes = ""
            var combinedContentVariants = ""
            for (insuranceContentRequest in listOfInsuranceContentRequest) {
                // An empty accumulator takes the value with no comma, so types "", "A", "B" give
                // "A,B" and types "A", "B" give "A,B" as well.
                combinedInsuranceTypes = if (combinedInsuranceTypes.isEmpty()) {
                    combinedInsuranceTypes + insuranceContentRequest.insuranceType
                } else {
                    "$combinedInsuranceTypes,${insuranceContentRequest.insuranceType}"
                }
                combinedContentVariants = if (combinedContentVariants.isEmpty()) {
                    combinedContentVariants + insuranceContentRequest.contentVariant
                } else {
                    "$combinedContentVariants,${insuranceContentRequest.contentVariant}"
                }
            }

            // Both joined strings must be non-empty, so an empty list, or variants that are all
            // blank, yields null even when types were joined.
            if (combinedInsuranceTypes.isNotEmpty() && combinedContentVariants.isNotEmpty()) {
                return Builder()
                    .setCombinedInsuranceTypes(combinedInsuranceTypes)
                    .setCombinedContentVariants(combinedContentVariants)
                    .build()
            }
            return null
        }
    }
}
