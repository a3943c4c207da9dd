/*
 * Edits a DeltaConfig through Swing controls: an enable checkbox, block size and maximum delta
 * combos, a minimum file size field in megabytes, a ratio slider and a temporary directory chosen
 * with a file dialog. The one-argument constructor first builds and configures the widgets, then
 * sets the settings reference, then copies each stored value into its control. Listener objects
 * created with this panel are registered on the controls, and the public on... methods read the
 * current control value and pass it to the matching apply... method, which converts it and writes
 * it into the settings. The enable state also switches every other control on or off through
 * setControlsEnabled.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

public class DeltaSettingsPanel extends JPanel {
   /**
    * Null until the one-argument constructor assigns it; apply methods other than applyTmpDir
    * return without effect while it is null.
    */
   DeltaConfig settings = null;

   /**
    * Localised labels used both as combo items and as markers that applyBlockSize and
    * applyMaxDelta compare with equals to recognise the automatic and unlimited choices.
    */
   static final String AUTO_BLOCK_SIZE = UIRes.r.getString("DELTA_BLOCK_SIZE_AUTO");
   static final String UNLIMITED_DELTA = UIRes.r.getString("DELTA_MAX_DELTA_UNLIMITED");

   /**
    * These labels must match the strings in selectBlockSize and applyBlockSize exactly, so a new
    * size has to be added in all three places.
    */
   Object[] blockSizeItems = new Object[] {DeltaSettingsPanel.AUTO_BLOCK_SIZE,"1k","2k","4k","8k","16k","32k",
                                       "64k","128k","256k","512k","1M"};
   /**
    * Preset choices only; the combo is editable, so any other whole number can be typed in.
    */
   Object[] maxDeltaItems = new Object[] {DeltaSettingsPanel.UNLIMITED_DELTA,Integer.toString(100)};

	BorderLayout mainLayout = new BorderLayout();

   JPanel northPanel = new JPanel();
   BorderLayout northLayout = new BorderLayout();
   JPanel westPanel = new JPanel();
   BorderLayout westLayout = new BorderLayout();
   JCheckBox enableCheckBox = new JCheckBox();
	JPanel blockPanel = new JPanel();
   BorderLayout blockLayout = new BorderLayout();
   JPanel blockLabelPanel = new JPanel();
   JPanel blockComboPanel = new JPanel();
   GridLayout labelGrid = new GridLayout();
   GridLayout comboGrid = new GridLayout();
	JLabel blockSizeLabel = new JLabel();
	JLabel maxDeltaLabel = new JLabel();
	JLabel spacerLabel = new JLabel();

   JPanel ratioPanel = new JPanel();
   BorderLayout ratioLayout = new BorderLayout();
   JComboBox blockSizeCombo = new JComboBox(blockSizeItems);
   JComboBox maxDeltaCombo = new JComboBox(maxDeltaItems);
   JPanel blockSizePanel = new JPanel();
   FlowLayout blockSizeFlowLayout = new FlowLayout();
   JLabel bytesLabel = new JLabel();
   JPanel maxDeltaPanel = new JPanel();
   FlowLayout maxDeltaFlowLayout = new FlowLayout();

   JPanel applyToPanel = new JPanel();
   BorderLayout applyToLayout = new BorderLayout();
   JPanel minFileSizePanel = new JPanel();
   FlowLayout minFileSizeFlowLayout = new FlowLayout();

   JLabel mbytesLabel = new JLabel();
   JTextField minFileSizeField = new JTextField();
   JLabel minFileSizeLabel = new JLabel();

   JPanel sliderPanel = new JPanel();
   BorderLayout sliderLayout = new BorderLayout();
   JLabel ratioLabel = new JLabel();
   JSlider ratioSlider = new RatioSlider(this);

   JLabel ratioDescLabel = new JLabel();
	JPanel ratioHeaderPanel = new JPanel();
	BorderLayout ratioHeaderLayout = new BorderLayout();
   JLabel percentValueLabel = new JLabel();

   JPanel tmpDirPanel = new JPanel();
   BorderLayout tmpDirLayout = new BorderLayout();

   JPanel tmpDirInnerPanel = new JPanel();
   GridBagLayout tmpDirGridBag = new GridBagLayout();

   JTextField tmpDirField = new JTextField();
   JButton browseButton = new JButton();

	/**
	 * Kept as fields so configureComponents can set the title font and setControlsEnabled can
	 * recolour the titles, which a TitledBorder does not do on its own when components are
	 * disabled.
	 */
	javax.swing.border.Border applyToBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), UIRes.r.getString("DELTA_APPLY_TO"));
	javax.swing.border.Border tmpDirBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), UIRes.r.getString("F_TMPDIR"));

   /**
    * Any exception during construction is only printed, leaving a partly built panel; settings
    * stays null, so values changed here are not stored anywhere.
    */
   protected DeltaSettingsPanel() {
      try {
         buildLayout();
         configureComponents();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Settings is assigned before the controls are filled, so change events that the selections
    * below raise reach a panel whose apply methods write into these settings instead of returning
    * early.
    */
   public DeltaSettingsPanel(DeltaConfig settings) {
      this();

      this.settings = settings;

      enableCheckBox.setSelected(settings.isEnabled());

      // Called directly because setSelected raises no item event when the checkbox already has
      // that state, for example when the stored flag is false.
      setControlsEnabled(settings.isEnabled());
      
      selectBlockSize(settings.getBlockSize());
      selectMaxDelta(settings.getMaxDelta());
      showMinFileSizeMb(settings.getMinFileSize());
      ratioSlider.setValue(settings.getRatio());
      // Set explicitly because a slider only fires a ChangeEvent when its value actually changes,
      // so an unchanged value would leave the label empty.
      showRatioPercent(settings.getRatio());
      tmpDirField.setText(settings.getTmpDir());
   }

   /**
    * Configures each widget, registers the listeners and then assembles the tree: the checkbox on
    * top, and below it the block settings, the apply-to group with size field and slider, and the
    * temporary directory group.
    */
   private final void buildLayout()
   {
      setLayout(mainLayout);

      northPanel.setLayout(northLayout);
      westPanel.setLayout(westLayout);
      enableCheckBox.setText(UIRes.r.getString("DELTA_ENABLE"));
      enableCheckBox.addItemListener(new ItemChangeListener(this));
      blockPanel.setLayout(blockLayout);
      blockLabelPanel.setLayout(labelGrid);
      blockComboPanel.setLayout(comboGrid);
      blockLayout.setHgap(5);

      blockSizeLabel.setText(UIRes.r.getString("DELTA_BLOCK_SIZE"));
      maxDeltaLabel.setText(UIRes.r.getString("DELTA_MAX_DELTA"));

      ratioPanel.setLayout(ratioLayout);
      // Zero rows with one column makes a single column that grows by one row per added component,
      // keeping the two labels stacked beside their two combos.
      labelGrid.setColumns(1);
      labelGrid.setRows(0);
      labelGrid.setVgap(2);
      comboGrid.setColumns(1);
      comboGrid.setRows(0);
      comboGrid.setVgap(2);
      westPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

      blockSizePanel.setLayout(blockSizeFlowLayout);
      blockSizeFlowLayout.setAlignment(FlowLayout.LEFT);
      blockSizeFlowLayout.setHgap(2);
      blockSizeFlowLayout.setVgap(0);
      // The negative side insets cancel the 2-pixel horizontal gap that FlowLayout also puts at
      // its edges, lining this combo up with the max delta combo whose layout has no gap.
      blockSizePanel.setBorder(BorderFactory.createEmptyBorder(0,-2,0,-2));
      bytesLabel.setText(UIRes.r.getString("V_BYTES"));

      maxDeltaPanel.setLayout(maxDeltaFlowLayout);
      maxDeltaFlowLayout.setAlignment(FlowLayout.LEFT);
      maxDeltaFlowLayout.setHgap(0);
      maxDeltaFlowLayout.setVgap(0);

      // Editable so a custom number can be typed; applyMaxDelta switches this off while the
      // unlimited choice is selected and back on for a number.
      maxDeltaCombo.setEditable(true);
      maxDeltaCombo.addItemListener(new MaxDeltaItemListener(this));

      applyToPanel.setLayout(applyToLayout);

      minFileSizePanel.setLayout(minFileSizeFlowLayout);
      minFileSizeFlowLayout.setAlignment(FlowLayout.LEFT);
      minFileSizeFlowLayout.setVgap(0);

      mbytesLabel.setText(UIRes.r.getString("V_MBYTES"));

      minFileSizeLabel.setText(UIRes.r.getString("DELTA_MIN_FILE_SIZE"));
      minFileSizeField.setColumns(6);
      minFileSizeField.addFocusListener(new MinFileSizeFocusListener(this));

      // Negative side insets cancel FlowLayout's default 5-pixel edge gap so the label lines up
      // with the group border.
      minFileSizePanel.setBorder(BorderFactory.createEmptyBorder(0,-5,0,-5));
      applyToPanel.setBorder(BorderFactory.createCompoundBorder(applyToBorder,
         BorderFactory.createEmptyBorder(0,5,5,5)));

      sliderPanel.setLayout(sliderLayout);

      ratioLabel.setText(UIRes.r.getString("DELTA_RATIO"));
      ratioDescLabel.setText(UIRes.r.getString("DELTA_RATIO_DESC"));

      ratioSlider.setMajorTickSpacing(10);
      ratioSlider.setMinorTickSpacing(5);
      ratioSlider.setPaintLabels(true);
      ratioSlider.setPaintTicks(true);
      ratioSlider.addChangeListener(new RatioChangeListener(this));

      ratioHeaderPanel.setLayout(ratioHeaderLayout);

      ratioHeaderLayout.setHgap(5);
      ratioLayout.setVgap(5);
      westLayout.setVgap(5);

      blockPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
      blockSizeCombo.addItemListener(new BlockSizeItemListener(this));
      tmpDirPanel.setLayout(tmpDirLayout);
      tmpDirInnerPanel.setLayout(tmpDirGridBag);
      browseButton.setText(UIRes.r.getString("B_BROWSE"));
      browseButton.addActionListener(new BrowseActionListener(this));
      tmpDirInnerPanel.setBorder(BorderFactory.createCompoundBorder(tmpDirBorder,BorderFactory.createEmptyBorder(0,5,5,5)));
      applyToLayout.setVgap(5);
      tmpDirField.setBackground(Color.white);

      // Only the browse dialog changes the path; its setText still reaches the document listener
      // added in configureComponents.
      tmpDirField.setEditable(false);

      add(northPanel, BorderLayout.NORTH);
      northPanel.add(westPanel, BorderLayout.WEST);
      blockLabelPanel.add(blockSizeLabel);
      blockLabelPanel.add(maxDeltaLabel);
      blockPanel.add(blockComboPanel,BorderLayout.CENTER);
      blockComboPanel.add(blockSizePanel);
      blockSizePanel.add(blockSizeCombo);
      blockSizePanel.add(bytesLabel);
      blockComboPanel.add(maxDeltaPanel);
      maxDeltaPanel.add(maxDeltaCombo);
      blockPanel.add(blockLabelPanel,BorderLayout.WEST);
      westPanel.add(spacerLabel,  BorderLayout.SOUTH);
      westPanel.add(ratioPanel,  BorderLayout.CENTER);
      westPanel.add(enableCheckBox,  BorderLayout.NORTH);
      ratioPanel.add(applyToPanel, BorderLayout.CENTER);
      minFileSizePanel.add(minFileSizeLabel);
      minFileSizePanel.add(minFileSizeField);
      minFileSizePanel.add(mbytesLabel);
      applyToPanel.add(minFileSizePanel,BorderLayout.NORTH);
      applyToPanel.add(sliderPanel,BorderLayout.CENTER);
      sliderPanel.add(ratioSlider,  BorderLayout.CENTER);
      sliderPanel.add(ratioDescLabel,BorderLayout.SOUTH);
      sliderPanel.add(ratioHeaderPanel,BorderLayout.NORTH);
      ratioHeaderPanel.add(ratioLabel,  BorderLayout.WEST);
      ratioHeaderPanel.add(percentValueLabel,  BorderLayout.CENTER);
      ratioPanel.add(blockPanel,  BorderLayout.NORTH);
      ratioPanel.add(tmpDirPanel, BorderLayout.SOUTH);
      // The button sits in column 1 with zero weight, while the field in column 0 takes weightx
      // 1.0 and so receives all extra width.
      tmpDirInnerPanel.add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
      tmpDirInnerPanel.add(tmpDirField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      tmpDirPanel.add(tmpDirInnerPanel, BorderLayout.NORTH);
   }

   private final void configureComponents() {
      percentValueLabel.setPreferredSize(new Dimension(300,1));
      
      ((JTextField)((maxDeltaCombo.getEditor()).getEditorComponent())).setDocument(new MaxDeltaDocument(this));
      // Documents are replaced here, before the one-argument constructor writes any values,
      // because setDocument drops the text held by the previous document.
      minFileSizeField.setDocument(new MinFileSizeDocument());
      
      tmpDirField.getDocument().addDocumentListener(new TmpDirDocumentListener(this));

      DeltaPanelHelper.configure(this);
      
      ((TitledBorder)applyToBorder).setTitleFont(UiFonts.titleFont);
      ((TitledBorder)tmpDirBorder).setTitleFont(UiFonts.titleFont);
   }

   /**
    * Switches every control except the enable checkbox, which must stay usable to turn the feature
    * back on; text-like components also get their background swapped because a disabled text field
    * keeps its input colour otherwise.
    */
   protected final void setControlsEnabled(boolean enabled) {
      blockSizeLabel.setEnabled(enabled);
      blockSizeCombo.setEnabled(enabled);
      bytesLabel.setEnabled(enabled);
      maxDeltaLabel.setEnabled(enabled);
      maxDeltaCombo.setEnabled(enabled);

      if (enabled) {
         // Enabled editors use the text field colour so they look like input boxes; disabled ones
         // take the panel colour and blend in.
         maxDeltaCombo.getEditor().getEditorComponent().setBackground(UIManager.getColor("TextField.background"));
      }
      else {
         maxDeltaCombo.getEditor().getEditorComponent().setBackground(UIManager.getColor("Panel.background"));
      }

      if (enabled) {
         ((TitledBorder)applyToBorder).setTitleColor(UIManager.getColor("Label.foreground"));
      }
      else {
         ((TitledBorder)applyToBorder).setTitleColor(UIManager.getColor("Label.disabledForeground"));
      }

      minFileSizeLabel.setEnabled(enabled);
      minFileSizeField.setEnabled(enabled);

      if (enabled) {
         minFileSizeField.setBackground(UIManager.getColor("TextField.background"));
      }
      else {
         minFileSizeField.setBackground(UIManager.getColor("Panel.background"));
      }

      mbytesLabel.setEnabled(enabled);

      ratioLabel.setEnabled(enabled);
      percentValueLabel.setEnabled(enabled);
      ratioSlider.setEnabled(enabled);
      ratioDescLabel.setEnabled(enabled);

      if (enabled) {
         ((TitledBorder)tmpDirBorder).setTitleColor(UIManager.getColor("Label.foreground"));
      }
      else {
         ((TitledBorder)tmpDirBorder).setTitleColor(UIManager.getColor("Label.disabledForeground"));
      }

      tmpDirField.setEnabled(enabled);

      if (enabled) {
         tmpDirField.setBackground(UIManager.getColor("TextField.background"));
      }
      else {
         tmpDirField.setBackground(UIManager.getColor("Panel.background"));
      }

      browseButton.setEnabled(enabled);

      updateUI();
   }

   /**
    * Maps a byte count to its combo label, for example 65536 to "64k"; any value not in the table,
    * such as -1 or 3000, falls back to the automatic label.
    */
   protected final void selectBlockSize(int blockSize) {
      String label = DeltaSettingsPanel.AUTO_BLOCK_SIZE;
      switch(blockSize) {
         case  1024: label = "1k"; break;
         case  2048: label = "2k"; break;
         case  4096: label = "4k"; break;
         case  8192: label = "8k"; break;
         case 16384: label = "16k"; break;
         case 32768: label = "32k"; break;
         case 65536: label = "64k"; break;
         case  131072: label = "128k"; break;
         case  262144: label = "256k"; break;
         case  524288: label = "512k"; break;
         case 1048576: label = "1M"; break;
      }
      blockSizeCombo.setSelectedItem(label);
   }

   protected final void showRatioPercent(int percent) {
      // For example 40 is shown as "40%".
      percentValueLabel.setText(Integer.toString(percent) + "%");
   }

   /**
    * A value of -1 selects the unlimited label; any other number is shown as decimal text, for
    * example 250 as "250".
    */
   protected final void selectMaxDelta(int maxDelta) {
      String value = DeltaSettingsPanel.UNLIMITED_DELTA;
      switch(maxDelta)
      {
         case -1: // Unlimited
            break;
            
         default:
            value = Integer.toString(maxDelta);
      }
      // The intermediate selection makes the next call a real change of selection, so it raises an
      // item event even when the value was already selected; the editable combo accepts this text
      // although it is not in the list.
      maxDeltaCombo.setSelectedItem("default");
      maxDeltaCombo.setSelectedItem(value);
   }

   protected final void showMinFileSizeMb(long bytes) {
      // Integer division truncates, so 1572864 bytes shows as 1 and anything below 1048576 bytes
      // shows as 0.
      long mb = bytes/1024/1024;
      minFileSizeField.setText(Long.toString(mb));
   }

   /**
    * Inverse of selectBlockSize: "8k" is stored as 8192, while the automatic label and any
    * unrecognised label are stored as -1.
    */
   protected final void applyBlockSize(String label) {
      if (settings == null) {
         return;
      }
      
      if (label == null) {
         return;
      }
      
      int blockSize = -1;

      if (DeltaSettingsPanel.AUTO_BLOCK_SIZE.equals(label)) {
          // Auto
      }
      else if ("1k".equals(label)) blockSize = 1024;
      else if ("2k".equals(label)) blockSize = 2048;
      else if ("4k".equals(label)) blockSize = 4096;
      else if ("8k".equals(label)) blockSize = 8192;
      else if ("16k".equals(label)) blockSize = 16384;
      else if ("32k".equals(label)) blockSize = 32768;
      else if ("64k".equals(label)) blockSize = 65536;
      else if ("128k".equals(label)) blockSize = 131072;
      else if ("256k".equals(label)) blockSize = 262144;
      else if ("512k".equals(label)) blockSize = 524288;
      else if ("1M".equals(label)) blockSize = 1048576;

      settings.setBlockSize(blockSize);
   }

   protected final void applyRatio(int ratio)
   {
      if (settings == null) {
          return;
      }
      
      settings.setRatio(ratio);
   }

   protected final void applyEnabled(boolean enabled)
   {
      if (settings == null) {
          return;
      }
      
      settings.setEnabled(enabled);
   }

   /**
    * Stores -1 for the unlimited choice and otherwise the parsed number; numbers such as 0 or -1
    * are stored as typed, and a stored -1 is shown as unlimited by selectMaxDelta.
    */
   protected final void applyMaxDelta(String value)
   {
      if (settings == null) {
          return;
      }
      
      if (value == null) {
         return;
      }
      
      int maxDelta = -1;

      if (UNLIMITED_DELTA.equals(value)) {
         // Making the combo read-only keeps the localised unlimited label from being edited into a
         // half-word.
         maxDeltaCombo.setEditable(false);
      }
      else {
         // prevent empty string
         if ("".equals(value)) {
            // An empty entry is replaced by "1" and the method returns without calling setMaxDelta
            // here; the new selection is left to bring the next update.
            value = "1";
            maxDeltaCombo.setSelectedItem(value);
            return;
         }

         try
         {
            maxDelta = Integer.parseInt(value);            
         }
         catch(Exception ex)
         {                  
            // Display last valid value
            maxDeltaCombo.setSelectedItem(Integer.toString(settings.getMaxDelta()));
            return;
         }

         maxDeltaCombo.setEditable(true);
      }
      
      settings.setMaxDelta(maxDelta);
   }
   
   /**
    * Turns the megabyte text into a byte count: "5" is stored as 5 * 1024 * 1024 = 5242880.
    */
   protected final void applyMinFileSize(String value) 
   {
      if (settings == null) {
          return;
      }
      
      if (value == null)
         return;

      // prevent empty string for minFileSize     
      if ("".equals(value)) {
         // Unlike applyMaxDelta, parsing continues after this replacement, so an empty field
         // stores 1 MB at once.
         value = "1";
         minFileSizeField.setText(value);
      }

      long minFileSizeMb = 0;
      long minFileSize = 0;

      try
      {
         minFileSizeMb = Long.parseLong(value);
      }
      catch(Exception ex)
      {
         // Display last valid value
         minFileSizeField.setText(Long.toString(settings.getMinFileSize()/1024/1024));

         return;
      }

      if (minFileSizeMb == 0)
      {
         // Zero is raised to 1 MB; negative numbers are not checked and are stored as parsed.
         minFileSizeMb = 1;
         minFileSizeField.setText("1");
      }

      minFileSize = minFileSizeMb * 1024 * 1024;
      settings.setMinFileSize(minFileSize);
   }

   protected final void applyTmpDir(String dir)
   {
      // Stores the path exactly as given, with no check that the directory exists.
      settings.setTmpDir(dir);
   }

   public final void onEnableChanged(ItemEvent ev) {
      boolean enabled = false;

      // Any state other than SELECTED, that is DESELECTED, counts as disabled.
      if (ev.getStateChange() == ItemEvent.SELECTED) {
         enabled = true;
      }

      // Controls are switched before the flag is stored, so the display follows the checkbox even
      // when no settings are attached.
      setControlsEnabled(enabled);
      applyEnabled(enabled);
   }

   public final void onBlockSizeChanged(ItemEvent ev) {
      // The event type is ignored and the current selection is read; a combo raises a DESELECTED
      // event for the old item as well as a SELECTED one for the new, so the same value can be
      // applied twice.
      applyBlockSize(blockSizeCombo.getSelectedItem().toString());
   }

   public final void onMaxDeltaChanged(ItemEvent ev) {
      applyMaxDelta(maxDeltaCombo.getSelectedItem().toString());
   }

   public final void onRatioChanged(ChangeEvent ev) {
      int value = ratioSlider.getValue();
      showRatioPercent(value);
      applyRatio(value);
   }

   /**
    * The whole field text is read instead of the change in the event, so each insertion or removal
    * passes the complete current path.
    */
   public final void onTmpDirEdited(DocumentEvent ev)
   {
      applyTmpDir(tmpDirField.getText());
   }

   public final void onBrowseClicked(ActionEvent ev)
   {
      // Create a filepicker
      JFileChooser fileChooser = AppUtil.createFileChooser(tmpDirField.getText());

      // The dialog opens at the current path; cancelling or closing it leaves the field unchanged.
      if (fileChooser.showDialog(this,UIRes.r.getString("B_OK")) == JFileChooser.APPROVE_OPTION)
      {
         File file = fileChooser.getSelectedFile();
         // Writing the chosen path into the field is what carries it on to the document listener
         // registered in configureComponents.
         tmpDirField.setText(file.getAbsolutePath());
      }
   }

   public final void onMinFileSizeFocusLost(FocusEvent event) {
      // Applied only when focus leaves the field, not on each keystroke.
      applyMinFileSize(minFileSizeField.getText());
   }
}
