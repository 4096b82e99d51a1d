/*
 * Runs the installer scripts and the static helpers of I4jScript_Internal_0 through Runner.call,
 * against one InstallerContext and FormEnvironment per test. Each test checks the results, the
 * installer variables the scripts set and the messages collected in Util.messages. Every test
 * starts from an empty temporary installation directory, and helpers such as
 * makeServerInstallation and addComponent first build the files, components and variables a script
 * looks at. Util.messages and I4jScript_Internal_0.legacyUpdate are static, so they are reset
 * before every test, and expect clears the messages again before each checked run. Many tests run
 * the same script several times and change one input between runs, so the order of steps within a
 * test matters.
 */
package com.install4j.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.api.Util;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Runner;

import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job run as the host runs it: Runner.call on an installer context. */
class InstallerScriptsTest
{
    /**
     * A fresh, empty directory for each test, used as sys.installationDir; the tests create lib,
     * lib/db and pgsql beneath it to change what the scripts see.
     */
    @TempDir
    Path dir;
    /**
     * JUnit makes a new test instance for each method, so each test gets its own context and form;
     * the static state is reset separately before each test.
     */
    InstallerContext context = new InstallerContext();
    FormEnvironment form = new FormEnvironment();

    @BeforeEach
    void newInstallation()
    {
        // legacyUpdate is a static field that script runs set, so a value left by an earlier test
        // would otherwise carry into this one.
        I4jScript_Internal_0.legacyUpdate = null;
        Util.messages.clear();
        context.setVariable("sys.installationDir", dir.toString());
    }

    /**
     * Runs a script's eval, or an I4jScript_Internal_0 helper named after the dot with the values
     * after the colon, on this test's context and form.
     */
    Object run(String target) throws Exception
    {
        return Runner.call(target, context, form);
    }

    /** Runs target and checks its result and the start of the one message shown, if any. */
    void expect(String target, boolean result, String message) throws Exception
    {
        // Cleared first so that the count below covers only the messages from this run, not those
        // from earlier runs in the same test.
        Util.messages.clear();
        assertEquals(result, run(target));
        // Exactly one message when one is expected and none otherwise; the list is passed as the
        // failure text, so a wrong message appears in the report.
        assertEquals(message == null ? 0 : 1, Util.messages.size(), Util.messages.toString());
        // Only the start is compared, so a message that carries more detail after the expected
        // text still passes.
        assertTrue(message == null || Util.messages.get(0).startsWith(message), Util.messages.toString());
    }

    void addComponent(String id, boolean selected)
    {
        // The context's component map keeps insertion order, and the toString comparisons in
        // componentSelection rely on that order.
        context.components.put(id, new InstallationComponentSetup(id, selected));
    }

    void makeServerInstallation() throws Exception
    {
        // An empty lib/ac.jar is enough to make the scripts under test treat the directory as an
        // existing server installation.
        Files.createDirectories(dir.resolve("lib"));
        Files.createFile(dir.resolve("lib/ac.jar"));
        // Clears legacyUpdate again now that the directory looks like a server installation.
        I4jScript_Internal_0.legacyUpdate = null;
    }

    @Test
    void installerVersionGate() throws Exception
    {
        // The installer's own version; productVersion is still unset, so the first run passes.
        context.compilerVariables.put("ac2_version", "v2.1.0-GA");
        assertEquals(true, run("I4jScript_Internal_331"));
        context.setVariable("productVersion", "v2.0-GA");
        assertEquals(true, run("I4jScript_Internal_331"));
        // Compared as numbers, 10 > 1, so v2.10-GA is newer than this v2.1.0-GA installer and the
        // gate gives false; compared as text it would look older.
        context.setVariable("productVersion", "v2.10-GA");
        assertEquals(false, run("I4jScript_Internal_331"));
    }

    @Test
    void existingDatabaseGate() throws Exception
    {
        // With no productVersion the gate passes; v1.4-GA fails and v2.0.1-GA passes, but once
        // lib/ac.jar exists it fails even with v2.0.1-GA.
        assertEquals(true, run("I4jScript_Internal_333"));
        context.setVariable("productVersion", "v1.4-GA");
        assertEquals(false, run("I4jScript_Internal_333"));
        context.setVariable("productVersion", "v2.0.1-GA");
        assertEquals(true, run("I4jScript_Internal_333"));
        makeServerInstallation();
        assertEquals(false, run("I4jScript_Internal_333"));
    }

