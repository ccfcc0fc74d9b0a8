/*
 * Drives the Boat Registry tab and the ODBC options dialog against the in-memory Scratch database
 * that AppCase sets up. Each test checks both what the widgets show and what the BoatData table
 * holds. Tests add rows straight to the table through boat, then restart with start so the GUI
 * reloads them. Helpers read the names combo box and a stored row by name. Dialogs the program
 * opens are answered through answer, and the text it returns is matched against the expected
 * message.
 */
package net.selravia.MQP_Post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import net.selravia.MQP_Post.boundaries.BoatEntryDialog;
import net.selravia.MQP_Post.boundaries.DatabaseOptionsDialog;

import org.junit.Test;

public class BoatRegistryTest extends AppCase {

	JComboBox names() {
		// BoatDataView adds the names combo box before any other combo box, so it is the first one
		// found.
		return find(gui.boatDataView, JComboBox.class, 0);
	}

	List listed() {
		List names = new ArrayList();
		for (int i = 0; i < names().getItemCount(); i++)
			names.add(names().getItemAt(i));
		return names;
	}

	/** The stored Step, Manufacturer, Year and MakeModel of the boat, or null when there is none. */
	List row(String name) throws Exception {
		PreparedStatement stmt = con().prepareStatement(
				"SELECT Step, Manufacturer, Year, MakeModel FROM BoatData WHERE Name = ?");
		stmt.setString(1, name);
		ResultSet rs = stmt.executeQuery();
		// When no row has that name, the result is null rather than an empty list, which lets the
		// tests tell a removed boat apart.
		if (!rs.next())
			return null;
		return List.of(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4));
	}

	@Test
	public void startListsTheStoredBoatFirstThenTheOthersByNameAndShowsItsData() throws Exception {
		boat("Tern", "0.4");
		String id = boat("Petrel", "0.6");
		boat("Auk", "0.5");
		// Restarting with Petrel's ID makes it the stored boat, so it is listed first and fills
		// the fields. The others follow by name, Auk before Tern.
		start(id);
		assertEquals(List.of("Petrel", "Auk", "Tern"), listed());
		assertEquals("Whaler", find(gui.boatDataView, JTextField.class, 0).getText());
		assertEquals(0.6f, gui.boatDataView.getStep(), 0f);
	}

	@Test
	public void choosingABoatShowsItsDataAndStoresItsID() throws Exception {
		boat("Auk", "0.5");
		String id = boat("Petrel", "0.6");
		start("-1");
		// Setting the selection fires the combo box's action listener, which calls updateFields,
		// and that stores the chosen boat's ID in the properties.
		names().setSelectedItem("Petrel");
		assertEquals(id, d.properties.getProperty("BoatData.boatID"));
		// In view order the fields are manufacturer, make/model, year and then step; step is
		// checked as a float through getStep.
		String[] shown = {"Whaler", "Montauk", "2003"};
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], find(gui.boatDataView, JTextField.class, i).getText());
		assertEquals(0.6f, gui.boatDataView.getStep(), 0f);
		assertEquals(List.of("Petrel", "Auk"), listed());
	}

	/** Fills a new boat's dialog with these values, in its order, and presses OK. */
	String add(String... values) throws Exception {
		BoatEntryDialog dialog = new BoatEntryDialog();
		for (int i = 0; i < values.length; i++)
			find(dialog, JTextField.class, i).setText(values[i]);
		// The dialog is never shown: pressing OK calls addEntry directly, and answer returns the
		// text of any message dialog this raises, or null.
		return answer(() -> button(dialog, "OK").doClick());
	}

	@Test
	public void addStoresANewBoatAndRefusesATakenName() throws Exception {
		assertNull(add("Skua", "0.7", "Grady", "1999", "Sailfish"));
		assertEquals(List.of("Skua"), listed());
		// Only the name and step are filled here. The taken name is refused, and the first Skua
		// row stays unchanged.
		String message = add("Skua", "0.9");
		assertTrue(message, message.contains("There is already an entry for boat name: Skua."));
		assertEquals(List.of("0.7", "Grady", "1999", "Sailfish"), row("Skua"));
	}

	@Test
	public void addWithNoDatabaseReachedStoresNothing() throws Exception {
		// Overwriting the properties file points the program at a source it cannot reach, so init
		// reports a read error.
		Files.writeString(Path.of(d.propertiesFilename), "ODBC.source=Nowhere\nBoatData.boatID=-1\n");
		assertTrue(answer(d::init).contains("Error reading from database!"));
		gui = d.gui;
		assertNull(add("Skua", "0.7"));
		assertEquals(List.of(), listed());
	}

	@Test
	public void removeDeletesTheChosenBoat() throws Exception {
		boat("Auk", "0.5");
		boat("Tern", "0.4");
		start("-1");
		names().setSelectedItem("Tern");
		button(gui.boatDataView, "Remove").doClick();
		assertNull(row("Tern"));
		assertEquals(List.of("Auk"), listed());
		// Auk is shown first with no boat chosen, and no ID stored
		button(gui.boatDataView, "Remove").doClick();
		assertNull(row("Auk"));
		assertEquals(List.of(), listed());
	}

	@Test
	public void odbcOptionsCheckTheSourceAndReconnect() throws Exception {
		Connection before = con();
		DatabaseOptionsDialog dialog = new DatabaseOptionsDialog();
		JTextField source = find(dialog, JTextField.class, 0);
		assertEquals("Scratch", source.getText());
		button(dialog, "Reset").doClick();
		assertEquals("", source.getText());
		assertEquals("Scratch", d.properties.getProperty("ODBC.source"));
		Runnable ok = () -> button(dialog, "OK").doClick();
		assertTrue(answer(ok).contains("ODBC Source field must not be empty!"));
		source.setText("Nowhere");
		assertTrue(answer(ok).contains("Error reading from database!"));
		// A failed check keeps the earlier connection; only a reachable source replaces it.
		assertSame(before, con());
		source.setText("Scratch");
		assertNull(answer(ok));
		assertNotSame(before, con());
		assertTrue(con().getMetaData().getURL().startsWith("jdbc:h2:mem:Scratch"));
	}
}
