// Stands in for io.realm.RealmObjectSchema (Realm Java): one class's fields and its rows as DynamicRealmObjects.
package io.realm

class RealmObjectSchema {

    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    private val fields = LinkedHashMap<String, Class<*>>()
    private val rows = ArrayList<DynamicRealmObject>()

    fun addField(fieldName: String, fieldType: Class<*>): RealmObjectSchema {
        fields[fieldName] = fieldType
        return this
    }

    /** Runs the function on every row of the class. */
    fun transform(function: Function): RealmObjectSchema {
        rows.forEach { function.apply(it) }
        return this
    }
}
