// Part of the stand-in for firebase-database (its class mapper): turns written values (maps, lists, primitives,
// the app's model objects read through getters and fields) into tree nodes, and tree nodes back into plain values
// or into model objects made with their no-argument constructor and filled through setters or fields.
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.TreeMap

internal object ValueMapper {

    /** Tree nodes are String, Long, Double, Boolean or a TreeMap of nodes; null means no node. */
    fun toNode(value: Any?): Any? = when (value) {
        // A Char becomes a one-letter string, an array a keyed map, and a map key its toString;
        // the real mapper throws for chars, arrays and non-string keys.
        null -> null
        is String, is Boolean -> value
        is Char -> value.toString()
        is Double, is Float -> {
            val d = value.toDouble()
            if (d == Math.rint(d) && !d.isInfinite() && Math.abs(d) < Long.MAX_VALUE) d.toLong() else d
        }
        is Number -> value.toLong()
        is Enum<*> -> value.name
        is Map<*, *> ->
            if (value == ServerValue.TIMESTAMP) System.currentTimeMillis()
            else mapNode(value.entries.map { it.key.toString() to it.value })
        is Iterable<*> -> mapNode(value.mapIndexed { i, v -> i.toString() to v })
        is Array<*> -> mapNode(value.mapIndexed { i, v -> i.toString() to v })
        else -> mapNode(properties(value.javaClass).map { (name, read) -> name to read(value) })
    }

    /** The value as getValue() gives it: HashMap for objects, ArrayList for array-like objects. */
    fun toPlain(node: Any?): Any? {
        if (node !is Map<*, *>) return node
        asListOrNull(node)?.let { list -> return list.mapTo(ArrayList()) { toPlain(it) } }
        return node.entries.associateTo(HashMap<String, Any?>()) { it.key as String to toPlain(it.value) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> convert(node: Any?, type: Class<T>): T? = convertType(node, type) as T?

    private fun mapNode(entries: List<Pair<String, Any?>>): Any? {
        val map = TreeMap<String, Any>(FirebaseDatabase.KEY_ORDER)
        for ((k, v) in entries) {
            FirebaseDatabase.splitPath(k)
            toNode(v)?.let { map[k] = it }
        }
        return if (map.isEmpty()) null else map
    }

    private fun asListOrNull(node: Map<*, *>): List<Any?>? {
        val indexes = node.keys.map { (it as String).toIntOrNull() ?: return null }
        if (indexes.any { it < 0 }) return null
        val max = indexes.maxOrNull() ?: return null
        if (max >= node.size * 2) return null
        return (0..max).map { node[it.toString()] }
    }

    private fun convertType(node: Any?, type: Type): Any? {
        if (node == null) return null
        when (type) {
            is WildcardType -> return convertType(node, type.upperBounds.firstOrNull() ?: Any::class.java)
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                val args = type.actualTypeArguments
                return when {
                    Collection::class.java.isAssignableFrom(raw) -> listItems(node).mapTo(ArrayList()) { convertType(it, args[0]) }
                    Map::class.java.isAssignableFrom(raw) -> (node as? Map<*, *>
                        ?: fail(node, type)).entries.associateTo(HashMap()) { it.key to convertType(it.value, args[1]) }
                    else -> convertType(node, raw)
                }
            }
            is GenericArrayType -> fail(node, type)
            !is Class<*> -> return toPlain(node)
        }
        val cls = type as Class<*>
        return when {
            cls == Any::class.java -> toPlain(node)
            cls == String::class.java -> node as? String ?: fail(node, cls)
            cls == Boolean::class.java || cls == java.lang.Boolean::class.java -> node as? Boolean ?: fail(node, cls)
            // A value beyond 32 bits is cut here, where the real mapper throws for it.
            cls == Int::class.java || cls == java.lang.Integer::class.java -> number(node, cls).toInt()
            cls == Long::class.java || cls == java.lang.Long::class.java -> number(node, cls).toLong()
            cls == Double::class.java || cls == java.lang.Double::class.java -> number(node, cls).toDouble()
            cls == Float::class.java || cls == java.lang.Float::class.java -> number(node, cls).toFloat()
            cls == Short::class.java || cls == java.lang.Short::class.java -> number(node, cls).toShort()
            cls == Byte::class.java || cls == java.lang.Byte::class.java -> number(node, cls).toByte()
            cls.isEnum -> cls.enumConstants.firstOrNull { (it as Enum<*>).name == node } ?: fail(node, cls)
            Collection::class.java.isAssignableFrom(cls) -> listItems(node).mapTo(ArrayList()) { toPlain(it) }
            Map::class.java.isAssignableFrom(cls) -> toPlain(node as? Map<*, *> ?: fail(node, cls))
            else -> toBean(node as? Map<*, *> ?: fail(node, cls), cls)
        }
    }

    private fun listItems(node: Any): List<Any?> {
        val map = node as? Map<*, *> ?: return listOf(node)
        return asListOrNull(map) ?: map.values.toList()
    }

    private fun number(node: Any, cls: Class<*>): Number = node as? Number ?: fail(node, cls)

    private fun fail(node: Any, type: Type): Nothing =
        throw DatabaseException("Failed to convert value of type ${node.javaClass.name} to ${type.typeName}")

    private fun toBean(node: Map<*, *>, cls: Class<*>): Any {
        val constructor = try {
            cls.getDeclaredConstructor().apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${cls.name} does not define a no-argument constructor.", e)
        }
        val bean = constructor.newInstance()
        for ((key, value) in node) {
            val name = key as String
            val setter = cls.methods.firstOrNull {
                it.name == "set" + name.replaceFirstChar { c -> c.uppercaseChar() } && it.parameterTypes.size == 1 &&
                    !Modifier.isStatic(it.modifiers)
            }
            if (setter != null) {
                setter.invoke(bean, convertType(value, setter.genericParameterTypes[0]) ?: continue)
                continue
            }
            // A key with no setter or field is skipped silently; the real mapper logs a warning
            // for it.
            val field = findField(cls, name) ?: continue
            field.isAccessible = true
            field.set(bean, convertType(value, field.genericType) ?: continue)
        }
        return bean
    }

    private fun findField(cls: Class<*>, name: String): Field? {
        var c: Class<*>? = cls
        while (c != null && !isLibraryClass(c)) {
            c.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }?.let { return it }
            c = c.superclass
        }
        return null
    }

