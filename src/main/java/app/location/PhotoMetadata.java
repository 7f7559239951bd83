/*
 * Reads a photo's capture time and GPS position from its EXIF data with the metadata-extractor
 * library. Each constructor resets the fields and then calls readMetadata. readMetadata finds the
 * directories, stores IFD0 for the date fallback, and then calls readExifDate and readGps. The
 * byte-array constructor first writes the data to a temporary JPEG and deletes it afterwards.
 * Failures are printed or sent to Crashlytics rather than thrown, which leaves the defaults or
 * partial values in place.
 */
package app.location;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class PhotoMetadata {

  /**
   * Signed decimal degrees: south latitudes and west longitudes are negative.
   */
  public double lat;

  public double lon;

  public boolean hasGps;

  /**
   * Defaults to "". It becomes "yyyy-MM-dd HH:mm:ss" when the EXIF value parses; otherwise it
   * stays as the raw tag text.
   */
  public String dateTime;

  public boolean hasDateTime;

  /**
   * Set by readMetadata before readExifDate, which falls back to it.
   */
  private ExifIFD0Directory exifIfd0Dir;

  /**
   * Expects three space-separated rationals: degrees, minutes, seconds. "37/1 46/1 3000/100" gives
   * 37 + 46/60 + 30/3600 = 37.775. Too few parts or a missing slash throws
   * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. Both are
   * caught here and clear hasGps.
   */
  public final double parseCoordinate(String raw) {
    double value = 0.0D;
    try {
      String[] splitCoord = raw.split(" ", 3);
      String[] numerator = splitCoord[0].split("/", 2);
      String[] denominator = splitCoord[1].split("/", 2);
      String[] second = splitCoord[2].split("/", 2);
      // A failure partway leaves the sums made so far. For example, if the minutes part fails, the
      // degrees alone are returned. A zero denominator gives Infinity rather than throwing.
      value = 0.0D;
      value += Double.parseDouble(numerator[0]) / Double.parseDouble(numerator[1]);
      value += Double.parseDouble(denominator[0]) / Double.parseDouble(denominator[1]) / 60.0D;
      value += Double.parseDouble(second[0]) / Double.parseDouble(second[1]) / 60.0D / 60.0D;
    } catch (ArithmeticException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
      this.hasGps = false;
      e.printStackTrace();
    }

    return value;
  }

  /**
   * hasGps starts true and any missing tag, missing reference or parse failure clears it. Nothing
   * sets it back, so a bad latitude with a good longitude still ends false.
   */
  public final void readGps(GpsDirectory gpsDir) {
    if (null == gpsDir) {
      return;
    }
    this.hasGps = true;
    if (gpsDir.containsTag(GpsDirectory.TAG_LATITUDE)) {
      String rawLat = gpsDir.getString(GpsDirectory.TAG_LATITUDE);
      String ref = gpsDir.getString(GpsDirectory.TAG_LATITUDE_REF);
      if ((null == rawLat) || (null == ref)) {
        this.hasGps = false;
      } else {
        this.lat = parseCoordinate(rawLat);
        // Any reference other than "S" leaves the value positive.
        if (ref.equals("S")) {
          this.lat = (0.0D - this.lat);
        }
      }
    } else {
      this.hasGps = false;
    }
    if (gpsDir.containsTag(GpsDirectory.TAG_LONGITUDE)) {
      String rawLon = gpsDir.getString(GpsDirectory.TAG_LONGITUDE);
      String ref = gpsDir.getString(GpsDirectory.TAG_LONGITUDE_REF);
      if ((null == rawLon) || (null == ref)) {
        this.hasGps = false;
      } else {
        this.lon = parseCoordinate(rawLon);
        if (ref.equals("W")) {
          this.lon = (0.0D - this.lon);
        }
      }
    } else {
      this.hasGps = false;
    }
  }

  /**
   * Reads the date tag from the sub-IFD first and falls back to a date tag in IFD0. hasDateTime is
   * cleared when neither exists.
   */
  public final void readExifDate(ExifSubIFDDirectory exifSubDir) {
    if (null == exifSubDir) {
      return;
    }
    this.hasDateTime = true;
    if (exifSubDir.containsTag(36867)) {
      this.dateTime = exifSubDir.getString(36867);
    } else if ((this.exifIfd0Dir != null) && this.exifIfd0Dir.containsTag(306)) {
      this.dateTime = this.exifIfd0Dir.getString(306);
    } else {
      this.hasDateTime = false;
    }
    try {
      if (exifSubDir.containsTag(34858)) {
        exifSubDir.getInt(34858);
      }
    } catch (MetadataException e) {
      e.printStackTrace();
    }
    // With no tag, dateTime stays "", which fails to parse, so it is left unchanged. On success,
    // the colons in the date part become hyphens.
    if (this.dateTime != null) {
      SimpleDateFormat informat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
      Date date = null;
      try {
        date = informat.parse(this.dateTime);
      } catch (ParseException e) {
        e.printStackTrace();
      }

      if (date != null) {
        SimpleDateFormat outformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.dateTime = outformat.format(date);
      }
    }
  }

  public final void readMetadata(File imageFile) {
    try {
      Metadata metadata = ImageMetadataReader.readMetadata(imageFile);

      ExifSubIFDDirectory exifDir = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
      GpsDirectory gpsDir = metadata.getFirstDirectoryOfType(GpsDirectory.class);

      ExifIFD0Directory exif0Dir = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
      // This must be assigned before readExifDate, which reads it for its fallback.
      this.exifIfd0Dir = exif0Dir;
      readExifDate(exifDir);

      readGps(gpsDir);

      if (exif0Dir != null) {
        try {
          if (exif0Dir.containsTag(274)) {
            exif0Dir.getInt(274);
          }
        } catch (MetadataException e) {
          e.printStackTrace();
        }
      }
    } catch (ImageProcessingException e) {
      // the crash log entry is stamped by the crash reporter
      FirebaseCrashlytics.getInstance().log("ImageProcessingException for parsing metadata");

      // Only these two checked exceptions are caught here. On either one, the fields keep whatever
      // was read before the failure.
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    } catch (IOException e) {
      // the crash log entry is stamped by the crash reporter
      FirebaseCrashlytics.getInstance().log("IOException for parsing metadata");

      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  public PhotoMetadata(File f) {
    this.lat = 0.0D;
    this.lon = 0.0D;
    this.hasGps = false;
    this.dateTime = "";
    this.hasDateTime = false;
    readMetadata(f);
  }

  /**
   * The temp file takes a timestamp prefix and a .jpeg suffix. If creating it fails, tempFile
   * stays null and nothing is read. If writing fails after creation, the partial file is still
   * read and then deleted.
   */
  public PhotoMetadata(byte[] photoData) {
    this.lat = 0.0D;
    this.lon = 0.0D;
    this.hasGps = false;
    this.dateTime = "";
    this.hasDateTime = false;
    String format = "yyyyMMdd_HHmmssSSS";
    SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
    Date now = new Date();
    String fileName = formatter.format(now);
    File tempFile = null;
    try {
      tempFile = File.createTempFile(fileName, ".jpeg");
      FileOutputStream fos = new FileOutputStream(tempFile.getAbsolutePath());
      try {
        fos.write(photoData);
        fos.flush();
      } finally {
        fos.close();
      }
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    } catch (IOException e1) {
    }
    if (null == tempFile) {
      return;
    }
    readMetadata(tempFile);
    if (tempFile.exists()) {
      tempFile.delete();
    }
  }

  /**
   * Formats as "lat, lon" whether or not hasGps is set.
   */
  @Override
  public String toString() {
    return String.valueOf(this.lat) + ", " + String.valueOf(this.lon);
  }
}
