/*
 * Stand-in for the JDBC-ODBC bridge, which Java no longer ships. It takes jdbc:odbc:NAME URLs,
 * looks NAME up in the list of data sources stubs/odbc.properties (NAME = JDBC URL), as ODBC keeps
 * its own list, and opens that URL with the given user and password through DriverManager.
 */
package sun.jdbc.odbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    private static final String DATA_SOURCES = "stubs/odbc.properties";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        Properties sources = new Properties();
        try (FileInputStream in = new FileInputStream(DATA_SOURCES)) {
            sources.load(in);
        } catch (IOException e) {
            throw new SQLException("Data source list " + DATA_SOURCES + " not read", "IM002", e);
        }
        String name = url.substring(PREFIX.length());
        String target = sources.getProperty(name);
        if (target == null)
            throw new SQLException("Data source name not found: " + name, "IM002");
        return DriverManager.getConnection(target, info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
