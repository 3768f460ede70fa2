/*
 * Checks runTransformation around a transform that throws: inProcess is true inside transform and
 * false afterwards, every owned window is disposed, and the first log line is the exception at
 * ERROR.
 */
package com.ibm.rational.rhapsody.autosar.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sodius.mdw.core.util.progress.ProgressMonitor;

import java.awt.Window;

import org.junit.Test;

public class AbstractAutosarXMLViewTest {
	@Test
	public void transformRunsInProcessAndItsExceptionIsLogged() {
		boolean[] during = new boolean[1];
		AbstractAutosarXMLView view = new AbstractAutosarXMLView("View") {
			@Override
			protected void transform(ProgressMonitor monitor, Logger logger) {
				monitor.beginTask("Task", 1);
				during[0] = AbstractAutosarXMLView.inProcess;
				throw new IllegalStateException("broken");
			}
		};
		// Skipping the closing message keeps the test from blocking on a modal dialog.
		view.skipMessageWindow = true;
		view.runTransformation();
		assertTrue(during[0]);
		assertFalse(AbstractAutosarXMLView.inProcess);
		for (Window window : view.getOwnedWindows()) {
			assertFalse(window.isDisplayable());
		}
		assertTrue(UtilsTest.log(view).startsWith("ERROR: java.lang.IllegalStateException: broken\n"));
		view.dispose();
	}
}
