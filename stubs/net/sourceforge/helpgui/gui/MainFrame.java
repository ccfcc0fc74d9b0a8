/*
 * Stand-in for the HelpGUI help viewer's main window, a library that no package registry here
 * serves. It shows the HTML pages in a class-path folder, index.html first, and follows their
 * links. Only the constructor that MainGUI calls is here.
 */
package net.sourceforge.helpgui.gui;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MainFrame extends JFrame {

    private final JEditorPane page = new JEditorPane();

    /**
     * @param helpFolder class-path folder of the pages, such as "/help/"
     * @param lookAndFeel the look the help library would take; the stand-in keeps the program's
     */
    public MainFrame(String helpFolder, String lookAndFeel) {
        super("Help");
        page.setEditable(false);
        page.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    open(e.getURL());
            }
        });
        open(getClass().getResource(helpFolder + "index.html"));
        getContentPane().add(new JScrollPane(page));
        setSize(600, 500);
    }

    private void open(java.net.URL url) {
        try {
            page.setPage(url);
        } catch (IOException e) {
            page.setText("Help page not found: " + url);
        }
    }
}
