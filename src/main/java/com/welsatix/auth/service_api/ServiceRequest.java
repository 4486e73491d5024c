/*
 * Holds the text of request keys, one instance String field per key, so an instance must be
 * created before any key can be read. Most values equal their field name, but message holds "msg"
 * and messages holds "message". userID and userId are separate keys that differ only in case.
 * idType, idNumber and idImage have no initializer and stay null unless assigned.
 */
package com.welsatix.auth.service_api;

public class ServiceRequest {

    //region Auth
    public String userID="userID";
    public String mob="mob";
    public String msg="msg";
    /**
     * Same text as msg, so using both as keys in one map gives a single entry, with the later
     * value winning.
     */
    public String message="msg";
    public String email="email";
    public String dob="dob";
    public String gender="gender";
    public String password="password";
    public String confirmPassword="confirmPassword";
    public String username="username";
    public String referredBy="referredBy";
    public String registeredFrom="registeredFrom";
    public String customerID="customerID";
    public String productId="productId";
    public String quantity="quantity";
    public String isAddedToCart="isAddedToCart";

    public String bookingId="bookingId";
    public String cancelledBy="cancelledBy";
    public String proposedBy="proposedBy";
    public String proposedDate="proposedDate";
    public String proposedTime="proposedTime";
    public String IsRequestForOTP="IsRequestForOTP";
    /**
     * Holds "message", the text the message field itself does not hold.
     */
    public String messages="message";
    public String mobile="mobile";

    //Added for Authentication
    public String userId="userId";
    public String token="token";
    public String name="name";
    //End of Added for Authentication

    //Add Client Request
    public String address1="address1";
    public String addressID = "addressID";
    public String address2="address2";
    public String flat="flat";
    public String block="block";
    public String societyName="societyName";
    public String sectorName="sectorName";
    public String residenceType="residenceType";
    public String cityName="cityName";
    public String stateName="stateName";
    public String countryName="countryName";
    public String zipCode="zipCode";

    //Add KYC Request
    public String IDType="IDType";
    public String IDNumber="IDNumber";
    public String IDImage="IDImage";
    public String profileImagePath="profileImagePath";
    //endregion


    public String id="id";
    public String imagePath="imagePath";
    public String addressTitle="addressTitle";
    public String title="title";
    public String type="type";
    public String body="body";
    public String mobiles="mobiles";
    public String stepCounter="stepCounter";
    /**
     * Distinct from IDType, IDNumber and IDImage above, which hold key text; these lowercase-first
     * fields start as null.
     */
    public String idType;
    public String idNumber;
    public String idImage;

}
