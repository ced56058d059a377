/*
 * Returns the string-array resource of steps for granting app usage access; every manufacturer and
 * model leads to the same Samsung default array.
 */
package guide.steps

import android.content.Context
import app.device.model.DeviceModels
import com.parentalcontrol.smartchild.web.R

object AppUsageSteps {

    // All manufacturers fall back to the Samsung steps.
    fun getSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // The Samsung A52 check and both else branches return one array, so the arguments never
        // change the result.
        return when {
            manufacturer == DeviceModels.samsungBrand -> {
                when {
                    model == DeviceModels.samsungModelA52 -> {
                        context.resources.getStringArray(R.array.app_usage_steps_samsung_default)
                    }
                    else ->  {
                        context.resources.getStringArray(R.array.app_usage_steps_samsung_default)
                    }
                }
            }
            else ->  {
                context.resources.getStringArray(R.array.app_usage_steps_samsung_default)
            }
        }
    }

}
