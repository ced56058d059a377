// Stands in for io.realm.RealmSchema (Realm Java): the class schemas of a DynamicRealm, by class name.
package io.realm

class RealmSchema {
    private val classes = LinkedHashMap<String, RealmObjectSchema>()

    operator fun get(className: String): RealmObjectSchema? = classes[className]

    /**
     * Replaces an existing class; Realm throws instead.
     */
    fun create(className: String): RealmObjectSchema = RealmObjectSchema().also { classes[className] = it }
}
