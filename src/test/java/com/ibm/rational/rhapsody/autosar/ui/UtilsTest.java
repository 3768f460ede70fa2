/*
 * Tests the Utils helpers against an application whose active project is a properties file in a
 * temporary folder, which is read again on each call. Log output is read back from the view's text
 * area, so the assertions compare the exact lines that Logger appended.
 */
package com.ibm.rational.rhapsody.autosar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sodius.mdw.core.util.log.Level;
import com.sodius.mdw.core.util.progress.ProgressMonitor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AbstractAutosarXMLView view = new AbstractAutosarXMLView("Utils") {
		@Override
		protected void transform(ProgressMonitor monitor, Logger logger) {
		}
	};
	/**
	 * An inner Logger needs an enclosing view, and it writes into that view's text area.
	 */
	private AbstractAutosarXMLView.Logger logger = this.view.new Logger();

	@Before
	public void setUp() throws Exception {
		File project = this.folder.newFile("project.properties");
		Files.writeString(project.toPath(), "path=$root/$name\n");
		// RhapsodyAppServer reads this system property to find the project file, so it has to be
		// set before the application is fetched.
		System.setProperty("stub.project", project.getPath());
		AbstractAutosarXMLView.m_rhpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
	}

	@After
	public void tearDown() {
		AbstractAutosarXMLView.m_rhpApp = null;
		this.view.dispose();
	}

	/**
	 * Goes from the content pane, a scroll pane, to the text area that holds the whole log;
	 * AbstractAutosarXMLViewTest uses it too.
	 */
	static String log(AbstractAutosarXMLView view) {
		return ((JTextArea) ((JScrollPane) view.getContentPane()).getViewport().getView()).getText();
	}

	@Test
	public void conditionalPropertyTakesTheVariablesAndFailureGivesEmpty() {
		IRPApplication app = AbstractAutosarXMLView.m_rhpApp;
		Map<String, String> variables = new HashMap<>();
		variables.put("root", "/models");
		variables.put("name", "car");
		// With root=/models and name=car, path=$root/$name expands to /models/car; for an unknown
		// property the application throws, and the helper returns an empty string.
		assertEquals("/models/car", Utils.getConditionalProperty(app.activeProject(), "path", variables, app));
		assertEquals("", Utils.getConditionalProperty(app.activeProject(), "missing", variables, app));
	}

	@Test
	public void commandOutputIsLoggedAtTheLevelAndAFailedStartAsError() {
		// The label is logged at INFO, then each output line at the given level, so printf's two
		// lines become two ERROR lines.
		Utils.logCommand("Lines", new String[] {"printf", "a\\nb\\n"}, this.logger, Level.ERROR);
		assertEquals("INFO: Lines\nERROR: a\nERROR: b\n", log(this.view));
		Utils.logCommand("None", new String[] {"no-such-command"}, this.logger, Level.INFO);
		// A command that cannot start logs one ERROR line that names it, even when INFO was asked
		// for.
		assertTrue(log(this.view).matches("(?s).*\nERROR: [^\n]*no-such-command[^\n]*\n"));
	}

	@Test
	public void memoryIsLogged() {
		Utils.logRhapsodyMemory(this.logger);
		String log = log(this.view);
		assertTrue(log.matches("(?s).*\nINFO: JVM free Memory \\d+ KB\nINFO: JVM max  Memory \\d+ KB\nINFO: JVM total Memory \\d+ KB\n"));
	}

	@Test
	public void flagsGoThroughTheApplication() {
		assertNull(Utils.getGlobalFlag("Flag"));
		Utils.setGlobalFlag("Flag", "True");
		assertEquals("True", Utils.getGlobalFlag("Flag"));
		// With no application set, getGlobalFlag returns null even though the flag is stored.
		AbstractAutosarXMLView.m_rhpApp = null;
		assertNull(Utils.getGlobalFlag("Flag"));
	}
}
