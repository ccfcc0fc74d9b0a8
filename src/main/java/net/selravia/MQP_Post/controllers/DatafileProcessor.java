/*
 * Data files are queued with process and filters with addFilter, and run then works through each
 * file in turn. For each file, run parses it and processTree converts the readings. Next,
 * filterTreeByDist marks points, and entries with a failed mark are dropped. Finally, filterTree
 * applies the comparison filters to the survivors. The root of processedTree is cleared and
 * refilled between the two passes. Earlier files' survivors are still in the root when a file's
 * first-pass entries are appended, so each second pass sees both.
 */
package net.selravia.MQP_Post.controllers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ProgressMonitor;

import net.selravia.MQP_Post.entities.AttributeFilter;

import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads XML data files, converts raw readings, and keeps the entries that pass the queued
 * AttributeFilters. Survivors collect under the "datafile" root of processedTree. Both filter
 * passes remove the filters they apply, so run gives each file its own copy of the queued list.
 */
public class DatafileProcessor
{
	protected SAXBuilder builder;
	protected Document doc, processedTree;
	protected Element root;
	protected List files, filters;
	protected boolean done;

	public DatafileProcessor()
	{
		try
		{
			builder = new SAXBuilder();
			builder.setIgnoringElementContentWhitespace(true);
			root = new Element("datafile");
			processedTree = new Document();
			processedTree.setRootElement(root);
			filters = new ArrayList();
			files = new ArrayList();
			done = false;
		}
		catch (Throwable t)
		{
			t.printStackTrace(Driver.instance().out);
		}
	}

	public void process(String filename)
	{
		files.add(filename);
	}

	public void addFilter(AttributeFilter filter)
	{
		filters.add(filter);
	}

	public boolean isDone()
	{
		return done;
	}

	public Document getProcessedTree()
	{
		return processedTree;
	}

