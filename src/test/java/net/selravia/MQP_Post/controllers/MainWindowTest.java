package net.selravia.MQP_Post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import net.selravia.MQP_Post.boundaries.AboutBox;
import net.sourceforge.helpgui.gui.MainFrame;

import org.junit.Test;

public class MainWindowTest extends AppCase {

	ResourceBundle text = ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization");

	@Test
	public void startShowsTheWindowWithItsTabsAndMenus() {
		d.exec();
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
		gui.getJMenuBar().getMenu(2).getItem(0).doClick();
		MainFrame help = null;
		for (Window w : Window.getWindows())
			if (w instanceof MainFrame && w.isShowing())
				help = (MainFrame) w;
		JEditorPane page = find(help, JEditorPane.class, 0);
		for (int i = 0; i < 100 && !page.getText().contains("Boat Registry"); i++)
			Thread.sleep(50);
		assertTrue(page.getText().contains("ODBC options"));
		help.dispose();
	}

	@Test
	public void helpAboutShowsTheBoxUntilOk() throws Exception {
		String box = answer(() -> gui.getJMenuBar().getMenu(2).getItem(1).doClick());
		assertTrue(box, box.contains("MQP Post Processor"));
		for (Window w : Window.getWindows())
			assertFalse(w instanceof AboutBox && w.isShowing());
	}
}
