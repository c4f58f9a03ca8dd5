/*
 * Holds the values read from one QR as text, with one private field per value and a plain getter
 * and setter for each. Nothing is parsed, checked or converted here. Every field starts null,
 * setters store what they are given, and getters return it unchanged, so any value the QR lacked
 * simply stays null.
 */
package net.selsavan.eisdigital.studentparent.dto;

/** Fields of a secure Aadhaar QR (SecureQrCode). */
public class AadharCard {

    /**
     * uuid and referenceId are stored as given, with no format check and no rule that they be
     * unique.
     */
    private String uuid;
    private String referenceId;
    private String name;
    /**
     * The date of birth stays a String in whatever form the caller sets; this class does no date
     * parsing.
     */
    private String dateOfBirth;
    private String gender;
    private String careOf;
    private String district;
    private String landmark;
    private String house;
    private String location;
    /**
     * Kept as text rather than a number, so a pin code keeps any leading zeros and its exact
     * digits.
     */
    private String pinCode;
    private String postOffice;
    private String state;
    private String street;
    private String subDistrict;
    private String vtc;

    /**
     * The accessors are plain field reads and writes, with no copying, validation or side effects.
     */
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getReferenceId() { return referenceId; }
    public void setReferenceId(String referenceId) { this.referenceId = referenceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDateOfBirth() { return dateOfBirth; }
    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getCareOf() { return careOf; }
    public void setCareOf(String careOf) { this.careOf = careOf; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getLandmark() { return landmark; }
    public void setLandmark(String landmark) { this.landmark = landmark; }
    public String getHouse() { return house; }
    public void setHouse(String house) { this.house = house; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getPinCode() { return pinCode; }
    public void setPinCode(String pinCode) { this.pinCode = pinCode; }
    public String getPostOffice() { return postOffice; }
    public void setPostOffice(String postOffice) { this.postOffice = postOffice; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getSubDistrict() { return subDistrict; }
    public void setSubDistrict(String subDistrict) { this.subDistrict = subDistrict; }
    public String getVtc() { return vtc; }
    public void setVtc(String vtc) { this.vtc = vtc; }
}
