// Stands in for io.realm.DynamicRealmObject (Realm Java): a row whose fields are reached by name.
package io.realm

class DynamicRealmObject {
    private val values = HashMap<String, Any?>()

    /**
     * Any field name is accepted and nothing can be read back, unlike Realm, which checks names
     * against the schema.
     */
    fun set(fieldName: String, value: Any?) {
        values[fieldName] = value
    }
}
