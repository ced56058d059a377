// Stands in for io.realm.RealmList (Realm Java): a list field of a stored model; the store keeps its own copy.
package io.realm

/**
 * Unlike Realm's list, it is a plain ArrayList.
 */
class RealmList<E> : ArrayList<E>()
