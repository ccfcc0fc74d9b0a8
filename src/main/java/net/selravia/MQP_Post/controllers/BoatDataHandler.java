/*
 * Links the boat table in the database to a BoatDataView. It builds the list of boat names, fills
 * the view's fields for a chosen name, and adds or deletes rows. The selected boat's ID lives in
 * the shared "BoatData.boatID" property, where "-1" means no selection. As an Observer, the
 * handler rebuilds the list whenever that key or "temp" changes. Database errors are shown in a
 * dialog and printed to Driver's out stream.
 */
package net.selravia.MQP_Post.controllers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import net.selravia.MQP_Post.boundaries.BoatDataView;
import net.selravia.MQP_Post.boundaries.BoatEntryDialog;

public class BoatDataHandler implements Observer {

    protected BoatDataView gui;
    protected Connection con;

    public BoatDataHandler(BoatDataView gui) {
	Driver d = Driver.instance();
	// The connection is read once, here. A later reconnect by the factory is not seen by this
	// field. While it is null, createNamesList, updateFields and removeEntry do nothing.
	con = d.dbConnectionFactory.getConnection();
	this.gui = gui;
    }

    public ComboBoxModel createNamesList() {
	DefaultComboBoxModel model = new DefaultComboBoxModel();
	if (con != null) {
	    String boatID =
	        Driver.instance().properties.getProperty("BoatData.boatID");
	    try {
		// The selected boat is added first. An empty DefaultComboBoxModel selects the first
		// element added to it, so this boat comes out selected. For example, if ID "7" is
		// "Aurora", Aurora is first and selected, followed by the other names in alphabetical
		// order.
		if (!boatID.equals("-1")) {
		    PreparedStatement stmt =
                        con.prepareStatement(
                            "SELECT Name FROM BoatData WHERE ID = ?");
		    stmt.setString(1, boatID);
		    ResultSet rs = stmt.executeQuery();
		    // The result is read without checking next(), so this relies on a row with this ID
		    // existing.
		    rs.next();
		    model.addElement(rs.getString(1));
		    stmt.close();
		}
		PreparedStatement stmt =
                    con.prepareStatement(
                        "SELECT Name FROM BoatData WHERE ID <> ? " +
                        " ORDER BY Name ASC");
		// When boatID is "-1", the first query is skipped and this one lists every name whose ID
		// is not -1.
		stmt.setString(1, boatID);
		ResultSet rs = stmt.executeQuery();
		while (rs.next()) {
		    String s = rs.getString(1);
		    model.addElement(s);
		}
		stmt.close();
	    }
	    catch (SQLException e) {
		JOptionPane.showMessageDialog(Driver.instance().gui,
					      "Error reading from database!\n" +
					      "Please make sure your ODBC settings are correct.",
					      "Database error",
					      JOptionPane.ERROR_MESSAGE);
		e.printStackTrace(Driver.instance().out);
	    }
	}
	// If there is no connection or a query fails, the model comes back empty or only partly
	// filled.
	return model;
    }

    public void update(Observable o, Object arg) {
	String s = (String)arg;
	// arg is cast to String, so the properties are expected to pass the changed key name.
	if (s.equals("BoatData.boatID") || s.equals("temp")) {
	    gui.setNamesList(createNamesList());
	}
    }

    /**
     * Loads the first row with this name. It stores that row's ID as the selection and copies four
     * columns into the view. Setting "BoatData.boatID" is the change that update listens for. When
     * this handler observes the properties, the list is then rebuilt with this boat first.
     */
    public void updateFields(String boatName) {
	if (con != null) {
	    try {
		PreparedStatement stmt =
                    con.prepareStatement("SELECT * FROM BoatData WHERE Name = ?");
		stmt.setString(1, boatName);
		ResultSet rs = stmt.executeQuery();
		rs.next();
		Driver.instance().properties.
                    setProperty("BoatData.boatID", rs.getString("ID"));
		gui.setManufacturer(rs.getString("Manufacturer"));
		gui.setMakeModel(rs.getString("MakeModel"));
		gui.setYear(rs.getString("Year"));
		gui.setStep(rs.getString("Step"));
		stmt.close();
	    }
	    catch (SQLException e) {
		JOptionPane.showMessageDialog(Driver.instance().gui,
					      "Error reading from database!\n" +
					      "Please make sure your ODBC settings are correct.",
					      "Database error",
					      JOptionPane.ERROR_MESSAGE);
		e.printStackTrace(Driver.instance().out);
	    }
	}
    }

