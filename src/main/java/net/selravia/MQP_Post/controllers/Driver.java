package net.selravia.MQP_Post.controllers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.selravia.MQP_Post.boundaries.MainGUI;
import net.selravia.MQP_Post.entities.ObservableProperties;

public class Driver {
	
	/**
	 * singleton pattern
	 */
	private static Driver _inst = null;
	
	/**
	 * file containing the connection information to the database
	 */
	public String propertiesFilename = "system/system.ini";
	
	/**
	 * The main GUI, created on init(), and shown on exec();
	 */
	public MainGUI gui;

	/**
	 * list of files loaded by the user and displayed in the gui
	 */
	public DefaultListModel loadedFiles;
	
	/**
	 * the object that creates DB connections
	 */
	public DBConnectionFactory dbConnectionFactory;
	
	/**
	 * connection information has been read from the ini file
	 */
	public ObservableProperties properties;

	
	/**
	 * list of filters to apply before processing
	 */
	public List filters;
	
	/**
	 * error log
	 */
	public PrintStream out;
	
	/** Creates a new instance of Driver */
	private Driver() {
	}

	/**
	 * singleton pattern
	 */
	public static Driver instance() {
		// Created on the first call; every later call returns that same Driver, so all classes
		// share its fields.
		if(_inst == null)
			_inst = new Driver();
		return _inst;
	}

	/**
	 * set up the app.  
	 */
	protected void init() {
		try {
			// The object is created before load so that, if reading fails, the catch block can
			// still fill defaults into it.
			properties = new ObservableProperties();
			FileInputStream in = new FileInputStream(propertiesFilename);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			// gui is still null here because init builds it last, so the dialog has no parent
			// window.
			JOptionPane.showMessageDialog(gui,
					"system.ini file not be read!\n" +
					"A new one will be built, but your old settings have been lost.",
					"system.ini warning",
					JOptionPane.WARNING_MESSAGE);
			properties.setProperty("ODBC.source","Temp");
			properties.setProperty("ODBC.username","");
			properties.setProperty("ODBC.password","");
			properties.setProperty("BoatData.boatID", "-1");
			properties.setProperty("BoatData.dbDelay", "1000");
		}
		try {
			// The log is overwritten on every start; if it can't be opened, errors go to stderr.
			out = new PrintStream(new FileOutputStream(
				new java.io.File("system/error.log")));
		} catch (FileNotFoundException e) {
			out = System.err;
		}
		loadedFiles = new DefaultListModel();
		dbConnectionFactory = new DBConnectionFactory();
		// Only setProperty calls made after this point reach the factory; the defaults set above
		// were made before registration and notify no one.
		properties.addObserver(dbConnectionFactory);
		dbConnectionFactory.reconnect();
		filters = new ArrayList();
		// Built last, so every other field is already set when the GUI is constructed.
		gui = new MainGUI();
	}
	
	/**
	 * initializes the app, applies the system look and feel
	 * and shows the main GUI
	 */
	public void exec() {
		init();
		try {
			// The look and feel is set after the GUI exists, so the tree update below restyles
			// components that were already built.
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(instance().gui);
		} catch(java.lang.Throwable t) {
			t.printStackTrace(instance().out);
		}
		gui.show();
		
		
	}


	
}
