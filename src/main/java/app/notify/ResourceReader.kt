/*
 * Reads a class-path resource as text, and fills a new instance of a class from JSON by
 * reflection, matching JSON keys to the class's own declared field names.
 */
package app.notify

import org.json.JSONObject

/**
 * Reads text files packaged on the class path, e.g. "config/webprod-config.json".
 */
object ResourceReader {
    /**
     * A missing resource makes getResourceAsStream return null, which then throws
     * NullPointerException. use closes the reader once the text, decoded as UTF-8, has been read.
     */
    fun readResourceText(path: String): String =
        ResourceReader::class.java.classLoader!!.getResourceAsStream(path).bufferedReader().use { it.readText() }
}

/**
 * Fills a new instance of a class from JSON text by field name; nested objects fill the field's
 * own class.
 */
object JsonMapper {
    fun <T> fromJson(text: String, type: Class<T>): T = fill(JSONObject(text), type)

    private fun <T> fill(obj: JSONObject, type: Class<T>): T {
        // Needs a no-argument constructor. Fields with no matching key keep their defaults, and
        // inherited fields are not filled.
        val target = type.getDeclaredConstructor().newInstance()
        for (field in type.declaredFields) {
            if (!obj.has(field.name)) continue
            field.isAccessible = true
            val value = obj.get(field.name)
            // Non-object values are set exactly as JSONObject.get returns them. A number arrives
            // as Integer, Long or Double and an array as JSONArray, and a field type that cannot
            // hold the value makes set throw IllegalArgumentException.
            field.set(target, if (value is JSONObject) fill(value, field.type) else value)
        }
        return target
    }
}
