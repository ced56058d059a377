/*
 * Holds fixed brand and model strings for a set of Android devices as public constants, each also
 * returned by a matching getter on the single shared INSTANCE. Callers can read a value either as
 * DeviceModels.samsungBrand or through DeviceModels.INSTANCE.getSamsungBrand(), and both give the
 * same string. The class has no mutable state, so reads need no ordering or locking.
 */
package app.device.model;

public final class DeviceModels {
    /**
     * The only instance, created when the class loads; the private constructor keeps any other
     * from being made with new.
     */
    public static final DeviceModels INSTANCE = new DeviceModels();
    /**
     * Each value is a compile-time constant, so Java copies it into the classes that read the
     * field directly; after changing one, those classes must be recompiled or they keep the old
     * string.
     */
    public static final String samsungBrand = "samsung";
    public static final String samsungModelA52 = "SM-A525F";
    public static final String samsungModelS10 = "SM-G973F";
    public static final String xiaomiBrand = "Xiaomi";
    public static final String xiaomiModelMi3 = "MIA3";
    public static final String xiaomiModelM2102 = "M2102J20SG";
    public static final String redmiNote8Model = "Redmi Note 8";
    public static final String lgBrand = "LG";
    /**
     * LG has two separate values, the brand "LG" and this manufacturer string "LGE", so a check
     * against one does not match the other.
     */
    public static final String lgeManufacturer = "LGE";
    public static final String lgModelF100 = "LM-F100";
    public static final String lgModelG810 = "LM-G810";
    public static final String onePlusBrand = "OnePlus";
    public static final String onePlusModelAc2003 = "AC2003";
    public static final String oppoBrand = "OPPO";
    public static final String oppoModelCph2211 = "CPH2211";
    /**
     * Letter case differs between brands, for example "HUAWEI" and "OPPO" in capitals but
     * "samsung" and "vivo" in lower case, so a plain equals match must use the same case.
     */
    public static final String huaweiBrand = "HUAWEI";
    public static final String huaweiModelStk = "STK-LX1";
    public static final String motorolaBrand = "Motorola";
    /**
     * Stored in lower case with parentheses and spaces exactly as written, unlike most other model
     * values here.
     */
    public static final String motorolaModelG8Plus = "moto g(8) plus";
    public static final String googleBrand = "Google";
    public static final String pixel4aModel = "Pixel 4a";
    public static final String pixel7Model = "Pixel 7";
    public static final String vivoBrand = "vivo";
    public static final String vivoModelV2023 = "V2023";
    public static final String sonyBrand = "Sony";
    public static final String sonyModelJ9210 = "J9210";
    public static final String lenovoBrand = "Lenovo";
    /**
     * This model value begins with the brand name itself.
     */
    public static final String lenovoModelP2a42 = "Lenovo P2a42";
    public static final String hmdGlobalBrand = "HMD Global";
    public static final String hmdModelTa1012 = "TA-1012";
    public static final String amazonBrand = "Amazon";
    public static final String amazonModelKfonwi = "KFONWI";

    private DeviceModels() {
    }

    /**
     * Getters return the same static constants; they are instance methods, so they are reached
     * through INSTANCE.
     */
    public final String getSamsungModelA52() {
        return samsungModelA52;
    }

    public final String getSamsungModelS10() {
        return samsungModelS10;
    }

    public final String getSonyModelJ9210() {
        return sonyModelJ9210;
    }

    public final String getVivoModelV2023() {
        return vivoModelV2023;
    }

    public final String getXiaomiModelMi3() {
        return xiaomiModelMi3;
    }

    public final String getXiaomiModelM2102() {
        return xiaomiModelM2102;
    }

    public final String getRedmiNote8Model() {
        return redmiNote8Model;
    }

    public final String getAmazonBrand() {
        return amazonBrand;
    }

    public final String getGoogleBrand() {
        return googleBrand;
    }

    public final String getHuaweiBrand() {
        return huaweiBrand;
    }

    public final String getLenovoBrand() {
        return lenovoBrand;
    }

    public final String getLgBrand() {
        return lgBrand;
    }

    public final String getLgeManufacturer() {
        return lgeManufacturer;
    }

    public final String getMotorolaBrand() {
        return motorolaBrand;
    }

    public final String getHmdGlobalBrand() {
        return hmdGlobalBrand;
    }

    public final String getOnePlusBrand() {
        return onePlusBrand;
    }

    public final String getOppoBrand() {
        return oppoBrand;
    }

    public final String getSamsungBrand() {
        return samsungBrand;
    }

    public final String getSonyBrand() {
        return sonyBrand;
    }

    public final String getVivoBrand() {
        return vivoBrand;
    }

    public final String getXiaomiBrand() {
        return xiaomiBrand;
    }

    public final String getAmazonModelKfonwi() {
        return amazonModelKfonwi;
    }

    public final String getPixel4aModel() {
        return pixel4aModel;
    }

    public final String getPixel7Model() {
        return pixel7Model;
    }

    public final String getHuaweiModelStk() {
        return huaweiModelStk;
    }

    public final String getLenovoModelP2a42() {
        return lenovoModelP2a42;
    }

    public final String getLgModelG810() {
        return lgModelG810;
    }

    public final String getLgModelF100() {
        return lgModelF100;
    }

    public final String getMotorolaModelG8Plus() {
        return motorolaModelG8Plus;
    }

    public final String getHmdModelTa1012() {
        return hmdModelTa1012;
    }

    public final String getOnePlusModelAc2003() {
        return onePlusModelAc2003;
    }

    public final String getOppoModelCph2211() {
        return oppoModelCph2211;
    }
}
