/*
 * Wraps one RawBarcode and exposes its decoded fields through typed getters, reading from one of
 * two parcel layouts chosen by the barcode's kind. Kind 0 holds a zzvj parcel read through
 * accessor methods, and every other kind holds a zzu parcel read through public fields. The
 * constructor sets all state: it keeps the raw barcode, derives an axis-aligned bounding box from
 * the corner points, and optionally maps both the box and the corners through a Matrix. Each
 * getter casts raw back to RawBarcode, switches on kind, and converts the matching sub-parcel into
 * an app-level object, returning null when a nullable getter finds its sub-parcel absent.
 */
package barcode2;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.z3_2;

import com.blankj.utilcode.util.i_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.mlkit_vision_barcode.zzi;
import com.google.android.gms.internal.mlkit_vision_barcode.zzl;
import com.google.android.gms.internal.mlkit_vision_barcode.zzn;
import com.google.android.gms.internal.mlkit_vision_barcode.zzp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzt;
import com.google.android.gms.internal.mlkit_vision_barcode.zzu;
import com.google.android.gms.internal.mlkit_vision_barcode.zzux;
import com.google.android.gms.internal.mlkit_vision_barcode.zzva;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzve;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvf;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvg;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvh;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvi;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core4.MultiHolder;

import app.common.ComplexColor;

import source.BarcodeSource;

import scanner.RawBarcode;

import contact.EmailInfo;

import app.math2.PhoneInfo;

public final class BarcodeResult {

    /**
     * Always the RawBarcode given to the constructor. The getters depend on this because they cast
     * it back to RawBarcode, so any other BarcodeSource here would make them throw
     * ClassCastException.
     */
    @Nullable
    public final BarcodeSource raw;

    /**
     * Smallest rectangle that encloses the corner points, already mapped through the constructor's
     * Matrix when one was given. It is null when the parcel has no corner array.
     */
    @Nullable
    public final Rect boundingBox;

