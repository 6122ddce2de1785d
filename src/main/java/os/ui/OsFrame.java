package os.ui;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * A frame that can be given a fully transparent background.
 */
public class OsFrame extends JFrame {
    /**
     * Makes the frame's background fully transparent.
     */
    public void setClearBackground() {
        setBackground(new Color(0, 0, 0, 0));
    }
}
