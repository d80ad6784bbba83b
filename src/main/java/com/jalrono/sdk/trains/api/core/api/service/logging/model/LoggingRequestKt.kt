/*
 * Serializers module for the polymorphic LoggingRequest and DataModel hierarchies, used by
 * LoggingRequest.convertToJson. Each subclass listed here is written with its serial name as a
 * type discriminator, and one that is left out cannot be encoded.
 */
@file:JvmName("LoggingRequestKt")

package com.jalrono.sdk.trains.api.core.api.service.logging.model

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

val LoggingRequestModule =
    SerializersModule {
        polymorphic(LoggingRequest::class) {
            subclass(ApiLoggingRequest::class, ApiLoggingRequest.serializer())
        }

        // Lets DataModel-typed values inside a request encode as their concrete subclasses.
        polymorphic(DataModel::class) {
            subclass(AutoCompleterLogRequest::class, AutoCompleterLogRequest.serializer())
            subclass(LogAutoCompleterModel::class, LogAutoCompleterModel.serializer())
            subclass(AutoCompleterMetaData::class, AutoCompleterMetaData.serializer())
        }
    }