	public void run()
	{
                ProgressMonitor progressMonitor =
                    new ProgressMonitor(
                        Driver.instance().gui,
                        "Filtering the data files.",
                        "",
                        0,
                        3);
                // A delay of zero lets the monitor decide at once whether to pop up. Its range 0
                // to 3 matches the three stage notes set for each file.
                progressMonitor.setMillisToDecideToPopup(0);

		try
		{
			Iterator it = files.iterator();
			// The passes empty filters when they finish without error. A second call to run
			// therefore starts with no filters unless filters are added again.
			List queued = new ArrayList(filters);

			while (it.hasNext())
			{
				filters = new ArrayList(queued);
                            progressMonitor.setProgress(0);
                            progressMonitor.setNote("Applying filter 1 of 3");

				String filename = (String)it.next();
				doc = builder.build(new File(filename));
				processTree(doc);

                                progressMonitor.setProgress(1);
                                progressMonitor.setNote("Applying filter 2 of 3");

				// First filter by distance between trials, to eliminate
				// points between test runs.
				filterTreeByDist(doc);

				// Keep only entries none of whose children are marked
				// as failed, clearing the marks on the way.
				Iterator itr = doc.getRootElement().getChildren().iterator();
				// Take all non failed children and put them into a new
				// tree, forget the original entry.
				while (itr.hasNext())
				{
					Element entry = (Element)itr.next();
					boolean goodEntry = true;
					Iterator it2 = entry.getChildren().iterator();
					while (it2.hasNext())
					{
						Element tempEntry = (Element)it2.next();
						if (tempEntry.getAttributeValue("failed") != null &&
							tempEntry.getAttributeValue("failed").equals("true"))
							goodEntry = false;
						// Marks are removed from every child before the entry is copied, so the
						// surviving entries reach the second pass unmarked.
						tempEntry.removeAttribute("failed");
					}

					if (goodEntry)
						root.addContent(((Element)entry.clone()).detach());
				}

				// The copy is deep, so the second pass works on its own tree while the root is
				// emptied to collect the second pass's survivors.
				doc = (Document)processedTree.clone();
				root.getChildren().clear();

                                progressMonitor.setProgress(2);
                                progressMonitor.setNote("Applying filter 3 of 3");

				// Now we can do all the filtering on "good" trial run
				// data
				filterTree(doc);

				// Remove the data we don't want.
				itr = doc.getRootElement().getChildren().iterator();
				// Take all non failed children and put them into a new
				// tree, forget the original entry.
				while (itr.hasNext())
				{
					Element entry = (Element)itr.next();
					boolean goodEntry = true;
					Iterator it2 = entry.getChildren().iterator();
					while (it2.hasNext())
					{
						Element tempEntry = (Element)it2.next();
						// This loop leaves the "failed" marks in place. Entries kept here carry
						// "false" marks into the second pass for any later file.
						if (tempEntry.getAttributeValue("failed") != null &&
							tempEntry.getAttributeValue("failed").equals("true"))
							goodEntry = false;
					}

					if (goodEntry)
						root.addContent(((Element)entry.clone()).detach());
				}

				// done becomes true once the first file finishes both passes. It stays false if
				// there are no files or an exception ends the run earlier.
				done = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(Driver.instance().out);
		}

		// The monitor is closed even after an exception, because the catch above does not rethrow.
		progressMonitor.close();
	}

	protected void processTree(Document tree)
	{
		// step comes from the boat view and is used only in the energy value below.
		float step =
			Driver.instance().gui.boatDataView.getStep();
		float rpmValue = 0;
		float speedValue = 0;
		// curDist is a running sum of the speed values in file order, so each entry's distance
		// includes every earlier kept entry.
		float curDist = 0;

		List entries = tree.getRootElement().getChildren();
		Iterator itr = entries.iterator();
		while (itr.hasNext())
		{
			try
			{
				Element entry = (Element)itr.next();

				Element longitude = entry.getChild("longitude");
				if (longitude == null)
				{
					itr.remove();
					continue;
				}

				// A missing attribute makes getAttribute return null. The resulting
				// NullPointerException is not caught here, so it ends the whole run through run's
				// catch.
				float degrees = longitude.getAttribute("degrees").getFloatValue();	// dd
				float minutes = longitude.getAttribute("minutes").getFloatValue();   // mm
				float seconds = longitude.getAttribute("seconds").getFloatValue();   // ssss
				// A component equal to -1 or exactly 0 drops the entry, so a reading with 0
				// minutes is dropped too.
				if ((degrees != -1) &&
				    (minutes != -1) &&
				    (seconds != -1) &&
				    (degrees != 0) &&
				    (minutes != 0) &&
				    (seconds != 0))
				{
					// For example, degrees 71, minutes 48 and seconds 1234 give (48 + 0.1234) / 60
					// = 0.80206, so the value is 71.80206.
					float decimal = (minutes + (seconds / 10000)) / 60;
					degrees += decimal;
					longitude.setAttribute("value", Float.toString(degrees));

					Element latitude = entry.getChild("latitude");
					// This element doesnt exist, ignore this record.
					if (latitude == null)
					{
						itr.remove();
						continue;
					}

					degrees = latitude.getAttribute("degrees").getFloatValue();
					minutes = latitude.getAttribute("minutes").getFloatValue();
					seconds = latitude.getAttribute("seconds").getFloatValue();
					if ((degrees != -1) &&
					    (minutes != -1) &&
					    (seconds != -1) &&
					    (degrees != 0) &&
					    (minutes != 0) &&
					    (seconds != 0))
					{
						decimal = (minutes + (seconds / 10000)) / 60;
						degrees += decimal;
						latitude.setAttribute("value", Float.toString(degrees));
					}
					else
					{
						itr.remove();
						continue;
					}

					Element rpm = entry.getChild("rpm");
					// This element doesnt exist, ignore this record.
					if (rpm == null)
					{
						itr.remove();
						continue;
					}

					rpmValue = rpm.getAttribute("value").getFloatValue();

					// For example, a raw value of 1000 becomes 2.442 and then 1807.08 after the
					// second scaling.
					rpmValue = (float)(rpmValue * 0.002442);
					rpmValue *= 740;

					rpm.setAttribute("value", Float.toString(rpmValue));

					// A collision element that is present is set to "true" whatever its old value,
					// and a missing one is added as "false".
					Element collision = entry.getChild("collision");
					// A missing element means no collision was recorded.
					if (collision == null)
					{
						collision = new Element("collision");
						collision.setAttribute("value", "false");
						entry.addContent(collision);
					}
					else
					{
						collision.setAttribute("value", "true");
					}

					Element speed = entry.getChild("speed");
					// This element doesnt exist, ignore this record.
					if (speed == null)
					{
						itr.remove();
						continue;
					}
					speedValue = speed.getAttribute("value").getFloatValue();

					// Bad points, get rid of em.
					if (speedValue == -1)
					{
						itr.remove();
						continue;
					}

					// Entries dropped for a speed of -1 add nothing to curDist.
					curDist += speedValue;
					Element distance = new Element("distance");
					distance.setAttribute("value", Float.toString(curDist));
					entry.addContent(distance);

					Element energy = new Element("energy");

					// Revolutions per second times propeller step,
					// scaled by 100, minus the measured speed.
					float energyValue = (rpmValue / 60 * step * 100 - speedValue);
					energy.setAttribute("value", Float.toString(energyValue));

					entry.addContent(energy);
				}
				else
				    itr.remove();
			}
			catch (DataConversionException dce)
			{
				// An entry with any value that cannot be converted is removed from the document,
				// even if it was partly changed before the failure.
				itr.remove();
			}
		}
	}

	protected void filterTreeByDist(Document tree)
	{
		// Filters keyed "distance" set the span and are removed, so they are never used as
		// comparisons. If there are several, the last one wins.
		float deltaDist = 1000;

		Iterator it = filters.iterator();
		while (it.hasNext())
		{
			AttributeFilter filter = (AttributeFilter)it.next();
			String key = filter.getKey();
			String value = filter.getValue();

			if (key.equals("distance"))
			{
				deltaDist = Float.parseFloat(value);
				it.remove();
			}
		}

		it = filters.iterator();
		while (it.hasNext())
		{
			// The base, local extremes and start entry are reset for each filter, so each filter
			// walks the entries on its own.
			Element startEntry = null, endEntry = null, localMinEntry = null, localMaxEntry = null;
			float baseValue = 0, localMin = Float.POSITIVE_INFINITY, localMax = Float.NEGATIVE_INFINITY;

			AttributeFilter filter = (AttributeFilter)it.next();
			String key = filter.getKey();
			float filterValue = Float.parseFloat(filter.getValue());

			// Only filter type 100 is applied here; the others are left for filterTree.
			if (filter.getType() != AttributeFilter.BY_DIST)
			{
				continue;
			}
			List entries = tree.getRootElement().getChildren();
			Iterator itr = entries.iterator();
			while (itr.hasNext())
			{
				try
				{
					Element entry = (Element)itr.next();
					// An entry without this key's child makes filteredElement null. The resulting
					// NullPointerException escapes to run's catch.
					Element filteredElement = entry.getChild(key);
					// Every element is first marked as failed, and only the start and end of a
					// short-enough change are set back to "false". Only those entries survive
					// run's first pass.
					filteredElement.setAttribute("failed", "true");
					float filteredValue = filteredElement.getAttribute("value").getFloatValue();
					if (startEntry == null)
					{
						startEntry = entry;
						baseValue = filteredValue;
					}

					// For example, with a threshold of 5 and a base of 10, a value of 16 is a
					// change of 6 and ends a span. If that span covers less than deltaDist, both
					// end points are kept and 16 becomes the new base.
					if (Math.abs(baseValue - filteredValue) > filterValue)
					{
						endEntry = entry;
						// Calculate our distance between filtered points
						float startDist = startEntry.getChild("distance").getAttribute("value").getFloatValue();
						float endDist = endEntry.getChild("distance").getAttribute("value").getFloatValue();
						if (endDist - startDist < deltaDist)
						{
							startEntry.getChild(key).setAttribute("failed", "false");
							endEntry.getChild(key).setAttribute("failed", "false");
							startEntry = endEntry;
							baseValue = filteredValue;
							localMin = Float.POSITIVE_INFINITY;
							localMax = Float.NEGATIVE_INFINITY;
							continue;
						}
						// For a span that is too long, the start follows the extreme values. When
						// a value turns back between the base and the running maximum, the start
						// jumps to the maximum's entry. A turn between the base and the running
						// minimum does the same with the minimum.
						if (filteredValue > localMax)
						{
							localMaxEntry = entry;
							localMax = filteredValue;
						}

						if ((filteredValue > baseValue) && (filteredValue < localMax))
						{
							startEntry = localMaxEntry;
							baseValue = localMax;
							localMin = Float.POSITIVE_INFINITY;
							localMax = Float.NEGATIVE_INFINITY;
						}

						if (filteredValue < localMin)
						{
							localMinEntry = entry;
							localMin = filteredValue;
						}

						if (filteredValue < baseValue && filteredValue > localMin)
						{
							startEntry = localMinEntry;
							baseValue = localMin;
							localMin = Float.POSITIVE_INFINITY;
							localMax = Float.NEGATIVE_INFINITY;
						}
					}
				}
				catch (DataConversionException e)
				{
					itr.remove();
				}
			}
			// Each distance filter is removed after it is applied, so filterTree sees only the
			// remaining comparison filters.
			it.remove();
		}

	}

	protected void filterTree(Document tree)
	{
		try
		{
			// Initial post filter.
			List entries = tree.getRootElement().getChildren();
			Iterator it = filters.iterator();
			while (it.hasNext())
			{
				AttributeFilter filter = (AttributeFilter)it.next();
				String key = filter.getKey();
				float filterValue = Float.parseFloat(filter.getValue());
				int filterType = filter.getType();

				Iterator itr = entries.iterator();
				while (itr.hasNext())
				{
					Element entry = (Element)itr.next();
					Element filteredElement = entry.getChild(key);
					float filteredValue = filteredElement.getAttribute("value").getFloatValue();
					// A mark is set only when none exists. If two filters share a key, an element
					// passes when either filter passes. For example, "> 10" and "< 5" on speed
					// together keep 12 and 3 but drop 7.
					if (filteredElement.getAttributeValue("failed") == null)
						filteredElement.setAttribute("failed", "true");

					// Types not listed here leave a new mark at "true", so those entries fail.
					switch (filterType)
					{
						case AttributeFilter.EQUALS:
							if (filteredValue == filterValue)
								filteredElement.setAttribute("failed", "false");
							break;
						case AttributeFilter.NOT_EQUALS:
							if (filteredValue != filterValue)
								filteredElement.setAttribute("failed", "false");
							break;
						case AttributeFilter.GREATER_THAN:
							if (filteredValue > filterValue)
								filteredElement.setAttribute("failed", "false");
							break;
						case AttributeFilter.LESS_THAN:
							if (filteredValue < filterValue)
								filteredElement.setAttribute("failed", "false");
							break;
						case AttributeFilter.GREATER_THAN_EQUALS:
							if (filteredValue >= filterValue)
								filteredElement.setAttribute("failed", "false");
							break;
						case AttributeFilter.LESS_THAN_EQUALS:
							if (filteredValue <= filterValue)
								filteredElement.setAttribute("failed", "false");
							break;
						default:
							break;
					}
				}
				// Filters are removed as they are applied. If an exception stops the loop, the
				// filters not yet reached stay in the list and any marks already set remain.
				it.remove();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace(Driver.instance().out);
		}
	}
}
