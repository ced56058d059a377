/*
 * Realm-persisted task keyed by id; every constructor parameter has a default, so Realm gets the
 * no-argument constructor it needs.
 */
package com.galbenia.child.model.task

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class Task (
		@PrimaryKey
		var id: String ="",
		var childKey: String = "",
		var childName: String = "",
		var createdAt: Long = 0,
		var deleted: Boolean = false,
		var recurrence: String = "",
		var rewardPoints: Int = 0,
		var screenTimeInSeconds: Int = 0,
		var startDateInMillis: Long = 0,
		var title: String = "",
		):RealmObject() {

	var status: String ="pending"

	/**
	 * Realm does not store ignored fields, so objects read back hold their defaults here.
	 */
	@Ignore
	var actionDate: Long = 0

	@Ignore
	var remarks: String =""

	@Ignore
	var due: String =""
}