    /** Readable properties of a model class: its public getters and public fields (library supertypes left out). */
    private fun properties(cls: Class<*>): List<Pair<String, (Any) -> Any?>> {
        // Annotations such as @Exclude and @PropertyName are not read here, unlike the real
        // mapper.
        val result = LinkedHashMap<String, (Any) -> Any?>()
        var c: Class<*>? = cls
        while (c != null && !isLibraryClass(c)) {
            for (m in c.declaredMethods) {
                val name = getterName(m) ?: continue
                if (name !in result) result[name] = { bean -> m.invoke(bean) }
            }
            for (f in c.declaredFields) {
                val modifiers = f.modifiers
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) &&
                    f.name !in result
                ) {
                    result[f.name] = { bean -> f.get(bean) }
                }
            }
            c = c.superclass
        }
        return result.map { it.key to it.value }
    }

    private fun getterName(m: Method): String? {
        val modifiers = m.modifiers
        if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || m.isBridge || m.isSynthetic ||
            m.parameterTypes.isNotEmpty() || m.returnType == Void.TYPE
        ) {
            return null
        }
        val rest = when {
            m.name.startsWith("get") && m.name.length > 3 -> m.name.substring(3)
            m.name.startsWith("is") && m.name.length > 2 &&
                (m.returnType == Boolean::class.java || m.returnType == java.lang.Boolean::class.java) -> m.name.substring(2)
            else -> return null
        }
        if (!rest[0].isUpperCase()) return null
        return rest.replaceFirstChar { it.lowercaseChar() }
    }

    private fun isLibraryClass(c: Class<*>): Boolean =
        listOf("java.", "javax.", "kotlin.", "android.", "androidx.", "io.realm.").any { c.name.startsWith(it) }
}
