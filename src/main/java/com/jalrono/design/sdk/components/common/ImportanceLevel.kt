package com.jalrono.design.sdk.components.common

/** How prominent a component is drawn. */
enum class ImportanceLevel { Neutral }
