/*
 * Shows a modal dialog that asks the user to confirm starting a backup of the given selection and
 * to pick an offsite or a local destination with two exclusive radio buttons. Texts come from
 * UIRes resources and override the fixed placeholder texts set during layout. The OK button, the
 * Cancel button and window closing are each handled by a separate listener object that is given
 * this dialog. The chosen destination is recorded only when updateOption runs, and getOption then
 * reads it. The dialog is packed and centred on the parent frame at the end of construction.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class ConfirmStartDialog
    extends JDialog
{
    // 0 until chosen, 1 for offsite backup, 2 for local backup
    protected int selectedOption =
        0;
    JPanel contentPanel =
        new JPanel();
    JPanel headerPanel =
        new JPanel();
    JPanel radioPanel =
        new JPanel();
    JRadioButton offsiteRadio =
        new JRadioButton();
    JRadioButton localRadio =
        new JRadioButton();
    JPanel messagePanel =
        new JPanel();
    JLabel messageLabel =
        new JLabel();
    JLabel spacerLabel =
        new JLabel();
    JPanel buttonPanel =
        new JPanel();
    JButton okButton =
        new JButton();
    JButton cancelButton =
        new JButton();

    public ConfirmStartDialog(
        Frame parent,
        BackupSelection selection)
    {
        super(parent, UIRes.resources.getMessage("T_CONFIRM_START"));

        setResizable(false);
        setModal(true);
        // Closing from the window frame does nothing by default; the ConfirmStartWindowListener
        // registered below receives that event instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        getContentPane().setLayout(new BorderLayout(0, 0));
        // This size is replaced when centerOnFrame calls pack.
        setSize(300, 400);
        setVisible(false);
        contentPanel.setLayout(new BorderLayout(10, 10));
        getContentPane().add("Center", contentPanel);
        headerPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add("North", headerPanel);
        radioPanel.setLayout(new GridLayout(0, 1, 0, 0));
        headerPanel.add("Center", radioPanel);
        // Offsite starts selected, so updateOption yields 1 unless the user picks local.
        offsiteRadio.setSelected(true);
        radioPanel.add(offsiteRadio);
        radioPanel.add(localRadio);
        messagePanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add("Center", messagePanel);
        // Placeholder text, overwritten by the formatted resource message further down; the button
        // texts below are overwritten the same way.
        messageLabel.setText("Start to backup {0}?");
        messagePanel.add("Center", messageLabel);
        messageLabel.setForeground(Color.black);
        messagePanel.add("South", spacerLabel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        contentPanel.add("South", buttonPanel);
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        buttonPanel.add(okButton);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add(cancelButton);

        offsiteRadio.setFont(UiFonts.plain);
        localRadio.setFont(UiFonts.plain);
        messageLabel.setFont(UiFonts.plain);
        okButton.setFont(UiFonts.plain);
        cancelButton.setFont(UiFonts.plain);

        messageLabel.setText(
            UIRes.resources.formatMessage("M_INF_CONFIRM_START",
                selection.getName()));
        offsiteRadio.setText(UIRes.resources.getMessage("T_OffsiteBackup"));
        localRadio.setText(UIRes.resources.getMessage("T_LocalBackup"));
        okButton.setText(UIRes.resources.getMessage("B_OK"));
        cancelButton.setText(UIRes.resources.getMessage("B_CANCEL"));

        contentPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
        // The border title is the T_BackupTo message formatted with an empty argument.
        headerPanel.setBorder(
            BorderUtil.createTitledBorder(
            UIRes.resources.formatMessage(
            "T_BackupTo",
            "")));
        radioPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        // A 300-by-1 label under the message keeps the packed dialog at least 300 pixels wide.
        spacerLabel.setPreferredSize(new Dimension(300, 1));
        messagePanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The group makes the two radio buttons mutually exclusive.
        ButtonGroup options =
            new ButtonGroup();
        options.add(offsiteRadio);
        options.add(localRadio);

        addWindowListener(
            new ConfirmStartWindowListener(this));

        okButton.addActionListener(
            new ConfirmOkListener(this));

        cancelButton.addActionListener(new DialogActionListener(this));

        // Runs last because centerOnFrame packs the dialog, which needs every component and text
        // already in place.
        centerOnFrame(parent);
    }

    /**
     * Packs, then centres the dialog on the parent along each axis where it is smaller than the
     * parent; on an axis where it is at least as large, it is placed 10 pixels in from the
     * parent's edge. Example: a parent at x=100 with width 800 and a dialog 300 wide give x = 100
     * + 250 = 350.
     */
    protected final void centerOnFrame(
        Frame parent)
    {
        pack();

        Rectangle dialogRect =
            getBounds();
        Rectangle parentRect =
            parent.getBounds();
        int x =
            parentRect.x;
        int y =
            parentRect.y;

        if(dialogRect.width >= parentRect.width)
        {
            x += 10;
        }
        else
        {
            x += (parentRect.width - dialogRect.width) / 2;
        }

        if(dialogRect.height >= parentRect.height)
        {
            y += 10;
        }
        else
        {
            y += (parentRect.height - dialogRect.height) / 2;
        }

        setLocation(x, y);
    }

    public final int getOption()
    {
        return(selectedOption);
    }

    /**
     * Copies the radio state into selectedOption: 2 when local is selected, 1 otherwise.
     */
    protected final void updateOption()
    {
        if(localRadio.isSelected())
        {
            selectedOption = 2;
        }
        else
        {
            selectedOption = 1;
        }
    }

    /**
     * Hiding a modal dialog returns control to the code that showed it.
     */
    protected final void hideDialog()
    {
        setVisible(false);
    }
}
