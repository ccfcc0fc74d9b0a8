/*
 * Wraps a java.util.Properties and delegates every IProperties call to it, while also acting as an
 * Observable: setProperty notifies registered observers and passes the changed key as the
 * argument. Loading from a stream goes straight into the wrapped properties and sends no
 * notification.
 */
package net.selravia.MQP_Post.entities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Properties;

public class ObservableProperties
		extends
		Observable
		implements IProperties {

	protected Properties properties;

	public ObservableProperties() {
		properties = new Properties();
	}

	/**
	 * getProperty falls back to these defaults when a key is absent from this store.
	 */
	public ObservableProperties(Properties defaults) {
		properties = new Properties(defaults);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key,
			String defaultValue) {
		return properties.getProperty(key,
				defaultValue);
	}

	public void list(PrintWriter out) {
		properties.list(out);
	}

	public void list(PrintStream out) {
		properties.list(out);
	}

	public void load(InputStream inStream)
			throws IOException, IllegalArgumentException {
		properties.load(inStream);
	}

	public Enumeration propertyNames() {
		return properties.propertyNames();
	}

	public Object setProperty(String key,
			String value) {
		// The old value is read before the write so that it can be compared afterwards; for
		// example, setting a key from 1000 to 1000 notifies no one, but setting it from null or
		// 1000 to 500 does.
		String temp = properties
				.getProperty(key);
		Object ret = properties.setProperty(key,
				value);
		// only notify observers when the value actually changes
		if (temp == null
				|| !temp.equals(value)) {
			// Observable skips notifyObservers unless setChanged was called first.
			setChanged();
			notifyObservers(key);
		}
		return ret;
	}

	public void store(OutputStream out,
			String header) throws IOException, ClassCastException,
			NullPointerException {
		properties.store(out, header);
	}

}
