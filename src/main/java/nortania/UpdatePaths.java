/*
 * Resolves where update data lives and reads and writes its small files. getUpdatesDir picks a
 * per-release directory under a system-property location or a per-user settings directory. Inside
 * it, the current file names the active build, and readCurrentBuild promotes current.bak when
 * current is unreadable. When no usable build directory is recorded, the class source locates the
 * running code, and the digest helpers hash string lists and files.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class UpdatePaths
{
    /**
     * Reads the resource's first line as an int. I/O failures become MissingElementException,
     * while a non-numeric line throws NumberFormatException.
     */
    public static int readBuildNumber(String name)
    {
        BufferedReader reader;

        try {
            reader = new BufferedReader(new InputStreamReader(UpdatePaths.class.getResourceAsStream(name)));
            try {
                return Integer.parseInt(reader.readLine());
            } finally {
                reader.close();
            }
        }
        catch (IOException e) {
            throw new MissingElementException(e);
        }
    }

    public static File getBaseDir(String nortaNiaCapsAppName, String capsAppName)
    {
        // On Windows, APPDATA is used only when it is set, absolute and an existing directory;
        // otherwise the home-directory default applies.
        if (Platform2.isWindows()) {
            String appData = System.getenv("APPDATA");
            if (appData != null) {
                File baseDir = new File(appData);
                if (baseDir.isAbsolute() && baseDir.isDirectory())
                    return new File(baseDir, capsAppName + '/' + nortaNiaCapsAppName);
            }
        }
        else if (Platform2.isMac()) {
            return new File(Constants.USER_HOME, "Library/Preferences/" + nortaNiaCapsAppName);
        }
        // For example, the application name Foo gives a directory .foo under Constants.USER_HOME.
        return new File(Constants.USER_HOME, "." + nortaNiaCapsAppName.toLowerCase());
    }

    public static File getUpdatesDir(String nortaNiaCapsAppName, String capsAppName, String releaseName)
    {
        File updatesDir;
        String smartbootDir;

        // The smartboot.sourceDirectory property overrides the settings location, and a relative
        // value is resolved against getAppRoot.
        if ((smartbootDir = System.getProperty("smartboot.sourceDirectory")) != null) {
            updatesDir = new File(smartbootDir);
            if (!updatesDir.isAbsolute()) {
                File appRoot = getAppRoot();
                updatesDir = new File(appRoot, smartbootDir);
            }
        }
        else
            updatesDir = new File(getBaseDir(nortaNiaCapsAppName, capsAppName), "updates");
        // Each release name gets its own subdirectory, which keeps the builds of different
        // releases apart.
        return new File(updatesDir, releaseName);
    }

    public static File getCurrentDir(File updatesDir)
    	    throws IOException
    {
    	Integer currentBuild;
    	
    	// With no current build, or a recorded build whose directory is missing, the class
    	// source's parent directory is used.
    	if ((currentBuild = readCurrentBuild(updatesDir)) == null) {
    	    return getClassSource().getParentFile();
    	}
    	final File currentDir;
    	if (!(currentDir = new File(updatesDir, String.valueOf(currentBuild.intValue()))).isDirectory()) {
    	    return getClassParentDir();
    	}
    	return currentDir;
    }
    
    /**
     * Returns the file holding the current build number in the given updates
     * directory.
     *
     * @return the current link, even if it does not exist
     */
    public static File getCurrentLink(File updatesDirectory)
    {
        return new File(updatesDirectory, "current");
    }

    public static File getCurrentBackup(File updatesDirectory)
    {
        return new File(updatesDirectory, "current.bak");
    }

    /**
     * Returns the number in current, or null when neither file exists. If current is unreadable
     * and a backup exists, the backup's number is returned and the backup replaces current;
     * without a backup, the error is rethrown.
     */
    public static Integer readCurrentBuild(File updatesDirectory)
            throws IOException
    {
        File currentLink = getCurrentLink(updatesDirectory);
        File currentBackup = getCurrentBackup(updatesDirectory);

        if (currentLink.isFile()) {
            try {
                return readIntFile(currentLink);
            } catch (IOException ex) {
                // fall back to the backup below
                if (!currentBackup.isFile())
                    throw ex;
            }
        }

        if (currentBackup.isFile()) {
            int buildNumber = readIntFile(currentBackup);
            ByteArrayInputSource.deleteIfExists(currentLink);
            ByteArrayInputSource.renameWithRetry(currentBackup, currentLink);
            return buildNumber;
        }

        return null;
    }

    private static MessageDigest newDigest()
    {
        try {
            return MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException ex) {
            throw new InternalError(ex.getMessage());
        }
    }

    public static BigIntCodec computeDigest(List strings)
            throws UnsupportedEncodingException
    {
        MessageDigest digest = newDigest();
        for (Object oString : strings) {
            String string = (String)oString;
            // Feeds the UTF-8 bytes of each non-empty string into one digest, so empty entries do
            // not change the result.
            if (!string.isEmpty())
                digest.update(string.getBytes("UTF-8"));
        }
        byte[] hashInt = digest.digest();
        // Clears the top bit of the first byte and sets the next one, so that byte lies between
        // 0x40 and 0x7F; for example, 0xC3 becomes 0x43.
        hashInt[0] &= 0x7f;
        hashInt[0] |= 0x40;
        return BigIntCodec.fromBytes(hashInt);
    }

    /**
     * Returns the hex SHA digest of the file, read in 64 KiB chunks; an empty file is not opened.
     */
    public static String hashFile(File file)
            throws IOException
    {
        MessageDigest digest = newDigest();
        if (file.length() == 0L) {
            return toHex(new byte[16]);
        }
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte buf[] = new byte[0x10000];
            for (int i = in.read(buf); i > 0; i = in.read(buf))
                digest.update(buf, 0, i);

            return toHex(digest.digest());
        } finally {
            in.close();
        }
    }

    /**
     * Parses the first line as an int. Non-numeric text or an empty file becomes IOException,
     * which readCurrentBuild treats as a reason to use the backup.
     */
    private static int readIntFile(File file)
            throws IOException
    {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            return Integer.parseInt(reader.readLine());
        } catch (NumberFormatException e) {
            throw new IOException(e);
        } finally {
            reader.close();
        }
    }

    /**
     * Overwrites the file with the value as one decimal line, the format readIntFile parses.
     */
    public static void writeIntFile(File file, int value)
            throws IOException
    {
        PrintWriter out = new PrintWriter(new FileWriter(file));
        try {
            out.println(value);
            out.close();
        } finally {
            out.close();
        }
    }

    /**
     * From a jar, the root is the jar's directory, or one level higher when that directory is lib
     * (Java on macOS); a jar in /opt/app/lib gives /opt/app. From a class directory, it walks up
     * three levels for a path ending in production\q-bootloader and five levels otherwise.
     */
    public static File getAppRoot()
    {
        File classSource = getClassSource();
        File appRoot;
        if (classSource.isFile()) {
            File lib = classSource.getParentFile();
            if (lib == null)
                throw new InternalError("Can't determine parent file.");
            if (Platform2.isMac()) {
                if ("Java".equalsIgnoreCase(lib.getName())) {
                    appRoot = lib.getParentFile();
                } else {
                    appRoot = lib;
                }
            } else if ("lib".equalsIgnoreCase(lib.getName())) {
                appRoot = lib.getParentFile();
            } else {
                appRoot = lib;
            }
        } else if (classSource.getAbsolutePath().endsWith("production\\q-bootloader")) {
            appRoot = classSource.getParentFile().getParentFile().getParentFile();
        } else {
            appRoot = classSource.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        }
        if (appRoot == null)
            throw new InternalError("Can't determine appRoot.");
        return appRoot;
    }

    private static File getClassParentDir()
    {
        return getClassSource().getParentFile();
    }

    private static File getClassSource()
    {
        // The smartboot.classSource property takes precedence over the location the class was
        // loaded from.
        String path;
        if ((path = System.getProperty("smartboot.classSource")) != null)
            return new File(path);
        File file;
        if ((file = getClassLocation()) != null)
        	return file;

        throw new IllegalStateException("@NotNull method must not return null");
    }

    private static File getClassLocation()
    {
        URL codeSource = UpdatePaths.class.getProtectionDomain().getCodeSource().getLocation();
        try {
            // Only file URLs are accepted, and the path is URL-decoded as UTF-8, so %20 becomes a
            // space.
            if (!IntCompare.equal((Object)codeSource.getProtocol(), (Object)"file")) {
                throw new MissingElementException();
            }
            String path;
            path = URLDecoder.decode(codeSource.getFile(), "UTF-8");
            return new File(path);
        }
        catch (UnsupportedEncodingException e) {
            throw new MissingElementException(e);
        }
    }

    private static String toHex(byte bytes[])
    {
        // Two hex digits per byte, so the buffer holds twice the byte count.
        StringBuilder hexString = new StringBuilder(bytes.length << 1);
        for (byte value : bytes)
            Strings.appendHex(value, 2, false, hexString);

        return hexString.toString();
    }
}
