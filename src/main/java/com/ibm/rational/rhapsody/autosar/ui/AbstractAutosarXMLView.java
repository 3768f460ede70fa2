package com.ibm.rational.rhapsody.autosar.ui;

import com.ibm.rational.rhapsody.autosar.integration.ui.ProgressBarMonitor;
import com.sodius.mdw.core.util.log.Level;
import com.sodius.mdw.core.util.progress.ProgressMonitor;
import com.telelogic.rhapsody.core.IRPApplication;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The window that runs one transformation and shows its log.
 */
public abstract class AbstractAutosarXMLView extends JFrame {
	/** The modelling tool. */
	public static IRPApplication m_rhpApp = null;
	/** True while a transformation runs. */
	public static volatile boolean inProcess = false;
	// Set to close the view without the message window that ends a transformation.
	boolean skipMessageWindow = false;
	private JTextArea logArea = new JTextArea(20, 60);
	private Logger logger = new Logger();
	private ProgressBarMonitor progressMonitor = null;

	/**
	 * Writes log lines to the view.
	 */
	public class Logger {
		/**
		 * Appends the message at the level as a line; a given throwable's stack trace goes to
		 * standard error.
		 */
		public void log(Level level, String message, Throwable t) {
			AbstractAutosarXMLView.this.logArea.append(level + ": " + message + "\n");
			if (t != null) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Creates the view with the given title.
	 */
	public AbstractAutosarXMLView(String title) {
		super(title);
		this.logArea.setEditable(false);
		this.setContentPane(new JScrollPane(this.logArea));
		this.pack();
	}

	/**
	 * Returns the progress window of the running or last transformation, or null before the first.
	 */
	public ProgressBarMonitor getProgressMonitor() {
		return this.progressMonitor;
	}

	/**
	 * Hides and disposes the view.
	 */
	public void close() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Runs the transformation with a progress window, then tells how it ended.
	 */
	public void runTransformation() {
		String result = "completed";
		inProcess = true;
		this.progressMonitor = new ProgressBarMonitor(this, this.getTitle());
		try {
			this.transform(this.progressMonitor, this.logger);
			if (this.progressMonitor.isCanceled()) {
				result = "was canceled";
			}
		} catch (Exception e) {
			this.logger.log(Level.ERROR, e.toString(), e);
			result = "failed";
		} finally {
			this.progressMonitor.doneAndCancel();
			inProcess = false;
		}
		if (!this.skipMessageWindow) {
			JOptionPane.showMessageDialog(this, "The transformation " + result + ".");
		}
	}

	/**
	 * Does the transformation, reporting to the monitor and the logger.
	 */
	protected abstract void transform(ProgressMonitor monitor, Logger logger) throws Exception;
}
