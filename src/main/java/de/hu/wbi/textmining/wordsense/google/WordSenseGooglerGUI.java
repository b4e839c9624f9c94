/*
 * Builds a Swing window that computes the Normalized Google Distance of two entered words. A click
 * on the button, or Ctrl+G or Ctrl+Enter in either text field, calls doGoogle. doGoogle reads the
 * selected verbosity radio button, passes it to the shared googler, computes the distance and puts
 * the result at the top of the output area.
 */
package de.hu.wbi.textmining.wordsense.google;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class provides a GUI to the WordSenseGoogler class.
 */
public class WordSenseGooglerGUI {
  /**
   * A single instance serves every query, so its verbosity is set again before each one.
   */
  private WordSenseGoogler googler = new WordSenseGoogler();
  private JFrame frame;
  private JTextField word1;
  private JTextField word2;
  private JTextArea result;
  private JButton goButton;
  private ButtonGroup bg;
  private int verbosity;
  
  public WordSenseGooglerGUI() {
    // Starts at 1 to match the radio button that is preselected below.
    googler.setVerbosity(1);
    JPanel wPanel = new JPanel();
    wPanel.setLayout(new BoxLayout(wPanel, BoxLayout.X_AXIS));
    // One listener is shared by both fields, so the shortcut works from either.
    SymKey aSymKey = new SymKey();
    word1 = new JTextField(20);
    word1.addKeyListener(aSymKey);
    word2 = new JTextField(20);
    word2.addKeyListener(aSymKey);
    wPanel.add(new JLabel("word 1:", SwingConstants.RIGHT));
    wPanel.add(word1);
    wPanel.add(new JLabel("word 2:", SwingConstants.RIGHT));
    wPanel.add(word2);
    
    JPanel vPanel = new JPanel();
    vPanel.setLayout(new BoxLayout(vPanel, BoxLayout.X_AXIS));
    JLabel verb = new JLabel("verbosity :", SwingConstants.RIGHT);
    vPanel.add(verb);
    bg = new ButtonGroup();
    // Each button's action command is its digit, which doGoogle parses as the verbosity.
    JRadioButton v0 = new JRadioButton("0");
    v0.setActionCommand("0");
    bg.add(v0);
    vPanel.add(v0);
    // One button is selected from the start, so bg.getSelection() in doGoogle has a model to read.
    JRadioButton v1 = new JRadioButton("1", true);
    v1.setActionCommand("1");
    bg.add(v1);
    vPanel.add(v1);
    JRadioButton v2 = new JRadioButton("2");
    v2.setActionCommand("2");
    bg.add(v2);
    vPanel.add(v2);
    JRadioButton v3 = new JRadioButton("3");
    v3.setActionCommand("3");
    bg.add(v3);
    vPanel.add(v3);
    goButton = new JButton("Get NGD");
    SymMouse aSymMouse = new SymMouse();
    goButton.addMouseListener(aSymMouse);
    vPanel.add(goButton);
    
    JScrollPane sPane = new JScrollPane();
    result = new JTextArea("", 20, 20);
    // Only doGoogle writes to this area.
    result.setEditable(false);
    result.setFont(new Font("monospaced", Font.PLAIN, 12)); 
    sPane.setViewportView(result);
    
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    mainPanel.add(wPanel);
    mainPanel.add(vPanel);
    mainPanel.add(sPane);
    
    frame = new JFrame("WordSenseGooglerGUI");
    // Closing the window ends the whole program.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setContentPane(mainPanel);
    frame.pack();
    frame.setVisible(true);
  }

  class SymMouse
  extends MouseAdapter
  {
    public void mouseClicked(MouseEvent event)
    {
      Object object = event.getSource();
      // The listener is registered only on goButton, so this check just confirms the source.
      if (object == goButton)
        doGoogle();
    }
  }

  class SymKey
  extends KeyAdapter
  {
    public void keyTyped(KeyEvent e) {
    }

    /**
     * The equality test requires Ctrl alone, so Ctrl+Shift+G, for example, does not trigger a
     * query.
     */
    public void keyPressed(KeyEvent e) {
      // Ctrl+G or Ctrl+Enter triggers the query
      if(e.getModifiersEx()==KeyEvent.CTRL_DOWN_MASK &&
          (e.getKeyCode()==KeyEvent.VK_G || e.getKeyCode()==KeyEvent.VK_ENTER))
        doGoogle();
    }

    public void keyReleased(KeyEvent e) {
    }
  }
  
  private void doGoogle() {
    String ac = bg.getSelection().getActionCommand();
    // An empty or missing command falls back to verbosity 0.
    if(ac==null || ac.equals("")) ac="0";
    verbosity =  new Integer(ac);
    googler.setVerbosity(verbosity);
    String w1 = word1.getText().trim();
    String w2 = word2.getText().trim();
    double ngd = googler.getNormalizedGoogleDistance(w1,w2);
    String s = "------------------------------------------------\n";
    s = s + "NGD("+w1+","+w2+") = "+ngd+"\n";
    s = s + "------------------------------------------------\n";
    // Inserting at offset 0 keeps the newest result at the top.
    result.insert(s, 0);
  }
  
  public static void main(String[] args) {
    // Building the window is deferred to the Swing event thread.
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            new WordSenseGooglerGUI();
          }
        });
  }
}
