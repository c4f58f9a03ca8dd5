/*
 * Checked exception that carries a message, a cause or both for QR decoding failures;
 * processEncodedScannedData catches it, shows its message in a toast and closes the scanner.
 */
package net.selsavan.eisdigital.qrcodeScan;

public class QrCodeException extends Exception {

    public QrCodeException(String detailMessage) {
        super(detailMessage);

    }

    public QrCodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }

    public QrCodeException(Throwable throwable) {
        super(throwable);
    }

}
