/*
 * Plays a raw-resource Lottie animation that is used as the loading indicator on the PIN setup
 * screen.
 */
package com.galbenia.child.login.pin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.parentalcontrol.smartchild.web.R

@Composable
fun PinAuthTick(modifier: Modifier = Modifier) {
    // The composition loads asynchronously, so its value is null at first and the animation draws
    // only once loading has finished.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.pin_auth_tick))
    LottieAnimation(
        composition = composition.value
    )
}
