package net.selravia.MQP_Post.boundaries;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.selravia.MQP_Post.controllers.Driver;

/**
 * Panel of the Boat Registry tab. It lists the boats by name and shows the chosen boat's data.
 * Choosing, adding and removing are passed on to the main GUI's BoatDataHandler.
 */
public class BoatDataView extends JPanel {

    private JButton addButton;
    private JTextField makeModelTextField;
    private JTextField manufacturerTextField;
    private JComboBox namesComboBox;
    private JButton removeButton;
    private JTextField stepTextField;
    private JTextField yearTextField;

    /**
     * Creates a new instance of the BoatDataView class.
     */
    public BoatDataView() {
        initComponents();
    }

    private void initComponents() {
        namesComboBox = new JComboBox();
        manufacturerTextField = new JTextField(20);
        makeModelTextField = new JTextField(20);
        yearTextField = new JTextField(20);
        stepTextField = new JTextField(20);
        addButton = new JButton("Add");
        removeButton = new JButton("Remove");

        setLayout(new GridLayout(0, 2, 5, 5));

        // A new model put in by setNamesList fires no action, so only the user's choice reaches
        // the handler.
        namesComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Driver.instance().gui.boatDataHandler.updateFields((String) namesComboBox.getSelectedItem());
            }
        });
        add(new JLabel("Boat Name:"));
        add(namesComboBox);

        JTextField[] fields = {manufacturerTextField, makeModelTextField, yearTextField, stepTextField};
        String[] labels = {"Manufacturer:", "Make/Model:", "Year:", "Step:"};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEditable(false);
            add(new JLabel(labels[i]));
            add(fields[i]);
        }

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new BoatEntryDialog().show();
            }
        });
        add(addButton);

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Driver.instance().gui.boatDataHandler.removeEntry((String) namesComboBox.getSelectedItem());
            }
        });
        add(removeButton);
    }

    public void setNamesList(ComboBoxModel model) {
        namesComboBox.setModel(model);
    }

    public void setManufacturer(String s) {
        manufacturerTextField.setText(s);
    }

    public void setMakeModel(String s) {
        makeModelTextField.setText(s);
    }

    public void setYear(String s) {
        yearTextField.setText(s);
    }

    public void setStep(String s) {
        stepTextField.setText(s);
    }

    /**
     * The propeller step of the shown boat.
     */
    public float getStep() {
        return Float.parseFloat(stepTextField.getText());
    }

}
