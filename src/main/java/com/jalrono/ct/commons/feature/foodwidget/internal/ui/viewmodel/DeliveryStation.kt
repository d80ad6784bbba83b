/*
 * The station the food is delivered at: its code (null until one is chosen) and its place in the
 * eligible stations.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.viewmodel

data class DeliveryStation(val stationCode: String?, val index: Int)
