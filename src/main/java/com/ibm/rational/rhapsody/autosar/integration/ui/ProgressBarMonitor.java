package com.ibm.rational.rhapsody.autosar.integration.ui;

import com.sodius.mdw.core.util.progress.ProgressMonitor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This class wraps a progress bar window that cannot be closed while no task
 * is active and which blocks user entries on the specified parent window (with a glass pane).
 * @see com.sodius.mdw.core.util.progress.ProgressMonitor
 * 
 */

public class ProgressBarMonitor  implements ProgressMonitor {
	
	/**
	 * All three rows of the dialog are sized to this width so it keeps one size as task texts
	 * change.
	 */
	private static Dimension defaultBarSize	= new Dimension(350, 15);
	private JFrame			owner 				= null;
	private	Component		orgGlassPane		= null;
	private	JOptionPane		pane				= null;
	private	JDialog			dialog				= null;
	private JProgressBar	bar					= null;
	private	JButton			abortButton			= null;
	private	JLabel			currentTaskLabel	= null;
	private	JLabel			currentSubTaskLabel	= null;

	// Glass pane that will be used to block adapter display.
	private static Component	busyGlassPane = new JPanel() {
		{
			setVisible(false);
			setOpaque(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The listener does nothing, but a glass pane with a mouse listener takes the clicks,
			// so they never reach the frame's components.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {}
			});
		}
	};

  /** 
   * Constructor which installs, if owner parameter is not null, a glass pane on 
   * the specified owner and creates a progress bar window with a cancel button.
   * @param owner parent window 
   * @param title window title
   */
  public ProgressBarMonitor(JFrame owner, String title) {
	if (owner != null) {
	  this.owner = owner;
	  // Kept so doneAndCancel can put the frame's own glass pane back.
	  this.orgGlassPane = this.owner.getGlassPane();
	  this.owner.setGlassPane(busyGlassPane);
	}
	
	// Create progress bar
	this.bar = new JProgressBar();
	this.bar.setIndeterminate(true);

	// Create abort button for progress bar
	this.abortButton = new JButton("Cancel");				// can be localized
	this.abortButton.setFocusable(false);
	// The button's enabled state is the cancel flag. Disabled means canceled, so isCanceled() is
	// true until beginTask enables it.
	this.abortButton.setEnabled(false);
	
	// Create current task label
	this.currentTaskLabel = new JLabel(" ");
	// A single space gives each label a text line's height before any task name is set.
	this.currentSubTaskLabel = new JLabel(" ");
		
	// set sizes
	this.bar.setPreferredSize(defaultBarSize);
	this.bar.setMinimumSize(defaultBarSize);

	// The label width is pinned to the bar width so long task names do not widen the dialog.
	Dimension tl = this.currentTaskLabel.getPreferredSize();
	this.currentTaskLabel.setPreferredSize(new Dimension(defaultBarSize.width, tl.height));
	this.currentTaskLabel.setMinimumSize(new Dimension(defaultBarSize.width, tl.height));

	tl = this.currentSubTaskLabel.getPreferredSize();
	this.currentSubTaskLabel.setPreferredSize(new Dimension(defaultBarSize.width, tl.height));
	this.currentSubTaskLabel.setMinimumSize(new Dimension(defaultBarSize.width, tl.height));

	// Create option pane that contains a progress bar and a cancel button
	this.pane = new JOptionPane(new Object[] {this.currentTaskLabel,this.currentSubTaskLabel, this.bar},
								JOptionPane.INFORMATION_MESSAGE,
								JOptionPane.YES_NO_OPTION,
								null,		// no icon
								new Object[] {this.abortButton});
	
	this.pane.setMinimumSize(JOptionPane.getRootFrame().getPreferredSize());
	
	// Create progress bar dialog
    this.dialog = this.pane.createDialog(owner, title);
	this.dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	// The dialog is non-modal, so showing it does not block the thread running the task.
	this.dialog.setModal(false);
	
	// Manage abort button action
	this.abortButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent evt) {
		setCanceled(true);
	  }
	});
	
	// Manage dialog window closing
	this.dialog.addWindowListener(new WindowAdapter() {
	  @Override
	  public void windowClosing(WindowEvent e) {
		// An enabled button means a task is active.
		if (ProgressBarMonitor.this.abortButton.isEnabled()) {
	      // If there is an active task, closing the window cancels it
		  ProgressBarMonitor.this.setCanceled(true);
		  return;
		}
		// When no task is active the progress bar is immediately displayed again.
		dialog.pack();
		dialog.setVisible(true);
	  }	
	});
	this.dialog.setResizable(false);
  }
	
  /**
   * {@inheritDoc}
   */
  public void beginTask(String name, int totalWork) {
	this.beginTask(name, totalWork, false);
  }

  /**
   * Shows the progress window and starts the named task.
   * Does nothing when there is no owner, unless allowNullOwner is set.
   */
  public void beginTask(String name, int totalWork, boolean allowNullOwner) {
	// Without an owner nothing is shown and the button stays disabled, so isCanceled() keeps
	// returning true.
	if (!allowNullOwner) {
	  if (this.owner == null) {
	    return;
	  }
	}
	if (!this.dialog.isVisible()) {
		this.dialog.setVisible(true);
	}
	if (this.owner != null) {
	  if (!this.owner.getGlassPane().isVisible()) {
		  this.owner.getGlassPane().setVisible(true);
	  }
	}
	this.currentTaskLabel.setText(name);
	if (!this.abortButton.isEnabled()) {
	  this.abortButton.setEnabled(true);
	}
  }

	public void done() {
	}

  /**
   * Cancels the task, restores the owner's glass pane and disposes the progress window.
   */
  public void doneAndCancel() {
	// The task is marked canceled first, so isCanceled() is true after the window is gone.
	this.setCanceled(true);
	if (this.owner != null) {
		this.owner.getGlassPane().setVisible(false);
	  this.owner.setGlassPane(orgGlassPane);
	}
	this.dialog.setVisible(false);
	this.dialog.dispose();
  }

	public void internalWorked(double work) {
	}

  /**
   * {@inheritDoc}
   */
  public boolean isCanceled() {
	// The cancel state lives only in the abort button's enabled flag.
	return !this.abortButton.isEnabled();
  }

  /**
   * {@inheritDoc}
   */
  public void setCanceled(boolean value) {
	this.abortButton.setEnabled(!value);
  }

  /**
   * {@inheritDoc}
   */
  public void setTaskName(String name) {
	this.currentTaskLabel.setText(name);
  }

  /**
   * {@inheritDoc}
   */
  public void subTask(String name) {
	this.currentSubTaskLabel.setText(name);
  }

	public void worked(int work) {
	}

}
