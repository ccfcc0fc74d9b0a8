/*
 * A modal dialog for editing the three ODBC connection settings held in the Driver's shared
 * properties. The fields are filled from those properties when the dialog is built. OK writes all
 * three values back, but only if the source field is not empty, and then hides the dialog. Reset
 * clears the fields and leaves the properties alone. Every component sits at a fixed pixel
 * position.
 */
package net.selravia.MQP_Post.boundaries;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.selravia.MQP_Post.controllers.Driver;

public class DatabaseOptionsDialog extends JDialog {

    private JButton okButton;
    private JLabel passwordLabel;
    private JPasswordField passwordPasswordField;
    private JButton resetButton;
    private JLabel sourceLabel;
    private JTextField sourceTextField;
    private JLabel usernameLabel;
    private JTextField usernameTextField;

    /**
     * Creates a new instance of the DatabaseOptionsDialog class.
     */
    public DatabaseOptionsDialog() {
        initComponents();
        // initComponents has already centred the dialog on the screen. This call moves it again so
        // that it is centred over the main window.
        setLocationRelativeTo(Driver.instance().gui);
    }

    private void initComponents() {
        sourceLabel = new JLabel();
        sourceTextField = new JTextField();
        sourceTextField.setText(Driver.
                instance().properties.
                getProperty("ODBC.source"));
        usernameLabel = new JLabel();
        usernameTextField = new JTextField();
        usernameTextField.setText(Driver.
                instance().properties.
                getProperty("ODBC.username"));
        passwordLabel = new JLabel();
        passwordPasswordField = new JPasswordField();
        passwordPasswordField.setText(Driver.
                instance().properties.
                getProperty("ODBC.password"));
        okButton = new JButton();
        resetButton = new JButton();

        // With a null layout, each component is placed only by its setBounds call. The preferred
        // sizes set on the buttons have no effect on where they appear.
        getContentPane().setLayout(null);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ODBC Properties");
        // Any position set here is replaced by the setBounds call at the end of this method.
        setLocationRelativeTo(this);
        // Because the dialog is modal, a caller's setVisible(true) blocks until closeDialog hides
        // the dialog.
        setModal(true);
        setResizable(false);
        // With DISPOSE_ON_CLOSE, closing from the title bar hides the dialog and also disposes it.
        // OK only hides it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        sourceLabel.setText("ODBC Source Name:");
        getContentPane().add(sourceLabel);
        sourceLabel.setBounds(20, 20, 116, 14);

        getContentPane().add(sourceTextField);
        sourceTextField.setBounds(20, 40, 150, 18);

        usernameLabel.setText("ODBC Source Username:");
        getContentPane().add(usernameLabel);
        usernameLabel.setBounds(20, 80, 142, 14);

        getContentPane().add(usernameTextField);
        usernameTextField.setBounds(20, 100, 150, 18);

        passwordLabel.setText("ODBC Source Password:");
        getContentPane().add(passwordLabel);
        passwordLabel.setBounds(20, 140, 141, 14);

        getContentPane().add(passwordPasswordField);
        passwordPasswordField.setBounds(20, 160, 150, 18);

        okButton.setText("OK");
        okButton.setPreferredSize(new Dimension(51, 26));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        getContentPane().add(okButton);
        okButton.setBounds(20, 220, 70, 26);

        resetButton.setText("Reset");
        resetButton.setPreferredSize(new Dimension(51, 26));
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

        getContentPane().add(resetButton);
        resetButton.setBounds(100, 220, 70, 26);

        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        // The 200x300 window is centred on the screen. On a 1280x1024 screen its top-left corner
        // is at (540, 362).
        setBounds((screenSize.width - 200) / 2,
                  (screenSize.height - 300) / 2, 200, 300);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // Only the source must be non-empty, so a blank username or password is saved as it is. A
        // source of spaces counts as non-empty.
        if (sourceTextField.getText().equals("")) {
            JOptionPane.showMessageDialog(this,
                                          "ODBC Source field must not be empty!\n" +
                    "Please enter a valid value.",
                                          "Input error",
                                          JOptionPane.ERROR_MESSAGE);
        } else {
            Driver d = Driver.instance();
            // DBConnectionFactory.update reconnects on each of these three keys. When it observes
            // these properties, saving can trigger up to three reconnects, in this order.
            d.properties.setProperty("ODBC.source",
                                     sourceTextField.getText());
            d.properties.setProperty("ODBC.username",
                                     usernameTextField.getText());
            // getPassword returns a char array, which is turned into a String so it can be stored
            // as a property.
            d.properties.setProperty("ODBC.password",
                                     new String(passwordPasswordField.getPassword()));
            // The dialog is hidden, not disposed, so the instance keeps its field values if it is
            // shown again.
            closeDialog(null);
        }
    }

    private void resetButtonActionPerformed(ActionEvent evt) {
        // The properties keep their old values until OK is pressed. Pressing OK right after Reset
        // shows the empty-source error.
        sourceTextField.setText("");
        usernameTextField.setText("");
        passwordPasswordField.setText("");
    }

    /**
     * evt is ignored, which is why the OK handler can pass null.
     */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
    }

}
