/*
 * Drives the Post Processing and Filtering tabs. It covers loading and removing data files, the
 * quick view counts for the selected files, and the two filter tables that fill Driver's filter
 * list. It also covers a full Process run that writes a tab-separated table. File choosers and
 * message dialogs are answered through AppCase.answer. Where no dialog is involved, tests change
 * d.loadedFiles or the table models directly instead of clicking.
 */
package net.selravia.MQP_Post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.selravia.MQP_Post.entities.AttributeFilter;

import org.junit.Test;

public class ProcessingTest extends AppCase {

	@Test
	public void openAddsTheFilesSortedAndRemoveTakesThemOut() throws Exception {
		File a = data("a.xml"), b = data("b.xml");
		AbstractButton process = button(gui, "Process");
		AbstractButton save = gui.getJMenuBar().getMenu(0).getItem(1);
		// With no files loaded, both Process and File > Save are disabled.
		assertFalse(process.isEnabled() || save.isEnabled());
		// The files are chosen in the order b then a, but the list comes out sorted by path, a
		// first.
		answer(() -> button(gui, "Browse").doClick(), b, a);
		assertEquals(List.of(a.getPath(), b.getPath()), Collections.list(d.loadedFiles.elements()));
		assertTrue(process.isEnabled() && save.isEnabled());
		find(gui, JList.class, 0).setSelectionInterval(0, 1);
		button(gui, "Remove").doClick();
		assertEquals(0, d.loadedFiles.size());
		// Removing every selected file disables both actions again.
		assertFalse(process.isEnabled() || save.isEnabled());
	}

	@Test
	public void quickViewCountsEntriesAndCollisionsOfTheSelection() throws Exception {
		d.loadedFiles.addElement(data("a.xml", entry("48", "1000", "2", true), entry("48", "1000", "2", false)).getPath());
		d.loadedFiles.addElement(data("b.xml", entry("48", "1000", "2", true)).getPath());
		JList list = find(gui, JList.class, 0);
		// The selection is changed on the event thread. The empty invokeAndWait then lets any work
		// that the selection queued finish before the labels are read.
		SwingUtilities.invokeAndWait(() -> list.setSelectionInterval(0, 1));
		SwingUtilities.invokeAndWait(() -> { });
		// The counts cover every selected file: 2 + 1 = 3 entries, of which 2 have a collision.
		assertEquals("Number of entries: 3", gui.numOfEntriesLabel.getText());
		assertEquals("Number of collisions: 2", gui.numOfCollisionsLabel.getText());
		SwingUtilities.invokeAndWait(list::clearSelection);
		assertEquals("", gui.numOfEntriesLabel.getText() + gui.numOfCollisionsLabel.getText());
	}

	@Test
	public void filterTablesPutTheirEnabledRowsIntoTheFilters() {
		TableModel attributes = find(gui, JTable.class, 0).getModel();
		attributes.setValueAt(Boolean.TRUE, 0, 3);
		// Row 0 cannot be enabled: setting its enabled column to true leaves it false.
		assertEquals(Boolean.FALSE, attributes.getValueAt(0, 3));
		// Row 1 is rpm. Its operator "greater than or equals" turns into two filters with codes 2
		// and 0, one for each part.
		attributes.setValueAt("greater than or equals", 1, 1);
		attributes.setValueAt(5f, 1, 2);
		attributes.setValueAt(Boolean.TRUE, 1, 3);
		assertEquals(List.of(new AttributeFilter("rpm", "5.0", 2), new AttributeFilter("rpm", "5.0", 0)), d.filters);
		// a new operator on an enabled row replaces the row's filters
		attributes.setValueAt("less than", 1, 1);
		assertEquals(List.of(new AttributeFilter("rpm", "5.0", 3)), d.filters);
		TableModel byDist = find(gui, JTable.class, 1).getModel();
		// In the distance table, column 1 is the value and column 2 enables the row. Once the row
		// is enabled, a new value replaces its filter, so the list holds 400.0 rather than 300.0,
		// with code 100.
		byDist.setValueAt(300f, 2, 1);
		byDist.setValueAt(Boolean.TRUE, 2, 2);
		byDist.setValueAt(400f, 2, 1);
		assertEquals(List.of(new AttributeFilter("rpm", "5.0", 3), new AttributeFilter("rpm", "400.0", 100)), d.filters);
		attributes.setValueAt(Boolean.FALSE, 1, 3);
		byDist.setValueAt(Boolean.FALSE, 2, 2);
		// Disabling both rows empties the list.
		assertEquals(List.of(), d.filters);
	}

	/** Loads the files with Browse, presses Process and gives back the lines of the table. */
	List<String> process(File... in) throws Exception {
		answer(() -> button(gui, "Browse").doClick(), in);
		File out = new File(tmp.getRoot(), "out.txt");
		// The chooser is given the name out, and out.txt is read afterwards, so the written file
		// gets the .txt extension.
		answer(() -> button(gui, "Process").doClick(), new File(tmp.getRoot(), "out"));
		// Waits up to 100 × 50 ms for content, covering a write that finishes after the click
		// returns.
		for (int i = 0; i < 100 && out.length() == 0; i++)
			Thread.sleep(50);
		return Files.readAllLines(out.toPath());
	}

	@Test
	public void processWritesTheEntriesOfEveryFileThatPassTheFilters() throws Exception {
		boat("Auk", "0.5");
		start("-1");
		// Choosing Auk puts its step, 0.5, in the boat panel.
		find(gui.boatDataView, JComboBox.class, 0).setSelectedItem("Auk");
		File a = data("a.xml", entry("48", "1000", "2.5", false), entry("48", "1200", "3", true));
		File b = data("b.xml", entry("50", "1000", "2", false), entry("50", "1300", "2", false));
		TableModel attributes = find(gui, JTable.class, 0).getModel();
		// rpm must be above 2000: the 1000 rpm entries convert to 1807.08 and are dropped, while
		// 1200 and 1300 become 2168.4958 and 2349.2039 and are kept, a first.
		attributes.setValueAt("greater than", 1, 1);
		attributes.setValueAt(2000f, 1, 2);
		attributes.setValueAt(Boolean.TRUE, 1, 3);
		assertEquals(List.of("Longitude\tLatitude\tRPM\tCollision\tSpeed\tEnergy",
				"70.802055\t42.271667\t2168.4958\ttrue\t3\t1804.0798",
				"70.83539\t42.271667\t2349.2039\tfalse\t2\t1955.6698"), process(b, a));
		// The output file gets a tree node with one child for each input file, in list order: a,
		// then b.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) gui.rootNode.getChildAt(0);
		assertEquals(new File(tmp.getRoot(), "out.txt").getPath(), node.getUserObject());
		assertEquals(a.getPath(), ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject());
		assertEquals(b.getPath(), ((DefaultMutableTreeNode) node.getChildAt(1)).getUserObject());
	}

	@Test
	public void distanceRowDropsPairsFartherApart() throws Exception {
		start(boat("Auk", "0.5"));
		TableModel byDist = find(gui, JTable.class, 1).getModel();
		// With row 3 enabled at 0.4, both entries are dropped as being farther apart than that, so
		// only the header line is written.
		byDist.setValueAt(0.4f, 3, 1);
		byDist.setValueAt(Boolean.TRUE, 3, 2);
		byDist.setValueAt(1f, 0, 1);
		assertEquals(List.of("Longitude\tLatitude\tRPM\tCollision\tSpeed\tEnergy"),
				process(data("a.xml", entry("48", "1000", "2.5", false), entry("48", "1200", "3", true))));
	}
}
