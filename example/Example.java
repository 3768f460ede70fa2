import com.ibm.rational.rhapsody.autosar.ui.AbstractAutosarXMLView;
import com.ibm.rational.rhapsody.autosar.ui.Utils;
import com.ibm.rational.rhapsody.autosar.ui.WatchDog;
import com.sodius.mdw.core.util.log.Level;
import com.sodius.mdw.core.util.progress.ProgressMonitor;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Example caller: reads the project's properties named on the command line, with the key=value
 * arguments as their variables. Usage: Example [key=value ...] property ...
 */
public class Example extends AbstractAutosarXMLView {
	private Map<String, String> variables = new HashMap<>();
	private List<String> properties = new ArrayList<>();

	/**
	 * Creates the view for the given arguments.
	 */
	public Example(String[] args) {
		super("Example");
		for (String arg : args) {
			int equals = arg.indexOf('=');
			if (equals < 0) {
				this.properties.add(arg);
			} else {
				this.variables.put(arg.substring(0, equals), arg.substring(equals + 1));
			}
		}
	}

	@Override
	protected void transform(ProgressMonitor monitor, Logger logger) throws Exception {
		monitor.beginTask("Reading properties", this.properties.size());
		Utils.logRhapsodyMemory(logger);
		for (String name : this.properties) {
			if (monitor.isCanceled()) {
				break;
			}
			monitor.subTask(name);
			logger.log(Level.INFO, name + " = "
				+ Utils.getConditionalProperty(m_rhpApp.activeProject(), name, this.variables, m_rhpApp), null);
			monitor.worked(1);
			// Slow enough that a person can follow it and cancel.
			Thread.sleep(2000);
		}
	}

	/**
	 * Runs the example against the active project.
	 */
	public static void main(String[] args) {
		m_rhpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		Example view = new Example(args);
		view.setVisible(true);
		WatchDog watchDog = new WatchDog(m_rhpApp.activeProject(), view);
		watchDog.start();
		view.runTransformation();
		watchDog.interrupt();
		view.close();
		System.exit(0);
	}
}
