/*
 * Static helpers that work with the Rhapsody application. One helper reads a conditional property
 * by passing a map's entries as two parallel 1-based collections. Another runs an external command
 * and forwards each line of its standard output to a logger, and a third logs process and JVM
 * memory through that command helper. The last two read or write project flags through
 * executeCommand on the shared application in AbstractAutosarXMLView.m_rhpApp, and return quietly
 * when it is null.
 */
package com.ibm.rational.rhapsody.autosar.ui;

import com.sodius.mdw.core.util.log.Level;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPModelElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class Utils {
	
	/**
	 * Get conditional property value of an element.
	 * Returns an empty string on failure.
	 */
	public static String getConditionalProperty(
		IRPModelElement element,
		String propName,
		Map<String, String> variables,
		IRPApplication rhpApp) {
		
		// Any exception in the block below, including one from a null map or element, leaves this
		// empty string as the result.
		String retVal = "";
		try {
			IRPCollection keys = rhpApp.createNewCollection();
			IRPCollection vals = rhpApp.createNewCollection();
			int size = variables.size();
			keys.setSize(size);
			vals.setSize(size);
	
			// Collections are 1-based, so a two-entry map fills slots 1 and 2 of both keys and
			// vals in the same iteration, keeping each key paired with its value.
			int i=1;
			for (Map.Entry<String, String> entry : variables.entrySet()) {
				keys.setString(i, entry.getKey());
				vals.setString(i, entry.getValue());
				i++;
			}
			retVal = element.getPropertyValueConditional(propName, keys, vals);
		} catch (Exception e) {
		} 
		return retVal;
	}
	/**
	 * Log the output of executing a command
	 */
	public static void logCommand(String cmdDesc, String cmdarray[], AbstractAutosarXMLView.Logger logger, Level level) {
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmdarray);
		} catch (IOException e) {
			logger.log(Level.ERROR, e.getMessage(), e);
		}
		// If exec threw, proc stays null and only the error has been logged.
		if (proc != null) {
			logger.log(Level.INFO, cmdDesc, null);
			BufferedReader input = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line;
			boolean bDone = false;
			// Only standard output is read; try-with-resources closes the reader, and finally
			// destroys the process even after a read error.
			try (input) {
				while (!bDone && (line = input.readLine()) != null) {
					logger.log(level, line, null);
				}
			} catch (IOException e) {
				logger.log(Level.ERROR, e.getMessage(), e);
				bDone = true;
			} finally {
				proc.destroy();
			}
		}
	}
	/**
	 * Log the current Rhapsody process memory and the JVM memory
	 */
	public static void logRhapsodyMemory(AbstractAutosarXMLView.Logger logger) {
		String cmd[] = {"TASKLIST", "/FI", "MODULES eq rhapsody.dll", "/FO", "LIST", "/V"};
		logCommand("TASKLIST", cmd, logger, Level.INFO);

	    logger.log(Level.INFO, "JVM Info", null);
        // Integer division by 1024 truncates, so 1,500 bytes logs as 1 KB.
        long bytes = Runtime.getRuntime().freeMemory(); 
		logger.log(Level.INFO, "JVM free Memory " + (bytes/1024L) + " KB", null);
        bytes = Runtime.getRuntime().maxMemory(); 
		logger.log(Level.INFO, "JVM max  Memory " + (bytes/1024L) + " KB", null);
        bytes = Runtime.getRuntime().totalMemory(); 
		logger.log(Level.INFO, "JVM total Memory " + (bytes/1024L) + " KB", null);
	}
	
	/**
	 * Get Global flag, or null if it is not available
	 */
	public static String getGlobalFlag(String key){
		if(AbstractAutosarXMLView.m_rhpApp == null) return null;
		IRPCollection in = AbstractAutosarXMLView.m_rhpApp.createNewCollection();
		in.setSize(1);
		in.setString(1, key);
		IRPCollection out = AbstractAutosarXMLView.m_rhpApp.createNewCollection();
		
		AbstractAutosarXMLView.m_rhpApp.executeCommand("getProjectFlag", in, out);
		
		// Null is returned both when the command yields no item and when the first item is not a
		// String.
		if(out.getCount() == 0) return null;
		Object result = out.getItem(1);
		if(result instanceof String){
			return (String)result;
		}
		return null;
	}
	/**
	 * Set Global flag
	 */
	public static void setGlobalFlag(String key, String value){
		if(AbstractAutosarXMLView.m_rhpApp == null) return;
		IRPCollection in = AbstractAutosarXMLView.m_rhpApp.createNewCollection();
		in.setSize(2);
		in.setString(1, key);
		in.setString(2, value);
		// No output collection is passed, so any result of the command is ignored.
		AbstractAutosarXMLView.m_rhpApp.executeCommand("setProjectFlag", in, null);
	}
}
