package net.selravia.MQP_Post.controllers;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.transform.JDOMSource;

/**
 * Transforms a processed data tree into a MapInfo table file
 * using an xsl stylesheet.
 */
public class MapInfoFileGenerator extends Thread {
	
	/**
	 * process variables
	 */
	protected SAXBuilder builder;
	
	/**
	 * the dom document itself
	 */
	protected Document doc;
	
	/**
	 * where to write the data to
	 */
	protected Writer output;
	
	/**
	 * do the actual processing
	 */
	protected Transformer transformer;
	
	/**
	 * whether to generate xsl options
	 */
	protected boolean processRPM,
		processCollision,
		processSpeed,
		processEnergy;
	
	/**
	 * just a metric, nothing used
	 */
	protected int fileCount;
	
	/**
	 * list of file names
	 */
	protected List files;
	
	/**
	 * file name of the xsl to apply
	 */
	protected String stylesheet = "system/MapInfo.xsl";
	
	
	/** Creates a new instance of MapInfoFileGenerator 
	 * @param out where to send the complied file
	 */
	public MapInfoFileGenerator(Writer out) {
		try {
			builder = new SAXBuilder();
			builder.setIgnoringElementContentWhitespace(true);
			output = out;
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// The stylesheet path is relative to the working directory. Any failure in this block
			// is only logged, and the remaining lines are then skipped.
			transformer = tFactory.newTransformer(new StreamSource(stylesheet));
			// RPM and collision default to on; speed and energy stay false until set.
			setProcessRPM(true);
			setProcessCollision(true);
			files = new ArrayList();
			fileCount = 0;
		} catch(Throwable t) {
			t.printStackTrace(Driver.instance().out);
		}
	}
	
	/**
	 * set the document to transform
	 */
	public void process(Document filteredTree) {
		// Only stores the reference; nothing is transformed until run.
		doc = filteredTree;
	}
	
	/** 
	 * do all the processing
	 */
	public void run() {
		// Runs on its own thread after start(). process must be called first, otherwise doc is
		// null and the error is only logged.
		try {
			// A parameter is set only when its flag is true; otherwise the stylesheet's own
			// default for that parameter applies.
			if(isProcessCollision()) {
				transformer.setParameter("process.collision","true");
			}
			if(isProcessRPM()) {
				transformer.setParameter("process.rpm","true");
			}
			if(isProcessSpeed()) {
				transformer.setParameter("process.speed","true");
			}
			if(isProcessEnergy()) {
				transformer.setParameter("process.energy","true");
			}
			doc.getRootElement().getChildren();
			
			// The transformer reads the JDOM tree directly, without first serializing it to text.
			JDOMSource source = new JDOMSource(doc);
			StreamResult result = new StreamResult(output);
			transformer.transform(source, result);
			// The writer is closed here, and below if the transform fails, so each generator
			// writes one result to it.
			output.flush();
			output.close();
		} catch(Throwable t) {
			t.printStackTrace(Driver.instance().out);
		} finally {
			try {
				output.close();
			} catch(IOException e) {
				e.printStackTrace(Driver.instance().out);
			}
		}
	}
	
	/**
	 * generate RPM data?
	 */
	public void setProcessRPM(boolean b) {
		processRPM = b;
	}
	
	/**
	 * generate collision data?
	 *
	 */
	public void setProcessCollision(boolean b) {
		processCollision = b;
	}
	
	/**
	 * generate speed data?
	 */
	public void setProcessSpeed(boolean b) {
		processSpeed = b;
	}
	
	/**
	 * generate battery data?
	 */
	public void setProcessEnergy(boolean b) {
		processEnergy = b;
	}
	
	
	public boolean isProcessRPM() {
		return processRPM;
	}
	
	public boolean isProcessCollision() {
		return processCollision;
	}
	
	public boolean isProcessSpeed() {
		return processSpeed;
	}
	
	public boolean isProcessEnergy() {
		return processEnergy;
	}
	
}
