/*
 * Builds the application's main Swing window, with a tab for loading data files and viewing quick
 * statistics, a tab for filter tables and a tab for the boat registry. Most state lives in the
 * Driver singleton: its loadedFiles collection backs the file list, its filters collection is kept
 * in step with the two filter tables by table-model listeners, and its properties are observed by
 * a BoatDataHandler and written to disk on exit. The constructor must run initComponents before
 * creating the BoatDataHandler, because the view it wraps is created there. The Browse and Process
 * buttons call the File > Open and File > Save handlers, and those hand the work to
 * FileChooserController.
 */
package net.selravia.MQP_Post.boundaries;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.selravia.MQP_Post.controllers.BoatDataHandler;
import net.selravia.MQP_Post.controllers.Driver;
import net.selravia.MQP_Post.controllers.FileChooserController;
import net.selravia.MQP_Post.controllers.StatsGenerator;
import net.selravia.MQP_Post.entities.AttributeFilter;
import net.sourceforge.helpgui.gui.MainFrame;

/**
 * Main window of the MQP post-processing application. It lets the user load data
 * files, set up filters and view the boat registry.
 */
public class MainGUI extends JFrame {

    /**
     * Created in initComponents and passed to the BoatDataHandler in the constructor; it is null
     * until initComponents has run.
     */
    public BoatDataView boatDataView;
    private JPanel boatRegistryTab;
    private JButton browseButton;
    private JMenuItem fileExitMenuItem;
    private JMenu fileMenu;
    private JMenuItem fileOpenMenuItem;
    private JMenuItem fileSaveMenuItem;
    private JPanel filteringTab;
    private JTable filtersByDistTable;
    private JTable filtersTable;
    private JMenuItem helpAboutMenuItem;
    private JMenuItem helpContentsMenuItem;
    private JMenu helpMenu;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JPanel loadedDataFilesPanel;
    private JList loadedFilesList;
    /**
     * Public so code outside this class can write quick-view text; loadedFilesListValueChanged
     * blanks both labels when the selection becomes empty.
     */
    public JLabel numOfCollisionsLabel;
    public JLabel numOfEntriesLabel;
    private JMenu optionsMenu;
    private JMenuItem optionsODBCMenuItem;
    private JPanel postProcessingTab;
    private JButton processButton;
    private JPanel processedFilesPanel;
    /**
     * Its model is a DefaultTreeModel rooted at rootNode, set in initComponents.
     */
    public JTree processedFilesTree;
    private JPanel quickViewPanel;
    private JButton removeButton;
    /**
     * Root of processedFilesTree. It is public, so nodes attached to it appear under the
     * "Processed Files" root of the tree.
     */
    public DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Processed Files");
    /**
     * Registered as an observer of Driver's properties in the constructor, so property changes are
     * passed to it.
     */
    public BoatDataHandler boatDataHandler;

    /**
     * The constructor sets up this gui for use.
     */

    public MainGUI() {
        // Must come first: it creates boatDataView, which the next line passes to the
        // BoatDataHandler.
        initComponents();

        boatDataHandler = new BoatDataHandler(boatDataView);
        // The handler is registered before the property writes below, so those writes reach it.
        Driver.instance().properties.addObserver(boatDataHandler);
        Driver.instance().properties.setProperty("temp", "-1");

        //This is a way of updating the boat data view when the gui
        //is first opened
        Driver.instance().properties.setProperty("temp", "");
        // A boat stored by an earlier run is listed first; its data is shown as if it were chosen.
        if (!Driver.instance().properties.getProperty("BoatData.boatID").equals("-1"))
            boatDataHandler.updateFields((String) boatDataHandler.createNamesList().getElementAt(0));
    }

