/*
 * Collects a new boat's name, step, manufacturer, year and make/model in a modal dialog laid out
 * as label and field pairs. OK passes the dialog itself to the main GUI's
 * boatDataHandler.addEntry, which reads the typed text through the getters, and only then disposes
 * the window. Cancel and the close box dispose it without adding anything. The getters return the
 * fields' raw text, and this dialog does no checking of its own.
 */
package net.selravia.MQP_Post.boundaries;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.selravia.MQP_Post.controllers.Driver;

/**
 * Modal dialog that takes a new boat's data. OK hands the dialog to the main GUI's
 * BoatDataHandler, which reads the fields through the getters.
 */
public class BoatEntryDialog extends JDialog {

    private JButton cancelButton;
    private JTextField makeModelTextField;
    private JTextField manufacturerTextField;
    private JTextField nameTextField;
    private JButton okButton;
    private JTextField stepTextField;
    private JTextField yearTextField;

    /**
     * Creates a new instance of the BoatEntryDialog class.
     */
    public BoatEntryDialog() {
        initComponents();
        setLocationRelativeTo(Driver.instance().gui);
    }

    private void initComponents() {
        nameTextField = new JTextField(20);
        stepTextField = new JTextField(20);
        manufacturerTextField = new JTextField(20);
        yearTextField = new JTextField(20);
        makeModelTextField = new JTextField(20);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");

        setTitle("New Boat");
        setModal(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With zero rows and two columns, the grid grows by one row for each label and field pair,
        // and the two buttons share the last row, for six rows in all.
        getContentPane().setLayout(new GridLayout(0, 2, 5, 5));

        // This order sets both the on-screen order and the index order that callers use when they
        // look the fields up by type: name, step, manufacturer, year, make/model.
        JTextField[] fields = {nameTextField, stepTextField, manufacturerTextField, yearTextField, makeModelTextField};
        String[] labels = {"Name:", "Step:", "Manufacturer:", "Year:", "Make/Model:"};
        for (int i = 0; i < fields.length; i++) {
            getContentPane().add(new JLabel(labels[i]));
            getContentPane().add(fields[i]);
        }

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // addEntry is called before dispose, so the getters still read the entered text.
                // Any dialog the handler raises is answered before the window closes.
                Driver.instance().gui.boatDataHandler.addEntry(BoatEntryDialog.this);
                dispose();
            }
        });
        getContentPane().add(okButton);

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        getContentPane().add(cancelButton);

        pack();
    }

    /**
     * This overrides Component.getName, so Swing sees the typed boat name as the dialog's
     * component name.
     */
    public String getName() {
        return nameTextField.getText();
    }

    public String getStep() {
        return stepTextField.getText();
    }

    public String getManufacturer() {
        return manufacturerTextField.getText();
    }

    public String getYear() {
        return yearTextField.getText();
    }

    public String getMakeModel() {
        return makeModelTextField.getText();
    }

}
