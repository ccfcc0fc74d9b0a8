/*
 * Runs DatafileProcessor directly on small data files, with the step 0.5 set in the boat panel,
 * and checks which entries survive and the values written into them. The run helper loads the file
 * with process, adds the filters and then calls run. The kept helper reads one key's value
 * attribute from each entry of the processed tree. The last test passes that tree to
 * MapInfoFileGenerator and checks the tab-separated table it writes.
 */
package net.selravia.MQP_Post.controllers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import net.selravia.MQP_Post.entities.AttributeFilter;

import org.jdom.Element;
import org.junit.Test;

public class DatafileProcessorTest extends AppCase {

	DatafileProcessor run(File file, AttributeFilter... filters) {
		// The expected values below are worked out for this step.
		gui.boatDataView.setStep("0.5");
		DatafileProcessor p = new DatafileProcessor();
		p.process(file.getPath());
		for (int i = 0; i < filters.length; i++)
			p.addFilter(filters[i]);
		p.run();
		return p;
	}

	/** The value of key in each entry that the processor keeps. */
	List kept(String key, File file, AttributeFilter... filters) {
		List values = new ArrayList();
		for (Object entry : run(file, filters).getProcessedTree().getRootElement().getChildren())
			values.add(((Element) entry).getChild(key).getAttributeValue("value"));
		return values;
	}

	@Test
	public void conversionDropsUnusableEntriesAndAddsDistanceAndEnergy() throws Exception {
		File f = data("a.xml", entry("48", "1000", "2.5", false), entry("0", "1000", "2", false),
				entry("48", null, "2", false), entry("48", "1000", "-1", false), entry("48", "1200", "3", true));
		// Of the five entries, the one with minutes 0, the one with no rpm and the one with speed
		// -1 are dropped, so two remain.
		assertEquals(List.of("70.802055", "70.802055"), kept("longitude", f));
		assertEquals(List.of("1807.08", "2168.4958"), kept("rpm", f));
		assertEquals(List.of("false", "true"), kept("collision", f));
		// Distance is the running sum of the kept entries' speeds: 2.5, then 2.5 + 3 = 5.5.
		assertEquals(List.of("2.5", "5.5"), kept("distance", f));
		assertEquals(List.of("1503.4", "1804.0798"), kept("energy", f));
	}

	@Test
	public void filtersOnOneKeyPassIfAnyPassesAndAllKeysMustPass() throws Exception {
		File f = data("a.xml", entry("48", "1000", "1", false), entry("48", "1200", "2", false),
				entry("48", "1500", "3", false));
		assertEquals(List.of("1", "3"), kept("speed", f, new AttributeFilter("speed", "2", 1)));
		// Two filters on speed together keep both 1 and 2, so filters on one key pass when either
		// passes.
		assertEquals(List.of("1", "2"), kept("speed", f,
				new AttributeFilter("speed", "2", 3), new AttributeFilter("speed", "2", 0)));
		// A speed filter and an rpm filter together keep only 2, so every key's filters must pass.
		assertEquals(List.of("2"), kept("speed", f,
				new AttributeFilter("speed", "1", 2), new AttributeFilter("rpm", "2500", 3)));
	}

	@Test
	public void filterByDistanceKeepsThePointsWhereTheValueMovedByMore() throws Exception {
		File f = data("a.xml", entry("48", "1000", "1", false), entry("48", "1000", "2", false),
				entry("48", "1000", "5", false));
		// Speed 2 moved by only 1 from 1 and is dropped, while 5 moved by more than the limit of 2
		// and is kept.
		assertEquals(List.of("1", "5"), kept("speed", f, new AttributeFilter("speed", "2", 100)));
	}

	@Test
	public void tableHasTheColumnsWhoseFlagIsSet() throws Exception {
		StringWriter out = new StringWriter();
		MapInfoFileGenerator table = new MapInfoFileGenerator(out);
		table.setProcessEnergy(true);
		table.process(run(data("a.xml", entry("48", "1000", "2.5", false))).getProcessedTree());
		table.run();
		// With only the energy flag set, the table has no Speed column, unlike the table the GUI's
		// Process run writes.
		assertEquals("Longitude\tLatitude\tRPM\tCollision\tEnergy\n70.802055\t42.271667\t1807.08\tfalse\t1503.4\n",
				out.toString());
	}
}
