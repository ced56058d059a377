/*
 * Maps a device's manufacturer and model to the string-array resource holding the on-screen steps
 * for turning on accessibility access, and returns that array. Both arguments are compared with
 * Kotlin ==, so matching is exact and case-sensitive against the DeviceModels constants. A value
 * that differs in any character falls to that brand's else branch, or, for an unmatched brand, to
 * the generic accessibility_steps_default array. Matching has two levels: the outer when picks the
 * brand, and the inner when picks a model-specific array where one exists. The object keeps no
 * state, so calls need no particular order.
 */
package guide.steps

import android.content.Context
import app.device.model.DeviceModels
import com.parentalcontrol.smartchild.web.R

object AccessibilitySteps {

    /**
     * The array is read through context.resources, so the returned text follows that context's
     * resource configuration, such as its locale. The first outer branch whose condition holds
     * decides the brand, and within it the first matching model wins.
     */
    fun getSteps(context: Context, manufacturer: String, model: String): Array<String> {
        return when {
            manufacturer == DeviceModels.samsungBrand -> {
                when {
                    // The A52 gets the same default Samsung array as the else branch below; only
                    // the S10 has its own list.
                    model == DeviceModels.samsungModelA52 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_samsung_default)
                    }
                    // Example: a manufacturer equal to DeviceModels.samsungBrand and a model equal
                    // to DeviceModels.samsungModelS10 return accessibility_steps_samsung_s10.
                    model == DeviceModels.samsungModelS10 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_samsung_s10)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_samsung_default)
                    }
                }
            }
            // LG devices are accepted under either of two manufacturer constants, lgBrand or
            // lgeManufacturer, and both lead to the same inner lookup.
            manufacturer == DeviceModels.lgBrand ||
                    manufacturer == DeviceModels.lgeManufacturer -> {
                when {
                    // The G810 branch and the else branch return the same LG array, so for LG the
                    // model does not change the result. The same holds for Sony, OnePlus, Oppo,
                    // Huawei, Motorola, Google, Vivo, HMD Global and Amazon below.
                    model == DeviceModels.lgModelG810 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_lg_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_lg_default)
                    }
                }
            }
            manufacturer == DeviceModels.sonyBrand -> {
                when {
                    model == DeviceModels.sonyModelJ9210 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_sony_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_sony_default)
                    }
                }
            }
            manufacturer == DeviceModels.xiaomiBrand -> {
                when {
                    // Among Xiaomi models, Mi3 and any unlisted model share the default array;
                    // only M2102 and the Redmi Note 8 get their own lists.
                    model == DeviceModels.xiaomiModelMi3 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_xiomi_default)
                    }
                    model == DeviceModels.xiaomiModelM2102 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_xiomi_poco_x3_pro)
                    }
                    // Example: a model equal to DeviceModels.redmiNote8Model under xiaomiBrand
                    // returns accessibility_steps_xiomi_redmi_note_8.
                    model == DeviceModels.redmiNote8Model -> {
                        context.resources.getStringArray(R.array.accessibility_steps_xiomi_redmi_note_8)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_xiomi_default)
                    }
                }
            }
            manufacturer == DeviceModels.onePlusBrand -> {
                when {
                    model == DeviceModels.onePlusModelAc2003 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_one_plus_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_one_plus_default)
                    }
                }
            }
            manufacturer == DeviceModels.oppoBrand -> {
                when {
                    model == DeviceModels.oppoModelCph2211 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_oppo_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_oppo_default)
                    }
                }
            }
            manufacturer == DeviceModels.huaweiBrand -> {
                when {
                    model == DeviceModels.huaweiModelStk -> {
                        context.resources.getStringArray(R.array.accessibility_steps_huawei_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_huawei_default)
                    }
                }
            }
            manufacturer == DeviceModels.motorolaBrand -> {
                when {
                    model == DeviceModels.motorolaModelG8Plus -> {
                        context.resources.getStringArray(R.array.accessibility_steps_motorola_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_motorola_default)
                    }
                }
            }
            manufacturer == DeviceModels.googleBrand -> {
                when {
                    model == DeviceModels.pixel7Model -> {
                        context.resources.getStringArray(R.array.accessibility_steps_google_default)
                    }
                    model == DeviceModels.pixel4aModel -> {
                        context.resources.getStringArray(R.array.accessibility_steps_google_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_google_default)
                    }
                }
            }
            manufacturer == DeviceModels.vivoBrand -> {
                when {
                    model == DeviceModels.vivoModelV2023 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_vivo_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_vivo_default)
                    }
                }
            }
            manufacturer == DeviceModels.lenovoBrand -> {
                when {
                    // The Lenovo P2a42 gets its own array, and every other Lenovo model gets
                    // accessibility_steps_lenovo_default. For most other brands, the model check
                    // returns the brand default either way.
                    model == DeviceModels.lenovoModelP2a42 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_lenovo_p2)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_lenovo_default)
                    }
                }
            }
            // HMD Global devices get the accessibility_steps_nokia_default array, whatever the
            // model.
            manufacturer == DeviceModels.hmdGlobalBrand -> {
                when {
                    model == DeviceModels.hmdModelTa1012 -> {
                        context.resources.getStringArray(R.array.accessibility_steps_nokia_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_nokia_default)
                    }
                }
            }
            // Amazon is the last listed brand. A manufacturer that matches none of the branches,
            // including one that differs only in letter case, gets the generic
            // accessibility_steps_default array.
            manufacturer == DeviceModels.amazonBrand -> {
                when {
                    model == DeviceModels.amazonModelKfonwi -> {
                        context.resources.getStringArray(R.array.accessibility_steps_amazon_default)
                    }
                    else -> {
                        context.resources.getStringArray(R.array.accessibility_steps_amazon_default)
                    }
                }
            }
            else -> context.resources.getStringArray(R.array.accessibility_steps_default)
        }
    }
}
