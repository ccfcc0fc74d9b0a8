/*
 * Shows the program's about box: a modal, fixed-size dialog with the program's name centred above
 * an OK button. The constructor builds and packs the components, then centres the dialog over the
 * main window that Driver holds. Either OK or the close box disposes it.
 */
package net.selravia.MQP_Post.boundaries;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.selravia.MQP_Post.controllers.Driver;

/**
 * Modal dialog that names the program. Its OK button closes it.
 */
public class AboutBox extends JDialog {

    private JLabel nameLabel;
    private JButton okButton;

    /**
     * Creates a new instance of the AboutBox class.
     */
    public AboutBox() {
        // Packing happens inside initComponents, so the dialog already has its final size when it
        // is centred over the main window.
        initComponents();
        setLocationRelativeTo(Driver.instance().gui);
    }

    private void initComponents() {
        nameLabel = new JLabel("MQP Post Processor", SwingConstants.CENTER);
        okButton = new JButton("OK");

        setTitle("About");
        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        nameLabel.setBorder(new EmptyBorder(20, 40, 20, 40));
        getContentPane().add(nameLabel, BorderLayout.CENTER);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        getContentPane().add(okButton, BorderLayout.SOUTH);

        pack();
    }

}
