/*
 * Turns a remote config string into a value of the asked class. KotlinxDeserializer reads JSON with
 * kotlinx.serialization: a @Serializable class through its serializer, a list or map as plain JSON
 * values (strings, numbers, booleans, nested lists and maps).
 */
package com.jalrono.sdk.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

interface Deserializer {
    fun <T : Any> deserialize(value: String, klass: KClass<T>): T
}

class KotlinxDeserializer(
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    },
) : Deserializer {

    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> deserialize(value: String, klass: KClass<T>): T {
        if (List::class.java.isAssignableFrom(klass.java) || Map::class.java.isAssignableFrom(klass.java)) {
            return plain(json.parseToJsonElement(value)) as T
        }
        return json.decodeFromString(klass.serializer(), value)
    }

    private fun plain(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonArray -> element.map { plain(it) }
        is JsonObject -> element.mapValues { plain(it.value) }
        is JsonPrimitive -> when {
            element.isString -> element.content
            element.booleanOrNull != null -> element.booleanOrNull
            element.longOrNull != null -> element.longOrNull
            else -> element.doubleOrNull
        }
    }
}
