/*
 * Holds a parsed server reply in public fields, one per response property, covering auth, profile,
 * address, store, notification, ID and KYC replies. Outcome comes both as Strings (status, code,
 * isSuccess, success) and as booleans. Fields never assigned keep Java defaults: null for
 * references, false for booleans and 0 for kycStatus.
 */
package com.welsatix.auth.service_api;

import com.welsatix.auth.models.UserInformation;

import java.io.Serializable;

/**
 * Java serialization writes every field, so a non-null userInfo must itself be Serializable or
 * writeObject throws NotSerializableException.
 */
public class ServiceResponse implements Serializable {
    public String status;
    public String message;
    public String code;
    public String userMsg;
    public String isSuccess;
    public String success;
    public boolean isActive;
    public String data;
    public boolean isUserExist;
    public boolean isPersonalInfoAdded;
    public String orgId;
    public int kycStatus;
    public String userID;
    public String token;
    public String name;
    public String email;
    public String profileImage;
    public String dob;
    public String gender;
    public String addressID;
    public String flat;
    public String block;
    public String address1;
    public String address2;
    public String societyName;
    public String sectorName;
    public String countryName;
    public String cityName;
    public String stateName;
    public String zipCode;
    public String mobile;
    public String storeId;
    public String price;
    public boolean isStoreExist;

    //added for notification
    public String classifiedType;
    public String campaignId;
    public String title;
    public String type;
    //added for IDTypes
    public String idType;
    public String idNumber;
    public String idImage;
    //added for KYC User Info
    public UserInformation userInfo;

    //added for IsFollowed Brand
    public boolean isFollowed;
    public boolean isVerified;
    public String profileImagePath;
}
