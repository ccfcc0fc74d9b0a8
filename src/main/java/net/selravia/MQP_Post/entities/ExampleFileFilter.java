package net.selravia.MQP_Post.entities;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser show folders and the files whose name ends in one of the added extensions.
 */
public class ExampleFileFilter extends FileFilter {

	protected List extensions = new ArrayList();
	
	protected String description = "";

	/**
	 * Adds an extension without its dot, such as "xml".
	 */
	public void addExtension(String extension) {
		extensions.add("." + extension.toLowerCase());
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File f) {
		if(f.isDirectory()) return true;
		String name = f.getName().toLowerCase();
		for(Iterator it = extensions.iterator(); it.hasNext();) {
			if(name.endsWith((String)it.next()))
				return true;
		}
		return false;
	}

} // ExampleFileFilter