    @Test
    void legacyDatabaseCheck() throws Exception
    {
        // With no database file yet, the check gives true.
        assertEquals(true, run("I4jScript_Internal_332"));
        // The H2 file lib/db/ac under the installation directory; without IFEXISTS, this
        // connection creates it.
        String url = "jdbc:h2:" + dir.resolve("lib/db/ac").toAbsolutePath();
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            connection.createStatement().execute("CREATE TABLE DB_VERSION (VERSION VARCHAR(32))");
            // An empty DB_VERSION table still gives true, because no version can be read from it.
            assertEquals(true, run("I4jScript_Internal_332"));
            PreparedStatement insert = connection.prepareStatement("INSERT INTO DB_VERSION VALUES (?)");
            insert.setString(1, "v1.4.2");
            insert.execute();
        }
        // Runs after the connection is closed; the stored version v1.4.2 makes the check give
        // false.
        assertEquals(false, run("I4jScript_Internal_332"));
    }

    @Test
    void installationDirectoryRecheck() throws Exception
    {
        makeServerInstallation();
        // Seeded with false to show that the script overwrites it: with lib/ac.jar present and no
        // update flag, it becomes true.
        I4jScript_Internal_0.legacyUpdate = false;
        assertEquals(true, run("I4jScript_Internal_339"));
        assertEquals(true, I4jScript_Internal_0.legacyUpdate);
        // PostgreSQL goes under pgsql, and its data under pgsql/data, of the installation
        // directory.
        assertEquals(dir.resolve("pgsql").toString(), context.getVariable("pgInstallationDir"));
        assertEquals(dir.resolve("pgsql/data").toString(), context.getVariable("pgDataDir"));
        // An update installation turns legacyUpdate back to false, even though lib/ac.jar is still
        // there.
        context.update = true;
        run("I4jScript_Internal_339");
        assertEquals(false, I4jScript_Internal_0.legacyUpdate);
    }

    @Test
    void postgreSqlFolderCheck() throws Exception
    {
        // Without pgsql/data the script still returns true, but it records dataDirExists as false.
        assertEquals(true, run("I4jScript_Internal_334"));
        assertEquals(false, context.getVariable("dataDirExists"));
        Files.createDirectories(dir.resolve("pgsql/data"));
        // Rerun after creating the folder: dataDirExists becomes true and pgDataDir points at that
        // folder.
        run("I4jScript_Internal_334");
        assertEquals(true, context.getVariable("dataDirExists"));
        assertEquals(dir.resolve("pgsql/data").toString(), context.getVariable("pgDataDir"));
    }

    @Test
    void installTypeConditions() throws Exception
    {
        // On a fresh directory I4jScript_Internal_335 gives false and 336 and 338 give true; a
        // server installation reverses all three, and adding the update flag leaves them as they
        // are for the server installation.
        assertEquals(false, run("I4jScript_Internal_335"));
        assertEquals(true, run("I4jScript_Internal_336"));
        assertEquals(true, run("I4jScript_Internal_338"));
        makeServerInstallation();
        assertEquals(true, run("I4jScript_Internal_335"));
        assertEquals(false, run("I4jScript_Internal_336"));
        assertEquals(false, run("I4jScript_Internal_338"));
        context.update = true;
        I4jScript_Internal_0.legacyUpdate = null;
        assertEquals(true, run("I4jScript_Internal_335"));
        assertEquals(false, run("I4jScript_Internal_336"));
        assertEquals(false, run("I4jScript_Internal_338"));
    }

    @Test
    void diskSpaceCheck() throws Exception
    {
        // With no lib/db folder the check passes and leaves requiredDiskSpace unset.
        assertEquals(true, run("I4jScript_Internal_337"));
        assertEquals(null, context.getVariable("requiredDiskSpace"));
        Path db = Files.createDirectories(dir.resolve("lib/db"));
        // A database file of 640 KiB (655360 bytes) makes the script store requiredDiskSpace as
        // the text "0.50".
        Files.write(db.resolve("ac.data"), new byte[640 * 1024]);
        assertEquals(true, run("I4jScript_Internal_337"));
        assertEquals("0.50", context.getVariable("requiredDiskSpace"));
        try (RandomAccessFile sparse = new RandomAccessFile(db.resolve("sparse").toFile(), "rw")) {
            // The length is set to twice the usable space of the folder's disk, so lib/db counts
            // as larger than the free space and the check gives false; the test writes none of
            // those bytes itself.
            sparse.setLength(db.toFile().getUsableSpace() * 2);
        }
        assertEquals(false, run("I4jScript_Internal_337"));
    }

    @Test
    void responseFileCheck() throws Exception
    {
        // Without sys.responseFile the script gives true; once the variable is set, it gives
        // false.
        assertEquals(true, run("I4jScript_Internal_340"));
        context.setVariable("sys.responseFile", "/tmp/response.varfile");
        assertEquals(false, run("I4jScript_Internal_340"));
    }

    @Test
    void componentSelection() throws Exception
    {
        // With both components deselected, I4jScript_Internal_341 shows one message and
        // I4jScript_Internal_344 gives false; selecting ac2_client makes 344 pass with no message.
        addComponent("ac2_server", false);
        addComponent("ac2_client", false);
        run("I4jScript_Internal_341");
        assertEquals(1, Util.messages.size());
        assertEquals(false, run("I4jScript_Internal_344"));
        context.getInstallationComponentById("ac2_client").setSelected(true);
        expect("I4jScript_Internal_344", true, null);

        // installedComponents holds the ids joined with no separator, the same form in which
        // saveSelectedComponents writes them.
        context.setVariable("installedComponents", "ac2_server");
        context.console = true;
        // In console mode with only ac2_server installed, 342 gives true, and 343 leaves both
        // components unselected with ac2_server no longer changeable.
        assertEquals(true, run("I4jScript_Internal_342"));
        run("I4jScript_Internal_343");
        assertEquals("[ac2_server(selected=false, changeable=false), ac2_client(selected=false, changeable=true)]",
                context.getInstallationComponents().toString());
        context.setVariable("installedComponents", "ac2_serverac2_client");
        // With both components installed, the result follows the platform: it equals
        // Util.isMacOS().
        assertEquals(Util.isMacOS(), run("I4jScript_Internal_342"));
    }

    @Test
    void recordingTheInstallation() throws Exception
    {
        addComponent("ac2_server", true);
        addComponent("ac2_client", false);
        // The selected ac2_server together with installPostgreSql gives ac2_serverpg_db; the
        // unselected ac2_client is left out.
        context.setVariable("installPostgreSql", true);
        context.compilerVariables.put("ac2_version", "v2.1.0-GA");
        run("I4jScript_Internal_0.saveSelectedComponents");
        run("I4jScript_Internal_0.saveProductVersion");
        assertEquals("ac2_serverpg_db", context.getVariable("installedComponents"));
        assertEquals("v2.1.0-GA", context.getVariable("productVersion"));
        // Both values are registered as response-file variables, and no others are.
        assertEquals(Set.of("installedComponents", "productVersion"), context.responseFileVariables);
    }

    @Test
    void serverSettingsValidation() throws Exception
    {
        long port, sslPort;
        // Binds two sockets on port 0 so that the system picks free ports, then closes them so
        // that the check finds those ports free.
        try (ServerSocket first = new ServerSocket(0); ServerSocket second = new ServerSocket(0)) {
            port = first.getLocalPort();
            sslPort = second.getLocalPort();
        }
        String check = "I4jScript_Internal_0.areServerSettingsValid";
        // The ports are stored as boxed Long values, the same type Runner's $Long arguments
        // produce.
        context.setVariable("port", port);
        context.setVariable("sslPort", sslPort);
        context.setVariable("retypePassword", "Secret123");
        context.setVariable("password", "Secret123");
        context.setVariable("userName", "admin");
        // Starts from a valid set of values, then breaks one rule per step and restores it, so
        // each expected message is the only failure.
        expect(check, true, null);
        context.setVariable("userName", "");
        expect(check, false, "Admin user name not specified");
        context.setVariable("userName", "ad min");
        expect(check, false, "Invalid characted in admin name.");
        context.setVariable("userName", "admin");
        context.setVariable("password", "abc");
        expect(check, false, "Password must be 8 or more characters in length.");
        // myadmin123 is long enough, but it contains the user name admin.
        context.setVariable("password", "myadmin123");
        expect(check, false, "Password contains the user id 'admin'.");
        context.setVariable("password", "Secret124");
        expect(check, false, "Passwords do not match");
        context.setVariable("password", "Secret123");
        // The socket stays open during the check, so its port is really in use.
        try (ServerSocket busy = new ServerSocket(0)) {
            context.setVariable("sslPort", (long)busy.getLocalPort());
            expect(check, false, "SSL port " + busy.getLocalPort() + " already in use.");
        }
        // The SSL port now equals the management port, which is free, so only the same-port rule
        // fails.
        context.setVariable("sslPort", port);
        expect(check, false, "SSL and Management ports can't be same.");
    }

    @Test
    void databaseSettingsValidation() throws Exception
    {
        String check = "I4jScript_Internal_0.areDbConfigurationSettingsValid";
        // With nothing set, the first failure is the database name; each later step fixes the
        // previous failure and brings in the next bad value.
        expect(check, false, "Database name not specified");
        context.setVariable("pgConfigurationDatabaseName", "ac-db");
        // A double quote in the user name and a single quote in the password are rejected, while @
        // and # in the password are accepted.
        context.setVariable("pgConfigurationUserName", "ac\"user");
        expect(check, false, "Invalid characted in user name.");
        context.setVariable("pgConfigurationUserName", "acuser");
        expect(check, false, "User password not specified");
        context.setVariable("pgConfigurationPassword", "it's");
        expect(check, false, "Invalid characted in user password.");
        context.setVariable("pgConfigurationPassword", "p@ss#1");
        expect(check, true, null);
    }

    @Test
    void postgreSqlJdbcUrl() throws Exception
    {
        // Runner splits the values at commas and keeps empty ones. The first value is
        // host/database, or the database alone, which then gets localhost. The second value is the
        // port, the third is used when the second is empty, and no port appears when both are
        // empty.
        assertEquals("jdbc:postgresql://dbhost:5433/ac", run("I4jScript_Internal_0.getJdbcUrl:dbhost/ac,5433,5432"));
        assertEquals("jdbc:postgresql://localhost:5432/ac", run("I4jScript_Internal_0.getJdbcUrl:ac,,5432"));
        assertEquals("jdbc:postgresql://localhost/ac", run("I4jScript_Internal_0.getJdbcUrl:ac,,"));
    }

    @Test
    void passwordGeneration() throws Exception
    {
        // Twenty characters made only of letters and digits, and a second call must give a
        // different password.
        String password = (String)run("I4jScript_Internal_0.generatePassword:20");
        assertTrue(password.matches("[a-zA-Z0-9]{20}"), password);
        assertNotEquals(password, run("I4jScript_Internal_0.generatePassword:20"));
    }

    @Test
    void formEnabling() throws Exception
    {
        // Runner resolves the first value of a helper argument to the FormComponent with that id.
        for (String id : new String[] { "accept", "name", "port" }) {
            form.components.add(new FormComponent(id, true));
        }
        // After accept,true only accept stays enabled; after port,false, name is enabled again and
        // port stays disabled.
        run("I4jScript_Internal_0.disableFormComponents:accept,true");
        assertEquals("[accept(enabled=true), name(enabled=false), port(enabled=false)]", form.components.toString());
        run("I4jScript_Internal_0.disableFormComponents:port,false");
        assertEquals("[accept(enabled=true), name(enabled=true), port(enabled=false)]", form.components.toString());
    }

    @Test
    void taskLogCheck() throws Exception
    {
        // Gives false without lib/db/tasklogs and true once that folder exists.
        assertEquals(false, run("I4jScript_Internal_0.updateTaskLogs"));
        Files.createDirectories(dir.resolve("lib/db/tasklogs"));
        assertEquals(true, run("I4jScript_Internal_0.updateTaskLogs"));
    }
}
