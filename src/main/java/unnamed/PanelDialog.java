/*
 * A FormDialog whose constructors pass a Frame or Dialog owner, a form provider, a title and an
 * optional TypedItem straight to the superclass. Its own behaviour is limited to createPanel,
 * which returns a StandardFormPanel for the given source.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class PanelDialog extends FormDialog {
	public PanelDialog(Frame owner, FormProvider fp, String title) {
		super(owner, fp, title);
	}

	public PanelDialog(Dialog owner, FormProvider fp, String title) {
		super(owner, fp, title);
	}

	public PanelDialog(Frame owner, FormProvider fp, String title, TypedItem item) {
		super(owner, fp, title, item);
	}

	public PanelDialog(Dialog owner, FormProvider fp, String title, TypedItem item) {
		super(owner, fp, title, item);
	}

	protected final FormPanel createPanel(FormSource fp) {
		return new StandardFormPanel(fp);
	}
}
