package gui.swing.generation;

import javax.swing.JFrame;

/**
 * The Swing window of the test generator.
 */
public class TestGeneratorFrame extends JFrame {
}
