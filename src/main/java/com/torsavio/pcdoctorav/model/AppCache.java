/*
 * Immutable Parcelable record of one application's cache: name, total cache size, an image string,
 * the list of cache file paths and a root path. A parcel carries it between components.
 * writeToParcel writes the five fields in a fixed order, and the parcel constructor reads them
 * back in the same order through Creator.createFromParcel. equals, hashCode and toString cover all
 * five fields, so two instances with equal fields are interchangeable as keys.
 */
package com.torsavio.pcdoctorav.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Models an Application information with its cacheFiles
 */
public final class AppCache implements Parcelable {

    /**
     * The DefaultConstructorMarker argument is only a marker, so null is passed.
     */
    public static final Creator CREATOR = new Creator(null);
    final private String appName;
    final private long cacheSize;
    final private String image;
    final private List<String> cacheFiles;
    final private String rootFile;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field. appName, cacheFiles and rootFile must be present, while image may be
     * null.
     */
    public AppCache(Parcel parcel) {
        this(readNonNull(parcel.readString()), parcel.readLong(), parcel.readString(),
                readNonNull(parcel.createStringArrayList()), readNonNull(parcel.readString()));
    }

    public AppCache(String appName, long cacheSize, String image,
                    List<String> cacheFiles, String rootFile) {
        super();
        this.appName = appName;
        this.cacheSize = cacheSize;
        this.image = image;
        this.cacheFiles = cacheFiles;
        this.rootFile = rootFile;
    }

    // Values read from the parcel must not be missing
    private static <T> T readNonNull(T value) {
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return value;
    }

    /**
     * The getters of the Appcache Class
     */

    public final String getAppName() {
        return this.appName;
    }


    public final long getCacheSize() {
        return this.cacheSize;
    }


    public final String getImage() {
        return this.image;
    }


    public final List<String> getCacheFiles() {
        return this.cacheFiles;
    }


    public final String getRootFile() {
        return this.rootFile;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When parcel is null nothing is written at all; otherwise the order appName, cacheSize,
        // image, cacheFiles, rootFile must match the parcel constructor.
        if (parcel != null) {
            parcel.writeString(this.appName);
        }
        if (parcel != null) {
            parcel.writeLong(this.cacheSize);
        }
        if (parcel != null) {
            parcel.writeString(this.image);
        }
        if (parcel != null) {
            parcel.writeStringList(this.cacheFiles);
        }
        if (parcel != null) {
            parcel.writeString(this.rootFile);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder( "AppCache(appName=").append(this.appName).append(
                ", cacheSize=").append(this.cacheSize).append(", image=").append(
                this.image ).append(", cacheFiles=").append(this.cacheFiles).append(", rootFile=")
                .append( this.rootFile ).append(")").toString();
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, and a null field counts as
        // 0. Example: only cacheSize 5 set gives 5, then 155, 4805 and finally 148955.
        int result = ( this.appName != null ? this.appName.hashCode() : 0) * 31
                + Long.hashCode(this.cacheSize);
        result = result * 31 + ( this.image != null ? this.image.hashCode() : 0);
        result = result * 31 + ( this.cacheFiles != null ? this.cacheFiles.hashCode() : 0);
        return result * 31 + ( this.rootFile != null ? this.rootFile.hashCode() : 0);
    }

    @Override
    public boolean equals(Object object) {
        boolean equal;
        boolean sameSize;
        if ( this == object ) {
            equal = true;
        } else if (object instanceof AppCache) {
            AppCache appCache = (AppCache) object;
            // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, matching
            // how hashCode maps null to 0.
            if (Intrinsics.areEqual(this.appName, appCache.appName)) {
                if (this.cacheSize == appCache.cacheSize) {
                    sameSize = true;
                } else {
                    sameSize = false;
                }
                if (sameSize && Intrinsics.areEqual(this.image, appCache.image) && Intrinsics.areEqual(
                        this.cacheFiles, appCache.cacheFiles ) && Intrinsics.areEqual(this.rootFile,
                        appCache.rootFile )) {
                    equal = true;
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else {
            equal = false;
        }
        return equal;
    }

    /**
     * Android finds this through the public static CREATOR field to rebuild instances and arrays
     * from parcels.
     */
    public static final class Creator implements android.os.Parcelable.Creator<AppCache> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public AppCache createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new AppCache(parcel);
        }

        @Override
        public AppCache[] newArray(int i) {
            return new AppCache[i];
        }

    }
}
