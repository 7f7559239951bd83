/*
 * Moves image and file bytes between the device and Amazon S3 through one lazily created instance,
 * which init must create before getInstance is called. Each transfer gets its client from
 * client(), which returns the Cognito-backed default client unless the app's server setting names
 * another endpoint. Bucket names are derived by removing underscores and lower-casing, and object
 * keys are the image id plus the extension. Downloads are stored through SharedHolder or
 * MediaConstants.DEFAULTS and can also be saved to the device photo album. Uploads go through a
 * temp file that is deleted afterwards, then update the media record.
 */
package com.dalnolia.android.synchronizer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.AppHelper;

import app.database.MediaConstants;
import app.database.SharedHolder;

public class RackspaceUtils {

	/**
	 * Result codes: 200 and 404 match HTTP status values, and the negative ones are local
	 * outcomes.
	 */
	public static final int SUCCESS = 200;
	public static final int NOT_FOUND = 404;
	public static final int USER_NOT_AUTHENTICATED = -1;
	public static final int IGNORING_RACKSPACE_MEDIA = -2;
	public static final int UNKNOWN_ERROR = -3;

	/**
	 * Folder under Pictures on Android Q and later, or under the external storage root on earlier
	 * versions, where album copies are written.
	 */
	public static final String ALBUM_NAME = "SiteImages";
	@SuppressWarnings({"unused", "WeakerAccess"})
	public static final String PDF_DIR = "PDF_ORIGINAL_DIR";

	/**
	 * Default client built in the constructor and returned whenever no server setting is present.
	 */
	private final AmazonS3 s3Client;

