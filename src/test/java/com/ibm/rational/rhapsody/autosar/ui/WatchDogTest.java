/*
 * Tests the WatchDog thread. It writes a dated heartbeat into the project, and once the
 * ExternalTransformerEndProcess flag is True it cancels the running transformation, closes the
 * view without the final message and resets the flag to False. Both tests poll the file or wait on
 * the thread, so each has a timeout.
 */
package com.ibm.rational.rhapsody.autosar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sodius.mdw.core.util.progress.ProgressMonitor;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WatchDogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File project;

	@Before
	public void setUp() throws Exception {
		this.project = this.folder.newFile("project.properties");
		System.setProperty("stub.project", this.project.getPath());
		AbstractAutosarXMLView.m_rhpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
	}

	@After
	public void tearDown() {
		AbstractAutosarXMLView.m_rhpApp = null;
	}

	/**
	 * Polls the project file every 100 ms until the heartbeat key appears, so it returns only
	 * after the watchdog has written at least once.
	 */
	private String heartbeat() throws Exception {
		Properties properties = new Properties();
		while (properties.getProperty("WaitDialogWatchdogValue") == null) {
			Thread.sleep(100);
			try (Reader reader = new FileReader(this.project)) {
				properties.load(reader);
			}
		}
		return properties.getProperty("WaitDialogWatchdogValue");
	}

	@Test(timeout = 20000)
	public void heartbeatIsWrittenToTheProject() throws Exception {
		WatchDog watchDog = new WatchDog(AbstractAutosarXMLView.m_rhpApp.activeProject(), null);
		watchDog.start();
		String heartbeat = this.heartbeat();
		watchDog.interrupt();
		Calendar now = new GregorianCalendar();
		// The heartbeat starts with day/month/year, unpadded and followed by a space; Calendar
		// counts months from 0, hence the + 1.
		assertTrue(heartbeat, heartbeat.startsWith(now.get(Calendar.DAY_OF_MONTH) + "/"
			+ (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + " "));
		assertFalse(watchDog.isStarted());
	}

	@Test(timeout = 20000)
	public void stopRequestCancelsTheRunningTransformationAndClosesTheView() throws Exception {
		AbstractAutosarXMLView view = new AbstractAutosarXMLView("Stop") {
			@Override
			protected void transform(ProgressMonitor monitor, Logger logger) throws Exception {
				monitor.beginTask("Task", 1);
				// The transform raises the end-process flag itself, then waits until the watchdog
				// cancels its monitor.
				Utils.setGlobalFlag("ExternalTransformerEndProcess", "True");
				while (!monitor.isCanceled()) {
					Thread.sleep(100);
				}
			}
		};
		WatchDog watchDog = new WatchDog(AbstractAutosarXMLView.m_rhpApp.activeProject(), view);
		watchDog.start();
		// Waiting for a first heartbeat makes sure the watchdog runs before the transformation
		// starts.
		this.heartbeat();
		view.runTransformation();
		// The thread ends by itself after it has handled the stop request, so join returns within
		// the timeout.
		watchDog.join();
		assertTrue(view.skipMessageWindow);
		assertFalse(view.isDisplayable());
		assertEquals("False", Utils.getGlobalFlag("ExternalTransformerEndProcess"));
	}
}