    /**
     * This method handles actually initializing the many components in this swing gui.
     */

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        postProcessingTab = new JPanel();
        loadedDataFilesPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        // The list displays Driver's shared loadedFiles collection. removeButtonActionPerformed
        // removes entries from that same collection, and the open and remove handlers check its
        // size to enable or disable Process and Save.
        loadedFilesList = new JList<>(Driver.instance().loadedFiles);
        browseButton = new JButton();
        removeButton = new JButton();
        processButton = new JButton();
        quickViewPanel = new JPanel();
        numOfEntriesLabel = new JLabel();
        numOfCollisionsLabel = new JLabel();
        processedFilesPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        processedFilesTree = new JTree();
        filteringTab = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        filtersTable = new JTable();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jScrollPane4 = new JScrollPane();
        filtersByDistTable = new JTable();
        boatRegistryTab = new JPanel();
        jPanel2 = new JPanel();
        boatDataView = new BoatDataView();
        jMenuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        fileOpenMenuItem = new JMenuItem();
        fileSaveMenuItem = new JMenuItem();
        fileExitMenuItem = new JMenuItem();
        optionsMenu = new JMenu();
        optionsODBCMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        helpContentsMenuItem = new JMenuItem();
        helpAboutMenuItem = new JMenuItem();

        // Only the tabbed pane is added to the content pane, in grid cell 0,0.
        getContentPane().setLayout(new GridBagLayout());

        setTitle("MQP Post Processor");
        // Closing the window through its frame button goes through exitForm, so properties are
        // saved just as with File > Exit.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, each child is placed and sized only by its own setBounds call; a
        // component added here without setBounds would have zero size.
        postProcessingTab.setLayout(null);

        postProcessingTab.setPreferredSize(new Dimension(375, 163));
        loadedDataFilesPanel.setLayout(null);

