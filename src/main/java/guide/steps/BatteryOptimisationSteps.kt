/*
 * Looks up the string-array resource listing the steps to exempt the app from battery
 * optimisation. The choice depends on the manufacturer, compared exactly and case-sensitively with
 * == against DeviceModels constants. Samsung, LG, Xiaomi and Lenovo each map to their own default
 * array. Inside each brand, the single model check returns that same array, so only the
 * manufacturer affects the result.
 */
package guide.steps

import android.content.Context
import app.device.model.DeviceModels
import com.parentalcontrol.smartchild.web.R

object BatteryOptimisationSteps {
    /**
     * Example: a manufacturer equal to DeviceModels.lenovoBrand with any model returns
     * battery_optimisation_steps_lenovo_default.
     */
    fun getSteps(context: Context, manufacturer: String, model: String): Array<String> {
        return when {
            manufacturer == DeviceModels.samsungBrand -> {
                when {
                    model == DeviceModels.samsungModelA52 -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_samsung_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_samsung_default)
                    }
                }
            }
            // LG is matched under either lgBrand or lgeManufacturer, so both values reach the LG
            // array.
            manufacturer == DeviceModels.lgBrand ||
                    manufacturer == DeviceModels.lgeManufacturer -> {
                when {
                    model == DeviceModels.lgModelF100 -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_lg_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_lg_default)
                    }
                }
            }
            manufacturer == DeviceModels.xiaomiBrand -> {
                when {
                    model == DeviceModels.xiaomiModelM2102 -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_xiomi_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_xiomi_default)
                    }
                }
            }
            manufacturer == DeviceModels.lenovoBrand -> {
                when {
                    model == DeviceModels.lenovoModelP2a42 -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_lenovo_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.battery_optimisation_steps_lenovo_default)
                    }
                }
            }


            else ->  {
                // Any manufacturer not listed above, such as Sony or Google, gets the Samsung
                // array; this object references no generic battery array.
                context.resources.getStringArray(R.array.battery_optimisation_steps_samsung_default)
            }
        }
    }

}
