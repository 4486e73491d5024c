/*
 * Holds request parameter key names, with each field's value being the key string itself. Most
 * fields are instance fields, so a caller reads them through an instance. withdrawalType is
 * static, and the three lower-case ID fields carry no key at all.
 */
package com.welsatix.broadcaster.service_api;

public class ServiceRequest
{

        /**
         * userID and userId are distinct keys differing only in case, and so are addressId and
         * addressID.
         */
        public String userID = "userID";
        public String userId = "userId";
        public String mob = "mob";
        public String msg = "msg";
        /**
         * Both message and msg hold "msg", while messages below holds "message". Pick the field by
         * the key the endpoint wants, not by its name.
         */
        public String message = "msg";
        public String email = "email";
        public String gender = "gender";
        public String dob = "dob";
        public String password = "password";
        public String token = "token";
        public String username ="username";
        public String confirmPassword ="confirmPassword";
        public String referredBy ="referredBy";
        public String registeredFrom ="registeredFrom";

        public String customerID ="customerID";
        public String bookingId ="bookingId";
        public String productId ="productId";
        public String quantity ="quantity";
        public String isAddedToCart ="isAddedToCart";
        public String cancelledBy ="cancelledBy";
        public String proposedBy = "proposedBy";
        public String proposedDate = "proposedDate";
        public String proposedTime = "proposedTime";
        public String IsRequestForOTP = "IsRequestForOTP";
        public String messages = "message";
        public String name = "name";
        public String amount = "amount";
        public String mobile = "mobile";
        public String addressId = "addressId";
        public String rfqBidId = "rfqBidId";
        /**
         * Static final, unlike its neighbours, so it is read through the class name and cannot be
         * reassigned.
         */
        public static final String withdrawalType = "withdrawalType";
        public String address1 = "address1";
        public String addressID = "addressID";
        public String address2 = "address2";
        public String flat = "flat";
        public String block = "block";
        public String societyName = "societyName";
        public String sectorName = "sectorName";
        public String residenceType = "residenceType";
        public String cityName = "cityName";
        public String stateName = "stateName";
        public String countryName = "countryName";
        public String zipCode = "zipCode";
        public String IDType = "IDType";
        public String IDNumber = "IDNumber";
        public String IDImage = "IDImage";
        public String profileImagePath = "profileImagePath";

        public String id = "id";
        public String imagePath = "imagePath";
        public String addressTitle = "addressTitle";
        /**
         * Three separate fields declared in one statement, each holding its own name as key.
         */
        public String title = "title", body = "body", type = "type";
        public String campaignImages="campaignImages";
        public String src="src";
        public String mobiles="mobiles";
        public String status="status";
        public String gatewayId="gatewayId";
        public String campaignId="campaignId";
        /**
         * These three have no initializer and stay null until assigned; the upper-case IDType,
         * IDNumber and IDImage fields hold the key strings.
         */
        public String idType;
        public String idNumber;
        public String idImage;

        /**
         * Snake-case keys from here, such as user_id and order_id, sit beside camelCase ones such
         * as userId and orderId; they are different strings.
         */
        public String user_id="user_id";
        public String planId="planId";
        public String order_id="order_id";

        public String product_id="product_id";
        public String status_code="status_code";
        public String orderId="orderId";
        public String payment_datetime="payment_datetime";
        public String response_message="response_message";
        public String response_code="response_code";
        public String transaction_id="transaction_id";
        public String payment_method="payment_method";
        public String clientName="clientName";
    public String welcomeMSG="welcomeMSG";
    public String diplayName="diplayName";
    public String senderId="senderId";
    public String authKey="authKey";
    public String otpAutoreadHashkey="otpAutoreadHashkey";
    public String stepCounter="stepCounter";

}
