/*
 * Picks the string-array resource that lists the steps for activating the app as a device
 * administrator, based on manufacturer and model. The outer when matches the manufacturer exactly
 * and case-sensitively against DeviceModels constants, and the inner when picks a model-specific
 * array where one exists. Only Samsung, Xiaomi and Oppo can yield their own arrays; the other
 * listed brands all return device_admin_steps_default. A manufacturer that matches no branch gets
 * the Samsung array rather than device_admin_steps_default.
 */
package guide.steps

import android.content.Context
import app.device.model.DeviceModels
import com.parentalcontrol.smartchild.web.R

object DeviceAdminSteps {
    /**
     * Arrays are read through context.resources, so their text follows that context's
     * configuration. Each call performs a fresh lookup, and no state is kept between calls.
     */
    fun getSteps(context: Context, manufacturer: String, model: String): Array<String> {
        return when {
            manufacturer == DeviceModels.samsungBrand -> {
                when {
                    model == DeviceModels.samsungModelA52 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_samsung_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.device_admin_steps_samsung_default)
                    }
                }
            }
            manufacturer == DeviceModels.xiaomiBrand -> {
                when {
                    model == DeviceModels.xiaomiModelMi3 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_xiomi_default)
                    }
                    // Two Xiaomi models share one list: M2102 and the Redmi Note 8 both return
                    // device_admin_steps_xiomi_poco_x3_pro, while Mi3 and unlisted models get the
                    // Xiaomi default.
                    model == DeviceModels.xiaomiModelM2102 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_xiomi_poco_x3_pro)
                    }
                    model == DeviceModels.redmiNote8Model -> {
                        context.resources.getStringArray(R.array.device_admin_steps_xiomi_poco_x3_pro)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_xiomi_default)
                }
            }
            // From OnePlus onward, except for Oppo, every model branch and its else return
            // device_admin_steps_default, so for these brands the model does not matter.
            manufacturer == DeviceModels.onePlusBrand -> {
                when {
                    model == DeviceModels.onePlusModelAc2003 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            manufacturer == DeviceModels.oppoBrand -> {
                when {
                    // Oppo is the only brand whose model check switches between its own array and
                    // the generic one: CPH2211 gets device_admin_steps_oppo, and any other Oppo
                    // model gets device_admin_steps_default.
                    model == DeviceModels.oppoModelCph2211 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_oppo)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            manufacturer == DeviceModels.motorolaBrand -> {
                when {
                    model == DeviceModels.motorolaModelG8Plus -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            // Example: a manufacturer equal to DeviceModels.googleBrand with model pixel7Model,
            // pixel4aModel or any other value returns device_admin_steps_default.
            manufacturer == DeviceModels.googleBrand -> {
                when {
                    model == DeviceModels.pixel7Model -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    model == DeviceModels.pixel4aModel -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            manufacturer == DeviceModels.vivoBrand -> {
                when {
                    model == DeviceModels.vivoModelV2023 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            manufacturer == DeviceModels.sonyBrand -> {
                when {
                    model == DeviceModels.sonyModelJ9210 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            manufacturer == DeviceModels.hmdGlobalBrand -> {
                when {
                    model == DeviceModels.hmdModelTa1012 -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            manufacturer == DeviceModels.amazonBrand -> {
                when {
                    model == DeviceModels.amazonModelKfonwi -> {
                        context.resources.getStringArray(R.array.device_admin_steps_default)
                    }
                    else -> context.resources.getStringArray(R.array.device_admin_steps_default)
                }
            }
            else ->  {
                // Reached for any manufacturer not listed, including LG, Huawei and Lenovo, which
                // this object does not check; they get the Samsung list.
                context.resources.getStringArray(R.array.device_admin_steps_samsung_default)
            }
        }
    }

}
