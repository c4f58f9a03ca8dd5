/*
 * Plain holder of the values read from a plain-XML Aadhaar QR, with one unchecked getter and
 * setter per field, so each value is null until set and is stored exactly as given.
 */
package net.selsavan.eisdigital.qrcodeScan;

/** Aadhaar QR data as the scanner hands it on (XmlParser, or QRCodeScannerActivity from an AadharCard). */
public class AdhaarDataDTO {

    private String uid;
    private String uname;
    private String gender;
    /**
     * XmlParser puts the full dob attribute here when the QR has one, so this can hold more than a
     * year.
     */
    private String yob;
    private String careof;
    /**
     * XmlParser's join of the trimmed house, street, lm, loc and po attributes, blanks skipped and
     * single-space separated; empty when all are blank.
     */
    private String address;
    private String vtc;
    private String dist;
    private String state;
    private String pc;
    /**
     * XmlParser stores the whole scanned text here.
     */
    private String summary;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getYob() { return yob; }
    public void setYob(String yob) { this.yob = yob; }
    public String getCareof() { return careof; }
    public void setCareof(String careof) { this.careof = careof; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getVtc() { return vtc; }
    public void setVtc(String vtc) { this.vtc = vtc; }
    public String getDist() { return dist; }
    public void setDist(String dist) { this.dist = dist; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPc() { return pc; }
    public void setPc(String pc) { this.pc = pc; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
