// Stands in for io.realm.RealmObjectSchema (Realm Java): one class's fields and its rows as DynamicRealmObjects.
package io.realm

class RealmObjectSchema {

    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    private val fields = LinkedHashMap<String, Class<*>>()
    private val rows = ArrayList<DynamicRealmObject>()

    /** A plain field; a list field is refused, as it takes addRealmListField. */
    fun addField(fieldName: String, fieldType: Class<*>): RealmObjectSchema {
        require(fieldType != RealmList::class.java) { "Use addRealmListField() to add the list field '$fieldName'" }
        fields[fieldName] = fieldType
        return this
    }

    /** A list of values of the given type. */
    fun addRealmListField(fieldName: String, primitiveType: Class<*>): RealmObjectSchema {
        fields[fieldName] = RealmList::class.java
        return this
    }

    /** Runs the function on every row of the class. */
    fun transform(function: Function): RealmObjectSchema {
        // Rows are never added, so the function never runs; Realm runs it on each stored object.
        rows.forEach { function.apply(it) }
        return this
    }
}
