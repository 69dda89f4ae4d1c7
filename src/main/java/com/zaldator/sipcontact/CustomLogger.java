/*
 * Wraps a java.util.logging Logger named EMSDK behind static methods that share one eagerly
 * created instance. On construction it reads a config file on external storage. Only if that file
 * has a logall entry with a positive integer does it add a size-rotated file handler with a
 * timestamped formatter. The static methods add a level prefix or a throwable and pass the record
 * to that logger.
 */
package com.zaldator.sipcontact;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@SuppressLint("SdCardPath")
class CustomLogger {

    // singleton
    private static CustomLogger mCustomLogger = new CustomLogger();

    private final Logger mLogger;

    private CustomLogger() {
        mLogger = Logger.getLogger("EMSDK");
        // mLogger must be assigned before this call, since isLoggingToFileEnabled logs through it.
        if (isLoggingToFileEnabled()) {
            try {
                final File outputPath = new File("/sdcard/EyeballSDKLogs");
                // The mkdirs result is ignored; if the directory cannot be made, FileHandler
                // throws IOException, getFileHandler returns null, and no file handler is added.
                outputPath.mkdirs();
                final FileHandler fh = getFileHandler("/sdcard/EyeballSDKLogs/emsdk.log");
                if (fh != null) {
                    fh.setFormatter(getFormatter());
                    mLogger.addHandler(fh);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks for the /sdcard/EyeballSDK.cfg, and depending on the "logall" flag,
     * decides to turn on or off the File logging for EyeballSDK.
     */
    private boolean isLoggingToFileEnabled() {
        // A missing or unreadable file throws, and the catch leaves this false.
        boolean enabled = false;
        try (BufferedReader br = new BufferedReader(new FileReader(
                "/sdcard/EyeballSDK.cfg"))) {
            String line;
            while ((line = br.readLine()) != null) {
                // "logall=1" splits into "logall" and "1" and enables logging. "logall= 1" makes
                // parseInt throw on " 1", which ends the loop through the catch and keeps any
                // earlier result.
                String[] parts = line.split("=");
                if (parts.length == 2 && "logall".equalsIgnoreCase(parts[0].trim())
                        && Integer.parseInt(parts[1]) > 0) {
                    // No later line sets this back to false, so any one matching line is enough.
                    enabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This message is logged before the file handler is attached, so it never reaches the log
        // file.
        mLogger.info("Logging to file is " + (enabled ? "enabled" : "disabled"));
        return enabled;
    }

    private Formatter getFormatter() {
        return new Formatter() {

            private final SimpleDateFormat mDateFormatter = new SimpleDateFormat(
                    "MM-dd HH:mm:ss.SSS", Locale.US);

            @Override
            public String format(LogRecord r) {
                String exception = "";
                Throwable t = r.getThrown();
                if (t != null) {
                    final StringWriter sw = new StringWriter();
                    t.printStackTrace(new PrintWriter(sw));
                    exception = sw.toString();
                }
                // Each record is the date, a space, the raw message and a newline, followed by the
                // stack trace if there is one.
                return mDateFormatter.format(new Date(r.getMillis())) + " "
                        + r.getMessage() + "\n" + exception;
            }
        };
    }

    private FileHandler getFileHandler(String pattern) {
        FileHandler fh = null;
        try {
            // Each file is capped at 5 MiB (5242880 bytes), with 3 files in rotation, and writes
            // append to an existing file. With a count above one and no %g in the pattern, the
            // library adds a generation number to the file name.
            fh = new FileHandler(pattern, 5 * 1024 * 1024, 3, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fh;
    }

    public static void log(String message) {
        mCustomLogger.mLogger.info(message);
    }

    public static void logError(String message) {
        mCustomLogger.mLogger.severe("ERROR: " + message);
    }

    public static void logError(String message, Exception e) {
        // The throwable goes with the record, so the formatter prints its stack trace after the
        // message and ": ".
        mCustomLogger.mLogger.log(Level.SEVERE, message + ": ", e);
    }

    public static void logError(Exception e) {
        mCustomLogger.mLogger.log(Level.SEVERE, "EXCEPTION: ", e);
    }

    public static void logWarning(String message) {
        mCustomLogger.mLogger.warning("WARNING: " + message);
    }
}
