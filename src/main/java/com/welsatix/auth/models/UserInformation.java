/*
 * Plain data holder for one user's profile and onboarding state: contact details, birth date,
 * gender, image, a numeric KYC status, completion flags, an ID and a message.
 */
package com.welsatix.auth.models;

public class UserInformation {
    public String name;
    public String mobile;
    public String inviteCode;
    public String email;
    public String dob;
    public String gender;
    public String profileImage;
    public int kycStatus;
    public boolean isPersonalInfoAdded;
    public boolean isAddressInfoAdded;
    public boolean isKYCInfoAdded;
    public boolean isPartiallyActive;
    public boolean isActive;
    public String userID;
    public String userMsg;
}
