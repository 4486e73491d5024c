/*
 * Holds app-wide constants: string keys for stored values and request fields, pieces of date and
 * time patterns, and some fields that are not final. The final strings are fixed at compile time.
 * The non-final static fields (an auth token, a saved-token key and several int values) act as
 * process-wide state that any class can read or overwrite. They return to their initial values
 * whenever the process restarts.
 */
package com.welsatix.auth.utils;

public class AppConstant {
    /**
     * General Constants
     */
  public static final String PAYMENT_API_KEY = "api_key";
    /**
     * Payment and wallet entries come in pairs: one key for the plain payment setting and a
     * wallet_-prefixed key for the wallet one. This keeps the two sets of values from overwriting
     * each other under a shared key.
     */
    public static final String SALT_KEY= "salt_key";
    public static final String PAYMET_USER_ID= "user_id";
    public static final String WALLET_SALT_KEY= "wallet_salt_key";
    public static final String WALLET_PAYMENT_API_KEY= "wallet_api_key";
    public static final String WALLET_PAYMET_USER_ID =  "wallet_user_id";
    public static final String WALLET_ORDER_ID= "wallet_order_id";
    public static final String ADDRESS_ONE= "address_one";
    public static final String ADDRESS_TWO= "address_two";
    public static final String COUNTRY= "country";
    public static final String STATE= "state";
    public static final String CITY= "city";
    public static final String PINCODE= "pincode";
    public static final String IsActive= "is_active";
    public static final String ORDER_ID= "order_id";
    public static final String ADDRESS_ID= "address_id";
    /**
     * Unlike its neighbours, this value uses mixed case, so any lookup must match "Country_Code"
     * exactly.
     */
    public static final String COUNTRY_CODE= "Country_Code";
    public static final String IMAGE_ID= "image_id";
    public static final String PROPERTY_ID= "property_id";
    /**
     * The constant name says private token, but the key string is "access_token"; readers and
     * writers must agree on that string.
     */
    public static final String PRIVATE_TOKEN= "access_token";
    /**
     * This constant holds a literal device type value rather than a key name.
     */
    public static final String DEVICE_TYPE = "android";
    public static final String DEVICE_TOKEN = "device_id";
    public static final String SMS_MESSAGE = "sms_message";
    public static final String SELF_STORE_USERID = "self_store_user_id";
    public static final String EMAIL= "email";
    public static final String WALLET_MONEY= "wallet_money";
    public static final String PASSWORD = "password";
    public static final String IS_LOGIN = "isLogin";

    public static final String NAME = "name";
    public static final String GENDER = "gender";
    public static final String DOB = "dob";
    public static final String NOTIFICATION_COUNT = "notification_count";
    public static final String CART_COUNT = "cart_count";
    public static final String WALLET_BALANCE = "wallet_balance";
    public static final String IMAGE_PATH = "image_path";
    public static final String SELECT_ADDRESS_ID = "select_address_id";
    public static final String SELECT_DATE = "select_date";
    /**
     * These three are SimpleDateFormat pattern letters (four-digit year, two-digit month,
     * two-digit day of month). They are meant to be joined into a full pattern, for example YEAR +
     * "-" + MONTH + "-" + DATE gives "yyyy-MM-dd".
     */
    public static final String YEAR = "yyyy";
    public static final String MONTH = "MM";
    public static final String DATE = "dd";
    /**whether the welcome screen was shown **/
    public static final String IS_WELCOME = "isWelcome";
    /**passcode**/
    public static final String passcode = "passcode";
    public static final String IsPasscodeExist = "IsPasscodeExist";

    /** Extra Constants **/
    public static final String USER_ID = "userId";
    public static final String MOBILE_NO = "mobile_no";

  public static final String INVITE_CODE = "invite_code";
    public static final String ID_PRROF_TYPE = "id_proof";
    public static final String ID_PROOF_NUMBER = "id_number";

    public static final String PROFILE_IMAGE = "profile_image";
    public static final String is_otp_sent = "is_otp_sent";

    /**
     * Not final and has no initial value, so it is null until some code assigns it; every reader
     * shares the one copy.
     */
    public static String Auth_TOKEN;
    /**
     * Not final, so any code can reassign this key at run time.
     */
    public static String SAVE_Auth_TOKEN = "auth_token_saved";
    /**
     * In SimpleDateFormat, "hh" is the 12-hour clock hour (01 to 12) and "mm" is minutes, so a
     * pattern built from these needs an am/pm marker to be unambiguous.
     */
    public static final String Hour = "hh";
    public static final String Minute = "mm";


    /**
     * Mutable shared counters and selections; each starts at 0 and keeps whatever value was last
     * written until the process restarts.
     */
    public static int SMS_RETRIEVER_VALUE = 0;

    /**
     * Starts at -1, a value that no zero-based row position can take.
     */
    public static int row_index = -1;
    public static int STORE_CATEGORY_VALUE = 0;
    public static int STORE_LOCATION_VALUE = 0;
}
