/*
 * Reads the view model's `isVerified` flag and calls exactly one of the two callbacks on each
 * composition.
 */
package com.galbenia.child.login.pin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun PinVerifiedGate(
    model: PinAuthViewModel = hiltViewModel(),
    onSuccess:()->Unit,
    onFailed:()->Unit
) {
    if (model.isVerified) {
        onSuccess.invoke()
    }else onFailed()
}
