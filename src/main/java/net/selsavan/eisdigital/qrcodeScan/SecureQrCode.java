package net.selsavan.eisdigital.qrcodeScan;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.selsavan.eisdigital.studentparent.dto.AadharCard;

/**
 * Reads a secure Aadhaar QR: a big decimal number whose bytes are a gzip stream of ISO-8859-1 text fields
 * separated by byte 255, in the order reference id, name, dob, gender, care-of, district, landmark, house,
 * location, pincode, post office, state, street, sub-district, vtc (anything after that is not read). The
 * reference id starts with the last 4 digits of the Aadhaar number, which become the card's uuid.
 */
public class SecureQrCode {

    private static final int SEPARATOR = 255;
    private static final int FIELD_COUNT = 15;

    private final AadharCard aadharCard;

    public SecureQrCode(Context context, String scannedText) throws QrCodeException {
        List<String> fields = split(decompress(scannedText));
        if (fields.size() < FIELD_COUNT) {
            throw new QrCodeException("Secure QR has " + fields.size() + " fields, expected " + FIELD_COUNT);
        }
        aadharCard = new AadharCard();
        aadharCard.setReferenceId(fields.get(0));
        aadharCard.setUuid(fields.get(0).length() >= 4 ? fields.get(0).substring(0, 4) : fields.get(0));
        aadharCard.setName(fields.get(1));
        aadharCard.setDateOfBirth(fields.get(2));
        aadharCard.setGender(fields.get(3));
        aadharCard.setCareOf(fields.get(4));
        aadharCard.setDistrict(fields.get(5));
        aadharCard.setLandmark(fields.get(6));
        aadharCard.setHouse(fields.get(7));
        aadharCard.setLocation(fields.get(8));
        aadharCard.setPinCode(fields.get(9));
        aadharCard.setPostOffice(fields.get(10));
        aadharCard.setState(fields.get(11));
        aadharCard.setStreet(fields.get(12));
        aadharCard.setSubDistrict(fields.get(13));
        aadharCard.setVtc(fields.get(14));
    }

    public AadharCard getScannedAadharCard() {
        return aadharCard;
    }

    private static byte[] decompress(String scannedText) throws QrCodeException {
        try {
            byte[] compressed = new BigInteger(scannedText.trim()).toByteArray();
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (NumberFormatException | IOException e) {
            throw new QrCodeException("Not a secure Aadhaar QR", e);
        }
    }

    private static List<String> split(byte[] data) {
        List<String> fields = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= data.length; i++) {
            if (i == data.length || (data[i] & 0xff) == SEPARATOR) {
                fields.add(new String(data, start, i - start, StandardCharsets.ISO_8859_1));
                start = i + 1;
            }
        }
        return fields;
    }
}
