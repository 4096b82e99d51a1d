/*
 * Static helpers for install4j installer scripts. They read and write installer variables for the
 * installed product version and components, validate admin and database form input, probe ports
 * and disk space, and derive PostgreSQL paths and a JDBC URL. Each validator shows its own message
 * through Util.showMessage and returns the result, so callers chain them in else-if order and stop
 * at the first failure. The one piece of shared mutable state is legacyUpdate, a lazily computed
 * cache that several scripts read and another script resets before recomputing it.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.ubnt.ac.backend.BuildVersion;
import com.ubnt.ac.ui.panels.UIUtils;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.passay.PropertiesMessageResolver;
import org.passay.RuleResult;

public class I4jScript_Internal_0
{
    private static final long serialVersionUID = 1L;
    public static final String INSTALLED_COMPONENTS_VAR_NAME = "installedComponents";
    public static final String PRODUCT_VERSION_VAR_NAME = "productVersion";
    public static final String SSL_PORT_VAR_NAME = "sslPort";
     
    /**
     * Cache for isUpdateFromLegacyDb, where null means not yet computed. It is static, so it keeps
     * its value across calls until it is set back to null.
     */
    public static Boolean legacyUpdate = null;

    /**
     * Returns true when the recorded product version equals or is later than releasePoint,
     * compared through BuildVersion. A missing or empty recorded version also counts as true, so a
     * fresh install passes.
     */
    static boolean isInstalledVersionAbove(Context context, String releasePoint)
    {
        String productVersion = (String)context.getVariable(PRODUCT_VERSION_VAR_NAME);
        
        if (productVersion == null || productVersion.isEmpty()) {
            return true;
        }
        
        BuildVersion current = new BuildVersion(productVersion);
        int order = current.compareTo(releasePoint);
        if ( order >= 0 ) {
            return true;
        } 
        
        return false;
    }
    
    /**
     * Returns the negated BuildVersion comparison of the recorded version against version. The
     * result is positive when version is later than what is installed, zero when they are equal
     * and negative when version is older. With no recorded version it returns 1, the same as for a
     * newer version.
     */
    static int compareToInstalledVersion(Context context, String version)
    {
        String productVersion = (String)context.getVariable(PRODUCT_VERSION_VAR_NAME);
        
        if (productVersion == null || productVersion.isEmpty()) {
            return 1;
        }
        
        BuildVersion current = new BuildVersion(productVersion);
        int order = current.compareTo(version);
        return -order;
    }
    
    /**
     * True only when the id resolves to a component setup and that setup is selected; an unknown
     * id gives false.
     */
    static boolean isComponentSelected(Context context, String component)
    {
        InstallationComponentSetup comp = context.getInstallationComponentById(component);
        if ( comp != null && comp.isSelected() ) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Checks by substring search in the concatenated id string written by saveSelectedComponents,
     * which uses no separator. A null variable gives false.
     */
    static boolean isComponentInstalled(Context context, String component)
    {
        String installedComponents = (String)context.getVariable(INSTALLED_COMPONENTS_VAR_NAME);
        
        if ( installedComponents != null && installedComponents.contains(component) ) {
            return true;
        }
        
        return false;
    }
    
    static void saveSelectedComponents(Context context)
    {
        // Builds a concatenation of the ids of all selected components with no separator. For
        // example, "ac2_server" and "ac2_client" both selected give "ac2_serverac2_client", and
        // "pg_db" is appended when installPostgreSql is true.
        String installed = "";
        
        Collection<InstallationComponentSetup> components = context.getInstallationComponents();
        for ( InstallationComponentSetup comp : components ) {
            if (comp.isSelected()) {
                installed += comp.getId();
            }
        }
        if (context.getBooleanVariable("installPostgreSql")) {
            installed += "pg_db";
        }
        context.setVariable(INSTALLED_COMPONENTS_VAR_NAME, installed);
        // Registering the variable keeps it in the response file, so isComponentInstalled can read
        // it back on a later run.
        context.registerResponseFileVariable(INSTALLED_COMPONENTS_VAR_NAME);
    }
    
    /**
     * Sets every form component except exception to enabled = !disable; the exception keeps its
     * current state.
     */
    static void disableFormComponents(FormEnvironment formEnvironment, FormComponent exception, boolean disable)
    {
        for (FormComponent formComp : formEnvironment.getFormComponents()) {
            if (!formComp.equals(exception)) {
                formComp.setEnabled(!disable);
            }
        }
    }
    
    /**
     * Copies the compiler variable ac2_version into productVersion and registers it for the
     * response file, which is the value that isInstalledVersionAbove and compareToInstalledVersion
     * read.
     */
    static void saveProductVersion(Context context)
    {
        context.setVariable(PRODUCT_VERSION_VAR_NAME, context.getCompilerVariable("ac2_version"));
        context.registerResponseFileVariable(PRODUCT_VERSION_VAR_NAME);
    }
    
    static boolean areServerSettingsValid(Context context)
    {
        String adminName = (String)context.getVariable("userName");
        String adminPasswd = (String)context.getVariable("password");
        String reAdminPasswd = (String)context.getVariable("retypePassword");
        // Both port variables must hold Long values. The casts throw if they are null or of
        // another type, and the values are later narrowed to int.
        long port = (long)context.getVariable("port");
        long sslPort = (long)context.getVariable(SSL_PORT_VAR_NAME);
        
        // The name is checked for emptiness before its characters, so containsValidCharacters
        // never receives null here. Both ports are probed for availability before they are
        // compared with each other.
        if (isEmpty(adminName, "Admin user name not specified")) {
        } else if (!containsValidCharacters(adminName, "Invalid characted in admin name.\nAllowed characters are: [a-z][A-Z][0-9][!\"#$%&'()*+,-./:;<=>?@{|}~]")) {
        } else if (!isValid(adminName, adminPasswd)) {
        } else if (!arePasswordsEqual(adminPasswd, reAdminPasswd)) {
        } else if (!isPortAvailable((int)port, "port " + port + " already in use. Specify other port number")) {
        } else if (!isPortAvailable((int)sslPort, "SSL port " + sslPort + " already in use. Specify other SSL port number")) {
        } else if (!arePortsDifferent((int)port, (int)sslPort, "SSL and Management ports can't be same." )) {
        } else {
            return true;
        }
        return false;
    }
    
    static boolean areDbConfigurationSettingsValid(Context context)
    {
        String dbName = (String)context.getVariable("pgConfigurationDatabaseName");
        String dbUser = (String)context.getVariable("pgConfigurationUserName");
        String dbPassword = (String)context.getVariable("pgConfigurationPassword");
        
        // Quote characters are rejected for the database fields on top of the range check in
        // containsValidCharacters.
        char[] excluding = { '\'', '"' };
        
        if (isEmpty(dbName, "Database name not specified")) {
        } else if (!containsValidCharacters(dbName, excluding, "Invalid characted in database name.\nAllowed characters are: [a-z][A-Z][0-9][!#$%&()*+,-./:;<=>?@{|}~]")) {
        } else if (isEmpty(dbUser, "User name not specified")) {
        } else if (!containsValidCharacters(dbUser, excluding, "Invalid characted in user name.\nAllowed characters are: [a-z][A-Z][0-9][!#$%&()*+,-./:;<=>?@{|}~]")) {
        } else if (isEmpty(dbPassword, "User password not specified")) {
        } else if (!containsValidCharacters(dbPassword, excluding, "Invalid characted in user password.\nAllowed characters are: [a-z][A-Z][0-9][!#$%&()*+,-./:;<=>?@{|}~]")) {
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows errorMessage and returns true for null or empty text; text made only of whitespace
     * counts as non-empty.
     */
    static boolean isEmpty(String text, String errorMessage) {
        if (text == null || text.isEmpty()) {
            Util.showMessage(errorMessage);
            return true;
        }
        return false;
    }
    
    /**
     * Delegates the password rules to UIUtils and shows only the first failure detail, which the
     * passay properties resolver turns into text.
     */
    static boolean isValid(String adminName, String adminPasswd) {
        
        RuleResult result = UIUtils.getPasswordValidationResults(adminName, adminPasswd);
        if (!result.isValid()) {
            PropertiesMessageResolver resolver = new PropertiesMessageResolver();
            Util.showMessage(resolver.resolve(result.getDetails().get(0)));
            return false;
        }
        return true;
    }
    
    static boolean arePortsDifferent(int port, int newPort, String errorMsg) {
        if (port == newPort) {
            Util.showMessage(errorMsg);
            return false;
        }
        return true;
    }
    
    static boolean isPortAvailable(int port, String errorMessage) {        
        if (!portAvailable(port)) {
            Util.showMessage(errorMessage);
            return false;
        }
        return true;
    }
    
    /**
     * equals is called on pass, so pass must be non-null; a null reType counts as a mismatch.
     */
    static boolean arePasswordsEqual(String pass, String reType)
    {
        if (pass.equals(reType)) {
            return true;
        }

        Util.showMessage("Passwords do not match");
        return false;
    }
    
    /**
     * True when lib/ac.jar exists under the installation directory and the run is not an update
     * installation. The first call caches the result, so later changes to sys.installationDir are
     * ignored until legacyUpdate is reset to null.
     */
    public static boolean isUpdateFromLegacyDb(InstallerContext context)
    {
        if ( legacyUpdate != null ) {
            return legacyUpdate;
        }
        
        String sysPath = (String)context.getVariable("sys.installationDir");

        FileSystem fs = FileSystems.getDefault();
        String libPath = sysPath + File.separatorChar + "lib";
        boolean isServer = Files.exists((fs.getPath(libPath + File.separatorChar + "ac.jar")));
        
        legacyUpdate = isServer && !context.isUpdateInstallation();
        return legacyUpdate;
    }
    
    /**
     * True when lib/db/tasklogs exists under the installation directory.
     */
    public static boolean updateTaskLogs(InstallerContext context) 
    {
        String sysPath = (String)context.getVariable("sys.installationDir");
        
        FileSystem fs = FileSystems.getDefault();
        return Files.exists( fs.getPath(sysPath, "lib", "db", "tasklogs" ));
    }
    
    /**
     * True when pgsql/data exists under the installation directory, the same path that
     * setPostgreInstallationDir stores as pgDataDir.
     */
    public static boolean dataDirExists(InstallerContext context)
    {
        String sysPath = (String)context.getVariable("sys.installationDir");
        
        FileSystem fs = FileSystems.getDefault();
        String path = sysPath + File.separatorChar + "pgsql" + File.separatorChar + "data";
        return Files.exists(fs.getPath(path));
    }
    
    public static String getJdbcUrl(String hostAndDatabase, String newPort, String port)
    {
        hostAndDatabase = (hostAndDatabase != null) ? hostAndDatabase : "";
        String host = hostAndDatabase;
        String databaseName = "";
        
        String[] hd = hostAndDatabase.split("/");
        if ( hd.length == 2 ) {
            host = hd[0];
            databaseName = hd[1];
        } else if ( hd.length == 1 ) {
            host = "localhost";
            databaseName = hd[0];
        }
        String database = "/" + databaseName;
        
        // newPort is used when it is non-empty, otherwise port is used. When both are null or
        // empty, the colon is left out and the URL carries no port.
        newPort = (newPort != null && !newPort.isEmpty()) ? newPort : port;
        newPort = (newPort != null && !newPort.isEmpty()) ? ":" + newPort : "";
        
        return "jdbc:postgresql://" + host + newPort + database;
    }
    
    /**
     * Sets pgInstallationDir to the pgsql folder under the installation directory and pgDataDir to
     * that folder's data subfolder.
     */
    public static void setPostgreInstallationDir(Context context)
    {
        String pgInstallationDir = (String)context.getVariable("sys.installationDir") + File.separatorChar + "pgsql";
        context.setVariable("pgInstallationDir", pgInstallationDir);
        context.setVariable("pgDataDir", pgInstallationDir + File.separatorChar + "data");
    }
    
    /**
     * Draws each character independently from the 62 letters and digits using SecureRandom; a
     * length of zero or less gives an empty string.
     */
    public static String generatePassword(int length) {
        String alphaNumerics = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int count = alphaNumerics.length();
        SecureRandom random = new SecureRandom();
        
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(count);
            builder.append(alphaNumerics.charAt(index));
        }
        return builder.toString();
    }

    /**
     * Checks only when lib/db exists; otherwise it returns true and leaves availableDiskSpace and
     * requiredDiskSpace unset. The required space is 80% of the size of the files directly inside
     * lib/db, so 500 MB of data needs 400 MB of usable space.
     */
    public static boolean isEnoughDiskSpace(Context context)
    {
        String sysPath = (String)context.getVariable("sys.installationDir");
        
        FileSystem fs = FileSystems.getDefault();
        String dbFolderPath = sysPath + File.separatorChar + "lib" + File.separatorChar + "db";
        Path dbPath = fs.getPath(dbFolderPath);
        
        if (Files.exists(dbPath)) {
            File dbFolder = new File(dbFolderPath);
            long usableSpace = dbFolder.getUsableSpace();

            // required space is 80% of the size of the existing data
            long requiredSpace = (long) (folderSize(dbPath.toFile()) * 0.8);
            
            // Stored as megabyte strings from getMB so they can be displayed.
            context.setVariable("availableDiskSpace", getMB(usableSpace));
            context.setVariable("requiredDiskSpace", getMB(requiredSpace));

            if (usableSpace < requiredSpace) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Converts bytes to megabytes using 1024*1024. Values of at least 1 MB, or below 0.01 MB, are
     * truncated to a whole number, and values in between keep two decimals. For example, 5,242,880
     * bytes gives "5", 524,288 gives "0.50" and 5,000 gives "0"; DecimalFormat uses the default
     * locale's decimal separator.
     */
    public static String getMB(long bytes)
    {
        double mb = bytes / (1024.0 * 1024); // bytes to megabytes
        if ( mb >= 1 || mb < 0.01) { // round to whole number
            return Long.toString((long)mb);
        } else { // round to two digits
            return new DecimalFormat("0.00").format(mb);
        }
    }
    
    /**
     * Sums the lengths of regular files directly inside directory without descending into
     * subdirectories. A null directory, or one that listFiles cannot read, gives 0.
     */
    public static long folderSize(File directory) {
        long size = 0;
        if (directory != null) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile())
                        size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Reports whether a server socket can be bound to port on this machine at this moment; the
     * socket is closed again in finally. Ports outside 0 to 65535 give false, and port 0 binds any
     * free port and so gives true.
     */
    public static boolean portAvailable(int port) {
        if (port < 0 || port > 65535) {
            return false;
        }

        ServerSocket ss = null;
        try {
            ss = new ServerSocket(port);
            ss.setReuseAddress(true);
        } catch (IOException e) {
            return false;
        } finally {
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException e) {
                    /* ignored */
                }
            }
        }

        return true;
    }

    /**
     * Same as the three-argument form, with no extra excluded characters.
     */
    public static boolean containsValidCharacters(String text, String errorMessage) {
        return containsValidCharacters(text, new char[0], errorMessage);
    }

    /**
     * Accepts only characters from '!' to '~', which is printable ASCII without space, minus
     * characterExceptions. Empty text passes, and text must be non-null. For example, "ad min"
     * fails at the space and shows errorMessage once.
     */
    public static boolean containsValidCharacters(String text, char[] characterExceptions,
            String errorMessage) {
        Set<Character> excludedCharacters = new HashSet<Character>();
        for (int i = 0; i < characterExceptions.length; i++) {
            excludedCharacters.add(characterExceptions[i]);
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if ((ch < '!' || ch > '~') || excludedCharacters.contains(ch)) {
                Util.showMessage(errorMessage);
                return false;
            }
        }
        return true;
    }
}
