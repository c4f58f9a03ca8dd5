/*
 * Scans a QR code through the ZXing IntentIntegrator and turns the result into a registration form
 * for the module named in the launching intent's "module" extra. onCreate records the module, asks
 * for the camera permission where needed and then starts the scanner. onActivityResult sends XML
 * text to XmlParser and all other text to SecureQrCode; both paths produce an AdhaarDataDTO.
 * RegisterByAdhaar maps that DTO onto an EnquiryDetailDTO and opens the lead, enquiry or student
 * form through AppNavigator, closing this screen. A cancelled scan, a denied permission or a parse
 * failure shows a toast and finishes the activity.
 */
package net.selsavan.eisdigital.qrcodeScan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.studentparent.dto.AadharCard;

public class QRCodeScannerActivity extends AppCompatActivity {
    Context context;
    private final static int PERMISSION_REQUEST_CAMERA = 1;
    /**
     * The module is matched without regard to case but stored in one fixed spelling, so "lead"
     * becomes "Lead".
     */
    private String scanFor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Expects a String extra named module in the launching intent.
        String module = (String) getIntent().getExtras().get("module");
        if (module.equalsIgnoreCase("Lead")) {
            scanFor = "Lead";
        } else if(module.equalsIgnoreCase("Enquiry")){
            scanFor = "Enquiry";
        }
        else if(module.equalsIgnoreCase("Student")){
            scanFor = "Student";
        }
        // From API 23 (M) onward the camera permission is granted at runtime, so the scan waits
        // for the user's answer; older versions start the scanner directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under
                // PERMISSION_REQUEST_CAMERA.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else {
                initQRCodeScanner();
            }
        } else {
            initQRCodeScanner();
        }
    }

    private void initQRCodeScanner() {
        // The scan is limited to QR_CODE, with the orientation locked and a prompt; initiateScan
        // launches the scanner, whose result comes back to onActivityResult.
        IntentIntegrator intentIntegrator = new IntentIntegrator(QRCodeScannerActivity.this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setPrompt("Scan a QR code");
        intentIntegrator.initiateScan();
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initQRCodeScanner();
            } else {
                Toast.makeText(this,"Camera permission is required",Toast.LENGTH_LONG).show();

                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to the superclass.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            // Null contents means the user left the scanner without reading a code.
            if (intentResult.getContents() == null) {
                Toast.makeText(this, "Scan cancelled", Toast.LENGTH_LONG).show();
                finish();
            } else {
                String contents = intentResult.getContents();
                // Text starting with "<" takes the XML path and anything else goes to
                // SecureQrCode. A code that cannot be read shows why and closes the screen.
                if (contents.startsWith("<")) {
                    ByteArrayInputStream is = new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8));
                    XmlParser parser = new XmlParser();
                    try {
                        // The parser gets both a UTF-8 byte stream and the raw text of the same
                        // scan.
                        AdhaarDataDTO dto = parser.parse(is, intentResult.getContents());
                        if (dto != null) {
                            this.RegisterByAdhaar(dto, scanFor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    this.processEncodedScannedData(intentResult.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gender codes map M, F and O to words; any other code leaves the gender unset.
     */
    public void RegisterByAdhaar(AdhaarDataDTO adhaarData, String module) {
        EnquiryDetailDTO e = new EnquiryDetailDTO();
        e.setName(adhaarData.getUname());
        if (adhaarData.getGender().equals("M")) {
            e.setGender("Male");
        } else if (adhaarData.getGender().equals("F")) {
            e.setGender("Female");
        } else if (adhaarData.getGender().equals("O")) {
            e.setGender("Other");
        }
        // Only a full date is used; a bare year of birth is skipped.
        if (adhaarData.getYob() != null && adhaarData.getYob().length()>4) {
            // For example, "1990" (four characters) is skipped, while "15-08-1990" is stored as it
            // is.
            e.setDob(adhaarData.getYob());
        }
        // Six parts are joined with ", "; a null part appears as the text "null" because of string
        // concatenation.
        e.setAddress(adhaarData.getCareof() + ", " + adhaarData.getAddress() + ", " + adhaarData.getVtc() + ", " + adhaarData.getDist() + ", " + adhaarData.getState() + ", " + adhaarData.getPc());
        e.setLead(true);
        e.setAdhaarData(adhaarData.getSummary());
        if (module.equalsIgnoreCase("Lead")) {
            // finish() only closes the screen after this method returns, so the navigation call
            // below still runs and the new form replaces the scanner.
            finish();
            AppNavigator.leadFormByAdhaar(this, e, true);
        } else if(module.equalsIgnoreCase("Enquiry")) {
            finish();
                AppNavigator.AddEnquiryByAdhaar(this, e, true);
        }
        else if(module.equalsIgnoreCase("Student")){
            finish();
            // The student path passes the raw adhaarData, not the mapped enquiry object, to an
            // AppNavigator instance.
            new AppNavigator(context).getStudRegCommandAndOpenFormByAdhaar(context,true,adhaarData);
        }
    }

    protected void processEncodedScannedData(String scannedText) {
        try {
            SecureQrCode mSecure;
            // SecureQrCode decodes the scanned text; a decoding failure arrives as QrCodeException
            // and is handled below.
            mSecure = new SecureQrCode(this, scannedText);
            AadharCard aadharCard = mSecure.getScannedAadharCard();
            AdhaarDataDTO aDto = new AdhaarDataDTO();
            aDto.setUid(aadharCard.getUuid());
            aDto.setUname(aadharCard.getName());
            aDto.setGender(aadharCard.getGender());
            aDto.setYob(aadharCard.getDateOfBirth());
            aDto.setCareof(aadharCard.getCareOf());
            // Five address parts are joined with single spaces; RegisterByAdhaar later adds
            // care-of, town, district, state and pin code around this text.
            aDto.setAddress(aadharCard.getHouse()+" "+aadharCard.getLocation()+" "+aadharCard.getLandmark()+" "+aadharCard.getStreet()+" "+aadharCard.getPostOffice());
            aDto.setVtc(aadharCard.getVtc());
            aDto.setDist(aadharCard.getDistrict());
            aDto.setState(aadharCard.getState());
            aDto.setPc(aadharCard.getPinCode());
            // The uid is wrapped in "##" markers at the start, followed by key=value pairs
            // separated by spaces and a closing "##". The result has the shape "##X##
            // referenceId=... vtc=...##" and is later stored as the enquiry's adhaar data.
            String summary = "##" + aadharCard.getUuid() + "## referenceId="
                    + aadharCard.getReferenceId() + " name="
                    + aadharCard.getName() + " gender="
                    + aadharCard.getGender() + " dob="
                    + aadharCard.getDateOfBirth()
                    + " care of=" + aadharCard.getCareOf() + " house="
                    + aadharCard.getHouse() + " location="
                    + aadharCard.getLocation() + " landmark="
                    + aadharCard.getLandmark() + " pincode="
                    + aadharCard.getPinCode() + " postOffice="
                    + aadharCard.getPostOffice() + " state="
                    + aadharCard.getState() + " street="
                    + aadharCard.getStreet() + " district="
                    + aadharCard.getDistrict() + " vtc="
                    + aadharCard.getVtc() + "##";
            aDto.setSummary(summary);
            this.RegisterByAdhaar(aDto, scanFor);
        } catch (QrCodeException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    protected boolean isXml(String string) {
        // Blank text, or text whose trimmed form does not start with "<", is rejected before the
        // regex runs.
        if (string == null || string.trim().length() <= 0
                || !string.trim().startsWith("<")) {
            return false;
        }
        // The backreference \1 requires the closing tag to repeat the opening name. With DOTALL
        // the content may span lines, and matches() requires the whole string to fit, so "<a
        // b='1'>x</a>" passes while "<a/>" and "<a>x</b>" fail.
        String regex = "<(\\S+?)(.*?)>(.*?)</\\1>";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(string).matches();
    }

}
