/*
 * Checks the main window as a user sees it. Tab titles and menu texts are compared against the
 * internationalization bundle, and the Help menu's help and about windows are opened and closed.
 * File > Exit runs in a separate JVM through the nested ExitRun class, and the test expects that
 * process to end with status 0. The child works in a temporary folder holding copies of the files
 * the program reads at start. Afterwards the test checks that the changed property was written
 * back to system.ini.
 */
package net.selravia.MQP_Post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import net.selravia.MQP_Post.boundaries.AboutBox;
import net.selravia.MQP_Post.boundaries.MainGUI;
import net.sourceforge.helpgui.gui.MainFrame;

import org.junit.Test;

public class MainWindowTest extends AppCase {

	ResourceBundle text = ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization");

	@Test
	public void startShowsTheWindowWithItsTabsAndMenus() {
		d.exec();
		// gui is read again after exec so that the checks apply to the window exec shows.
		gui = d.gui;
		assertTrue(gui.isShowing());
		JTabbedPane tabs = find(gui, JTabbedPane.class, 0);
		String[] tabKeys = {"postProcessingTabText", "filteringTabText", "boatRegistryTabText"};
		assertEquals(3, tabs.getTabCount());
		for (int i = 0; i < 3; i++)
			assertEquals(text.getString(tabKeys[i]), tabs.getTitleAt(i));
		JMenuBar bar = gui.getJMenuBar();
		String[][] menuKeys = {
			{"fileMenuText", "fileOpenMenuItemText", "fileSaveMenuItemText", "fileExitMenuItemText"},
			{"optionsMenuText", "optionsODBCMenuItemText"},
			{"helpMenuText", "helpContentsMenuItemText", "helpAboutMenuItemText"}};
		for (int m = 0; m < menuKeys.length; m++) {
			assertEquals(text.getString(menuKeys[m][0]), bar.getMenu(m).getText());
			for (int i = 1; i < menuKeys[m].length; i++)
				assertEquals(text.getString(menuKeys[m][i]), bar.getMenu(m).getItem(i - 1).getText());
		}
		gui.dispose();
	}

	@Test
	public void helpContentsShowsTheHelpPage() throws Exception {
		// Menu 2 is Help; item 0 is Contents and item 1 is About, the order the first test checks.
		gui.getJMenuBar().getMenu(2).getItem(0).doClick();
		MainFrame help = null;
		for (Window w : Window.getWindows())
			if (w instanceof MainFrame && w.isShowing())
				help = (MainFrame) w;
		JEditorPane page = find(help, JEditorPane.class, 0);
		// setPage can load a page asynchronously, so this waits up to 100 × 50 ms, that is 5 s,
		// for the text to arrive.
		for (int i = 0; i < 100 && !page.getText().contains("Boat Registry"); i++)
			Thread.sleep(50);
		assertTrue(page.getText().contains("ODBC options"));
		help.dispose();
	}

	@Test
	public void helpAboutShowsTheBoxUntilOk() throws Exception {
		String box = answer(() -> gui.getJMenuBar().getMenu(2).getItem(1).doClick());
		assertTrue(box, box.contains("MQP Post Processor"));
		// Pressing OK through answer must leave no about box showing.
		for (Window w : Window.getWindows())
			assertFalse(w instanceof AboutBox && w.isShowing());
	}

	/** Starts the program as MainGUI.main does, changes a property, then chooses File > Exit. */
	public static class ExitRun {
		public static void main(String[] args) throws Exception {
			MainGUI.main(args);
			SwingUtilities.invokeAndWait(() -> {
				// The property is changed on the event thread just before Exit, so finding it in
				// the file shows that Exit saved the current properties.
				Driver.instance().properties.setProperty("BoatData.dbDelay", "250");
				Driver.instance().gui.getJMenuBar().getMenu(0).getItem(2).doClick();
			});
		}
	}

	@Test
	public void exitStoresThePropertiesAndEndsTheProgram() throws Exception {
		Path dir = tmp.getRoot().toPath();
		// The child's working directory is the temporary folder, so the relative paths it opens at
		// start are copied there from the project.
		for (String f : new String[] {"system/BoatData.sql", "stubs/odbc.properties"}) {
			Files.createDirectories(dir.resolve(f).getParent());
			Files.copy(Path.of(f), dir.resolve(f));
		}
		Path ini = dir.resolve("system/system.ini");
		// The ini written by start becomes system/system.ini, the file checked at the end for the
		// saved property.
		Files.copy(Path.of(d.propertiesFilename), ini);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ExitRun.class.getName())
				.directory(dir.toFile()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		assertTrue(Files.readString(ini).contains("BoatData.dbDelay=250"));
	}
}
