package de.dravafen.lottoapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.provider.Settings.Secure;
import android.util.Base64;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps shared preferences as named "property files". Names with "/" are mapped to "_", so
 * "menus/menu" is stored as "menus_menu".
 */
public class PropertyManager {

	// constants
	private static final String TAG = "PropertyManager";
	public static String cKEY_NOT_EXIST = "KEY_NOT_EXIST";
	public static String cPATH_SEPERATOR = "/";
	public static String cALT_PATH_SEPERATOR = "_";

	/**
	 * regarding the singleton-pattern as private static new instance
	 */
	private static PropertyManager cInstance = null;

	/**
	 * necessary to create shared preferences
	 */
	private Context iContext = null;

	/**
	 * the secret key used to crypt / decrypt key-values of files
	 */
	private SecretKeySpec sKey = null;

	/**
	 * the singleton's constructor shows private in default state
	 */
	private PropertyManager(Context context) {
		// Keeps only the application context so the singleton does not hold on to an activity.
		iContext = context.getApplicationContext();
		initializeKey(iContext);
	}

	/**
	 * this implementation is not thread-safe (because of possible multiple
	 * instantiation)
	 * 
	 * @param context
	 *            an Android Context
	 * @return cInstance gives back an PropertyManager instance
	 */
	public static PropertyManager getInstance(Context context) {
		if (cInstance == null) {
			// The first call must pass a non-null context; later calls may pass null because the
			// instance already exists.
			cInstance = new PropertyManager(context.getApplicationContext());
		}
		return cInstance;
	}

	/**
	 * reads the properties from asset dir.
	 * 
	 * @param propsFileName
	 *            the name of the property file
	 * @return return the properties, or null if they could not be read.
	 */
	private Properties getPropertiesFromAssets(String propsFileName) {

		Properties props = new Properties();

		try {
			// Reads assets as XML property files, despite the ".properties" extension, so plain
			// key=value files fail to load.
			props.loadFromXML(iContext.getResources().getAssets().open("properties/" + propsFileName + ".properties"));

		} catch (IOException e) {
			Log.d(TAG, "could not get " + propsFileName + ".properties from assets");
			// Returns null on a read failure. The caller then passes that null on to
			// writePropertiesToSharedPreferences.
			return null;
		}

		Log.d(TAG, "returning properties " + propsFileName + ".properties from assets. properies are: " + props);
		return props;
	}

