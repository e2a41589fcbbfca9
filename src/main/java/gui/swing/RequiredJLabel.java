/*
 * A JLabel that lays out an inner text label and an optional required-field icon side by side in a
 * GridBagLayout while acting as one label. Text and size setters go to the inner label, and size
 * getters add the inner label's and the icon's sizes. While painting, getText returns an empty
 * string so the outer label's own painting draws no text over the inner one. The icon starts
 * hidden and setDisplayRequiredIcon toggles it.
 */
package gui.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class RequiredJLabel extends JLabel
{
	private JLabel userLabel;
	private JLabel icon;
	private boolean painting;

	public RequiredJLabel()
	{
		this("");
	}

	public RequiredJLabel(final String text)
	{
		super();

		// super() runs JLabel's constructor, which calls the overridden setText before this body
		// runs, so userLabel can already exist here; creating it only when null keeps that
		// instance.
		if (this.userLabel == null)
		{
			this.userLabel = new JLabel();
		}
		this.userLabel.setText(text);

		this.icon = new JLabel();

		// Three columns and two rows; the last column and row get a tiny weight of 1.0E-4 so spare
		// space goes to them and the text and icon stay at their natural size.
		this.setLayout(new GridBagLayout());

		((GridBagLayout) this.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout) this.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout) this.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout) this.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		// Text sits in column 0 with a 9 pixel top inset and the icon in column 1 with 4 pixels,
		// so the icon rides 5 pixels higher than the text.
		this.add(this.userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(9, 0, 0, 0), 0, 0));

		this.add(this.icon, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 0, 0), 0, 0));

		final ImageIcon requiredIcon = new ImageIcon(
				this.getClass()
				.getClassLoader()
				.getResource("required.png"));

		this.icon.setIcon(requiredIcon);

		// Hidden by default; callers opt in with setDisplayRequiredIcon(true).
		this.setDisplayRequiredIcon(false);
	}

	/**
	 * Testing
	 */
	public static void main(final String[] args)
	{
		final JFrame frame = new JFrame();

		final RequiredJLabel requiredLabel = new RequiredJLabel(
				"Source Module Directory");

		requiredLabel.setText("Source Module Directory");
		requiredLabel.setDisplayRequiredIcon(true);

		frame.add(requiredLabel);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public Dimension getMinimumSize()
	{
		// Both widths and both heights are added, so a 120x16 text label and a 10x10 icon report
		// 130x26.
		return this.sumDimensions(this.userLabel.getMinimumSize(),
				this.icon.getMinimumSize());
	}

	@Override
	public void setMinimumSize(final Dimension dimension)
	{
		// Only the inner label changes, so after setMinimumSize(100x20) the getter still adds the
		// icon's minimum size on top.
		this.userLabel.setMinimumSize(dimension);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return this.sumDimensions(this.userLabel.getPreferredSize(),
				this.icon.getPreferredSize());
	}

	@Override
	public void setPreferredSize(final Dimension dimension)
	{
		this.userLabel.setPreferredSize(dimension);
	}

	@Override
	public Dimension getMaximumSize()
	{
		return this.sumDimensions(this.userLabel.getMaximumSize(),
				this.icon.getMaximumSize());
	}

	@Override
	public void setMaximumSize(final Dimension dimension)
	{
		this.userLabel.setMaximumSize(dimension);
	}

	@Override
	public String getText()
	{
		// the inner label draws the text, so the outer one must not
		if (this.painting)
		{
			return "";
		}

		return this.userLabel.getText();
	}

	@Override
	public void setText(final String text)
	{
		// Reached from JLabel's constructor before this class has assigned its fields, when
		// userLabel is still null.
		if (this.userLabel == null)
		{
			this.userLabel = new JLabel();
		}

		this.userLabel.setText(text);
	}

	@Override
	public void paint(Graphics graphics)
	{
		// The flag is true only for the duration of super.paint, which is when getText must hide
		// the text.
		this.painting = true;
		super.paint(graphics);
		this.painting = false;
	}

	public void setDisplayRequiredIcon(final boolean displayRequiredIcon)
	{
		this.icon.setVisible(displayRequiredIcon);
	}

	private Dimension sumDimensions(final Dimension dimension1,
			final Dimension dimension2)
	{
		final double width = dimension1.getWidth() + dimension2.getWidth();
		final double height = dimension1.getHeight() + dimension2.getHeight();

		// The double sums are truncated to int by the cast.
		return new Dimension((int) width, (int) height);
	}
}
