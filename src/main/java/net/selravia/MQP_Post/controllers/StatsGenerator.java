package net.selravia.MQP_Post.controllers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Counts the entries and collisions in the data files
 * and shows the totals in the GUI.
 */
public class StatsGenerator extends Thread {
	
	/**
	 * process variables
	 */
	protected SAXBuilder builder;
	
	/**
	 * the dom document itself
	 */
	protected Document doc;

	/**
	 * list of file names
	 */
	protected List files;
	
	/**
	 * run metrics
	 */
	protected int numOfEntries, numOfCollisions;
	
	
	/** Creates a new instance of StatsGenerator */
	public StatsGenerator() {
		try {
			builder = new SAXBuilder();
			builder.setIgnoringElementContentWhitespace(true);
			files = new ArrayList();
			numOfEntries = 0;
			numOfCollisions = 0;
		} catch(Throwable t) {
			t.printStackTrace(Driver.instance().out);
		}
	}
	
	/**
	 * queue the filename for processing
	 */
	public void process(String filename) {
		// Only queues the name; nothing is read until run.
		files.add(filename);
	}
	
	/** 
	 * do all the processing
	 */
	public void run() {
		try {
			for(Iterator it = files.iterator(); it.hasNext();) {
				String filename = (String)it.next();
				// Each file is parsed separately; doc holds only the last one.
				doc = builder.build(new File(filename));
				// Every direct child of the root counts as one entry.
				List entries = doc.getRootElement().getChildren();
				// Totals are never reset in run, so a second run on the same instance adds to the
				// earlier counts.
				numOfEntries += entries.size();
				for(int i = 0; i < entries.size(); i++) {
					Element entry = (Element)entries.get(i);
					Element collision = entry.getChild("collision");
					// getChild returns only the first match, so an entry counts at most once,
					// however many collision children it has.
					if(collision != null) {
						numOfCollisions++;
					}
				}
			}
			// Labels are set only after every file has parsed; one failing file leaves both
			// unchanged.
			Driver.instance().gui.numOfEntriesLabel.setText
				(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("numOfEntriesText")
				 + " " + numOfEntries);
			Driver.instance().gui.numOfCollisionsLabel.setText
				(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("numOfCollisionsText")
				 + " " + numOfCollisions);
			
		} catch(Throwable t) {
			t.printStackTrace(Driver.instance().out);
		}
	}
	
}
