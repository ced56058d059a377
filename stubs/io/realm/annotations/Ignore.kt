// Stands in for io.realm.annotations.Ignore (Realm Java): a field that is not stored, so rows read back carry its default.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore
