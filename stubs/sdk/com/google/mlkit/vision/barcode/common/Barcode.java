// Stand-in for Google ML Kit barcode scanning (com.google.mlkit, not served here): one code that was read, with its value parsed by ZXing's result parsers.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;
    public static final int TYPE_CALENDAR_EVENT = 11;
    public static final int TYPE_DRIVER_LICENSE = 12;

    private static final BarcodeFormat[] ZXING = {
        BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
        BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC
    };

    private final String rawValue;
    private final int format;
    private final Point[] cornerPoints;
    private final ParsedResult parsed;

    public Barcode(Result result) {
        rawValue = result.getText();
        // QR_CODE is ZXING[8], so it gives 1 << 8 = 256, FORMAT_QR_CODE. ZXing formats with no
        // place in ZXING, such as RSS_14 or MAXICODE, keep FORMAT_UNKNOWN. An all-formats scan
        // here can return them, and ML Kit does not report those symbologies.
        int f = FORMAT_UNKNOWN;
        for (int i = 0; i < ZXING.length; i++) {
            if (ZXING[i] == result.getBarcodeFormat()) f = 1 << i;
        }
        format = f;
        // Corner points here are ZXing's result points, not ML Kit's four code corners. A QR code
        // gives its finder pattern centres, three or four with an alignment pattern, and a 1D code
        // gives two points on the scanned row. getBoundingBox below can therefore fall inside the
        // code or, for 1D, have zero height.
        ResultPoint[] points = result.getResultPoints();
        cornerPoints = new Point[points == null ? 0 : points.length];
        for (int i = 0; i < cornerPoints.length; i++) {
            cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
        }
        parsed = ResultParser.parseResult(result);
    }

    /** The ZXing formats that ML Kit format flags name (none: all). */
    public static EnumSet<BarcodeFormat> zxingFormats(int flags) {
        EnumSet<BarcodeFormat> set = EnumSet.noneOf(BarcodeFormat.class);
        for (int i = 0; i < ZXING.length; i++) {
            if ((flags & (1 << i)) != 0) set.add(ZXING[i]);
        }
        return set;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return parsed == null ? rawValue : parsed.getDisplayResult();
    }

    /**
     * Here the decoded text is re-encoded as UTF-8, while ML Kit returns the bytes stored in the
     * code, so binary or non-UTF-8 payloads differ.
     */
    public byte[] getRawBytes() {
        return rawValue == null ? null : rawValue.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public int getFormat() {
        return format;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public Rect getBoundingBox() {
        if (cornerPoints.length == 0) return null;
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
        for (Point p : cornerPoints) {
            l = Math.min(l, p.x);
            t = Math.min(t, p.y);
            r = Math.max(r, p.x);
            b = Math.max(b, p.y);
        }
        return new Rect(l, t, r, b);
    }

    /**
     * TYPE_DRIVER_LICENSE is never returned here, though ML Kit gives it for driver licence data
     * in PDF417 codes; ZXing's plain text and VIN results fall to TYPE_TEXT.
     */
    public int getValueType() {
        if (parsed == null) return TYPE_UNKNOWN;
        switch (parsed.getType()) {
            case ADDRESSBOOK: return TYPE_CONTACT_INFO;
            case EMAIL_ADDRESS: return TYPE_EMAIL;
            case ISBN: return TYPE_ISBN;
            case TEL: return TYPE_PHONE;
            case PRODUCT: return TYPE_PRODUCT;
            case SMS: return TYPE_SMS;
            case URI: return TYPE_URL;
            case WIFI: return TYPE_WIFI;
            case GEO: return TYPE_GEO;
            case CALENDAR: return TYPE_CALENDAR_EVENT;
            default: return TYPE_TEXT;
        }
    }

    public UrlBookmark getUrl() {
        if (!(parsed instanceof URIParsedResult)) return null;
        URIParsedResult u = (URIParsedResult) parsed;
        return new UrlBookmark(u.getTitle(), u.getURI());
    }

    public WiFi getWifi() {
        if (!(parsed instanceof WifiParsedResult)) return null;
        WifiParsedResult w = (WifiParsedResult) parsed;
        String type = w.getNetworkEncryption();
        int encryption = type == null || type.isEmpty() || "nopass".equalsIgnoreCase(type) ? WiFi.TYPE_OPEN
                : "WEP".equalsIgnoreCase(type) ? WiFi.TYPE_WEP : WiFi.TYPE_WPA;
        return new WiFi(w.getSsid(), w.getPassword(), encryption);
    }

    public Email getEmail() {
        if (!(parsed instanceof EmailAddressParsedResult)) return null;
        EmailAddressParsedResult e = (EmailAddressParsedResult) parsed;
        String[] to = e.getTos();
        return new Email(Email.TYPE_UNKNOWN, to == null || to.length == 0 ? null : to[0], e.getSubject(), e.getBody());
    }

    public Phone getPhone() {
        if (!(parsed instanceof TelParsedResult)) return null;
        return new Phone(((TelParsedResult) parsed).getNumber(), Phone.TYPE_UNKNOWN);
    }

    public Sms getSms() {
        if (!(parsed instanceof SMSParsedResult)) return null;
        SMSParsedResult s = (SMSParsedResult) parsed;
        String[] numbers = s.getNumbers();
        return new Sms(s.getBody(), numbers == null || numbers.length == 0 ? null : numbers[0]);
    }

    public GeoPoint getGeoPoint() {
        if (!(parsed instanceof GeoParsedResult)) return null;
        GeoParsedResult g = (GeoParsedResult) parsed;
        return new GeoPoint(g.getLatitude(), g.getLongitude());
    }

    public ContactInfo getContactInfo() {
        if (!(parsed instanceof AddressBookParsedResult)) return null;
        AddressBookParsedResult a = (AddressBookParsedResult) parsed;
        String[] names = a.getNames();
        PersonName name = new PersonName(names == null || names.length == 0 ? null : names[0]);
        List<Phone> phones = new ArrayList<>();
        // Every phone and email gets TYPE_UNKNOWN here, dropping the vCard types that ZXing offers
        // through getPhoneTypes and getEmailTypes and ML Kit reports as work, home and the like.
        if (a.getPhoneNumbers() != null) for (String n : a.getPhoneNumbers()) phones.add(new Phone(n, Phone.TYPE_UNKNOWN));
        List<Email> emails = new ArrayList<>();
        if (a.getEmails() != null) for (String m : a.getEmails()) emails.add(new Email(Email.TYPE_UNKNOWN, m, null, null));
        List<String> urls = new ArrayList<>();
        if (a.getURLs() != null) for (String u : a.getURLs()) urls.add(u);
        List<Address> addresses = new ArrayList<>();
        if (a.getAddresses() != null) for (String s : a.getAddresses()) addresses.add(new Address(new String[] {s}));
        return new ContactInfo(name, a.getOrg(), a.getTitle(), phones, emails, urls, addresses);
    }

    public String getProductCode() {
        if (parsed instanceof ProductParsedResult) return ((ProductParsedResult) parsed).getProductID();
        if (parsed instanceof ISBNParsedResult) return ((ISBNParsedResult) parsed).getISBN();
        return null;
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;

        private final String ssid;
        private final String password;
        private final int encryptionType;

        public WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public int getEncryptionType() {
            return encryptionType;
        }
    }

    public static class Email {
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_WORK = 1;
        public static final int TYPE_HOME = 2;

        private final int type;
        private final String address;
        private final String subject;
        private final String body;

        public Email(int type, String address, String subject, String body) {
            this.type = type;
            this.address = address;
            this.subject = subject;
            this.body = body;
        }

        public int getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Phone {
        public static final int TYPE_UNKNOWN = 0;

        private final String number;
        private final int type;

        public Phone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }

    public static class Sms {
        private final String message;
        private final String phoneNumber;

        public Sms(String message, String phoneNumber) {
            this.message = message;
            this.phoneNumber = phoneNumber;
        }

        public String getMessage() {
            return message;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static class GeoPoint {
        private final double lat;
        private final double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class PersonName {
        private final String formattedName;

        public PersonName(String formattedName) {
            this.formattedName = formattedName;
        }

        public String getFormattedName() {
            return formattedName;
        }
    }

    public static class Address {
        private final String[] addressLines;

        public Address(String[] addressLines) {
            this.addressLines = addressLines;
        }

        public String[] getAddressLines() {
            return addressLines;
        }
    }

    public static class ContactInfo {
        private final PersonName name;
        private final String organization;
        private final String title;
        private final List<Phone> phones;
        private final List<Email> emails;
        private final List<String> urls;
        private final List<Address> addresses;

        public ContactInfo(PersonName name, String organization, String title, List<Phone> phones, List<Email> emails,
                List<String> urls, List<Address> addresses) {
            this.name = name;
            this.organization = organization;
            this.title = title;
            this.phones = phones;
            this.emails = emails;
            this.urls = urls;
            this.addresses = addresses;
        }

        public PersonName getName() {
            return name;
        }

        public String getOrganization() {
            return organization;
        }

        public String getTitle() {
            return title;
        }

        public List<Phone> getPhones() {
            return phones;
        }

        public List<Email> getEmails() {
            return emails;
        }

        public List<String> getUrls() {
            return urls;
        }

        public List<Address> getAddresses() {
            return addresses;
        }
    }
}
