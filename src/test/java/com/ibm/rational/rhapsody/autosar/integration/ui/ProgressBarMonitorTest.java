/*
 * Tests the progress window that ProgressBarMonitor opens over an owner frame. Each test begins a
 * task, then works the window through its label texts, its button and window-closing events, and
 * checks the cancel flag, the owner's glass pane and whether the dialog still shows. JUnit builds
 * new fields for each test, and tearDown ends the monitor before it disposes of the owner.
 */
package com.ibm.rational.rhapsody.autosar.integration.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class ProgressBarMonitorTest {
	private JFrame owner = new JFrame("Owner");
	private Component ownGlassPane = this.owner.getGlassPane();
	private ProgressBarMonitor monitor = new ProgressBarMonitor(this.owner, "Progress");
	/**
	 * Building the monitor already gives the owner its first owned window, the progress dialog, so
	 * the tests can reach that dialog directly.
	 */
	private JDialog dialog = (JDialog) this.owner.getOwnedWindows()[0];

	@After
	public void tearDown() {
		this.monitor.doneAndCancel();
		this.owner.dispose();
	}

	/**
	 * Walks the component tree depth first and adds every component of the type, nested ones
	 * included, to found, which it then returns.
	 */
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				find((Container) component, type, found);
			}
		}
		return found;
	}

	@Test
	public void showsTheTaskOverTheBusyOwnerUntilCanceled() {
		this.monitor.beginTask("Task", 2);
		this.monitor.subTask("Step");
		assertTrue(this.dialog.isShowing());
		// A begun task swaps the owner's glass pane for a visible one, which marks the owner as
		// busy.
		assertNotSame(this.ownGlassPane, this.owner.getGlassPane());
		assertTrue(this.owner.getGlassPane().isVisible());
		List<String> texts = new ArrayList<>();
		for (JLabel label : find(this.dialog, JLabel.class, new ArrayList<>())) {
			texts.add(label.getText());
		}
		assertTrue(texts.contains("Task") && texts.contains("Step"));
		assertFalse(this.monitor.isCanceled());
		// The dialog's first button cancels the task.
		find(this.dialog, JButton.class, new ArrayList<>()).get(0).doClick();
		assertTrue(this.monitor.isCanceled());
	}

	@Test
	public void closingCancelsAnActiveTaskAndElseShowsTheWindowAgain() {
		this.monitor.beginTask("Task", 1);
		// A first close request during the task cancels it, and a second one after the cancel
		// leaves the dialog showing.
		this.dialog.dispatchEvent(new WindowEvent(this.dialog, WindowEvent.WINDOW_CLOSING));
		assertTrue(this.monitor.isCanceled());
		this.dialog.dispatchEvent(new WindowEvent(this.dialog, WindowEvent.WINDOW_CLOSING));
		assertTrue(this.dialog.isShowing());
	}

	@Test
	public void doneAndCancelGivesTheOwnerItsGlassPaneBack() {
		this.monitor.beginTask("Task", 1);
		this.monitor.doneAndCancel();
		assertSame(this.ownGlassPane, this.owner.getGlassPane());
		assertFalse(this.dialog.isDisplayable());
	}

	@Test
	public void withoutOwnerBeginTaskNeedsAllowNullOwner() {
		ProgressBarMonitor ownerless = new ProgressBarMonitor(null, "Ownerless");
		// With a null owner, the two-argument beginTask leaves the monitor canceled, while passing
		// true starts the task and shows a dialog that can only be found among all windows by its
		// title.
		ownerless.beginTask("Task", 1);
		assertTrue(ownerless.isCanceled());
		ownerless.beginTask("Task", 1, true);
		assertFalse(ownerless.isCanceled());
		boolean shown = false;
		for (Window window : Window.getWindows()) {
			shown |= window instanceof JDialog && window.isShowing() && "Ownerless".equals(((JDialog) window).getTitle());
		}
		ownerless.doneAndCancel();
		assertTrue(shown);
	}
}