    /**
     * Inserts a row only if no row already has the dialog's name. Otherwise it shows an error and
     * changes nothing.
     */
    public void addEntry(BoatEntryDialog dialog) {
	try {
	    Driver d = Driver.instance();
	    Connection con = d.dbConnectionFactory.getConnection();
	    // With no connection made, nothing is added, as in the other methods.
	    if (con == null)
		return;
	    PreparedStatement stmt = con.prepareStatement("SELECT * FROM BoatData WHERE Name = ?");
	    stmt.setString(1, dialog.getName());
	    ResultSet rs = stmt.executeQuery();
            if (!rs.next()) {
		stmt.close();
		// No ID is supplied in the insert, so the database assigns it.
		stmt = con.prepareStatement("INSERT INTO BoatData (Name, Step, Manufacturer, Year, MakeModel) VALUES (?, ?, ?, ?, ?)");

		stmt.setString(1, dialog.getName());
		stmt.setString(2, dialog.getStep());
		stmt.setString(3, dialog.getManufacturer());
		stmt.setString(4, dialog.getYear());
		stmt.setString(5, dialog.getMakeModel());

		stmt.executeUpdate();
		stmt.close();
		// Waits "BoatData.dbDelay" milliseconds before the names are read again.
		delay();
		Driver.instance().properties.
                    setProperty("BoatData.boatID", "-1");
		// An ID that was -1 already notifies no one, so the list is rebuilt here too.
		gui.setNamesList(createNamesList());
	    } else {
		stmt.close();
		JOptionPane.showMessageDialog(d.gui,
					      "There is already an entry for boat name: " +
					      dialog.getName() + ".",
					      "Database Error Message",
					      JOptionPane.ERROR_MESSAGE);
	    }
	} catch (SQLException e) {
	    JOptionPane.showMessageDialog(Driver.instance().gui,
					  "Error reading from database!\n" +
					  "Please make sure your ODBC settings are correct.",
					  "Database error",
					  JOptionPane.ERROR_MESSAGE);
	    e.printStackTrace(Driver.instance().out);
	}
    }

    /**
     * Deletes every row with this name. A name that matches no row changes nothing, but the
     * selection is still reset and the list rebuilt.
     */
    public void removeEntry(String boatName) {
	if (con != null) {
	    try {
		PreparedStatement stmt =
		    con.prepareStatement("DELETE FROM BoatData WHERE Name = ?");
		stmt.setString(1, boatName);
		stmt.executeUpdate();
		stmt.close();
		delay();
		Driver.instance().properties.
                    setProperty("BoatData.boatID", "-1");
		// An ID that was -1 already notifies no one, so the list is rebuilt here too.
		gui.setNamesList(createNamesList());
	    }
	    catch (SQLException e) {
		JOptionPane.showMessageDialog(Driver.instance().gui,
					      "Error reading from database!\n" +
					      "Please make sure your ODBC settings are correct.",
					      "Database error",
					      JOptionPane.ERROR_MESSAGE);
		e.printStackTrace(Driver.instance().out);
	    }
	}
    }

    /**
     * Busy-waits by polling the clock, holding the calling thread the whole time. A value of zero
     * or less returns at once. A missing or non-numeric property throws NumberFormatException from
     * parseLong, which is printed, and then no wait happens.
     */
    public void delay() {
	try {
	    Date start = new Date();
	    long delay =
                Long.parseLong(Driver.
                    instance().properties.
                    getProperty("BoatData.dbDelay"));
	    // Busy-wait until the configured number of milliseconds has passed.
	    for (long elapsed = 0; elapsed < delay;
		 elapsed = new Date().getTime() - start.getTime()) {
	    }
	}
	catch (NumberFormatException e) {
	    e.printStackTrace(Driver.instance().out);
	}
    }
}
