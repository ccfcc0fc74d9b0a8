package net.selravia.MQP_Post.controllers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.selravia.MQP_Post.boundaries.MainGUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program as MainGUI.main does, but on a system.ini of its own whose data source is
 * the in-memory Scratch, with an empty BoatData table; and answers the program's modal dialogs.
 */
public abstract class AppCase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Driver d = Driver.instance();
	protected MainGUI gui;

	@Before
	public void start() throws Exception {
		start("-1");
		con().createStatement().execute("DELETE FROM BoatData");
		start("-1");
	}

	/** (Re)starts the program with this BoatData.boatID in its system.ini. */
	protected void start(String boatID) throws Exception {
		File ini = new File(tmp.getRoot(), "system.ini");
		Files.writeString(ini.toPath(), "ODBC.source=Scratch\nODBC.username=\nODBC.password=\n"
				+ "BoatData.boatID=" + boatID + "\nBoatData.dbDelay=0\n");
		d.propertiesFilename = ini.getPath();
		d.init();
		gui = d.gui;
	}

	protected Connection con() {
		return d.dbConnectionFactory.getConnection();
	}

	/** Adds a boat row straight to the table and gives back its ID. */
	protected String boat(String name, String step) throws Exception {
		PreparedStatement stmt = con().prepareStatement(
				"INSERT INTO BoatData (Name, Step, Manufacturer, Year, MakeModel) VALUES (?, ?, ?, ?, ?)",
				new String[] {"ID"});
		String[] values = {name, step, "Whaler", "2003", "Montauk"};
		for (int i = 0; i < values.length; i++)
			stmt.setString(i + 1, values[i]);
		stmt.executeUpdate();
		java.sql.ResultSet rs = stmt.getGeneratedKeys();
		rs.next();
		return rs.getString(1);
	}

	/** An entry of a data file; a null rpm leaves that element out. */
	protected static String entry(String lonMinutes, String rpm, String speed, boolean collision) {
		return "<entry><longitude degrees=\"70\" minutes=\"" + lonMinutes + "\" seconds=\"1234\"/>"
				+ "<latitude degrees=\"42\" minutes=\"16\" seconds=\"3000\"/>"
				+ (rpm == null ? "" : "<rpm value=\"" + rpm + "\"/>")
				+ "<speed value=\"" + speed + "\"/>" + (collision ? "<collision/>" : "") + "</entry>";
	}

	protected File data(String name, String... entries) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.writeString(f.toPath(), "<log>" + String.join("\n", entries) + "</log>");
		return f;
	}

	/** The index-th component of this type under root, in the order they were added. */
	protected static <T> T find(Container root, Class<T> type, int index) {
		List found = new ArrayList();
		collect(root, type, found);
		return type.cast(found.get(index));
	}

	private static void collect(Container c, Class type, List found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}

	protected static AbstractButton button(Container root, String text) {
		for (int i = 0;; i++) {
			AbstractButton b = find(root, AbstractButton.class, i);
			if (text.equals(b.getText()))
				return b;
		}
	}

	/**
	 * Runs the action on this thread while another answers the first modal dialog it opens: a file
	 * chooser takes the files and approves, any other dialog has its OK pressed. Gives back the
	 * dialog's title and label texts, or null when no dialog opened.
	 */
	protected static String answer(Runnable action, File... files) throws Exception {
		AtomicReference<String> seen = new AtomicReference<>();
		AtomicBoolean done = new AtomicBoolean();
		Thread watcher = new Thread(() -> {
			while (!done.get() && seen.get() == null) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && seen.get() == null) {
						JDialog dialog = (JDialog) w;
						StringBuilder text = new StringBuilder(dialog.getTitle());
						List labels = new ArrayList();
						collect(dialog.getContentPane(), JLabel.class, labels);
						for (Object l : labels)
							text.append(' ').append(((JLabel) l).getText());
						seen.set(text.toString());
						SwingUtilities.invokeLater(() -> {
							if (files.length > 0) {
								JFileChooser chooser = find(dialog, JFileChooser.class, 0);
								chooser.setSelectedFiles(files);
								chooser.approveSelection();
							} else
								button(dialog, "OK").doClick();
						});
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.start();
		action.run();
		done.set(true);
		watcher.join();
		SwingUtilities.invokeAndWait(() -> { });
		return seen.get();
	}
}