        // Every visible text in this window is read with a key from the internationalization
        // resource bundle. ResourceBundle.getString throws MissingResourceException if a key is
        // absent, which would stop the window from being built.
        loadedDataFilesPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("loadedDataFilesPanelText")));
        loadedDataFilesPanel.setToolTipText("odd");
        loadedDataFilesPanel.setPreferredSize(new Dimension(100, 100));
        // Each selection change refreshes the Remove button and the quick-view statistics through
        // loadedFilesListValueChanged.
        loadedFilesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                loadedFilesListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(loadedFilesList);

        loadedDataFilesPanel.add(jScrollPane1);
        jScrollPane1.setBounds(10, 20, 250, 290);

        browseButton.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("browseButtonText"));
        browseButton.setMaximumSize(new Dimension(90, 26));
        browseButton.setMinimumSize(new Dimension(90, 24));
        browseButton.setPreferredSize(new Dimension(90, 26));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        loadedDataFilesPanel.add(browseButton);
        browseButton.setBounds(10, 320, 90, 26);

        removeButton.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("removeButtonText"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        loadedDataFilesPanel.add(removeButton);
        removeButton.setBounds(100, 320, 80, 26);

        processButton.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("processButtonText"));
        processButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                processButtonActionPerformed(evt);
            }
        });

        // Process starts disabled like File > Save, until files have been loaded.
        processButton.setEnabled(false);
        loadedDataFilesPanel.add(processButton);
        processButton.setBounds(180, 320, 82, 26);

        postProcessingTab.add(loadedDataFilesPanel);
        loadedDataFilesPanel.setBounds(10, 10, 270, 360);

        quickViewPanel.setLayout(null);

        quickViewPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("quickViewPanelText")));
        quickViewPanel.setPreferredSize(new Dimension(100, 100));
        numOfEntriesLabel.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("numOfEntriesText"));

        quickViewPanel.add(numOfEntriesLabel);
        numOfEntriesLabel.setBounds(30, 28, 220, 16);

        numOfCollisionsLabel.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("numOfCollisionsText"));

        quickViewPanel.add(numOfCollisionsLabel);
        numOfCollisionsLabel.setBounds(30, 58, 220, 16);

        postProcessingTab.add(quickViewPanel);
        quickViewPanel.setBounds(300, 270, 280, 100);

        processedFilesPanel.setLayout(null);

        processedFilesPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("processedFilesPanelText")));
        // The tree shows rootNode and whatever children are attached to it.
        processedFilesTree.setModel(new DefaultTreeModel(rootNode));
        jScrollPane2.setViewportView(processedFilesTree);

        processedFilesPanel.add(jScrollPane2);
        jScrollPane2.setBounds(10, 20, 260, 220);

        postProcessingTab.add(processedFilesPanel);
        processedFilesPanel.setBounds(300, 10, 280, 250);

        jTabbedPane1.addTab(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("postProcessingTabText"), postProcessingTab);

        filteringTab.setLayout(null);

        jPanel1.setLayout(null);

        jPanel1.setMinimumSize(new Dimension(100, 40));
        jPanel1.setPreferredSize(new Dimension(100, 40));
        // Three attribute rows, each with an operator, a value and an Enabled flag. The anonymous
        // subclass fixes the column classes and which cells can be edited.
        filtersTable.setModel(new DefaultTableModel(
                new Object[][]{
                        {"Energy (kJ)", null, null, null},
                        {"RPM", null, null, null},
                        {"Speed (m/s)", null, null, null}
                },
                new String[]{
                        "Attribute", "Filter", "Value", "Enabled"
                }
        ) {
            // Indexed by column. Float makes JTable use a numeric editor for Value, and Boolean
            // makes it show a checkbox for Enabled; Filter is Object because the combo box below
            // edits it.
            Class[] types = new Class[]{
                    String.class, Object.class, Float.class, Boolean.class
            };
            // The Attribute column is read-only, because its text is parsed into the filter key in
            // the listener below.
            boolean[] canEdit = new boolean[]{
                    false, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // The six operator strings must match the literals tested in the table listener below. An
        // item that matches none of them leaves type at -1.
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("equals");
        comboBox.addItem("not equals");
        comboBox.addItem("greater than");
        comboBox.addItem("greater than or equals");
        comboBox.addItem("less than");
        comboBox.addItem("less than or equals");
        TableColumn filtersColumn = filtersTable.getColumnModel().getColumn(1);
        DefaultCellEditor editor = new DefaultCellEditor(comboBox);

        filtersColumn.setCellEditor(editor);

        // Runs after every change to a cell. It rebuilds the AttributeFilter entries in Driver's
        // shared filters collection for the edited row.
        filtersTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // A single cell edit reports only its own row, so the first row is the edited row.
                int row = e.getFirstRow();
                TableModel model = (TableModel) e.getSource();
                String key = (String) model.getValueAt(row, 0);
                // The key is the attribute text up to its first space, later lowercased: "Energy
                // (kJ)" gives "energy", "Speed (m/s)" gives "speed", and "RPM" has no space, so it
                // stays whole and becomes "rpm".
                if (key.indexOf(" ") != -1)
                    key = key.substring(0, key.indexOf(" "));
                String filter = (String) model.getValueAt(row, 1);
                Float value = (Float) model.getValueAt(row, 2);
                AttributeFilter af;
                AttributeFilter af2;
                Boolean proceed = (Boolean) model.getValueAt(row, 3);

                // a filter can't be enabled without both an operator and a value
                if ((value == null || filter == null) && proceed != null && proceed == true) {
                    // setValueAt fires this listener again for the same row. In that nested call
                    // Enabled is false, so it returns at the null check below and no filter is
                    // added.
                    model.setValueAt(Boolean.FALSE, row, 3);
                    return;
                } else {
                    // An operator or value set before the other is simply kept in the table; no
                    // filter changes until both are present.
                    if (filter == null || value == null)
                        return;
                    else {
                        // The "or equals" choices are split into two filters with the same key and
                        // value. For example, Speed, "greater than or equals", 5.0 gives af =
                        // ("speed", "5.0", GREATER_THAN) and af2 = ("speed", "5.0", EQUALS).
                        int type = -1;
                        int type2 = -1;
                        if (filter.equals("equals"))
                            type = AttributeFilter.EQUALS;
                        else if (filter.equals("not equals"))
                            type = AttributeFilter.NOT_EQUALS;
                        else if (filter.equals("greater than"))
                            type = AttributeFilter.GREATER_THAN;
                        else if (filter.equals("greater than or equals")) {
                            type = AttributeFilter.GREATER_THAN;
                            type2 = AttributeFilter.EQUALS;
                        } else if (filter.equals("less than"))
                            type = AttributeFilter.LESS_THAN;
                        else if (filter.equals("less than or equals")) {
                            type = AttributeFilter.LESS_THAN;
                            type2 = AttributeFilter.EQUALS;
                        }
                        // af is built even when the row is disabled, so that it can serve as the
                        // pattern for removal below. The value is stored as Float.toString text,
                        // such as "5.0".
                        af = new AttributeFilter(key.toLowerCase(), value.toString(), type);
                        af2 = null;
                        if (type2 != -1)
                            af2 = new AttributeFilter(key.toLowerCase(), value.toString(), type2);
                        // When Enabled is unchecked or was never set, the filters built from the
                        // current operator and value are removed and nothing is added. remove
                        // drops only entries that the filters collection considers equal to these
                        // new objects.
                        if (proceed == null || proceed != true || filter == null || value == null) {
                            Driver.instance().filters.remove(af);
                            if (af2 != null)
                                Driver.instance().filters.remove(af2);
                            return;
                        }
                    }
                }

                // Every filter this row made before, with its old operator or value, is removed
                // before the new ones are added. Distance-table filters (type 100) stay.
                for (Iterator it = Driver.instance().filters.iterator(); it.hasNext();) {
                    AttributeFilter temp = (AttributeFilter) it.next();
                    // The key is compared after lowercasing. This catches both halves of an
                    // earlier compound operator, such as GREATER_THAN and EQUALS from a previous
                    // "greater than or equals".
                    if (temp.getKey().equals(af.getKey()) && temp.getType() != AttributeFilter.BY_DIST)
                        it.remove();
                }

                // Added only after the loop, so the loop cannot remove the new entries.
                Driver.instance().filters.add(af);
                if (af2 != null)
                    Driver.instance().filters.add(af2);
            }
        });
        jScrollPane3.setViewportView(filtersTable);

        jPanel1.add(jScrollPane3);
        jScrollPane3.setBounds(70, 210, 453, 75);

        jLabel2.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("distanceFilterMessage"));

        jPanel1.add(jLabel2);
        jLabel2.setBounds(70, 20, 450, 16);

        jLabel1.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("filterMessage"));

        jPanel1.add(jLabel1);
        jLabel1.setBounds(70, 180, 450, 16);

        // Four distance rows; the comparison word is only part of the label text. Row 0 starts at
        // 1000.0 and enabled, but this listener is attached after the model is built, so those
        // starting values send no event to it.
        filtersByDistTable.setModel(new DefaultTableModel(
                new Object[][]{
                        {"Distance (m) less than", new Float(1000.0), new Boolean(true)},
                        {"Energy (kJ) greater than", null, null},
                        {"RPM greater than", null, null},
                        {"Speed (m/s) greater than", null, null}
                },
                new String[]{
                        "Attribute", "Value", "Enabled"
                }
        ) {
            Class[] types = new Class[]{
                    String.class, Float.class, Boolean.class
            };
            boolean[] canEdit = new boolean[]{
                    false, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Keeps the BY_DIST filters in Driver's filters collection in step with this table.
        filtersByDistTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                int distance_row = e.getFirstRow();
                TableModel model = (TableModel) e.getSource();
                String attribute = (String) model.getValueAt(distance_row, 0);
                // As in the other table, the key is the label up to its first space: "Distance (m)
                // less than" gives "distance" and "RPM greater than" gives "rpm". "energy", "rpm"
                // and "speed" are also keys in the attribute table, which is why both tables check
                // the type when removing.
                if (attribute.indexOf(" ") != -1)
                    attribute = attribute.substring(0, attribute.indexOf(" "));
                Float value = (Float) model.getValueAt(distance_row, 1);
                AttributeFilter af;
                Boolean proceed = (Boolean) model.getValueAt(distance_row, 2);

                if (value == null && proceed != null && proceed == true) {
                    // The nested tableChanged call fired by this write finds a null value and
                    // returns at once.
                    model.setValueAt(Boolean.FALSE, distance_row, 2);
                    return;
                } else if (value == null)
                    return;

                // Every row produces type BY_DIST, whatever comparison its label shows; the value
                // is stored as Float.toString text, for example "1000.0".
                af = new AttributeFilter(attribute.toLowerCase(), value.toString(), AttributeFilter.BY_DIST);
                if (proceed != null && proceed == true && value != null) {
                    // The row's earlier filter is replaced here. Filters of the same key from the
                    // attribute filters table stay.
                    for (Iterator it = Driver.instance().filters.iterator(); it.hasNext();) {
                        AttributeFilter temp = (AttributeFilter) it.next();
                        if (temp.getKey().equals(af.getKey()) && temp.getType() == AttributeFilter.BY_DIST) {
                            it.remove();
                            // Only the first matching distance filter for the key is removed
                            // before the new one is added.
                            break;
                        }
                    }
                    Driver.instance().filters.add(af);
                } else
                    Driver.instance().filters.remove(af);
            }
        });
        jScrollPane4.setViewportView(filtersByDistTable);

        jPanel1.add(jScrollPane4);
        jScrollPane4.setBounds(70, 50, 453, 90);

        filteringTab.add(jPanel1);
        jPanel1.setBounds(0, 0, 600, 433);

        jTabbedPane1.addTab(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("filteringTabText"), filteringTab);

        // The boat registry tab centres jPanel2, which holds boatDataView with insets of 80, 40,
        // 120 and 44 for top, left, bottom and right.
        boatRegistryTab.setLayout(new GridBagLayout());

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setMinimumSize(new Dimension(600, 400));
        jPanel2.setPreferredSize(new Dimension(600, 400));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(80, 40, 120, 44);
        jPanel2.add(boatDataView, gridBagConstraints1);

        boatRegistryTab.add(jPanel2, new GridBagConstraints());

        jTabbedPane1.addTab(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("boatRegistryTabText"), boatRegistryTab);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 6);
        // The tabbed pane fills grid cell 0,0 of the content pane, with 5 pixels below it and 6 to
        // its right.
        getContentPane().add(jTabbedPane1, gridBagConstraints1);

        fileMenu.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("fileMenuText"));
        // Ctrl+O opens files, as the Browse button does.
        fileOpenMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        fileOpenMenuItem.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("fileOpenMenuItemText"));
        fileOpenMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileOpenMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(fileOpenMenuItem);

        fileSaveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        fileSaveMenuItem.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("fileSaveMenuItemText"));
        // Save starts disabled and is enabled in fileOpenMenuItemActionPerformed once loadedFiles
        // is non-empty; removeButtonActionPerformed disables it again when the list is emptied.
        fileSaveMenuItem.setEnabled(false);

        fileSaveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileSaveMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(fileSaveMenuItem);

        fileExitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
        fileExitMenuItem.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("fileExitMenuItemText"));
        fileExitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileExitMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(fileExitMenuItem);

        jMenuBar1.add(fileMenu);

        optionsMenu.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("optionsMenuText"));
        optionsODBCMenuItem.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("optionsODBCMenuItemText"));
        optionsODBCMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optionsODBCMenuItemActionPerformed(evt);
            }
        });

        optionsMenu.add(optionsODBCMenuItem);

        jMenuBar1.add(optionsMenu);

        helpMenu.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("helpMenuText"));
        helpContentsMenuItem.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("helpContentsMenuItemText"));
        helpContentsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                helpContentsMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(helpContentsMenuItem);

        helpAboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
        helpAboutMenuItem.setText(ResourceBundle.getBundle("net/selravia/MQP_Post/boundaries/internationalization").getString("helpAboutMenuItemText"));
        helpAboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                helpAboutMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(helpAboutMenuItem);

        jMenuBar1.add(helpMenu);

        setJMenuBar(jMenuBar1);

        // pack sizes the frame from the preferred sizes of its components, so it must come after
        // every component and the menu bar have been added.
        pack();
    }

    /**
     * Process does the same thing as File > Save: it calls FileChooserController.save.
     */
    private void processButtonActionPerformed(ActionEvent evt) {
        fileSaveMenuItemActionPerformed(evt);
    }

    /**
     * Removes every selected entry from Driver's loadedFiles. When none are left, Process and Save
     * are disabled until another open loads files.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {
        if (!loadedFilesList.isSelectionEmpty()) {
            // The selected values are copied into an array first, so removing entries from the
            // shared collection does not change the selection being looped over.
            Object[] values = loadedFilesList.getSelectedValues();
            for (int i = 0; i < values.length; i++)
                Driver.instance().loadedFiles.removeElement(values[i]);
        }

        if (Driver.instance().loadedFiles.size() == 0) {
            processButton.setEnabled(false);
            fileSaveMenuItem.setEnabled(false);
        }
        // Remove stays disabled until loadedFilesListValueChanged sees a new non-empty selection.
        removeButton.setEnabled(false);
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        fileOpenMenuItemActionPerformed(evt);
    }

    private void helpContentsMenuItemActionPerformed(ActionEvent evt) {
        // Each call opens a new help window from the helpgui library.
        JFrame helpFrame = new MainFrame("/help/", "windows");
        helpFrame.setVisible(true);
    }

    private void optionsODBCMenuItemActionPerformed(ActionEvent evt) {
        // Opens the database options dialog each time the menu item is chosen.
        new DatabaseOptionsDialog().show();
    }

    /**
     * An empty selection disables Remove and blanks both quick-view labels. Otherwise a new
     * StatsGenerator processes the name of each selected file.
     */
    private void loadedFilesListValueChanged(ListSelectionEvent evt) {
        JList list = (JList) evt.getSource();
        if (list.isSelectionEmpty()) {
            removeButton.setEnabled(false);
            numOfEntriesLabel.setText("");
            numOfCollisionsLabel.setText("");
        } else {
            removeButton.setEnabled(true);
            StatsGenerator stats = new StatsGenerator();
            Object[] values = loadedFilesList.getSelectedValues();
            for (int i = 0; i < values.length; i++) {
                String fn = (String) values[i];
                stats.process(fn);
            }
            // invokeLater takes a Runnable, so the StatsGenerator's run method executes later on
            // the event dispatch thread, after this listener returns and after every selected file
            // has been processed.
            SwingUtilities.invokeLater(stats);
        }
    }

    /**
     * Saving, including picking the destination, is done entirely by FileChooserController.
     */
    private void fileSaveMenuItemActionPerformed(ActionEvent evt) {
        FileChooserController fcc = new FileChooserController();
        fcc.save();
    }

    private void helpAboutMenuItemActionPerformed(ActionEvent evt) {
        new AboutBox().show();
    }

    /**
     * This private method handles the actions performed when the file open menu is accessed.
     * This allows the user to load data files. The part actually opening the file list is
     * handled by the FileChooserController.
     */

    private void fileOpenMenuItemActionPerformed(ActionEvent evt)
    {
        // FileChooserController.open adds the chosen files to Driver's loadedFiles. Process and
        // Save are enabled only if the collection is non-empty afterwards; an empty result leaves
        // them as they were.
        FileChooserController fcc = new FileChooserController();
        fcc.open();
        if (Driver.instance().loadedFiles.size() > 0) {
            processButton.setEnabled(true);
            fileSaveMenuItem.setEnabled(true);
        }
    }

    private void fileExitMenuItemActionPerformed(ActionEvent evt)
    {
        // exitForm does not use its event argument, so null is passed.
        exitForm(null);
    }

    /**
     * This saves the system properties and exits the program.
     */
    final void exitForm(WindowEvent evt)
    {
        // Writes Driver's properties to the properties file, with a header line, before the
        // program ends. This is the only place in this class where they are saved.
        Driver d = Driver.instance();
        try {
            d.properties.store(new FileOutputStream(d.propertiesFilename),
                    "system.ini -- System Properties File");
        } catch (IOException e) {
            // The warning dialog is modal, so the user has to dismiss it before the program exits
            // with status 1. On success the exit status is 0.
            JOptionPane.showMessageDialog(this,
                    "system.ini file could not be written!\nYour settings have been lost.",
                    "system.ini warning",
                    JOptionPane.WARNING_MESSAGE);
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Starts up the application. This is the main method.
     */
    public static void main(String[] args) {
        // Start-up is handed to Driver.exec; this main method does not construct the frame itself.
        Driver d = Driver.instance();
        d.exec();
    }
}
