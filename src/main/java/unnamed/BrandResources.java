package unnamed;

import javax.swing.JFrame;

/**
 * The application's main window, the parent of its dialogs.
 */
public class BrandResources
{
	private static JFrame mainFrame = null;

	public static JFrame getMainFrame()
	{
		return mainFrame;
	}

	public static void setMainFrame(JFrame frame)
	{
		mainFrame = frame;
	}
}
