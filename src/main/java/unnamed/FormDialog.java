package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modal dialog showing the form panel that createPanel builds from the provider; closing the
 * window disposes it. Opened for an item, its title also names the item.
 */
public abstract class FormDialog extends JDialog {
	public FormDialog(Frame owner, FormProvider fp, String title) {
		this(owner, fp, title, null);
	}

	public FormDialog(Dialog owner, FormProvider fp, String title) {
		this(owner, fp, title, null);
	}

	public FormDialog(Frame owner, FormProvider fp, String title, TypedItem item) {
		super(owner, titleOf(title, item), true);
		build(fp);
	}

	public FormDialog(Dialog owner, FormProvider fp, String title, TypedItem item) {
		super(owner, titleOf(title, item), true);
		build(fp);
	}

	private static String titleOf(String title, TypedItem item) {
		return item == null ? title : title + " - " + item;
	}

	private void build(FormProvider fp) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(createPanel(fp), BorderLayout.CENTER);
		pack();
	}

	protected abstract FormPanel createPanel(FormSource fs);
}
