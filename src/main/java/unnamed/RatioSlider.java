package unnamed;

import javax.swing.JSlider;

/**
 * The delta ratio, 0 to 100 percent.
 */
class RatioSlider extends JSlider
{
	RatioSlider(DeltaSettingsPanel owner)
	{
		super(0, 100, 50);
	}
}
