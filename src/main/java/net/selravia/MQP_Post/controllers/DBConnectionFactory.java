/*
 * Keeps one JDBC connection through the JDBC-ODBC bridge. The connection is rebuilt from the three
 * ODBC properties whenever update sees one of them change. getConnection returns what the last
 * successful reconnect produced, which is null before any reconnect succeeds.
 */
package net.selravia.MQP_Post.controllers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;

public class DBConnectionFactory
    implements Observer
{
	protected String url = "";
	protected String username = "";
	protected String password = "";
	protected Connection con;

	protected void reconnect()
	{
		Driver d = Driver.instance();

        // A source of "Boats" gives "jdbc:odbc:Boats". A null source is appended as the text
        // "null".
        url = new StringBuffer()
            .append("jdbc:odbc:")
            .append(d.properties.getProperty("ODBC.source"))
            .toString();
		username = d.properties.getProperty("ODBC.username");
		password = d.properties.getProperty("ODBC.password");
		try
		{
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			// If loading the driver or connecting fails, con keeps its previous value.
			con = DriverManager.getConnection(url, username, password);
		}
		catch (ClassNotFoundException e)
		{
			JOptionPane.showMessageDialog(Driver.instance().gui,
			      "Failed to load JDBC ODBC driver!\n" +
			      "Please make sure you have a valid Java installation.",
			      "Database error",
			      JOptionPane.ERROR_MESSAGE);
            e.printStackTrace(Driver.instance().out);
		}
		catch (SQLException e)
		{
		    JOptionPane.showMessageDialog(Driver.instance().gui,
			      "Error reading from database!\n" +
			      "Please make sure your ODBC settings are correct.",
			      "Database error",
			      JOptionPane.ERROR_MESSAGE);
            e.printStackTrace(Driver.instance().out);
		}
	}

	public Connection getConnection()
	{
		return con;
	}

	public void update(Observable o, Object arg)
	{
		String s = (String)arg;
		// Changes to other keys are ignored, so only edits to these three settings cause a new
		// connection.
		if (s.equals("ODBC.source") ||
		    s.equals("ODBC.username") ||
		    s.equals("ODBC.password"))
		{
			reconnect();
		}
	}
}
