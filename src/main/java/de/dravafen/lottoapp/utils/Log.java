package de.dravafen.lottoapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Dieser Logger basiert auf android.util.Log.
 * Durch Konfiguration in der Propertydatei ist es möglich den Log auf internen oder externen Speicher zu schreiben.
 */
public class Log {

	private static final String 	TAG = "Log";
	private static boolean 			cExternalStorageWriteable;
	private static boolean 			cExternalStorageAvailable;
	private static String 			cExternalPath = "";
	private static String 			cLogFileName = "";
	
	/** Grundkonfiguration der Loggertypen, Standard ist alles auf true */
	static Boolean cINFO = true, cEXCEPTION = true, cWARN = true, cDEBUG = true, cVERBOSE = true;		
	
	/** True wenn auf den externen Speicher geschrieben wird */
	private static Boolean cExternal = false;									
	
	/** Locking Variable wenn Daten fuer das Logging beschrieben werden */
	private static Object cLock = new Object();									
	
	
	/**
	 * Initialisieren des Loggers, Wert des Loglevels wird aus dem entsprechenden PropertyFile gelesen.
	 * Durch die Konfiguration der Propertymanager der aktuelle Loglevel gesetzt.
	 * Fall die Lesung der Konfiguration fehlschlaegt, wird der Loglevel defaultmaessig auf "Exception" gesetzt.
	 */
	public static synchronized void initialize(Context aContext)
	{
		// The level defaults to 1 (errors only) when the property is not a number.
		Integer lLogLevel = 1;
		PropertyManager lPropertyManager = PropertyManager.getInstance(aContext);
		String lConfig, lConfigPath;

		try 
		{
			lLogLevel = Integer.valueOf(lPropertyManager.getProperty("base/logging", "log.level"));
		}
		catch (NumberFormatException e)
		{
			Log.e(TAG, "Could not identify log-level. Level will be 1", e);
			lLogLevel = 1;
		}

		// The flags start out true and are only ever switched off here, so a second initialize
		// cannot raise the level again. Level 5 or more keeps everything, 0 or less disables all.
		if (lLogLevel != null)
		{
			if (lLogLevel < 5)
				cVERBOSE = false;
			
			if (lLogLevel < 4)
				cDEBUG = false;
			
			if (lLogLevel < 3)
				cINFO = false;
			
			if (lLogLevel < 2)
				cWARN = false;
			
			if (lLogLevel < 1)
				cEXCEPTION = false;
		}
		
		// Vorbereitung External Storage: letzter Pfadteil ist der Dateiname
		cExternal = Boolean.valueOf(lPropertyManager.getProperty("base/logging", "log.external"));
		lConfig = lPropertyManager.getProperty("base/logging", "log.external.path");
		
		// Splits e.g. "/logs/app/log.txt" into cExternalPath "/logs/app" and cLogFileName
		// "log.txt". A value with no "/" leaves the path empty and uses the whole value as the
		// file name.
		StringTokenizer lT = new StringTokenizer(lConfig, "/");

		synchronized(cLock)
		{
			cExternalPath = "";
			
			while (lT.hasMoreTokens())
			{
				lConfigPath = lT.nextToken();
			
				if (lT.hasMoreTokens())
					cExternalPath = cExternalPath + "/" + lConfigPath;
				else
					cLogFileName = lConfigPath; 
			}
		}
		
		// Runs after the path is parsed because it needs cExternalPath and cLogFileName, and it
		// can reset cExternal to false.
		checkExternalMedia();
	}
	
	
	/** Log.i */
	public static void i (String tag, String msg)
	{
		// Before initialize all levels are on and cExternal is false, so messages go to
		// android.util.Log.
		if (cINFO)
		{
			if (!cExternal)
				android.util.Log.i(tag, msg);
			else
				writeToSDFile("INFO", tag, msg, null);
		}
	}
	
	
	/** Log. i, mit Exception */
	public static void i(String tag, String msg, Throwable t) 
	{
	    if (cINFO)
    	{
    		if (!cExternal)
    			android.util.Log.i(tag, msg, t);
    		else
    			writeToSDFile("INFO", tag, msg, t);
    	}
	}
	
	
	/** Log.e */
	public static void e(String tag, String msg)
	{
		if (cEXCEPTION)
		{
			if (!cExternal)
				android.util.Log.e(tag, msg);
			else
				writeToSDFile("ERROR", tag, msg, null);
	    }
	}
	
	
	/** Log.e, mit Exception */
	public static void e(String tag, String msg, Throwable t)
	{
		if (cEXCEPTION)
	    {
			if (!cExternal)
				android.util.Log.e(tag, msg, t);
			else
				writeToSDFile("ERROR", tag, msg, t);
	    }
	}
	
	
	/** Log.d */
	public static void d(String tag, String msg)
	{
		if (cDEBUG)
		{
			if (!cExternal)
				android.util.Log.d(tag, msg);
			else
				writeToSDFile("DEBUG", tag, msg, null);
	    }
	}
	
	
	/** Log.d, mit Exception */
	public static void d(String tag, String msg, Throwable t)
	{
		if (cDEBUG)
	    {
			if (!cExternal)
				android.util.Log.d(tag, msg, t);
			else
				writeToSDFile("DEBUG", tag, msg, t);
	    }
	}
	
	
	/** Log.v */
	public static void v(String tag, String msg)
	{
		if (cVERBOSE)
		{
			if (!cExternal)
				android.util.Log.v(tag, msg);
			else
				writeToSDFile("VERBOSE", tag, msg, null);
	    }
	}
	
	
	/** Log.v, mit Exception */
	public static void v(String tag, String msg, Throwable t)
	{
		if (cVERBOSE)
		{
			if (!cExternal)
				android.util.Log.v(tag, msg, t);
			else
				writeToSDFile("VERBOSE", tag, msg, t);
		}
	}
	
	
	/** Log.w */
	public static void w(String tag, String msg)
	{
		if (cWARN)
		{
			if (!cExternal)
				android.util.Log.w(tag, msg);
			else
				writeToSDFile("WARN", tag, msg, null);
	    }		
	}
	
	
	/** Log.w, mit Exception */
	public static void w(String tag, String msg, Throwable t)
	{
		if (cWARN)
	    {
			if (!cExternal)
				android.util.Log.w(tag, msg, t);
			else
				writeToSDFile("WARN", tag, msg, t);
	    }
	}
	
	
	/** Starte Ueberpruefung der externen Schnittstelle */
	private static void checkExternalMedia()
	{
		 String state = Environment.getExternalStorageState();

		    if (Environment.MEDIA_MOUNTED.equals(state)) 
		    {
		        // We can read and write the media
		    	cExternalStorageWriteable = true;
		    	cExternalStorageAvailable = true;
		    	
		    	// Log-Datei loeschen, wenn sie groesser als 5MB ist
		    	File root = Environment.getExternalStorageDirectory();
				
		    	synchronized(cLock)
				{
					File dir = new File(root.getAbsolutePath() + cExternalPath);
					
					if(!dir.exists())
					{
						dir.mkdirs();
					}
					
					File logFile = new File(dir, cLogFileName);
					
					// Integer division: the file is only deleted once it reaches 6 MiB, e.g. 5.9
					// MiB still counts as 5. This check only happens in initialize.
					if (logFile.length() / 1024L / 1024L > 5L)
					{
						logFile.delete();
					}
			    }
		    } 
		    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
		    {
		        // We can only read the media
		    	cExternalStorageAvailable = true;
		    	cExternalStorageWriteable = false;
		    	
		    	// Calling Log.d here while cExternal is still true would write to the storage that
		    	// was just found read-only. The message can also be dropped if the debug level is
		    	// off.
		    	Log.d(TAG, "External storage only allows read-access. Falling back to internal Logging");
		    	cExternal = false;
		    } 
		    else 
		    {
		        // Something else is wrong. It may be one of many other states, but all we need
		        //  to know is we can neither read nor write
		    	cExternalStorageWriteable = false;
		    	cExternalStorageAvailable = false;

		    	Log.d(TAG, "External storage not available. Falling back to internal Logging");
		    	cExternal = false;
		    }
	}

	
	/**
	 * Appends one line per call and reopens the file every time. cLock keeps lines from concurrent
	 * threads apart and keeps the path from changing mid-write.
	 */
	private static void writeToSDFile(String logLevel, String tag, String msg, Throwable t)
	{
		// Find the root of the external storage.
		File root = Environment.getExternalStorageDirectory();
		FileWriter outWriter = null;
		
		synchronized(cLock)
		{
			File dir = new File(root.getAbsolutePath() + cExternalPath);
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			File logFile = new File(dir, cLogFileName);
			
			try {
				Date date = new Date();
				Timestamp ts = new Timestamp(date.getTime());
				
				outWriter = new FileWriter(logFile, true);
				String con = "[" + logLevel + " at " + ts + "] : [" + tag + "] : [" + msg + "]";
				
				// Only the stack frames are written, not the exception's type or message.
				if (t != null)
					con += " : [" + Arrays.toString(t.getStackTrace()) + "]";

				outWriter.append(con + "\n");
				outWriter.flush();
			} catch (FileNotFoundException e) {
				android.util.Log.w(TAG, "File not found. Did you" +
						" add a WRITE_EXTERNAL_STORAGE permission to the   manifest?");
			} catch (IOException e) {
				android.util.Log.w(TAG, "Exception is: " + e);
			}
			finally
			{
				if (outWriter != null)
				{
					try {
						outWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return;
	}
}