	private static RackspaceUtils instance;
	/**
	 * Throws rather than creating an instance, so init must have run first.
	 */
	public static RackspaceUtils getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Instance is null. Call init() first");
		}

		return instance;
	}

	/**
	 * Only the first call builds the instance; the contexts passed to later calls are ignored.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new RackspaceUtils(context);
		}
	}

	private RackspaceUtils(Context context) {
		// The same fixed region is used for the credentials provider and the S3 client.
		Regions region = Regions.EU_NORTH_1;

		CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
			context,
			"eu-north-1:YOUR_IDENTITY_POOL_ID",
			region
		);

		s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(region));
		// Stores the application context rather than the one passed in, because the singleton can
		// keep it for the life of the process.
		this.context = context.getApplicationContext();
	}

	private final Context context;
	/**
	 * Cached server client and the server string it was built for; together they decide when
	 * client() must rebuild.
	 */
	private AmazonS3 serverClient;
	private String serverClientBase;

	/**
	 * The S3 client to use: the one built above, or, when the app's server setting is given, one
	 * whose S3 and Cognito Identity endpoints are that server (path-style), built once per server.
	 */
	private synchronized AmazonS3 client() {
		// The setting is read on every call, so a change takes effect on the next transfer, and
		// the method lock keeps serverClient and serverClientBase consistent with each other.
		String server = com.dalnolia.android.network.ServerSetting.server();
		if (server == null) {
			return s3Client;
		}
		// Only one server client is cached, so switching from server A to B and back to A builds a
		// client three times.
		if (!server.equals(serverClientBase)) {
			Regions region = Regions.EU_NORTH_1;
			// The identity client uses anonymous credentials and is pointed at the same server, so
			// Cognito identity requests also go there.
			com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient identityClient =
				new com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient(new com.amazonaws.auth.AnonymousAWSCredentials());
			identityClient.setRegion(Region.getRegion(region));
			identityClient.setEndpoint(server);
			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
				context, null, "eu-north-1:YOUR_IDENTITY_POOL_ID", null, null, identityClient, null);
			AmazonS3Client client = new AmazonS3Client(credentialsProvider, Region.getRegion(region));
			client.setEndpoint(server);
			// Path-style access sends requests to server/bucket/key instead of to a bucket
			// subdomain of the server host.
			client.setS3ClientOptions(com.amazonaws.services.s3.S3ClientOptions.builder().setPathStyleAccess(true).build());
			serverClient = client;
			serverClientBase = server;
		}
		return serverClient;
	}

	public final static String fileTypePDF = "application/pdf";
	public final static String fileTypePNG = "image/png";
	public final static String fileTypeCSV = "text/csv";

	/**
	 * Decodes the bytes to a Bitmap and writes it as a full-quality PNG into the shared album,
	 * printing and swallowing errors, then recycles the bitmap after the attempt.
	 */
	private void saveImageToAlbum(Context context, byte[] data) {
		Bitmap bit = AppHelper.decodeBitmap(data);

		OutputStream fileOut;
		// Obtain the Content Resolver instance using your context.
		ContentResolver contentResolver = context.getContentResolver();
		try {
			// Android Q and later insert through MediaStore with a relative path; older versions
			// write a file directly and then register its path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Create a ContentValues object.
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, fileTypePNG);
				contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
				contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_NAME);
				// IS_PENDING keeps the new entry hidden from other apps while the bytes are
				// written.
				contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, true);
				Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				if (uri != null) {
					fileOut = contentResolver.openOutputStream(uri);
					if (fileOut != null) {
						try {
							bit.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								fileOut.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Publishes the entry once the output stream has been closed.
					contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, false);
					contentResolver.update(uri, contentValues, null, null);
				}
			} else {
				File directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + ALBUM_NAME);
				// Create the directory if it does not exist.
				if (!directory.exists()) {
					//noinspection ResultOfMethodCallIgnored
					directory.mkdirs();
				}
				// Generate a file name based on the current timestamp.
				String fileName = System.currentTimeMillis() + ".png";
				File file = new File(directory, fileName);
				fileOut = new FileOutputStream(file);
				try {
					bit.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// On older versions the media store indexes the file by its absolute path in the
				// DATA column.
				if (file.getAbsolutePath() != null) {
					ContentValues values = new ContentValues();
					// Set the file path.
					values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
					// Insert the file data into the media store.
					contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		bit.recycle();
	}

	/**
	 * Writes the bytes to a new temp file whose name starts with the current time in
	 * yyyyMMdd_HHmmssSSS form. Returns null if the file cannot be created. If the write fails
	 * after creation, the file is deleted and null is returned.
	 */
	private File writeImageByte(byte[] data, String fileExtension) {
		File file = null;

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
		final String dateString = format.format(new Date());
		try {
			// The date string is the prefix, and fileExtension becomes the suffix, so ".png" gives
			// a name ending in .png, while a null suffix gives .tmp.
			file = File.createTempFile(dateString, fileExtension);
			FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
			try {
				out.write(data);
				out.flush();
			} finally {
				// Closing in finally releases the stream even when the write throws, and the catch
				// blocks below then delete the partial file.
				out.close();
			}
		} catch (FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
			deleteTempFile(file);
			file = null;
		} catch (IOException ignored) { // Ignore error
			deleteTempFile(file);
			file = null;
		}

		return file;
	}

	/**
	 * Accepts null, so callers can pass a file that was never created; the result of delete is
	 * ignored.
	 */
	private static void deleteTempFile(File file) {
		if (file != null) {
			//noinspection ResultOfMethodCallIgnored
			file.delete();
		}
	}

	/**
	 * Fetches imageId plus fileExtension from the bucket derived from bucketName, reads it fully
	 * into memory, and stores it with the object's last-modified time in milliseconds. Returns
	 * SUCCESS, or UNKNOWN_ERROR on S3 or stream errors.
	 */
	public int downloadByteArray(Context context, String imageId, String fileExtension, final String bucketName, boolean dontDownload) {
		try {
			byte[] newBuffer;
			// For example, MEDIA_SMALL_DIR becomes mediasmalldir; Locale.US makes the lower-casing
			// independent of the device locale.
			final String bucketWithDirectory = bucketName.replace("_", "").toLowerCase(Locale.US);
			String targetName = imageId + fileExtension;
			S3Object object = client().getObject(bucketWithDirectory, targetName);
			S3ObjectInputStream is = object.getObjectContent();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies 1 KB chunks until read returns -1 at the end of the stream.
			byte[] read_buf = new byte[1024];
			int read_len;
			while ((read_len = is.read(read_buf)) != -1) {
				bos.write(read_buf, 0, read_len);
			}

			ObjectMetadata metaData = object.getObjectMetadata();
			Date lastModified = metaData.getLastModified();

			newBuffer = bos.toByteArray();
			bos.close();

			// Compares the raw bucketName, not the derived one: only MEDIA_SMALL_DIR goes to
			// SharedHolder, and every other bucket goes to MediaConstants.DEFAULTS, which is the
			// only branch that can write to the album.
			if (bucketName.equals("MEDIA_SMALL_DIR")) {
				SharedHolder.instance.saveMediaSmallImage(imageId, newBuffer, lastModified.getTime());
			} else {
				MediaConstants.DEFAULTS.saveMediaContent(imageId, newBuffer, lastModified.getTime());
				// The album copy is written only when dontDownload is true, after the bytes are
				// stored.
				if (dontDownload) {
					saveImageToAlbum(context, newBuffer);
				}
			}

			return SUCCESS;
		} catch (AmazonClientException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return UNKNOWN_ERROR;
	}

	/**
	 * Null data counts as success and returns true without a network call; after a put it returns
	 * true, and if the S3 client throws it returns null.
	 */
	public Boolean uploadFile(byte[] data, String imageId, String fileExtension, final String bucketNameOriginal, final String bucketName) {
		try {
			if (data == null) {
				return true;
			}

			final String bucketWithDirectory = bucketName.replace("_", "").toLowerCase(Locale.US);
			File file = writeImageByte(data, fileExtension);
			String targetName = imageId + fileExtension;
			try {
				client().putObject(bucketWithDirectory, targetName, file);
			} finally {
				// The temp file is removed whether the put succeeds or throws.
				deleteTempFile(file);
			}

			return true;
		} catch (AmazonClientException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Uses the same upload path as uploadFile but returns int codes and then updates the media
	 * record; null data returns USER_NOT_AUTHENTICATED without uploading.
	 */
	public int uploadImage(Context context, byte[] data, String imageId, String fileExtension, final String fileDirectory, String savePath, final String bucketName, boolean dontDownload) {
		try {
			if (data == null) {
				return USER_NOT_AUTHENTICATED;
			}

			final String bucketWithDirectory = bucketName.replace("_", "").toLowerCase(Locale.US);
			File file = writeImageByte(data, fileExtension);
			String targetName = imageId + fileExtension;
			try {
				client().putObject(bucketWithDirectory, targetName, file);
			} finally {
				deleteTempFile(file);
			}

			// MEDIA_ORIGINAL_DIR uploads mark the content synced for savePath, and any other
			// bucket only calls clearMediaProcessing.
			if (bucketName.equals("MEDIA_ORIGINAL_DIR")) {
				MediaConstants.DEFAULTS.markMediaContentSynced(imageId, savePath);
			} else {
				MediaConstants.DEFAULTS.clearMediaProcessing(imageId, savePath);
			}

			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return UNKNOWN_ERROR;
	}

}
