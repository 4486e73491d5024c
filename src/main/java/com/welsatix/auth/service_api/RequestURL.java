/*
 * Holds string constants for the backend: base URLs, full endpoint URLs formed by appending a path
 * to a base, response code strings, and HTTP method, content type and charset names. Each URL
 * concatenation uses only other constants, so it is itself a compile-time constant. Java copies
 * such constants into the classes that use them, so changing a base URL means recompiling those
 * callers as well as this class.
 */
package com.welsatix.auth.service_api;

public class RequestURL {

    public static final String BASE_URL_TEST = "https://npmapi.backend.example/api/";
    public static final String BASE_URL_TEST_1 = "https://apiv2.backend.example/api/";
    public static final String BASE_URL_TEST_2 = "https://api.backend.example/api/";
    /**
     * Same host and path as BASE_URL_TEST; every endpoint below is built on this one except the
     * two sendsms/sendloginotp URLs and URL_ADD_BRANDS.
     */
    public static final String BASE_URL_PRODUCTION = "https://npmapi.backend.example/api/";

    public static final String URL_SIGN_UP_STEP1_API = BASE_URL_PRODUCTION + "auth/signup";
    public static final String URL_SIGN_UP_STEP2_API = BASE_URL_PRODUCTION + "users/addKYCInfo";
    public static final String URL_GET_PROFILE_INFO = BASE_URL_PRODUCTION + "users/GetUserProfile";
    public static final String URL_KYC_INFO = BASE_URL_PRODUCTION + "users/GetKYCInfo";
    public static final String URL_LOGIN = BASE_URL_PRODUCTION + "auth/signin";
    public static final String URL_GET_OTP = BASE_URL_PRODUCTION + "auth/sendpwdrecoveryotp";
    public static final String URL_VALIDATE_OTP = BASE_URL_PRODUCTION + "auth/validatepwdrecoveryotp";
    public static final String URL_RESET_PASS = BASE_URL_PRODUCTION + "auth/resetpassword";
    public static final String URL_UPDATE_PERSONAL_DETAIL = BASE_URL_PRODUCTION + "users/updatePersonalDetails";
    public static final String URL_UPDATE_PROFILE = BASE_URL_PRODUCTION + "users/UpdateProfilePic";
    public static final String URL_REGISTER_TOKEN = BASE_URL_PRODUCTION + "firebase/RegisterDeviceToken";
    /**
     * Ends with an open query parameter, so the caller must append the id value, e.g.
     * URL_NOTIFICATION_ACTIVITY_LIST + "42"; used as is, the request carries an empty userid.
     */
    public static final String URL_NOTIFICATION_ACTIVITY_LIST = BASE_URL_PRODUCTION + "dashboard/GetActivityNotifications?userid=";
    public static final String URL_REMOVE_NOTIFICATION = BASE_URL_PRODUCTION + "dashboard/RemoveActivityNotifications";
    /**
     * Full URLs on the same host as BASE_URL_TEST_2 rather than BASE_URL_PRODUCTION, and they
     * already carry an authKey query parameter, so any extra parameter must be joined with &
     * rather than ?.
     */
    public static final String URL_AUTHENTICATION_OTP = "https://api.backend.example/api/auth/sendsms?authKey=YOUR_AUTH_KEY";
    public static final String URL_AUTHENTICATION_OTP2 = "https://api.backend.example/api/auth/sendloginotp?authKey=YOUR_AUTH_KEY";
    public static final String URL_SECURE_LOGIN = BASE_URL_PRODUCTION + "auth/validateloginotp";
    public static final String URL_UPDATE_MOBILE = BASE_URL_PRODUCTION + "users/changemobile";

    /**
     * Codes are Strings, so compare them with equals, e.g. SUCCESS_CODE.equals(response.code); ==
     * on a string built at runtime can be false even when the text is "200".
     */
    public static final String SUCCESS_CODE = "200";
    public static final String FAILURE_CODE_400 = "400";
    public static final String FAILURE_CODE_201 = "201";
    public static final String FAILURE_CODE_202 = "202";
    public static final String FAILURE_CODE_203 = "203";
    public static final String FAILURE_CODE_204 = "204";
    public static final String FAILURE_CODE_205 = "205";
    public static final String FAILURE_CODE_206 = "206";
    public static final String FAILURE_CODE_207 = "207";
    public static final String FAILURE_CODE_208 = "208";

    /**
     * Plain request-building strings: HTTP method names, a JSON content type and a charset name.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
    public static final String APPLICATION_JSON = "application/json";
    public static final String UTF_8 = "UTF-8";

    //region Brands

    public static final String URL_ADD_BRANDS=BASE_URL_TEST_1+"Brand/AddBrand";
    //endregion
}
