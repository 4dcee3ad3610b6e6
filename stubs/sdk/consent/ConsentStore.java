// Stand-in for the IAB TCF v2 consent-string decoder (not served here): reads the core segment of a TC string (the
// IABTCF_TCString a consent platform stores) for the purpose consents, special-feature opt-ins and vendor consents.
package consent;

import java.util.Base64;
import java.util.BitSet;

public final class ConsentStore {
    /** Bit offsets of the core segment (TCF v2). */
    private static final int SPECIAL_FEATURES = 140;
    private static final int PURPOSES = 152;
    private static final int MAX_VENDOR_ID = 213;

    private final Ids purposes;
    private final Ids features;
    private final Ids vendors;

    private ConsentStore(Ids purposes, Ids features, Ids vendors) {
        this.purposes = purposes;
        this.features = features;
        this.vendors = vendors;
    }

    /** Decodes [tcString]; bits missing from a short string read as no consent. */
    public static ConsentStore of(String tcString) {
        String core = tcString.split("\\.", -1)[0];
        Bits bits = new Bits(Base64.getUrlDecoder().decode(core));
        Ids features = bits.flags(SPECIAL_FEATURES, 12);
        Ids purposes = bits.flags(PURPOSES, 24);
        int maxVendorId = bits.number(MAX_VENDOR_ID, 16);
        boolean ranges = bits.bit(MAX_VENDOR_ID + 16);
        int pos = MAX_VENDOR_ID + 17;
        Ids vendors;
        if (!ranges) {
            vendors = bits.flags(pos, maxVendorId);
        } else {
            BitSet set = new BitSet();
            int entries = bits.number(pos, 12);
            pos += 12;
            for (int i = 0; i < entries; i++) {
                boolean isRange = bits.bit(pos);
                int start = bits.number(pos + 1, 16);
                pos += 17;
                int end = start;
                if (isRange) {
                    end = bits.number(pos, 16);
                    pos += 16;
                }
                if (end >= start) set.set(start, end + 1);
            }
            vendors = new Ids(set);
        }
        return new ConsentStore(purposes, features, vendors);
    }

    /** Purposes 1-24 the user consented to. */
    public Ids purposes() {
        return purposes;
    }

    /** Special features 1-12 the user opted in to. */
    public Ids features() {
        return features;
    }

    /** Vendors (by global vendor list id) the user consented to. */
    public Ids vendors() {
        return vendors;
    }

    /** A set of 1-based ids. */
    public static final class Ids {
        private final BitSet ids;

        Ids(BitSet ids) {
            this.ids = ids;
        }

        public boolean has(int id) {
            return id > 0 && ids.get(id);
        }
    }

    private static final class Bits {
        private final byte[] bytes;

        Bits(byte[] bytes) {
            this.bytes = bytes;
        }

        boolean bit(int index) {
            int b = index >> 3;
            return b < bytes.length && ((bytes[b] >> (7 - (index & 7))) & 1) == 1;
        }

        int number(int from, int length) {
            int value = 0;
            for (int i = 0; i < length; i++) {
                value = (value << 1) | (bit(from + i) ? 1 : 0);
            }
            return value;
        }

        /** [length] flags from [from]; flag n (1-based) is the n-th bit. */
        Ids flags(int from, int length) {
            BitSet set = new BitSet();
            for (int i = 0; i < length; i++) {
                if (bit(from + i)) set.set(i + 1);
            }
            return new Ids(set);
        }
    }
}