    /**
     * rawBarcode must be non-null, or checkNotNull throws before any field is set. The matrix is
     * optional, and null leaves all coordinates in the parcel's own space.
     */
    public BarcodeResult(@NonNull RawBarcode rawBarcode, @Nullable Matrix matrix) {
        this.raw = Preconditions.checkNotNull(rawBarcode);

        Rect boundingBox;
        // Kind 0 and all other kinds keep their corners in different parcel types, so the same
        // min/max scan is written once for each layout.
        switch (rawBarcode.kind) {
            case 0: {
                Point[] corners = ((zzvj) rawBarcode.parcel).zzo();
                if (corners == null) {
                    boundingBox = null;
                    break;
                }
                int left = Integer.MAX_VALUE;
                int top = Integer.MAX_VALUE;
                int right = Integer.MIN_VALUE;
                int bottom = Integer.MIN_VALUE;
                // Takes the minimum and maximum of x and y separately. Corners (10,20), (50,15),
                // (45,60), (5,55) give left 5, top 15, right 50 and bottom 60.
                for (Point corner : corners) {
                    left = Math.min(left, corner.x);
                    right = Math.max(right, corner.x);
                    top = Math.min(top, corner.y);
                    bottom = Math.max(bottom, corner.y);
                }
                boundingBox = new Rect(left, top, right, bottom);
                break;
            }
            default: {
                zzu parcel = (zzu) rawBarcode.parcel;
                if (parcel.zze == null) {
                    boundingBox = null;
                    break;
                }
                int left = Integer.MAX_VALUE;
                int top = Integer.MAX_VALUE;
                int right = Integer.MIN_VALUE;
                int bottom = Integer.MIN_VALUE;
                for (Point corner : parcel.zze) {
                    left = Math.min(left, corner.x);
                    right = Math.max(right, corner.x);
                    top = Math.min(top, corner.y);
                    bottom = Math.max(bottom, corner.y);
                }
                boundingBox = new Rect(left, top, right, bottom);
                break;
            }
        }

        // The box is transformed as a whole rectangle. mapRect replaces it with the bounds of the
        // mapped rectangle, so under rotation it stays axis-aligned and can grow. With a matrix
        // that scales by 2, Rect(5,15,50,60) becomes (10,30,100,120).
        if (boundingBox != null && matrix != null) {
            RectF rectF = new RectF(boundingBox);
            matrix.mapRect(rectF);
            // Casting to int truncates toward zero, so a mapped edge of 10.7 becomes 10.
            boundingBox.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
        this.boundingBox = boundingBox;

        // The corners are fetched again and mapped only after the box was built from the unmapped
        // values, so the matrix is applied once to each.
        @Nullable
        Point[] points;
        switch (rawBarcode.kind) {
            case 0:
                points = ((zzvj) rawBarcode.parcel).zzo();
                break;
            default:
                points = ((zzu) rawBarcode.parcel).zze;
        }


        if (points != null && matrix != null) {
            // mapPoints expects coordinates interleaved as x0, y0, x1, y1, so n corners need 2n
            // floats.
            float[] points2 = new float[points.length * 2];


            for (int i = 0; i < points.length; i++) {
                points2[2 * i] = points[i].x;
                points2[2 * i + 1] = points[i].y;

            }

            matrix.mapPoints(points2);

            // Writes the mapped coordinates back into the Point objects obtained from the parcel,
            // truncating each to int. The constructor keeps no other reference to them.
            for (int i = 0; i < points.length; i++) {
                points[i].set((int) points2[2 * i], (int) points2[2 * i + 1]);

            }


        }
    }

    /**
     * Returns null when the barcode has no contact sub-parcel. Both branches build the same seven
     * z3_2 arguments: an optional name z3_2, two strings, then lists of TextValue, EmailInfo,
     * String and PhoneInfo. Absent arrays become empty lists rather than null, and null entries
     * inside arrays are skipped.
     */
    @Nullable
    public final z3_2 getContactInfo() {
        RawBarcode source = (RawBarcode) raw;
        AbstractSafeParcelable parcel = source.parcel;
        switch (source.kind) {
            case 0: {
                zzva contact = ((zzvj) parcel).zzd();
                if (contact == null) {
                    return null;
                }
                zzve name = contact.zza();
                // A missing name sub-parcel only gives a null first argument and does not end the
                // method.
                z3_2 personName = name == null ? null : new z3_2(name.zzb(), name.zzf(), name.zze(), name.zza(), name.zzd(), name.zzc(), name.zzg());
                String primaryText = contact.zzb();
                String secondaryText = contact.zzc();
                zzvf[] textParcels = contact.zzf();
                List<TextValue> textValues = new ArrayList<>();
                if (textParcels != null) {
                    for (zzvf textParcel : textParcels) {
                        if (textParcel != null) {
                            String value = textParcel.zzb();
                            textParcel.zza();
                            textValues.add(new TextValue(value));
                        }
                    }
                }
                zzvc[] emailParcels = contact.zze();
                List<EmailInfo> emails = new ArrayList<>();
                if (emailParcels != null) {
                    for (zzvc emailParcel : emailParcels) {
                        if (emailParcel != null) {
                            // This branch passes the email accessors in the order zza, zzb, zzd,
                            // zzc. The zzu branch passes fields in the order zza, zzb, zzc, zzd,
                            // so each order must be kept separately.
                            emails.add(new EmailInfo(emailParcel.zza(), emailParcel.zzb(), emailParcel.zzd(), emailParcel.zzc()));
                        }
                    }
                }
                // Arrays.asList returns a fixed-size list backed by the array, so it cannot grow.
                // The absent case gives a mutable empty ArrayList instead.
                List<String> strings = contact.zzg() != null
                        ? Arrays.asList(Preconditions.checkNotNull(contact.zzg())) : new ArrayList<>();
                zzux[] phoneParcels = contact.zzd();
                List<PhoneInfo> phones = new ArrayList<>();
                if (phoneParcels != null) {
                    for (zzux phoneParcel : phoneParcels) {
                        if (phoneParcel != null) {
                            phones.add(new PhoneInfo(phoneParcel.zza(), phoneParcel.zzb()));
                        }
                    }
                }
                return new z3_2(personName, primaryText, secondaryText, textValues, emails, strings, phones);
            }
            default: {
                // Non-zero kinds read the same contact data through public fields of zzl rather
                // than through accessor methods.
                @Nullable
                zzl contact = ((zzu) parcel).zzm;
                if (contact == null) {
                    return null;
                }
                zzp name = contact.zza;
                z3_2 personName = name == null ? null : new z3_2(name.zza, name.zzb, name.zzc, name.zzd, name.zze, name.zzf, name.zzg);
                List<TextValue> textValues = new ArrayList<>();
                if (contact.zzd != null) {
                    for (zzq textParcel : contact.zzd) {
                        if (textParcel != null) {
                            textValues.add(new TextValue(textParcel.zzb));
                        }
                    }
                }
                List<EmailInfo> emails = new ArrayList<>();
                if (contact.zze != null) {
                    for (zzn emailParcel : contact.zze) {
                        if (emailParcel != null) {
                            emails.add(new EmailInfo(emailParcel.zza, emailParcel.zzb, emailParcel.zzc, emailParcel.zzd));
                        }
                    }
                }
                List<String> strings = contact.zzf != null ? Arrays.asList(contact.zzf) : new ArrayList<>();
                List<PhoneInfo> phones = new ArrayList<>();
                if (contact.zzg != null) {
                    for (zzi phoneParcel : contact.zzg) {
                        if (phoneParcel != null) {
                            phones.add(new PhoneInfo(phoneParcel.zza, phoneParcel.zzb));
                        }
                    }
                }
                return new z3_2(personName, contact.zzb, contact.zzc, textValues, emails, strings, phones);
            }
        }


    }

    /**
     * Reads the barcode's top-level email sub-parcel, which is separate from the emails listed
     * inside a contact. Returns null when that sub-parcel is absent.
     */
    @Nullable
    public final EmailInfo getEmail() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                zzvc email = ((zzvj) source.parcel).zzf();
                return email == null ? null : new EmailInfo(email.zza(), email.zzb(), email.zzd(), email.zzc());
            default:
                @Nullable
                zzn emailParcel = ((zzu) source.parcel).zzf;
                return emailParcel == null ? null : new EmailInfo(emailParcel.zza, emailParcel.zzb, emailParcel.zzc, emailParcel.zzd);
        }
    }

    /**
     * Wraps only the zzb string of the URL sub-parcel in a TextValue. Returns null when the
     * sub-parcel is absent.
     */
    @Nullable
    public final TextValue getUrl() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                zzvf url = ((zzvj) source.parcel).zzh();
                if (url == null) {
                    return null;
                }
                String value = url.zzb();
                url.zza();
                return new TextValue(value);
            default:
                @Nullable
                zzq urlParcel = ((zzu) source.parcel).zzg;
                return urlParcel == null ? null : new TextValue(urlParcel.zzb);
        }

    }

    /**
     * Has no null check and returns whatever string the parcel holds: zzm() for kind 0, or field
     * zzb otherwise.
     */
    public final String getRawValue() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                return ((zzvj) source.parcel).zzm();
            default:
                return ((zzu) source.parcel).zzb;
        }
    }

    /**
     * Passes the geo sub-parcel's two values, in order, to a MultiHolder with a fixed third
     * argument of 10. Returns null when the sub-parcel is absent.
     */
    @Nullable
    public final MultiHolder getGeoPoint() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                zzvg geoPoint = ((zzvj) source.parcel).zzi();
                return geoPoint == null ? null : new MultiHolder(geoPoint.zza(), geoPoint.zzb(), 10);
            default:
                @Nullable
                zzr geoParcel = ((zzu) source.parcel).zzh;
                return geoParcel == null ? null : new MultiHolder(geoParcel.zza, geoParcel.zzb, 10);
        }


    }

    /**
     * Passes the SMS sub-parcel's two values, in order, to i_2. Returns null when the barcode has
     * none.
     */
    @Nullable

    public final i_2 getSms() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                zzvh sms = ((zzvj) source.parcel).zzj();
                return sms == null ? null : new i_2(sms.zza(), sms.zzb());
            default:
                @Nullable
                zzs smsParcel = ((zzu) source.parcel).zzj;
                return smsParcel == null ? null : new i_2(smsParcel.zza, smsParcel.zzb);
        }

    }

    /**
     * Returns the parcel's format code unchanged: zzb() for kind 0, or field zzd otherwise. It has
     * no null case because the value is a primitive int.
     */
    public final int getFormat() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                return ((zzvj) source.parcel).zzb();
            default:
                return ((zzu) source.parcel).zzd;
        }


    }

    /**
     * Builds a ComplexColor from the WiFi sub-parcel with a fixed last argument of 9. The kind 0
     * branch passes its accessors in reverse order, zzc, zzb, zza, while the other branch passes
     * fields zza, zzb, zzc.
     */
    @Nullable

    public final ComplexColor getWifi() {
        RawBarcode source = (RawBarcode) raw;
        switch (source.kind) {
            case 0:
                zzvi wifi = ((zzvj) source.parcel).zzk();
                return wifi == null ? null : new ComplexColor(wifi.zzc(), wifi.zzb(), wifi.zza(), 9);
            default:
                @Nullable
                zzt wifiParcel = ((zzu) source.parcel).zzi;
                return wifiParcel == null ? null : new ComplexColor(wifiParcel.zza, wifiParcel.zzb, wifiParcel.zzc, 9);
        }


    }
}
