package com.ubnt.ac.storage.migration;

import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ServerMigration
{
    /**
     * Reads the version of the previous server's database, the embedded H2 database ac in
     * libPath/db; null when it holds no version. Fails when there is no such database.
     */
    public static String getLegacyDbVersion(String libPath) throws SQLException
    {
        String url = "jdbc:h2:" + Paths.get(libPath, "db", "ac").toAbsolutePath() + ";IFEXISTS=TRUE";
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("SELECT VERSION FROM DB_VERSION")) {
            return result.next() ? result.getString(1) : null;
        }
    }
}
