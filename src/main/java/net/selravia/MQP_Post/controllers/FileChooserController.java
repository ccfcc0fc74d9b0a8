package net.selravia.MQP_Post.controllers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.selravia.MQP_Post.entities.AttributeFilter;
import net.selravia.MQP_Post.entities.ExampleFileFilter;

/**
 * This class is used just as a place to hold
 * a class to show and handle the jfilechooser window,
 * and run the processing when the save button is hit.
 */
public class FileChooserController {
	
	
	/**Creates a new instance of FileChooserController */
	public FileChooserController() {
		
	}
	
	/**
	 * just create a jfilechooser and handle it's return to add
	 * files to the gui's table.
	 */
	public void open() {
		Driver d = Driver.instance();
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(true);
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("xml");
		filter.setDescription("Data Files");
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showOpenDialog(d.gui);

		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File[] files = fileChooser.getSelectedFiles();
			for(int i = 0; i < files.length; i++) {
				// Paths are appended even if already listed, so choosing the same file twice gives
				// two entries.
				d.loadedFiles.addElement(files[i].getPath());
			}
			//gotta sort the list
			List sortedList = new ArrayList();
			// DefaultListModel has no sort, so its entries are copied out, sorted as path strings
			// and written back. For example, "b.xml, a.xml" becomes "a.xml, b.xml".
			for(int i = 0; i < d.loadedFiles.size(); i++) {
				sortedList.add(d.loadedFiles.get(i));
			}
			Collections.sort(sortedList);
			d.loadedFiles.clear();
			for(Iterator it = sortedList.iterator(); it.hasNext();) {
				d.loadedFiles.addElement(it.next());
			}
		}
	}
	
	/**
	 * called by the menu and button behaviors - gets a filename from
	 * the user's choice and creates a data tree from the files. then
	 * process it and write it to a file.  shows up as a node in the 
	 * processedFiles tree of the GUI
	 * @see net.selravia.MQP_Post.controllers.DatafileProcessor
	 * @see net.selravia.MQP_Post.controllers.MapInfoFileGenerator
	 */
	public void save() {
		Driver d = Driver.instance();
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("txt");
		filter.setDescription("MapInfo Table Files");
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showSaveDialog(d.gui);

		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			// The check is case-sensitive: "data" becomes "data.txt", and "DATA.TXT" becomes
			// "DATA.TXT.txt".
			if(!file.getName().endsWith(".txt"))
				file = new File(file.getPath() + ".txt");
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(file.getPath());
			try {
				// The file is created or emptied before processing starts; the generator's run
				// closes this writer.
				FileWriter output = new FileWriter(file);
				
				DatafileProcessor dfg = new DatafileProcessor();
				MapInfoFileGenerator mifg = new MapInfoFileGenerator(output);
				// All four outputs are enabled for every save, overriding the constructor's
				// defaults.
				mifg.setProcessCollision(true);
				mifg.setProcessRPM(true);
				mifg.setProcessSpeed(true);
				mifg.setProcessEnergy(true);
				
				Enumeration enumeration = d.loadedFiles.elements();
				while(enumeration.hasMoreElements()) {
					String filename = (String)enumeration.nextElement();
					// Files are queued in list order, which open keeps sorted.
					dfg.process(filename);
					node.add(new DefaultMutableTreeNode(filename));
				}
				
				for(Iterator it = Driver.instance().filters.iterator(); it.hasNext();) {
					AttributeFilter af = (AttributeFilter)it.next();
					dfg.addFilter(af);
				}
				
				// run is called directly, so processing finishes on this thread and the tree is
				// ready before it is handed on.
				dfg.run();
				mifg.process(dfg.getProcessedTree());
				
				// start runs the transform on its own thread, so the node below can appear before
				// the file is fully written.
				mifg.start();
				
				// The node is added only if nothing above threw.
				d.gui.rootNode.add(node);
				DefaultTreeModel tm = (DefaultTreeModel)d.gui.processedFilesTree.getModel();
				tm.reload();
			} catch(Throwable t) {
				t.printStackTrace(Driver.instance().out);
			}
		}
	}
	
}
