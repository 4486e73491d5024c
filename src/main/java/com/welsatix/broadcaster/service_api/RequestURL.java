/*
 * Gathers HTTP verbs, status strings and full endpoint URLs as compile-time string constants. Each
 * URL joins a base address to a path. Because the values are constant expressions, the compiler
 * copies them into every class that reads them, so after changing one, all users must be
 * recompiled. The campaign and gateway URLs use the v2 base, the profile lookup uses the secure
 * base, and the rest use the main base.
 */
package com.welsatix.broadcaster.service_api;

public class RequestURL {

    // HTTP REQUEST
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    /**
     * Codes are Strings, so compare them with equals, not with ==, against a code read from a
     * reply.
     */
    public static final String SUCCESS_CODE = "200";
    public static final String FAILURE_CODE_400 = "400";
    public static final String APPLICATION_JSON = "application/json";
    public static final String UTF_8 = "UTF-8";

    public static final String BASE_URL_TEST = "https://main.service.example/api/";
    public static final String BASE_URL_TEST_1 = "https://v2.service.example/api/";

    /**
     * Holds the same address as BASE_URL_TEST; the endpoint constants below are built from the
     * test bases, not from this one.
     */
    public static final String BASE_URL_PRODUCTION = "https://main.service.example/api/";

    public static final String BASE_URL_TEST_2 = "https://secure.service.example/api/";


    public static final String URL_LOGIN = BASE_URL_TEST + "auth/signin";
    public static final String URL_SECURE_LOGIN = BASE_URL_TEST + "auth/validateloginotp";
    public static final String URL_GET_OTP = BASE_URL_TEST + "auth/sendpwdrecoveryotp";
    public static final String URL_VALIDATE_OTP = BASE_URL_TEST + "auth/validatepwdrecoveryotp";
    public static final String URL_RESET_PASS = BASE_URL_TEST + "auth/resetpassword";

    public static final String URL_SIGN_UP_STEP1_API = BASE_URL_TEST + "auth/signup";
    public static final String URL_SIGN_UP_STEP2_API = BASE_URL_TEST + "users/addKYCInfo";
    public static final String URL_GET_PROFILE_INFO = BASE_URL_TEST_2 + "users/GetUserProfile";
    public static final String URL_UPDATE_PROFILE = BASE_URL_TEST + "users/UpdateProfilePic";

    public static final String URL_UPDATE_MOBILE = BASE_URL_TEST + "users/changemobile";
    public static final String URL_KYC_INFO = BASE_URL_TEST + "users/GetKYCInfo";
    public static final String URL_UPDATE_PERSONAL_DETAIL = BASE_URL_TEST + "users/updatePersonalDetails";
    /**
     * This and the other URLs ending in "=" leave a query value open. Callers append the value
     * directly, so any characters that need escaping must already be encoded.
     */
    public static final String URL_SPLASH_IMAGE = BASE_URL_TEST + "upload/GetImage?filepath=";
    public static final String URL_NOTIFICATION_ACTIVITY_LIST = BASE_URL_TEST + "dashboard/GetActivityNotifications?userid=";
    public static final String URL_REMOVE_NOTIFICATION = BASE_URL_TEST + "dashboard/RemoveActivityNotifications";
    public static final String URL_REGISTER_TOKEN = BASE_URL_TEST + "firebase/RegisterDeviceToken";


    public static final String URL_DELIVERY_PRIMARY_ADDRESS = BASE_URL_TEST + "address/GetDeliveryAddress?userid=";

    //payment

    public static final String GENERATE_ORDER_API = BASE_URL_TEST + "orders/GenerateOrderDetails";
    public static final String PAYMENT_VIA_GATEWAY_API = BASE_URL_TEST + "orders/GenerateOrderViaGateway";

    /**
     * Same path as the Retrofit createCampaign endpoint, written here as an absolute URL on the v2
     * base.
     */
    public static final String URL_CREATE_NEW_CAMPAIGN = BASE_URL_TEST_1 + "Advertiser/AddCampaign-Step1";
    public static final String URL_UPLOAD_CAMPAIGN_IMAGE = BASE_URL_TEST_1 + "Advertiser/AddCampaign-Step2";
    public static final String URL_CREATE_NEW_CAMPAIGN_STEP_3 = BASE_URL_TEST_1 + "Advertiser/AddCampaign-Step3";
    public static final String URL_START_CAMPAIGN_API = BASE_URL_TEST_1 + "Advertiser/ChangeCampaignStatus";
    public static final String URL_DELETE_CAMPAIGN = BASE_URL_TEST_1 + "Advertiser/Delete-Campaign";

    public static final String URL_ADD_NEW_SMS_GATEWAY = BASE_URL_TEST_1 + "Advertiser/AddUpdateSmsGateway";
    public static final String URL_SAVE_GATEWAY = BASE_URL_TEST_1 + "Advertiser/AddCampaign-Step4";
    public static final String URL_DELETE_GATEWAY = BASE_URL_TEST_1 + "Advertiser/DeleteGateway";


    /**
     * More status strings; like the codes above, they are compared as text.
     */
    public static final String FAILURE_CODE_201 = "201";
    public static final String FAILURE_CODE_202 = "202";
    public static final String FAILURE_CODE_203 = "203";
    public static final String FAILURE_CODE_204 = "204";
    public static final String FAILURE_CODE_205 = "205";
    public static final String FAILURE_CODE_206 = "206";
    public static final String FAILURE_CODE_207 = "207";
    public static final String FAILURE_CODE_208 = "208";


}