	/**
	 * writes the properties into the SharedPreferences.
	 * 
	 * @param props
	 *            the properties to be written
	 * @param fileName
	 *            the name of the target sharedpreferences file
	 */
	public synchronized void writePropertiesToSharedPreferences(Properties props, String fileName) {

		Log.d(TAG, "ENTER: writePropertiesToSharedPreferences");

		String targetFile = erasePathSeperators(fileName);

		SharedPreferences shpref = iContext.getSharedPreferences(targetFile, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shpref.edit();

		Set<String> keys = props.stringPropertyNames();
		for (String key : keys) {
			String val = props.getProperty(key);
			editor.putString(key, val);
			Log.d(TAG, "Writing value[" + val + "] for key[" + key + "] to file[" + targetFile + "]");
		}
		// commit() writes synchronously, so the values are on disk when this returns.
		editor.commit();
		Log.d(TAG, "wrote all properties to sharedPrefs");
	}

	/**
	 * returns a specified value for a specified key in the properties read from
	 * the given file.
	 * 
	 * @param fileName
	 *            where to read from
	 * @param searchKey
	 *            which property to get
	 * @return the value of the property with the searchKey. if not present
	 *         cKEY_NOT_EXIST gets returned
	 */
	public synchronized String getProperty(String fileName, String searchKey) {

		String targetFile = erasePathSeperators(fileName);

		SharedPreferences shpref = iContext.getSharedPreferences(targetFile, Context.MODE_MULTI_PROCESS);
		// Absence is signalled by the sentinel string, never by null, so callers compare against
		// cKEY_NOT_EXIST.
		return shpref.getString(searchKey, cKEY_NOT_EXIST);
	}

	/**
	 * returns all entries stored in the given properties-file.
	 * 
	 * @param fileName
	 *            where to read from
	 * @return the properties as a map
	 */
	public synchronized Map getAllProperties(String fileName) {

		String targetFile = erasePathSeperators(fileName);

		SharedPreferences shpref = iContext.getSharedPreferences(targetFile, Context.MODE_MULTI_PROCESS);
		return shpref.getAll();
	}

	/**
	 * returns boolean if file with specified filename exists
	 * 
	 * @param fileName
	 *            the filename to check
	 * @return true or false regarding existance of file
	 */
	public boolean exists(String fileName) {

		String targetFile = erasePathSeperators(fileName);

		boolean result = false;

		SharedPreferences shpref = iContext.getSharedPreferences(targetFile, Context.MODE_MULTI_PROCESS);
		try {
			// A file counts as existing only when it holds at least one key, so an empty or
			// cleared file reports false.
			result = (shpref.getAll().size() > 0);
		} catch (NullPointerException e) {
			Log.d(TAG, "something very strange happened, which should not happen, while checking existance");
			return result;
		}
		return result;
	}

	/**
	 * the initialize-method calls the private version with the default
	 * parameter "folder" = "properties"
	 */
	public void initializeProperties(boolean forceOverride) {
		initializeProperties("properties", false, forceOverride);
	}

	/**
	 * this method copies the property-files located in the given assets
	 * folder (and its subfolders) into the shared preferences. the files are
	 * only copied if the key "asset.properties.initialized" in
	 * "internal/appdata" is not "true", unless forceOverride is set.
	 * 
	 * @param folder
	 *            the folder where to get the property-files from
	 * @param nested
	 *            whether this is a recursive call for a subfolder
	 * @param forceOverride
	 *            whether the property files should be copied even if they
	 *            were already initialized
	 */
	private synchronized void initializeProperties(String folder, boolean nested, boolean forceOverride) {

		// Nested calls repeat this check; they still run because the flag is only set after the
		// top-level walk has finished.
		if ((getProperty("internal/appdata", "asset.properties.initialized").equals("true") == false)
				|| (forceOverride == true)) {

			AssetManager asMa = iContext.getResources().getAssets();

			try {
				// Entries without ".properties" are treated as subfolders and walked recursively.
				// Any exception silently ends the walk of the current folder.
				for (String afName : asMa.list(folder)) {

					if (afName.endsWith(".properties")) {
						String newFileName = afName.replace(".properties", "");
						// Strips the leading "properties/" so that
						// "properties/menus/menu.properties" is stored under "menus/menu" and
						// "properties/x.properties" under "x", while getPropertiesFromAssets adds
						// the prefix back when reading. A file that cannot be read is skipped.
						String realFolder = (folder + cPATH_SEPERATOR).replaceFirst("properties/", "");
						Properties lProperties = getPropertiesFromAssets(realFolder + newFileName);
						if (lProperties != null)
							writePropertiesToSharedPreferences(lProperties,
								realFolder + newFileName); // shared_prefs wants the name folder/filename here
					} else {
						initializeProperties(folder + cPATH_SEPERATOR + afName, true, forceOverride);
					}
				}
			} catch (Exception e) {}

			if (nested == false) {
				// Only the outermost call marks the assets as copied, and it does so even if
				// copying failed part way.
				setProperty("internal/appdata", "asset.properties.initialized", "true");
			}
		}
	}

	public void setProperty(String fileName, String key, String value) {

		String targetFile = erasePathSeperators(fileName);

		SharedPreferences shPref = iContext.getSharedPreferences(targetFile, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor shPrEd = shPref.edit();
		shPrEd.putString(key, value);
		shPrEd.commit();
	}

	/**
	 * replace path seperators "/" with alternate value "_" since shared_prefs
	 * does not want "/" within shared_prefs_name (because internally the name
	 * is resolved to a filepath name)
	 * 
	 * @param thePath
	 *            the path to apply changes to
	 * @return the path without path-seperators
	 */
	private String erasePathSeperators(String thePath) {
		return thePath.replace("/", PropertyManager.cALT_PATH_SEPERATOR);
	}

	/**
	 * clear all shared preferences, necessary to reset previously saved
	 * properties
	 * 
	 * @param fileName
	 *            the preference-file name to reset
	 */
	public void clearProperties(String fileName) {

		String targetFile = erasePathSeperators(fileName);

		SharedPreferences shPref = iContext.getSharedPreferences(targetFile, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor shPrEd = shPref.edit();
		shPrEd.clear();
		shPrEd.commit();

		Log.d(TAG, "cleared propertyfile[" + fileName + "]");
	}

	/**
	 * Encode as base64
	 * 
	 * @param input
	 *            The data to be encoded
	 * @return The encoded data
	 */
	private String encode(byte[] input) {

		// Base64 without padding or line breaks keeps the output a single line, usable as a
		// preference key; decode must use the same flags.
		int mFlags = Base64.NO_PADDING | Base64.NO_WRAP;
		return Base64.encodeToString(input, mFlags);
	}

	/**
	 * Decode with base64
	 * 
	 * @param input
	 *            The input to be decoded
	 * @return The decoded data
	 */
	private byte[] decode(String input) {

		int mFlags = Base64.NO_PADDING | Base64.NO_WRAP;
		return Base64.decode(input, mFlags);
	}

	private void initializeKey(Context context) {
		if (sKey == null) {
			try {
				sKey = generateAesKey(context);
			} catch (Exception e) {
				Log.e(TAG, "Could not generate key", e);
			}
		}
	}

	/**
	 * Generate a secret key from the package name and the android id
	 * 
	 * @param mContext
	 *            Context used to get the package name and the android id
	 * @return A new secret key
	 */
	private SecretKeySpec generateAesKey(Context mContext) throws InvalidKeySpecException, NoSuchAlgorithmException {

		// Number of PBKDF2 hardening rounds to use. Larger values increase
		// computation time.
		final int iterations = 1024;

		char[] password = mContext.getPackageName().toCharArray();
		// The salt is the device's ANDROID_ID, so the derived key, and with it every encrypted
		// entry, can only be read back on the same device.
		byte[] salt = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID).getBytes();

		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		SecretKeyFactory secretKeyFactory;
		int outLength;

		// AES256-Bit, if supported
		try {
			// The KeyGenerator is used only to probe which AES key size is allowed; the actual key
			// comes from PBKDF2 below at outLength bits, either 256, 192 or 128.
			keyGenerator.init(256);
			outLength = 256;
		} catch (Exception ex) {
			// AES192-Bit
			try {
				keyGenerator.init(192);
				outLength = 192;
			}

			catch (Exception ex1) {
				// AES128-Bit
				outLength = 128;
			}
		}

		secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec keySpec = new PBEKeySpec(password, salt, iterations, outLength);
		SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
		return new SecretKeySpec(secretKey.getEncoded(), "AES");
	}

	/**
	 * Encrypt a string with AES algorithm.
	 * 
	 * @param value
	 *            is a string
	 * @return the encrypted string
	 */
	private String encrypt(String value) {

		// Empty or null values are stored as the encrypted sentinel, so reading them back yields
		// cKEY_NOT_EXIST.
		if (value == null || value.length() == 0) {
			value = cKEY_NOT_EXIST;
		}

		try {
			// A plain "AES" cipher has no IV here, so equal input always gives equal output.
			// getEncryptedProperty depends on this to find a key by encrypting it again.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, sKey);

			byte[] encVal = cipher.doFinal(value.getBytes("UTF-8"));
			return encode(encVal);
		} catch (Exception e) {
			Log.w(TAG, "encryption failed", e);
			return null;
		}
	}

	/**
	 * Decrypt a string with AES algorithm.
	 * 
	 * @param value
	 *            is an encrypted string
	 * @return the decrypted string
	 */
	private String decrypt(String value) {
		if (value == null || value.length() == 0)
			return value;
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, sKey);

			byte[] decVal = decode(value);
			return new String(cipher.doFinal(decVal), "UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "decryption failed", e);
			return null;
		}
	}

	/**
	 * this method gets crypted data from the given property file and returns
	 * the supposed plaintext value
	 * 
	 * @param fileName
	 *            the encryption token to read from
	 * @param searchKey
	 *            the plaintext-key of the desired value
	 * @return the plaintext value
	 */
	public synchronized String getEncryptedProperty(String fileName, String searchKey) {
		// The stored key is the ciphertext of the plaintext key, so the lookup re-encrypts
		// searchKey and then decrypts the value it finds.
		String encryptedKey = encrypt(searchKey);
		String probableValue = getProperty(fileName, encryptedKey);

		if (!probableValue.equals(cKEY_NOT_EXIST))
			probableValue = decrypt(probableValue);

		// A failed decryption yields null, which is reported as the sentinel.
		if (probableValue != null) {
			return probableValue;
		}

		return cKEY_NOT_EXIST;
	}

	/**
	 * this method encrypts the plaintext key and value and stores them into
	 * the given property file
	 * 
	 * @param fileName
	 *            the encryption token to write into
	 * @param searchKey
	 *            the supposed plaintext-key
	 * @param value
	 *            the supposed plaintext-value
	 */
	public void setEncryptedProperty(String fileName, String searchKey, String value) {
		setProperty(fileName, encrypt(searchKey), encrypt(value));
	}
}
