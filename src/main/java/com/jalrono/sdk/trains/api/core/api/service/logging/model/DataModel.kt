/*
 * Marker interface with no members, whose implementations LoggingRequestModule registers for
 * polymorphic encoding.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

interface DataModel
