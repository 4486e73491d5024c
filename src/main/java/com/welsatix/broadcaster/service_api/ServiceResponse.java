/*
 * Carries fields read from a service reply in one flat, Serializable object, most of them strings.
 */
package com.welsatix.broadcaster.service_api;

import com.welsatix.auth.models.UserInformation;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Adding or
 * removing a field makes older serialized copies fail to load.
 */
public class ServiceResponse implements Serializable {
    public String success, message;
    /**
     * Primitive flags default to false, and kycStatus to 0, until assigned.
     */
    public boolean isStoreExist;
    public String isSuccess;
    public String code;
    public String data;
    public String title;
    public boolean isFollowed;
    public String userID;
    public String price;
    public String orgId;
    public String classifiedType;
    public String type;
    /**
     * Serializing an instance with a non-null userInfo throws NotSerializableException unless
     * UserInformation is itself Serializable.
     */
    public UserInformation userInfo;
    public boolean isUserExist;
    public boolean isPersonalInfoAdded;
    public boolean isKYCInfoAdded;
    public boolean isVerified;
    public String userMsg;
    public boolean isActive;
    public int kycStatus;
    public String profileImage;
    public String name;
    public String email;
    public String gender;
    public String mobile;
    public String dob;
    public String token;
    public String status;
    public String api_key;
    public String user_id;
    public String profileImagePath;
    public String address1;
    public String address2;
    public String flat;
    public String block;
    public String addressID;
    public String societyName;
    public String sectorName;
    public String cityName;

    public String countryName;
    public String stateName;
    public String zipCode;
    public String storeId;

    public String order_id;
    public String salt_key;
    public String idType;
    public String idNumber;
    public String idImage;
    public String campaignId;


    public List<String> idImages;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getIdImages() {
        return idImages;
    }

    public void setIdImages(List<String> idImages) {
        this.idImages = idImages;
    }




}
