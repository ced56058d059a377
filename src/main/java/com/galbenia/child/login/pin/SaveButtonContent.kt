/*
 * Supplies a save button's label as white text from a string resource, as a lambda that fills a
 * button's RowScope content slot.
 */
package com.galbenia.child.login.pin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.parentalcontrol.smartchild.web.R

object SaveButtonContent {


    val saveButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.pin_save_btn_text), color = Color.White)
    }


}
