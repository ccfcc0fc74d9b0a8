/*
 * Declares the property-store operations: lookup with or without a default, listing, loading from
 * a stream, enumerating names, setting one value and storing to a stream, all with the same
 * signatures as java.util.Properties.
 */
package net.selravia.MQP_Post.entities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;

public interface IProperties {

	public String getProperty(String k);

	public String getProperty(String key,
			String defaultValue);

	public void list(PrintStream out);

	public void list(PrintWriter out);

	public void load(InputStream inStream)
			throws IOException, IllegalArgumentException;

	public Enumeration propertyNames();

	public Object setProperty(String key, String value);

	public void store(OutputStream out,
			String header) throws IOException, ClassCastException,
			NullPointerException;

}
